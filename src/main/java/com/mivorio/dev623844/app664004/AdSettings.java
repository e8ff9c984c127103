package com.mivorio.dev623844.app664004;

/**
 * Ad stand-in: the places an ad could go. No ad network is built in.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
