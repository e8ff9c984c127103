package com.mivorio.dev623844.app664004;

public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {
        /**
         * Indexes: 0 aspectMode, 1 heightRatio, 2 parentViewId, 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
