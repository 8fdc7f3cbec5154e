/*
 * Shows one media item of a preview pager, either as a playable video or as a zoomable image.
 * newInstance stores the item and its position in the arguments, onCreate reads them back, and
 * onCreateView builds the view. It inflates a player layout when the item's path is a video file,
 * and otherwise creates a UrlTouchImageView in code. The player follows the fragment's pause,
 * destroy and visibility callbacks, while the image view picks its URL again when a RefreshEvent
 * arrives. The host activity must be PhotoAndVideoPreviewActivity, because the long-press handler
 * casts the context to that class.
 */
package com.zenvetia.diibear.module.homework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindDimen;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.homework.event.RefreshEvent;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.UrlTouchImageView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPreviewFragment extends BaseFragment {
    /**
     * The item shown. Its photo path decides between video and image, and its name_en and selected
     * flag decide which image URL is loaded.
     */
    private MomentPhotos photos;
    /**
     * Set only for videos, so the null checks on it are how the lifecycle methods skip image
     * pages.
     */
    private SuperPlayerView playerView;
    private SuperPlayerModel playerModel = new SuperPlayerModel();
    @BindDimen(R.dimen.dp360)
    int width;
    @BindDimen(R.dimen.dp640)
    int height;
    private Context context;
    /**
     * This item's index into PhotoAndVideoPreviewActivity.photoBitmaps, read by the long-press
     * handler.
     */
    private int position;

    private boolean isVideo() {
        return FileUtils.isVideoFile(photos.getPhoto());
    }

    /**
     * The item and position go into the arguments Bundle, which Android restores when it recreates
     * the fragment; the item must be Serializable for putSerializable.
     */
    public static PhotoPreviewFragment newInstance(MomentPhotos photo, int position) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("photo", photo);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment falls back to an empty MomentPhotos and position 0.
        this.photos = bundle != null ? (MomentPhotos)bundle.getSerializable("photo") : new MomentPhotos();
        this.position = bundle!= null? bundle.getInt("position") : 0;
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(isVideo()){
            // The layout is inflated with a null parent, so no container is used to build its root
            // layout parameters.
            rootView = inflater.inflate(R.layout.fragment_photo_preview,null);
            playerView = (SuperPlayerView) rootView.findViewById(R.id.superVodPlayerView);
            playerModel.videoURL = photos.getPhoto();
            playerModel.title = " ";
            playerView.resetPlayer();

            final RelativeLayout rlPlay = (RelativeLayout)rootView.findViewById(R.id.rl_play);
            ImageView ivBackground = (ImageView)rootView.findViewById(R.id.iv_background);
            ImageButton ibPlay = (ImageButton)rootView.findViewById(R.id.ib_play);
            // The thumbnail fills the overlay until the user starts playback.
            ImageLoader.load(activity, photos.getThumb(),ivBackground );

            // Playback starts only on a tap: the overlay is hidden first, then the player is shown
            // and given the model that holds the video URL.
            ibPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlPlay.setVisibility(View.GONE);
                    playerView.startShowPlay();
                    playerView.playWithMode(playerModel);
                }
            });

        }else {
            // The image view is built in code, which is why its id and layout parameters are set
            // by hand below.
            rootView = new UrlTouchImageView(this.context, new UrlTouchImageView.OnImageLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // On this callback the view gets a standard long-click listener, and false is
                    // returned, so this press is not consumed.
                    v.setLongClickable(true);
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The popup is shown only once the activity holds a bitmap at this
                            // position; otherwise false is returned and the press is not consumed.
                            if (PhotoAndVideoPreviewActivity.photoBitmaps[position] != null) {
                                ((PhotoAndVideoPreviewActivity)context).setBitmap(
                                        PhotoAndVideoPreviewActivity.photoBitmaps[position]);
                                ((PhotoAndVideoPreviewActivity)context).showPopup();
                                return true;
                            }
                            return false;
                        }
                    });
                    return false;
                }
            });

            // A non-empty name_en is used only while the item is unselected. For example, name_en
            // set and selected shows the photo, name_en set and unselected shows name_en, and
            // name_en empty shows the photo.
            if (!StringUtils2.isEmpty(photos.getName_en())) {
                if (photos.isSelected()) {
                    ((UrlTouchImageView) rootView).setUrl(photos.getPhoto());
                } else {
                        ((UrlTouchImageView) rootView).setUrl(photos.getName_en());
                }
            } else {
                ((UrlTouchImageView) rootView).setUrl(photos.getPhoto());
            }

            rootView.setId(R.id.urltouchiv);

            // MATCH_PARENT in both directions makes the image fill the pager page.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setLongClickable(true);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // release frees the player's resources, then resetPlayer returns it to its initial
            // state.
            playerView.release();
            playerView.resetPlayer();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            // Pausing here stops playback when the app leaves the foreground. onResume does not
            // restart it, so playback resumes only through the visibility hint or the user.
            playerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Delivered on the main thread, so the view can be touched directly. It applies the same URL
     * rule as onCreateView in one condition: the photo when the item is selected or name_en is
     * empty, otherwise name_en.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event){
        if(photos.isSelected() || StringUtils2.isEmpty(photos.getName_en())) {
            ((UrlTouchImageView) rootView).setUrl(photos.getPhoto());
        }else{
            ((UrlTouchImageView) rootView).setUrl(photos.getName_en());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager calls this as pages change: a page leaving view pauses its video, and a page
        // coming into view resumes it. Image pages have no player and skip both steps.
        if (playerView != null && !isVisibleToUser) {
            playerView.onPause();
        }

        if (playerView != null && isVisibleToUser) {
            playerView.onResume();
        }
    }
}
