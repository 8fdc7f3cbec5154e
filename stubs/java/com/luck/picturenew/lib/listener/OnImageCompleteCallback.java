package com.luck.picturenew.lib.listener;

/**
 * Stand-in for the app's PictureSelector fork (not served): told when an image load starts and
 * ends, to show and hide a loading indicator.
 */
public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
