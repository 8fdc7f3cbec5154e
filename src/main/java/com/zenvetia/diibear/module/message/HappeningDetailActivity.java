/*
 * Shows one school happening (title, publisher, date, avatar, read badge and a list of images) and
 * lets the user confirm that it has been read. initData reads the Happening and its flags from the
 * intent extras, reports a first view to the server when the item is not yet viewed, then
 * initViews fills the views. Tapping the read badge either opens the signature pad first, whose
 * result with request code 100 leads back to markAsReadWithSignature, or confirms directly.
 * Tapping a list row opens the happening's PDF when it has one, reusing a file already in the
 * download directory or downloading it on a worker thread whose outcome reaches the UI through
 * handler messages 1 and 2; without a PDF it opens the photo viewer at that row. Scrolling slides
 * the title and the list up or back down together.
 */
package com.zenvetia.diibear.module.message;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.module.message.adapter.HappeningDetailAdapter;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.io.IOException;

/**
 * Also acts as the image adapter's item click listener, so taps on list rows arrive in
 * onItemClick.
 */
public class HappeningDetailActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.iv_avatar)
    ImageView mImageView;
    @BindView(R.id.tv_time)
    CustomerTextView mTimeView;
    @BindView(R.id.tv_username)
    CustomerTextView mUserNameView;
    @BindView(R.id.rv_happening)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_happening_detail)
    RelativeLayout mHappeningDetailRL;
    @BindView(R.id.tv_content_title)
    CustomerTextView mContentTitleTV;
    @BindView(R.id.t_service)
    TextView mServiceTitle;

    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;

    @BindView(R.id.text_read)
    TextView textRead;

    private RecyclerView.LayoutManager layoutManager;
    private HappeningDetailAdapter adapter;

    /**
     * Written by onScrolled from the scroll direction and read in onScrollStateChanged; starts
     * true, so the title begins in view.
     */
    private boolean titleVisible = true;
    /**
     * From the "needSingture" extra, false when absent; decides whether tapping the read badge
     * opens the signature pad first.
     */
    private boolean needSignature;
    private Happening happening;

    /**
     * Stays empty unless the signature pad returns a path; markAsReadWithSignature adds the
     * signature field only when this is non-empty.
     */
    private String signaturePath = "";

    //pdf download
    private String pdfFileName;
    /**
     * Built in onItemClick as downloadDir + pdfFileName and read again by the handler once a
     * download finishes.
     */
    private String localPdfPath;
    private String pdfUrl;
    private String downloadDir = AppDirs.pdfDir;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_happening_detail;
    }

    @Override
    protected void initData() {
        AppUtils.init();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The happening comes in as a Serializable under the key "hanppeningvo".
            happening = (Happening) b.getSerializable("hanppeningvo");
            needSignature = getIntent().getBooleanExtra("needSingture", false);

            pdfUrl = happening.getPdf();
            // A PDF counts as present only if the URL still has characters after trimming and
            // removing spaces, so " " gives no file name and later taps go to the photo viewer.
            if (pdfUrl != null && !TextUtils.isEmpty(pdfUrl.trim().replace(" ",""))){
                // The name keeps its leading slash: a URL ending in /docs/a.pdf gives "/a.pdf",
                // which is why downloadDir + pdfFileName needs no separator.
                pdfFileName = pdfUrl.substring(pdfUrl.lastIndexOf("/"),pdfUrl.length());
            }

            b.getString("fromPage");
        }

        // The view report depends on isIsview, while the badge and the tap guard depend on isRead;
        // the two flags are tracked separately.
        if (happening != null&&!happening.isIsview()) {
            sendMarkAsRead();
        }
        initViews();
    }

    protected void initViews() {
        mServiceTitle.setText(getResources().getString(R.string.menu_school_happenings_title));
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);

        if (happening != null) {

            // Read shows the read icon with no text; unread shows the unread icon with the "read"
            // label as the call to action.
            boolean read = happening.isRead();
            if (read) {
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                textRead.setText("");
            } else {
                textRead.setBackgroundResource(R.drawable.ic_not_read);
                textRead.setText(R.string.read);
            }

            mContentTitleTV.setText(happening.getTitle());

            String user = happening.getPublished_by();
            // A null, empty or whitespace-only publisher falls back to the default publisher
            // string.
            if (TextUtils.isEmpty(user) || TextUtils.isEmpty(user.trim())) {
                mUserNameView.setText(R.string.default_publish_by);
            } else {
                mUserNameView.setText(user);
            }
            String publishTime = happening.getSend_date();
            // An empty send date shows blank instead of being passed to the formatter.
            if (!TextUtils.isEmpty(publishTime)) {
                publishTime = DateUtils2.formatDate(publishTime);
            } else {
                publishTime = "";
            }
            mTimeView.setText(publishTime);

            String publishByUrl = happening.getPublished_by_url();
            // The avatar is only loaded when a URL exists; otherwise the image view keeps what the
            // layout gives it.
            if (!TextUtils.isEmpty(publishByUrl)) {
                int resourceId = R.drawable.diibear_avatar;
                ImageLoader.loadImage(context, publishByUrl, mImageView, resourceId, -1);
            }
        }

        // set up the image list
        adapter = new HappeningDetailAdapter(context, happening.getImages());
        adapter.setOnItemClickListener(this);

        layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(context, 1);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // onScrolled only records the direction; the animation runs when the scroll state changes,
        // using the last recorded direction.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (titleVisible) {
                    animateTitleTranslation(0f);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentTitleTV.getLayoutParams();
                    // Hidden offset is minus the title height and its top margin: height 60 and
                    // margin 20 give -80, moving the title fully above its slot.
                    animateTitleTranslation(-mContentTitleTV.getHeight() - params.topMargin);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy of 0 leaves titleVisible unchanged.
                if (dy < 0) {
                    // Scrolling up
                    titleVisible = true;
                } else if (dy > 0) {
                    // Scrolling down
                    titleVisible = false;
                }
            }
        });
    }

    /**
     * Request code 100 is what onActivityResult matches; the extras ask for an uncropped PNG.
     */
    public void openSignaturePad(){
        Intent it = new Intent(this, PaintActivity.class);
        it.putExtra("crop", false);
        it.putExtra("format", "PNG");
        startActivityForResult(it, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 100 is handled; a cancelled pad or an empty path
        // sends nothing.
        if(requestCode==100&&resultCode==RESULT_OK){
            signaturePath = data.getStringExtra("path");
            if(!TextUtils.isEmpty(signaturePath)){
                markAsReadWithSignature();
            }
        }
    }

    /**
     * Created with the activity, so its messages run on the thread that built it; downloadPdf's
     * worker thread uses it to hand results back: 1 for a finished download, 2 for an exception.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The viewer opens only when the saved path contains "pdf".
                    if (localPdfPath.contains("pdf")) {
                        showToast(R.string.pdf_download);
                        Intent it = new Intent(context, WonderlitPdfActivity.class);
                        it.putExtra("pdf_string_path", localPdfPath);
                        startActivity(it);
                    }
                    break;
                case 2:
                    showToast("error");
                    break;
            }
        }
    };

    /**
     * ib_comment is bound here but has no case below, and it is hidden in initViews.
     */
    @OnClick({R.id.ib_comment, R.id.text_read, R.id.b_back, R.id.rl_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.b_back:
                finish();
                break;
            case R.id.text_read:
                // Returns when there is no happening, it is already read, or its id is not
                // positive; after a success setRead(true) makes later taps stop here.
                if (happening == null || happening.isRead() || happening.getId() <= 0) {
                    return;
                }

                if (needSignature) {
                    openSignaturePad();
                } else {
                    markAsReadWithSignature();
                }
                break;
        }
    }

    /**
     * Posts JSON with the happening id, student and is_announcement 0; the response is only logged
     * and failures go to the default handling.
     */
    private void sendMarkAsRead() {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("id", happening.getId());
        // A "notfromlistjump" value of 0, which is also the default when the extra is absent,
        // means the current child's id is used; any other value, such as 42, is sent as "42".
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            jsonBody.addProperty("student", GlobalState.currentChild.getId() + "");
        } else {
            jsonBody.addProperty("student", getIntent().getLongExtra("notfromlistjump", 0) + "");
        }

        jsonBody.addProperty("is_announcement", 0);
        String url = "/api/markasread/";
        HttpClient.postJson(url, jsonBody, this, new HttpClient.ResponseCallback() {
            @Override
            public Object parse(String response) {
                return processResponse(response);
            }


            @Override
            public void onFailure(int code, String responseBody, String errorMessage) {
                super.onFailure(code, responseBody, errorMessage);

            }

            @Override
            public void onSuccess(Object result) {

                String response = (String) result;
                handleSuccess(response);
            }

            public String processResponse(String response) {
                LogUtil.debug(response);

                return response;
            }

            public void handleSuccess(String response) {

            }
        });
    }

    /**
     * Confirms the read for one student. The signature field is sent only when a path came back
     * from the signature pad. On success, the UI is updated, RESULT_OK with "hasMarkRead" is
     * returned to the caller, and an AnnounceChangedEvent is posted for other screens.
     */
    private void markAsReadWithSignature() {
        // Form fields are sent as strings, so the numeric ids are concatenated with "".
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("happening_id", happening.getId() + "");
        if (getIntent().getLongExtra("notfromlistjump", 0) == 0) {
            map.put("student_id", GlobalState.currentChild.getId() + "");
        } else {
            map.put("student_id", getIntent().getLongExtra("notfromlistjump", 0) + "");
        }

        if (!TextUtils.isEmpty(signaturePath)) {
            map.put("signature", signaturePath);
        }

        String url = "/happenings/confirm_student_read/";
        HttpClient.postForm(url, map, this, new HttpClient.ResponseCallback() {
            @Override
            public Object parse(String response) {
                return processResponse(response);
            }


            @Override
            public void onFailure(int code, String responseBody, String errorMessage) {

            }

            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                handleSuccess(response);
            }

            public String processResponse(String response) {

                return response;
            }

            // Runs after a successful post: it updates the badge and flag, returns RESULT_OK with
            // "hasMarkRead" to the caller, and posts AnnounceChangedEvent.
            public void handleSuccess(String response) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                happening.setRead(true);
                ToastUtils2.show(R.string.mark_read);

                Intent data = new Intent();
                data.putExtra("hasMarkRead", true);
                setResult(RESULT_OK, data);

                postEvent(new AnnounceChangedEvent());
            }
        });
    }

    /**
     * Moves the title and the list by the same offset over 200 ms, starting from the current
     * translation; returning early keeps repeated state changes from restarting a finished move.
     */
    private void animateTitleTranslation(float targetY) {
        if (mContentTitleTV.getTranslationY() == targetY) {
            return; // The title is already at the target position
        }

        // Animate the title's translation
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mContentTitleTV.getTranslationY(), targetY).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) valueAnimator.getAnimatedValue();

                mContentTitleTV.setTranslationY(value);
                // The list moves with the title so no gap opens between them.
                mRecyclerView.setTranslationY(value);

                // Refresh the layout to update the positions of the views
                mHappeningDetailRL.requestLayout();
            }
        });
        valueAnimator.start();
        valueAnimator.start();
    }

    /**
     * Shows a horizontal progress dialog that a touch outside cannot close, then downloads on a
     * ThreadUtils thread; FileDownloader is given the dialog to report progress, and the finally
     * block dismisses it on both success and failure.
     */
    private void downloadPdf() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(pdfUrl, downloadDir, pdfFileName, dialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Message 1 makes the handler open the viewer on the UI side.
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    // Any exception, I/O or other, is reported as message 2, which shows an
                    // "error" toast.
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // With a PDF present, a tap on any row opens the same PDF and the position is ignored.
        if (pdfUrl != null && !TextUtils.isEmpty(pdfUrl.trim().replace(" ",""))) {

            localPdfPath = downloadDir + pdfFileName;

            File file = new File(localPdfPath);
            // An existing file is reused without downloading again.
            if (file.exists()) {
                Intent intent = new Intent(this, WonderlitPdfActivity.class);
                if (localPdfPath.contains("pdf")) {
                    intent.putExtra("pdf_string_path", localPdfPath);
                    startActivity(intent);
                }
            } else {
                downloadPdf();
            }

            return;
        }
        // Without a PDF, the photo viewer gets the tapped position and the whole image array so it
        // can page between images.
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putStringArray("schoolDetailPhotos", happening.getImages());
        Intent it = new Intent(this, SchoolDetailPhotoActivity.class);
        it.putExtras(b);
        startActivity(it);
    }

}
