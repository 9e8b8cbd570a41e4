// Stand-in for Unity's player (the engine is not rebuilt here): a plain view, and the message
// call that would reach the game, logged under the tag "Unity" so that what reached it can be read.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity invokes that method on that object.
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
