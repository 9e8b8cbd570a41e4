// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here).
package com.quicksdk;

public class Extend {

    /** This stand-in channel's type number. */
    private static final int CHANNEL_TYPE = 1;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
