package com.luck.picturenew.lib.config;

/**
 * Stand-in for the app's PictureSelector fork (not served): the request code and selection modes
 * the callers name.
 */
public final class PictureConfig {
    /** selectionMode(2) in the callers is this multi-pick mode. */
    public static final int MULTIPLE = 2;
    /** The callers pass 188 to forResult where they do not name this constant. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
