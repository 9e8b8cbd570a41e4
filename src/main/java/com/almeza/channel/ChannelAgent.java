/*
 * Defines how an activity, the game and a channel SDK meet. The activity forwards its lifecycle to
 * the empty hooks here, and a subclass fills in the abstract calls the game makes. Results go back
 * to the game through the trigger methods, each a single UnitySendMessage to GAME_OBJECT.
 * DeleteSplash reads the activity from ActivityManager, so setActivity must have run before it.
 */
package com.almeza.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.almeza.android.ActivityManager;
import com.calvoza.jytx.R;
import com.unity3d.player.UnityPlayer;

/**
 * The base of a channel agent: the calls the game makes on it, the activity's calls it is handed,
 * and the events it sends back to the game through Unity's message call.
 */
public abstract class ChannelAgent {

    /** The game object that receives the agent's events, and its methods. */
    public static final String GAME_OBJECT = "ChannelAgent";
    /**
     * UnitySendMessage calls a game-side method by this exact name, so a name changed here and not
     * in the game drops that event.
     */
    public static final String ON_INITIALIZED = "OnInitialized";
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";

    public abstract String getAgentID();

    public abstract String getChannelID();

    public abstract String getInitUrl();

    public abstract String getSdkInfo(String s);

    public abstract void initialize();

    public abstract void extrascallback(String msg, String target);

    public abstract void commonUToS(String msg, String target, String target1);

    public abstract void login(String msg);

    public abstract void logout(String msg);

    public abstract void pay(String msg, String target, String productID, double amount);

    public abstract void onExit();

    public abstract void reportEnterZone(String msg);

    public abstract void reportCreateRole(String msg);

    public abstract void reportLoginRole(String msg);

    public abstract void reportLogoutRole(String msg);

    public abstract void reportLevelUp(String msg);

    /**
     * The hooks are empty so that a subclass overrides only those its SDK needs;
     * CalvozaPlayerActivity calls each one after its own super call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Abstract because the activity passes back presses on without calling super, so the agent
     * alone decides what back does.
     */
    public abstract void onBackPressed();

    /**
     * Whatever this returns is what the activity's onKeyDown returns.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    protected void triggerInitializedEvent(boolean initialized) {
        // String.valueOf gives "true" or "false", the only two messages OnInitialized can receive.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, ON_INITIALIZED, String.valueOf(initialized));
    }

    protected void triggerLoginEvent(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, ON_LOGIN, json);
    }

    protected void triggerLogoutEvent() {
        // Logout carries no data, so the message is the empty string.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, ON_LOGOUT, "");
    }

    /** Takes away the splash that onCreate showed, leaving the Unity player's view. */
    protected void DeleteSplash() {
        // View changes must happen on the UI thread; runOnUiThread runs the Runnable at once when
        // already there and otherwise posts it, so any thread may call this.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View splash = ActivityManager.getActivity().findViewById(R.id.splash);
                // After the first removal the lookup finds nothing, so a repeated call does
                // nothing.
                if (splash != null) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
            }
        });
    }
}
