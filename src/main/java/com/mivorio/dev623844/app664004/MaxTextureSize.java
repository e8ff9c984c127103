package com.mivorio.dev623844.app664004;

/**
 * The largest bitmap an accelerated canvas takes, recorded by MaxTextureSizeLinearLayout; 0 while
 * unknown.
 */
public final class MaxTextureSize {

    static volatile int maxWidth;
    static volatile int maxHeight;

    private MaxTextureSize() {
    }
}
