// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here):
// sign-in is a plain dialog that asks for an account name.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * login puts the typed text into both uid and userName and makes a fresh random UUID the token, so
 * even an empty entry signs in. setGameRoleInfo only logs.
 */
public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString();
                        QuickSDK.getInstance().getLoginNotifier()
                                .onSuccess(new UserInfo(name, name, UUID.randomUUID().toString()));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().getLoginNotifier().onCancel();
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo create=" + isCreateRole + " " + roleInfo);
    }
}
