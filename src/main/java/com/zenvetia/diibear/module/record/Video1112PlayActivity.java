/*
 * Plays one video in a JzvdStd player, taking the source from the "videoPath" extra and the poster
 * image from "thumePath", with JZMediaExo as the media engine. A back press goes to the player
 * first, and leaving the foreground releases every video.
 */
package com.zenvetia.diibear.module.record;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.jzplayer.JZMediaExo;

public class Video1112PlayActivity extends BaseActivity {

    @BindView(R.id.videoController1)
    JzvdStd videoController1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video1112_play;
    }

    private void playVideo(String videoPath) {
        // Empty title, screen mode 0, and JZMediaExo as the playback engine.
        videoController1.setUp(videoPath, "", 0, JZMediaExo.class);
        Glide.with(context).load(getIntent().getStringExtra("thumePath")).into(videoController1.posterImageView);
    }

    @Override
    protected void initData() {
        super.initData();
        playVideo(getIntent().getStringExtra("videoPath"));
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true the player handled the press itself, so the activity
        // stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback as soon as the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
