// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
