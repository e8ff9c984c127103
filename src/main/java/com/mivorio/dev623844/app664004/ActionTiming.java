package com.mivorio.dev623844.app664004;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getState() returns it.
 */
public final class ActionTiming {

    /** Before the ad is shown. */
    public static final int IMMEDIATE = 0;
    /** Right after show. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is closed. */
    public static final int ON_CLOSE = 2;
    /** When the ad is closed or fails. */
    public static final int ON_CLOSE_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
