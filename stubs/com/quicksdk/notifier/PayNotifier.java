// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here).
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String msg, String extrasParams);

    void onCancel(String cpOrderID);
}
