/*
 * Robolectric tests that launch CalvozaPlayerActivity from the app's launcher intent and drive
 * MainAgent through the game's calls and the SDK's notifiers. What reached the outside is read
 * back from the log. UnitySendMessage logs messages for the game under "Unity", the SDK classes
 * log under "QuickSDK", and a tag "Ysw" holds the agent's own lines. Each test first runs
 * launch(), which resets MainAgent's static flags and takes the activity through create to resume,
 * so the SDK's init has already run.
 */
package com.almeza.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.almeza.unity.CalvozaPlayerActivity;
import com.calvoza.jytx.R;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The agent's calls, each played as the game and the channel SDK would, on the app as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainAgentTest {

    /**
     * Every value is a string; RoleID r7 is what the role test swaps for "0" and "" to reach the
     * rejected cases.
     */
    private static final String ROLE = "{\"RoleID\":\"r7\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\","
            + "\"ZoneID\":\"3\",\"ZoneName\":\"S3\",\"GuildName\":\"G\",\"CreateTime\":\"1700000000\","
            + "\"Diamond\":\"50\",\"VIP\":\"1\"}";
    /**
     * ROLE has one closing brace, and replacing it appends the product fields, so ORDER carries
     * every role key too while ROLE alone acts as an order missing them.
     */
    private static final String ORDER = ROLE.replace("}", ",\"ProductName\":\"Gems\",\"ProductDesc\":\"60 gems\","
            + "\"Ratio\":\"10\",\"RechargeType\":\"1\",\"UserID\":\"u9\",\"ServerThisID\":\"30\"}");

    private Intent launcher;
    private ActivityController<CalvozaPlayerActivity> controller;
    private CalvozaPlayerActivity activity;
    private MainAgent agent;

    @Before
    public void launch() {
        // The flags are static, so login or logout state left by one test would otherwise block
        // calls in the next.
        MainAgent.is_login = false;
        MainAgent.is_logut = false;
        MainAgent.is_debug = false;
        Context app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager reads the manifest's launcher entry, which the
        // first test checks is this activity.
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so each test begins on a
        // resumed activity with its agent in place.
        controller = Robolectric.buildActivity(CalvozaPlayerActivity.class, launcher).setup();
        activity = controller.get();
        agent = (MainAgent) activity.getAgent();
    }

    /**
     * An empty prefix keeps every message for the tag, in the order they were logged.
     */
    private static List<String> log(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog delivers the click to its listener and dismisses itself through posted
        // messages; idling the main looper runs them before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean guarded() {
        return MainAgent.is_login || MainAgent.is_logut;
    }

    @Test
    public void startShowsTheSplashStartsUnityAndInitsTheSdk() {
        assertEquals(CalvozaPlayerActivity.class.getName(), launcher.getComponent().getClassName());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the player and child 1 the splash, so the splash is drawn over the player.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(R.id.splash, content.getChildAt(1).getId());
        // Privacy comes before init and init before the forwarded start and resume; onCreate
        // appears once ahead of setIsLandScape and once after init.
        assertEquals(Arrays.asList("onCreate", "setIsLandScape true", "showPrivace", "init YOUR_PRODUCT_CODE",
                "onCreate", "onStart", "onResume"), log("QuickSDK", ""));
        assertTrue(log("Ysw", "").contains("初始化成功"));
    }

    @Test
    public void initializeTakesTheSplashAwayAndTellsTheGame() {
        // The SDK has already reported init during launch, so initialize sends OnInitialized at
        // once and removes the splash.
        agent.initialize();
        assertNull(activity.findViewById(R.id.splash));
        assertEquals(Collections.singletonList("ChannelAgent OnInitialized true"), log("Unity", ""));
        assertFalse(MainAgent.is_debug);
    }

    @Test
    public void initializedEventWaitsForTheGameAndTheSdkInEitherOrder() {
        // With sdkcallinit cleared the agent acts as if the SDK has not reported init, so
        // initialize alone must send nothing until the notifier succeeds.
        agent.sdkcallinit = false;
        agent.initialize();
        assertTrue(log("Unity", "").isEmpty());
        QuickSDK.getInstance().getInitNotifier().onSuccess();
        assertEquals(Collections.singletonList("ChannelAgent OnInitialized true"), log("Unity", ""));
    }

    @Test
    public void loginSendsTheSignedInAccountToTheGame() throws Exception {
        // User.login's dialog view is the EditText, and the name typed there becomes the UserInfo
        // uid.
        agent.login("");
        ((EditText) shadowOf(latestDialog()).getView()).setText("hero");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // "ChannelAgent OnLogin " is 12 + 1 + 7 + 1 = 21 characters, so substring(21) leaves only
        // the JSON.
        JSONObject event = new JSONObject(log("Unity", "ChannelAgent OnLogin ").get(0).substring(21));
        assertEquals("hero", event.getString("uid"));
        // User.login makes the token from a random UUID, so only non-emptiness can be checked.
        assertFalse(event.getString("token").isEmpty());
        // The 1 matches the fixed value Extend.getChannelType returns.
        assertEquals(1, event.getInt("channel"));
    }

    @Test
    public void loginGuardIgnoresRepeatsUntilCancelOrFailure() {
        agent.login("");
        // This call comes while the first dialog is still open, and the guard stops it, so the
        // count stays at one.
        agent.login("");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Cancel frees the guard, so the next login opens a second dialog.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        agent.login("");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // A failure whose code names getUniqueDeviceId makes the agent request a permission with
        // request code 1, and it also frees the guard.
        QuickSDK.getInstance().getLoginNotifier().onFailed("getUniqueDeviceId failed", "no device id");
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        agent.login("");
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void logoutByTheGameSendsNothingWhileOneByTheSdkClearsTheGamesLogin() {
        MainAgent.is_login = true;
        // User.logout answers through the logout notifier within this call; because the game
        // started the logout, nothing goes back to the game and the guard ends cleared.
        agent.logout("");
        assertEquals(Collections.singletonList("logout"), log("QuickSDK", "logout"));
        assertTrue(log("Unity", "").isEmpty());
        assertFalse(guarded());

        MainAgent.is_login = true;
        // A logout success the game did not start reaches the game as OnLogin with an empty uid
        // and token and channel 0.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals(Collections.singletonList("ChannelAgent OnLogin {\"uid\":\"\",\"token\":\"\",\"channel\":0}"),
                log("Unity", ""));
        assertFalse(guarded());

        MainAgent.is_logut = true;
        // Failure clears the flags as well.
        QuickSDK.getInstance().getLogoutNotifier().onFailed("1", "failed");
        assertFalse(guarded());
    }

    @Test
    public void accountSwitchTellsTheGameOfANewUserAndEveryOutcomeFreesTheGuards() {
        final SwitchAccountNotifier notifier = QuickSDK.getInstance().getSwitchAccountNotifier();
        // The four outcomes are a new user, a success with no user, a cancel and a failure.
        Runnable[] outcomes = {
                () -> notifier.onSuccess(new UserInfo("u2", "u2", "t2")),
                () -> notifier.onSuccess(null),
                notifier::onCancel,
                () -> notifier.onFailed("1", "failed")};
        for (Runnable outcome : outcomes) {
            // Both guards are set again before each outcome, so every outcome is shown to clear
            // them itself.
            MainAgent.is_login = MainAgent.is_logut = true;
            outcome.run();
            assertFalse(guarded());
        }
        // Only the success with a user sends anything, a single OnLogout; the trailing space is
        // UnitySendMessage's separator before the empty message.
        assertEquals(Collections.singletonList("ChannelAgent OnLogout "), log("Unity", ""));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndLogsTheUnpaidResult() {
        agent.pay(ORDER, "", "gems60", 6.5);
        String order = log("QuickSDK", "pay ").get(0);
        // The order id, also sent as extras, joins values such as UserID u9, amount 6.5 and RoleID
        // r7, ending in any run of digits. count 65 is 6.5 times the Ratio of 10, and the role's
        // serverID here is 30, from ServerThisID.
        assertTrue(order, order.matches("pay cpOrderID=3\\|12\\|1\\|u9\\|6.5\\|r7\\|\\d+ goodsID=gems60 goodsName=Gems "
                + "goodsDesc=60 gems count=65 amount=6.5 extras=3\\|12\\|1\\|u9\\|6.5\\|r7\\|\\d+ role=.*serverID=30.*"));
        // Payment.pay answers every order as failed, and the agent is expected to log that failure
        // once.
        assertEquals(1, log("Ysw", "支付失败").size());
    }

    @Test
    public void payWithANonNumericRatioOrAMissingKeyMakesNoOrder() {
        // Ratio "ten" is not a number and ROLE lacks the product keys, so neither call may reach
        // Payment.
        agent.pay(ORDER.replace("\"10\"", "\"ten\""), "", "gems60", 6.5);
        agent.pay(ROLE, "", "gems60", 6.5);
        assertTrue(log("QuickSDK", "pay ").isEmpty());
    }

    @Test
    public void roleReportsReachTheSdkUnlessTheRoleIsEmptyOrZero() {
        agent.reportCreateRole(ROLE);
        agent.reportLoginRole(ROLE);
        agent.reportLevelUp(ROLE);
        agent.reportEnterZone(ROLE);
        agent.reportLogoutRole(ROLE);
        agent.reportLoginRole(ROLE.replace("\"r7\"", "\"0\""));
        agent.reportLevelUp(ROLE.replace("\"r7\"", "\"\""));
        List<String> reports = log("QuickSDK", "setGameRoleInfo");
        // Of the five reports for role r7 only three reach setGameRoleInfo, and the reports for
        // role IDs "0" and "" are dropped.
        assertEquals(3, reports.size());
        // The first report is flagged as a creation and carries ZoneID 3 as serverID, unlike
        // payment's 30.
        assertTrue(reports.get(0).startsWith("setGameRoleInfo create=true {serverID=3, serverName=S3, "
                + "gameRoleName=Hero, gameRoleID=r7, gameUserLevel=3"));
        assertTrue(reports.get(1).startsWith("setGameRoleInfo create=false"));
        assertTrue(reports.get(2).startsWith("setGameRoleInfo create=false"));
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() {
        // Down and up are both sent to show the pair raises one prompt: onKeyDown goes to the
        // agent, and the key-up never reaches onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = latestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancelling leaves Sdk.exit uncalled and the activity running.
        assertTrue(log("QuickSDK", "exit").isEmpty());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        agent.onExit();
        // onBackPressed and onExit each open another prompt, making three in all.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Each controller step calls the activity's callback, which forwards it through the agent
        // to Sdk's logged call of the same name.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // The -1 in the expected entry is Activity.RESULT_OK.
        assertTrue(log("QuickSDK", "").containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult 7 -1", "onDestroy")));
    }

    @Test
    public void channelSettingsComeFromTheShippedFile() {
        // The expected values are those of the settings file shipped with the app.
        assertEquals("12", agent.getChannelID());
        assertEquals("http://localhost:8080/init", agent.getInitUrl());
        assertEquals("", agent.getAgentID());
        // The agent answers with an empty agent ID and null SDK info, whatever the key.
        assertNull(agent.getSdkInfo("any"));
    }
}
