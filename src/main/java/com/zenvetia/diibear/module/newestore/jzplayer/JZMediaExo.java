package com.zenvetia.diibear.module.newestore.jzplayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the app's JzvdStd players are set up with (setUp(url, title, screen,
 * JZMediaExo.class)); the player creates it through this constructor. ExoPlayer is not among the
 * served libraries, so playback goes through the library's MediaPlayer engine.
 */
public class JZMediaExo extends JZMediaSystem {

    /**
     * The player calls this constructor with itself, so this public Jzvd-only signature must stay.
     */
    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
