/*
 * Connects the game to a channel SDK. Game requests (login, logout, pay, role reports, exit) and
 * activity lifecycle calls are forwarded to the SDK on the UI thread, and SDK notifier results go
 * back to the game through the inherited trigger events. Startup needs two signals: initialize()
 * sets unitycallinit, and the SDK init notifier sets sdkcallinit. Whichever comes second lets
 * CheckCanOpenGameLoad fire the initialized event. onCreate registers the notifiers and then
 * starts SDK init after the privacy prompt, while the static is_login and is_logut flags block
 * repeat login and logout requests until a notifier clears them.
 */
package com.almeza.channelsdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvoza.jytx.R;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;
import com.almeza.unity.CalvozaPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every hook reaches the SDK through ActivityManager.getActivity(), so that activity must exist
 * before any of these methods run.
 */
public class MainAgent extends ChannelAgent {


    /**
     * Product code and key are passed to Sdk.init from both privacy callbacks in onCreate.
     */
    private String productCode = "YOUR_PRODUCT_CODE";
    private String productKey = "YOUR_PRODUCT_KEY";

    @Override
    public String getAgentID() {
        return "";
    }

    @Override
    public String getChannelID() {
        return ConfigHelper.getChannelID();
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    /**
     * Every message from this class goes through here at error level under one fixed tag.
     */
    public void logs(String str) {
        Log.e("Ysw", str);
    }

    public String current_game_guid = "";
    /**
     * Set once initialize() has run; CheckCanOpenGameLoad needs it together with sdkcallinit.
     */
    boolean unitycallinit = false;
    /**
     * Set only by the init notifier's onSuccess, so it stays false while SDK init has not
     * succeeded.
     */
    boolean sdkcallinit = false;

    @Override
    public void initialize() {
        DeleteSplash();//删除启动图片
        // This only switches debug on; any other config value leaves is_debug as it was.
        if (ConfigHelper.getConfig("channel_sdk_debug").equals("true")) {
            is_debug = true;
        }

        // Setting the flag and then checking means the initialized event fires here only if SDK
        // init already succeeded; otherwise the init notifier fires it later.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unitycallinit = true;
                CheckCanOpenGameLoad();

            }
        });

    }


    /**
     * Static, so shared by every MainAgent instance; only written in initialize().
     */
    public static Boolean is_debug = false;


    /**
     * Guards login(): set when a request goes out, and cleared on login cancel or failure, logout
     * success and every switch-account result.
     */
    public static Boolean is_login = false;
    /**
     * Guards logout() the same way, and also tells the logout notifier whether the logout came
     * from logout() (true) or from the SDK on its own (false).
     */
    public static Boolean is_logut = false;

    @Override
    public void extrascallback(String msg, String target) {

    }

    @Override
    public void login(String msg) {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful login does not clear the flag, so later calls are ignored until a
                // logout or account switch resets it.
                if (!is_login) {
                    is_login = true;
                    logs("login ------------>>: is_login = true");
                    User.getInstance().login(ActivityManager.getActivity());
                }

            }
        });
    }

    @Override
    public void commonUToS(String msg, String target, String target1) {

    }

    @Override
    public void logout(String msg) {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeat calls are dropped until the logout notifier reports success or failure.
                if (!is_logut) {
                    is_logut = true;
                    logs("logout ------------>>: logout = true");
                    User.getInstance().logout(ActivityManager.getActivity());
                }

            }
        });
    }

    /**
     * msg must be a JSON object holding every key read below; a missing key or a non-integer Ratio
     * throws, the exception is printed, and no payment starts. productID goes straight into the
     * order, and amount is the payment sum.
     */
    @Override
    public void pay(final String msg, String target, final String productID, final double amount) {
        logs("YswPay: " + msg);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject _object = new JSONObject(msg);

                    final String ProductName = _object.getString("ProductName");
                    final String ProductDesc = _object.getString("ProductDesc");
                    final String RoleID = _object.getString("RoleID");
                    final String RoleName = _object.getString("RoleName");
                    // Read as text and parsed; it is the multiplier that turns amount into the
                    // order count below.
                    final int Ratio = Integer.parseInt(_object.getString("Ratio"));
                    final String RoleLevel = _object.getString("RoleLevel");
                    final String ZoneID = _object.getString("ZoneID");
                    final String ZoneName = _object.getString("ZoneName");
                    final String GuildName = _object.getString("GuildName");
                    final String Diamond = _object.getString("Diamond");
                    final String VIP = _object.getString("VIP");
                    final String CreateTime = _object.getString("CreateTime");
                    final String RechargeType = _object.getString("RechargeType");
                    final String UserID = _object.getString("UserID");
                    final String ServerThisID = _object.getString("ServerThisID");


                    // Narrowed to float only for the order-number text; the order amount itself
                    // still uses the double.
                    float price = (float) amount;

                    // Joins seven fields with '|'. For example, zone "3", channel "17", type "1",
                    // user "u9", amount 6.0 and role "r1" give "3|17|1|u9|6.0|r1|" followed by the
                    // current milliseconds, so orders placed at different milliseconds get
                    // different numbers.
                    final String out_trade_no = String.format("%s|%s|%s|%s|%s|%s|%s", ZoneID, getChannelID(), RechargeType, UserID, price, RoleID, System.currentTimeMillis());

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();

                    // Server ID comes from ServerThisID here, while role reports in
                    // submitExtraData fill the same field from ZoneID.
                    gameRoleInfo.setServerID(ServerThisID);//"serverId"
                    gameRoleInfo.setServerName(ZoneName);
                    gameRoleInfo.setGameRoleName(RoleName);//"roleName"
                    gameRoleInfo.setGameRoleID(RoleID);//"roleId"
                    gameRoleInfo.setGameUserLevel(RoleLevel);//"roleLevel"
                    gameRoleInfo.setVipLevel(VIP);//"vip"
                    gameRoleInfo.setGameBalance(Diamond);//"gold"
                    gameRoleInfo.setPartyName(GuildName);//"partyName"
                    gameRoleInfo.setRoleCreateTime(CreateTime); //角色创建时间

                    OrderInfo mOrderInfo = new OrderInfo();
                    mOrderInfo.setCpOrderID(out_trade_no);//交易流水号
                    mOrderInfo.setGoodsName(ProductName);//商品名称
                    mOrderInfo.setGoodsDesc(ProductDesc);//商品描述
                    // Count is amount times Ratio rounded to the nearest integer: 6.0 with Ratio
                    // 10 gives 60. Rounding rather than casting keeps a product such as 98.9999…
                    // at 99.
                    mOrderInfo.setCount((int) Math.round(amount * Ratio));//货币数量
                    mOrderInfo.setAmount(amount);//支付金额
                    mOrderInfo.setGoodsID(productID);//商品ID
                    // The order number is also sent as the extras parameter.
                    mOrderInfo.setExtrasParams(out_trade_no);//扩展参数


                    Payment.getInstance().pay(ActivityManager.getActivity(), mOrderInfo, gameRoleInfo);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onExit() {
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When isShowExitDialog() is true, Sdk exit is called at once; otherwise the
                // player confirms in a local dialog first. In both cases the process ends only in
                // the exit notifier's onSuccess.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(ActivityManager.getActivity());
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getActivity());
                    builder.setTitle("退出");
                    builder.setMessage("是否退出游戏?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sdk.getInstance().exit(ActivityManager.getActivity());
                                }
                            });
                    // A null listener just dismisses the dialog, and the game keeps running.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }

            }
        });
    }


    /**
     * Entering a zone is only logged; no role data is sent.
     */
    @Override
    public void reportEnterZone(String msg) {
        logs("reportEnterZone : " + msg.toString());
    }

    /**
     * Type 0 marks role creation, the only type that submitExtraData sends with the create flag
     * set.
     */
    @Override
    public void reportCreateRole(final String msg) {
        logs("reportCreateRole : " + msg.toString());
        submitExtraData(0, msg);
    }

    /**
     * Type 1 is a role login, sent without the create flag.
     */
    @Override
    public void reportLoginRole(final String msg) {
        logs("reportLoginRole : " + msg.toString());
        submitExtraData(1, msg);
    }

    /**
     * Only logged; nothing reaches the SDK.
     */
    @Override
    public void reportLogoutRole(String msg) {
        logs("reportLogoutRole : " + msg.toString());

    }

    @Override
    public void reportLevelUp(String msg) {
        logs("reportLevelUp : " + msg.toString());

        // Type 2 is a level-up, sent the same way as a login report.
        submitExtraData(2, msg);
    }


    /**
     * Parses the role JSON on the UI thread and passes a GameRoleInfo to User.setGameRoleInfo,
     * whose last argument is true only for type 0. Every key read must be present, or the report
     * is dropped with a printed stack trace.
     */
    private void submitExtraData(final int type, final String userInfo) {
        logs("type : " + type + " userInfo : " + userInfo);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    JSONObject _object = new JSONObject(userInfo);

                    final String RoleID = _object.getString("RoleID");
                    final String RoleLevel = _object.getString("RoleLevel");
                    final String RoleName = _object.getString("RoleName");
                    final String ZoneID = _object.getString("ZoneID");
                    final String ZoneName = _object.getString("ZoneName");
                    final String GuildName = _object.getString("GuildName");
                    final String CreateTime = _object.getString("CreateTime");
                    final String Diamond = _object.getString("Diamond");
                    final String VIP = _object.getString("VIP");
                    // Reports made before a role exists (empty ID or "0") are skipped before any
                    // SDK call.
                    if (RoleID.isEmpty() || RoleID.equals("0"))
                        return;

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();

                    gameRoleInfo.setServerID(ZoneID);//"serverId"
                    gameRoleInfo.setServerName(ZoneName);
                    gameRoleInfo.setGameRoleName(RoleName);//"roleName"
                    gameRoleInfo.setGameRoleID(RoleID);//"roleId"
                    gameRoleInfo.setGameUserLevel(RoleLevel);//"roleLevel"
                    gameRoleInfo.setVipLevel(VIP);//"vip"
                    gameRoleInfo.setGameBalance(Diamond);//"gold"
                    gameRoleInfo.setGameUserLevel(RoleLevel);
                    gameRoleInfo.setPartyName(GuildName);//"partyName"
                    gameRoleInfo.setRoleCreateTime(CreateTime); //角色创建时间

                    // Fields the JSON does not carry get fixed values.
                    gameRoleInfo.setPartyId("0");//所属帮派id，帮派职位id
                    gameRoleInfo.setGameRoleGender("0");//角色性别
                    gameRoleInfo.setGameRolePower("0");//"角色战力，0:默认
                    gameRoleInfo.setPartyRoleId("0");//所在帮派角色id
                    gameRoleInfo.setPartyRoleName("0");//帮派角色名称
                    gameRoleInfo.setProfessionId("0");//职业ID
                    gameRoleInfo.setProfession("0");//"职业名称
                    gameRoleInfo.setFriendlist("无");//"朋友关系列表
                    if (type == 0) {
                        User.getInstance().setGameRoleInfo(ActivityManager.getActivity(), gameRoleInfo, true);
                    } else {
                        User.getInstance().setGameRoleInfo(ActivityManager.getActivity(), gameRoleInfo, false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 28 and up, the window is laid out full screen and may draw into the display
        // cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            ActivityManager.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams
                    lp = ActivityManager.getActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            ActivityManager.getActivity().getWindow().setAttributes(lp);

        }

        // Shows the splash layout before InitUnity. The cast requires the current activity to be a
        // CalvozaPlayerActivity; otherwise a ClassCastException ends onCreate before any SDK
        // setup.
        ActivityManager.getActivity().setContentView(R.layout.activity_splash);
        ((CalvozaPlayerActivity) ActivityManager.getActivity()).InitUnity();


        //初始化
        Sdk.getInstance().onCreate(ActivityManager.getActivity());
        //横屏游戏
        QuickSDK.getInstance().setIsLandScape(true);

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Notifiers are registered before init starts in the privacy callback, so a
                // listener is already in place when the init result arrives.
                initQkNotifiers();
                // Both callbacks run the same init, so SDK init goes ahead whether the privacy
                // prompt reports success or failure; Sdk onCreate is then called again after init.
                Sdk.getInstance().showPrivace(ActivityManager.getActivity(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        Sdk.getInstance().init(ActivityManager.getActivity(), productCode, productKey);
                        Sdk.getInstance().onCreate(ActivityManager.getActivity());
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        Sdk.getInstance().init(ActivityManager.getActivity(), productCode, productKey);
                        Sdk.getInstance().onCreate(ActivityManager.getActivity());
                    }
                });
            }
        });

    }

    /**
     * Registers six notifiers through chained setters. They turn SDK results into guard-flag
     * changes and events for the game.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                logs("初始化成功");
                // Second half of the startup check; see unitycallinit.
                sdkcallinit = true;
                CheckCanOpenGameLoad();

            }

            @Override
            public void onFailed(String code, String msg) {
                // Failure is only logged; sdkcallinit stays false, so the initialized event is not
                // fired.
                logs("初始化失败:" + code);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // With a null userInfo nothing is reported to the game and is_login stays set.
                if (userInfo != null) {
                    logs("登陆成功" + "\n\r" +
                            "UserID:  " + userInfo.getUID() + "\n\r" +
                            "UserName:  " + userInfo.getUserName());
                    try {
                        // The game receives the login as a JSON string holding uid, token and
                        // channel type.
                        JSONObject _object = new JSONObject();
                        _object.put("uid", userInfo.getUID());
                        _object.put("token", userInfo.getToken());
                        _object.put("channel", Extend.getInstance().getChannelType());
                        triggerLoginEvent(_object.toString());
                        logs("SDK Login 成功：" + userInfo.getUID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancel() {
                logs("取消登陆");
                is_login = false;
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("登陆失败:" + code);
                is_login = false;

                // Only failures whose code mentions getUniqueDeviceId request phone-state and
                // external-storage permission (request code 1), and only if either one is missing.
                // No login retry is made here.
                if (code.contains("getUniqueDeviceId")) {
                    try {
                        if (ContextCompat.checkSelfPermission(ActivityManager.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(ActivityManager.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActivityManager.getActivity(), new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    } catch (Exception ex) {
                        // If the permission check itself throws, both permissions are requested
                        // anyway.
                        ActivityCompat.requestPermissions(ActivityManager.getActivity(), new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }

            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                logs("注销成功");
                // is_logut is false only when the logout did not come from logout(). In that case
                // the game gets a login event with empty uid and token and channel 0, which clears
                // its login data.
                if (!is_logut) {
                    logs("注销---------------------------------------------------");
                    try {
                        JSONObject _object = new JSONObject();
                        _object.put("uid", "");
                        _object.put("token", "");
                        _object.put("channel", 0);
                        triggerLoginEvent(_object.toString());
                        logs("SDK 注销清除登录信息");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Both guards reset so the next login or logout request goes through.
                is_login = false;
                is_logut = false;
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("注销失败:" + code);
                is_logut = false;
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Every switch outcome clears both guards, whether it succeeds, fails or is
                // cancelled.
                is_logut = is_login = false;
                if (userInfo != null) {
                    logs("切换账号成功" + "\n\r" +
                            "UserID:  " + userInfo.getUID() + "\n\r" +
                            "UserName:  " + userInfo.getUserName());
                    // A successful switch reaches the game as a logout event; the new account's
                    // data is not sent from here.
                    triggerLogoutEvent();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                is_logut = is_login = false;
                logs("切换账号失败:" + code);
            }

            @Override
            public void onCancel() {
                is_logut = is_login = false;
                logs("取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            // Pay results are only logged; these callbacks send no event back to the game.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                logs("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String extrasParams) {
                logs("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
            }

            @Override
            public void onCancel(String cpOrderID) {
                logs("支付取消，cpOrderID:" + cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Ends the process once the SDK reports a successful exit.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                logs("退出失败：" + code);
            }
        });
    }


    /**
     * Each lifecycle hook calls the base agent first and then forwards the same event to the SDK.
     */
    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(ActivityManager.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(ActivityManager.getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(ActivityManager.getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(ActivityManager.getActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(ActivityManager.getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(ActivityManager.getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(ActivityManager.getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * The back press goes through the same exit flow as onExit.
     */
    @Override
    public void onBackPressed() {
        onExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the exit prompt. Returning false leaves the event unconsumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onExit();

        }
        return false;
    }


    private void GetServerGUID(String str) {

    }


    /**
     * Fires the initialized event only when both flags are set. Both initialize() and the init
     * notifier call it, so whichever comes last fires the event. An exception from the trigger is
     * logged and not rethrown.
     */
    public void CheckCanOpenGameLoad() {

        logs("CheckCanOpenGameLoad-->sdkcallinit=" + sdkcallinit + "--->unitycallinit=" + unitycallinit);

        if (sdkcallinit && unitycallinit) {
            logs("CheckCanOpenGameLoad-->triggerInitializedEvent");
            try {
                triggerInitializedEvent(true);
            } catch (Exception e) {
                logs("CheckCanOpenGameLoad-->triggerInitializedEvent faile-->" + e.getStackTrace());
            }
        }

    }

    /**
     * Returns null for every query.
     */
    @Override
    public String getSdkInfo(String s) {
        return null;
    }
}
