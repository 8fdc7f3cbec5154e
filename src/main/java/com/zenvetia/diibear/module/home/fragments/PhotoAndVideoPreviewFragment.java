/*
 * Shows one moment item full-screen, either as a video player or as a zoomable image, chosen by
 * whether the item's URL is a video file. newInstance stores the item and its index in the
 * arguments, and onCreate reads them back. The index selects this item's cached bitmap in
 * PhotoAndVideoPreviewActivity for the long-press popup. setUserVisibleHint pauses or resumes the
 * shared Jzvd player when this page is hidden or shown.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindDimen;

import cn.jzvd.JzvdStd;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.newestore.jzplayer.JZMediaExo;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.view.UrlTouchImageView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class PhotoAndVideoPreviewFragment extends BaseFragment {

    private MomentPhotos photos;
    private Context context;
    private int position;
    JzvdStd videoPlayer;

    @BindDimen(R.dimen.dp360)
    int width;
    @BindDimen(R.dimen.dp640)
    int height;

    private SuperPlayerView playerView;
    private SuperPlayerModel playerModel = new SuperPlayerModel();

    /**
     * Depends on photos, so it is valid only after onCreate has filled that field.
     */
    private boolean isVideo() {
        return FileUtils.isVideoFile(photos.getPhoto());
    }

    /**
     * Arguments go into the bundle so the item and index survive recreation. A fragment made
     * without them falls back to an empty item and index 0 in onCreate.
     */
    public static PhotoAndVideoPreviewFragment newInstance(MomentPhotos photos, int position) {
        PhotoAndVideoPreviewFragment fragment = new PhotoAndVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photos);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            photos = (MomentPhotos) bundle.getSerializable("photo");
            position = bundle.getInt("position");
        } else {
            photos = new MomentPhotos();
            position = 0;
        }
        // The host activity is kept because the long-press handler casts it to
        // PhotoAndVideoPreviewActivity; any other host makes that cast throw.
        context = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isVideo()) {
            rootView = inflater.inflate(R.layout.activity_video1112_play, null);
            videoPlayer = (rootView.findViewById(R.id.videoController1));
            playerModel.videoURL = photos.getPhoto();
            // Prepares the Jzvd player with the item URL, an empty title and JZMediaExo as the
            // media engine; playback is not started here.
            videoPlayer.setUp(playerModel.videoURL, "", 0, JZMediaExo.class);

        } else {
            // The first long press only installs a second long-click listener on the view and
            // returns false. That inner listener returns true only when a bitmap for this index is
            // cached, and then hands it to the activity and shows its popup.
            final UrlTouchImageView imageView = new UrlTouchImageView(context, new UrlTouchImageView.OnImageLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setLongClickable(true);
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {

                            // 长按图片事件
                            if (PhotoAndVideoPreviewActivity.photoBitmaps[position] != null) {
                                ((PhotoAndVideoPreviewActivity) context).setBitmap(PhotoAndVideoPreviewActivity.photoBitmaps[position]);
                                ((PhotoAndVideoPreviewActivity) context).showPopup();
                                return true;
                            } else {
                                return false;
                            }

                        }
                    });
                    return false;
                }
            });
            imageView.setUrl(photos.getPhoto());
            imageView.setId(R.id.urltouchiv);
            // The image fills its container, because this view is returned as the whole fragment
            // view.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setLongClickable(true);
            rootView = imageView;
        }
        return rootView;
    }


    @Override
    protected int getLayoutId() {
        // onCreateView is overridden and builds its view without reading this value.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
            playerView.resetPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null)
            playerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (playerView != null && !isVisibleToUser) {
            playerView.onPause();
        }
        if (playerView != null && isVisibleToUser) {
            playerView.onResume();
        }
        // Acts only when this fragment's player is the globally current Jzvd one. The shared
        // player resumes when the page becomes visible and pauses when it is swiped away.
        if (videoPlayer != null && JzvdStd.CURRENT_JZVD == videoPlayer) {
            if (isVisibleToUser) {
                JzvdStd.goOnPlayOnResume();
            } else {
                JzvdStd.goOnPlayOnPause();
            }
        }

    }
}
