/*
 * Shows one photo batch (a moment) with its publisher, time, avatar, photo thumbnails and comment
 * thread, and lets the user post comments or replies to it. initData runs the steps in a fixed
 * order: readIntentData fills the moment fields and the comment list from the launching intent,
 * setupViews builds the header and both lists from those fields, and loadComments then refreshes
 * the comments from the server when a network is available. Once the adapter exists, the comments
 * list is only changed in place and then notifyDataSetChanged is called. The list is shared by the
 * server refresh, the send path and the result intent. After each successful post the activity
 * sets RESULT_OK with the batch id and the full comment list so the caller can update its copy.
 */
package com.zenvetia.diibear.module.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.MomentComment;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.pricipal_email.PricipalEmailAddActivity;
import com.zenvetia.diibear.module.moments.adapter.MomentCommentAdapter;
import com.zenvetia.diibear.module.moments.adapter.MomentPhotosAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 时刻评论页面
 */
public class MomentCommentsActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.rv_comments)
    RecyclerView mCommentsRv;
    @BindView(R.id.et_comment)
    CustomerEditText mCommentsEt;
    @BindView(R.id.tv_send_comment)
    CustomerTextView mSendCommentsTv;
    @BindView(R.id.tv_username)
    CustomerTextView mPublishBy;
    @BindView(R.id.tv_time)
    CustomerTextView mArticleTime;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.rv_thumbs)
    RecyclerView mPhotoThumbRv;
    @BindView(R.id.tv_title_content)
    CustomerTextView tv_comment_title;
    @BindView(R.id.tv_feed_back)
    TextView tv_feed_back;
    /**
     * Set only on the launch path without monent_common_all. When non-null, setupViews fills the
     * header from its owner name, humanized time and avatar.
     */
    private Moments moments;
    /**
     * Set only when the intent carries monent_common_all=true. It supplies the title text, the
     * thumbnails and the header fields. readIntentData fills at most one of this and moments per
     * launch.
     */
    private MonentItem monentItem;//新增加消息对象
    /**
     * Backing list for commentAdapter. readIntentData may swap in the list carried by the intent
     * before the adapter is built. After setupViews the code only clears it or appends to it, then
     * calls notifyDataSetChanged.
     */
    private ArrayList<MomentComment> comments = new ArrayList<>();
    private MomentCommentAdapter commentAdapter;
    private RecyclerView.LayoutManager layoutManager;
    @BindDimen(R.dimen.dp130)
    int thumbnailHeight;
    @BindString(R.string.reply)
    String reply;
    private String fromPage;
    /**
     * Comment id sent as be_comment_to. The empty string means a top-level comment. onItemClick
     * sets it, and a successful send resets it to empty.
     */
    private String replyToId = "";

    /**
     * Read once when the activity object is created. Only "zh" selects the Chinese humanized time;
     * every other language gets the English one.
     */
    private String language = Locale.getDefault().getLanguage();//zh en 语言.
    /**
     * Stays -1 unless readIntentData finds a moment object. It is used in the comments URL, in the
     * post body and in the result bundle.
     */
    private long batchId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_comment;
    }

    /**
     * Fetches the comments of batchId for the current child, for example
     * "/api/photobatch/42/comments/" when batchId is 42. The parsed array is cached through
     * dbManager and then shown. The loading dialog opened here is closed in onFinish.
     */
    private void loadComments() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student", "" + GlobalState.currentChild.getId());
        String url = String.format("/api/photobatch/%1$d/comments/", batchId);
        showLoadDialog();
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<NetworkBean.MomentComment[]>() {
            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public NetworkBean.MomentComment[] parseResponse(String rawResponse) {
                // The database save happens inside parsing, so the cache is written before
                // onSuccess shows the list.
                NetworkBean.MomentComment[] comments = JsonUtils.fromJson(rawResponse, new TypeToken<NetworkBean.MomentComment[]>() {
                }.getType());
                dbManager.saveMomentComments(comments, GlobalState.currentChild.getId(), batchId);
                return comments;
            }

            @Override
            public void onSuccess(NetworkBean.MomentComment[] comments) {
                showComments(comments);
            }
        });
    }

    /**
     * Turns each network bean into a MomentComment and replaces the list contents in place. A null
     * array leaves the current list untouched, while an empty array clears it.
     */
    private void showComments(NetworkBean.MomentComment[] momentComments) {
        if (momentComments == null) {
            return;
        }
        comments.clear();
        for (NetworkBean.MomentComment mc : momentComments) {
            MomentComment curComment = new MomentComment();
            curComment.setById(mc.comment_by_id);
            curComment.setByName(mc.comment_by_name);
            curComment.setcDate(mc.comment_date);
            curComment.setcText(mc.comment_text);
            curComment.setFrom(mc.comment_from);
            curComment.setAvatar(mc.avatar);
            curComment.setCommentId(mc.id);
            curComment.setHumanizeZh(mc.humanize_zh);
            curComment.setHumanizeEn(mc.humanize_en);

            comments.add(curComment);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Packs the batch id and the whole comment list, as a Serializable ArrayList, into the result.
     * It runs after every successful post, so the caller receives the state after the latest one.
     */
    private void setResultData() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("moment_id", batchId);
        bundle.putSerializable("comments_list", comments);
        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
    }


    /**
     * readIntentData must come before setupViews, because setupViews reads the fields it fills.
     * loadComments must come after setupViews, because showComments calls notifyDataSetChanged on
     * commentAdapter. Without a network, the comments carried in the intent stay on screen.
     */
    @Override
    protected void initData() {
        AppUtils.prepare();
        readIntentData();
        setupViews();
        if (DateAppUtils.isNetworkAvailable()) {
            loadComments();
        }
        //parent_v2 用户显示反馈入口
        String userName = PrefsUtil.getString("Properties_Username", "");
        // For any other stored username this code leaves the entry as the layout has it. Only an
        // exact match shows it and makes it open PricipalEmailAddActivity.
        if ("parent_v2".equals(userName)) {
            tv_feed_back.setVisibility(View.VISIBLE);
            tv_feed_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PricipalEmailAddActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Two launch shapes share the moment_comment extra. With monent_common_all=true it holds a
     * MonentItem; otherwise it holds a Moments. In both shapes a null comment list becomes an
     * empty one, so the adapter is never given null, and batchId is copied from the object.
     */
    protected void readIntentData() {
        if (getIntent().getBooleanExtra("monent_common_all", false)) {

            // The boolean extra was read as true, so the extras bundle exists on this branch.
            Bundle bundle = getIntent().getExtras();
            monentItem = (MonentItem) bundle.getSerializable("moment_comment");
            if (monentItem != null) {
                comments = (ArrayList<MomentComment>) monentItem.getcList();
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                //获取当前消息id
                batchId = monentItem.getBanchid();
                //给标题赋值.
                if (monentItem.getMonentPhotos().size() > 0) {
                    // The title joins the first photo's caption and comments with CRLF. The
                    // student description is added as a third line only when it is non-empty.
                    // Nothing is set when the photo list is empty.
                    if (TextUtils.isEmpty(monentItem.getStudent_description())) {
                        tv_comment_title.setText(monentItem.getMonentPhotos().get(0).getCaption() + "\r\n"
                                + monentItem.getMonentPhotos().get(0).getComments());
                    } else {
                        tv_comment_title.setText(monentItem.getMonentPhotos().get(0).getCaption() + "\r\n"
                                + monentItem.getMonentPhotos().get(0).getComments() + "\r\n"
                                + monentItem.getStudent_description());
                    }
                }

            }
            // When present, fromPage replaces the default title in setupViews.
            fromPage = bundle.getString("fromPage");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                moments = (Moments) bundle.getSerializable("moment_comment");
                if (moments != null) {
                    comments = (ArrayList<MomentComment>) moments.getcList();
                    if (comments == null) {
                        comments = new ArrayList<>();
                    }

                    batchId = moments.getBatchId();
                }
                fromPage = bundle.getString("fromPage");
            }
        }

    }

    /**
     * Builds the screen from whichever moment object readIntentData set. The share, comment and
     * favourite buttons are hidden in every case.
     */
    protected void setupViews() {
        if (fromPage == null) {
            tService.setText(R.string.title_moments);
        } else {
            tService.setText(fromPage);
        }
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);

        mCommentsRv.setHasFixedSize(true);
        // Thumbnails are shown only on the MonentItem path. They scroll horizontally, and a tap
        // opens PhotoAndVideoPreviewActivity with the tapped index and the full photo list.
        if (monentItem != null) {
            MomentPhotosAdapter photoAdapter = new MomentPhotosAdapter(context, (ArrayList<MomentPhotos>) monentItem.getMonentPhotos());
            mPhotoThumbRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mPhotoThumbRv.setAdapter(photoAdapter);
            mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemTouchListener(context, new RecyclerItemTouchListener.ItemClickCallback() {
                @Override
                public void onItemClick(View v, int pos) {
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) monentItem.getMonentPhotos());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }));
        }
        // Built after readIntentData, so the adapter is given the final comments list. This
        // activity is registered as the item click listener, which drives reply targeting in
        // onItemClick.
        commentAdapter = new MomentCommentAdapter(context, comments);
        commentAdapter.setItemClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        mCommentsRv.setLayoutManager(layoutManager);
        mCommentsRv.setAdapter(commentAdapter);
        //读取消息.
        if (monentItem != null) {

            //1.发布者/老师名称
            String teacherName = monentItem.getTeachername();
            // A name that is empty or only whitespace falls back to the default publisher string.
            // For example, "  " trims to empty and shows the default.
            if (TextUtils.isEmpty(teacherName) || TextUtils.isEmpty(teacherName.trim())) {
                mPublishBy.setText(R.string.default_publish_by);
            } else {
                mPublishBy.setText(teacherName);
            }
            //2.发布时间.
            String humanize = null;
            // Only zh picks the Chinese text. The chosen value is shown as is, even when null.
            if ("zh".equals(language)) {
                humanize = monentItem.getHumanizeZh();
            } else {
                humanize = monentItem.getHumanizeEn();
            }

            mArticleTime.setText(humanize);
            //3.头像--用户头像.
            String userAvator = monentItem.getAvator();
            // Loads the avatar through Glide, caching all disk variants, only when a URL is
            // present. Otherwise the image view keeps what the layout gives it.
            if (!TextUtils.isEmpty(userAvator)) {
                Glide.with(context).load(userAvator)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(mAvatarIV);
            }
        }
        if (moments != null) {
            String teacherName = moments.getOwnerName();
            if (TextUtils.isEmpty(teacherName) || TextUtils.isEmpty(teacherName.trim())) {
                mPublishBy.setText(R.string.default_publish_by);
            } else {
                mPublishBy.setText(teacherName);
            }
            //时间
            String humanize = null;
            if ("zh".equals(language)) {
                humanize = moments.getHumanizeZh();
            } else {
                humanize = moments.getHumanizeEn();
            }
            // When the chosen humanized text is missing, it is computed from publishAt. If
            // publishAt is also null, the time view gets null text.
            if (humanize == null) {
                if (moments.getPublishAt() != null) {
                    humanize = DateUtils2.humanizeTime(moments.getPublishAt());
                }

            }
            mArticleTime.setText(humanize);
            //头像
            String userAvator = moments.getAvatar();
            // This path loads the avatar through ImageLoader and passes the default avatar
            // drawable for both of its resource arguments.
            if (!TextUtils.isEmpty(userAvator)) {
                ImageLoader.loadImage(context, userAvator, mAvatarIV, R.drawable.diibear_avatar, R.drawable.diibear_avatar);

            }
        }

    }

    /**
     * Posts a comment on batchId for the current child, for example to
     * "/api/student/7/postcomment/" when the child id is 7. beCommentTo is the target comment id,
     * or empty for a top-level comment. Without a network it only shows a toast and opens no
     * dialog. On status 1 the returned comment is appended and the input and reply target are
     * reset. Any other status shows a failure toast and keeps the typed text.
     */
    public void sendComment(String beCommentTo, String s, long batchId) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        showLoadDialog();
        String url = String.format("/api/student/%1$d/postcomment/", GlobalState.currentChild.getId());
        JsonObject params = new JsonObject();
        params.addProperty("batch_number_id", batchId);
        params.addProperty("comment_text", s);
        params.addProperty("be_comment_to", beCommentTo);
        HttpClient.post(url, params, this, new HttpClient.ResponseCallback<NetworkBean.PostToSendMomentCommentRsp>() {
            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public NetworkBean.PostToSendMomentCommentRsp parseResponse(String rawResponse) {
                NetworkBean.PostToSendMomentCommentRsp rsp = JsonUtils.fromJson(rawResponse, NetworkBean.PostToSendMomentCommentRsp.class);
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.PostToSendMomentCommentRsp rsp) {
                if (rsp.status == 1) {
                    MomentComment newComment = new MomentComment();
                    NetworkBean.CommentDetail comment = rsp.comment;
                    newComment.setByName(comment.comment_by_name);
                    newComment.setcDate(comment.comment_date);
                    newComment.setcText(comment.comment_text);
                    newComment.setFrom(comment.from);
                    newComment.setById(comment.comment_by_id);
                    newComment.setHumanizeZh(comment.comment_date_humanize_zh);
                    newComment.setHumanizeEn(comment.comment_date_humanize_en);
                    // The avatar comes from the current user, not from the response.
                    newComment.setAvatar(GlobalState.currentUser.getAvatar());
                    comments.add(newComment);//新评论追加到列表末尾
                    commentAdapter.notifyDataSetChanged();
                    // With 5 comments after the append, this scrolls to index 4, which is the new
                    // comment.
                    mCommentsRv.scrollToPosition(comments.size() - 1);
                    mCommentsEt.setText("");
                    mCommentsEt.setHint(R.string.hint_comm_edit);
                    replyToId = "";
                    // Refreshing the result here means leaving the screen after a post hands the
                    // caller the updated list.
                    setResultData();
                } else {
                    ToastUtils2.show(R.string.toast_send_fail);
                }

            }
        });

    }

    /**
     * Both back controls just finish the activity. Send rejects an empty field with a toast. A
     * whitespace-only string is not empty, so it is sent.
     */
    @OnClick({R.id.b_back, R.id.rl_back, R.id.tv_send_comment})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_send_comment:
                String comment = mCommentsEt.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils2.show(R.string.toast_input_message);
                    return;
                }
                sendComment(replyToId, comment, batchId);
                break;

        }
    }

    /**
     * Tapping someone else's comment makes it the reply target and puts their name into the hint
     * after the reply prefix. Tapping your own comment only clears a reply target that is already
     * set; with none set, the tap does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        //点击reply someone, set replyToId
        if (comments.get(position).getById() != (GlobalState.currentUser.getUserId())) {//not reply yourself
            mCommentsEt.setHint(reply + comments.get(position).getByName() + ":");
            replyToId = String.valueOf(comments.get(position).getCommentId());
        } else if (comments.get(position).getById() == (GlobalState.currentUser.getUserId()) && !TextUtils.isEmpty(replyToId)) {//reset
            mCommentsEt.setHint(R.string.hint_comm_edit);
            replyToId = "";
        }
    }
}
