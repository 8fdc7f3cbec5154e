package com.tencent.liteav.demo.play;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerModel (not published): what to
 * play and the title shown over it.
 */
public class SuperPlayerModel {
    public String title = "";
    public String videoURL = "";
}
