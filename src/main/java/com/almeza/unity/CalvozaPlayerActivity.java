/*
 * Stores itself in ActivityManager, then creates the agent and passes every lifecycle callback to
 * it after the matching super call. InitUnity puts the Unity view beneath the splash already on
 * screen, so the game stays hidden until DeleteSplash removes the splash. Back and key presses
 * skip super and reach only the agent.
 */
package com.almeza.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channelsdk.MainAgent;
import com.unity3d.player.UnityPlayer;

/**
 * The launcher activity: it hosts the Unity player and hands its lifecycle to the channel agent,
 * which the game reaches through getAgent().
 */
public class CalvozaPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    /**
     * Null until onCreate, so getAgent returns null before then.
     */
    private ChannelAgent agent;

    public ChannelAgent getAgent() {
        return agent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the agent is created, since DeleteSplash and ConfigHelper read the
        // activity from ActivityManager.
        ActivityManager.setActivity(this);
        agent = new MainAgent();
        agent.onCreate(savedInstanceState);
    }

    /** Starts the Unity player's view behind the splash and gives it focus. */
    public void InitUnity() {
        // The view is added at index 0 of the content frame, below the splash, which covers it
        // until removed; requestFocus gives the player key input.
        mUnityPlayer = new UnityPlayer(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(mUnityPlayer, 0);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        agent.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        agent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agent.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agent.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        agent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        agent.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // No super call, so the platform's default back handling never runs and exit is left to
        // the agent.
        agent.onBackPressed();
    }

    // The key goes to the agent alone: the activity does not track it, so its key-up does not
    // raise a second exit prompt through onBackPressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return agent.onKeyDown(keyCode, event);
    }
}
