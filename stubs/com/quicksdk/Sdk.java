// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here):
// privacy, init and exit succeed at once; the lifecycle calls are logged under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Sdk only ever hands out one shared instance. init ignores productKey, and init and exit call
 * whichever notifier QuickSDK holds at that moment, so a missing notifier throws
 * NullPointerException.
 */
public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void showPrivace(Activity activity, BaseCallBack callBack) {
        Log.i(QuickSDK.TAG, "showPrivace");
        callBack.onSuccess();
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(QuickSDK.TAG, "init " + productCode);
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void exit(Activity activity) {
        Log.i(QuickSDK.TAG, "exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.i(QuickSDK.TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(QuickSDK.TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(QuickSDK.TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(QuickSDK.TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(QuickSDK.TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(QuickSDK.TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(QuickSDK.TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(QuickSDK.TAG, "onNewIntent");
    }
}
