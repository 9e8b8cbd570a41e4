// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here).
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
