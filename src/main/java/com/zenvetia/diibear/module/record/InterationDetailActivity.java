/*
 * Shows one moment batch with its photos and comment thread, and lets the user post comments or
 * replies. initData starts loadMoments, and handleMomentsResponse turns the response into Moments
 * and then MonentItem entries. showFirstItem picks the first entry, bindCurrentItem copies its
 * comment list, batch id and caption, and bindViews builds the adapters and header before
 * loadComments fetches the thread. The comments list, momentId and replyToId are shared by the
 * comment adapter, the reply-target logic in onItemClick and sendComment, so bindViews has to run
 * before any comment is loaded or sent.
 */
package com.zenvetia.diibear.module.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MomentComment;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.moments.adapter.MomentCommentAdapter;
import com.zenvetia.diibear.module.moments.adapter.MomentPhotosAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnItemClickListener so the comment adapter can report taps on a comment row to
 * onItemClick, which chooses the reply target.
 */
public class InterationDetailActivity extends BaseActivity implements OnItemClickListener {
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
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.tv_username)
    CustomerTextView mPublishBy;
    @BindView(R.id.tv_time)
    CustomerTextView mArticleTime;
    @BindView(R.id.et_comment)
    CustomerEditText mCommentsEt;
    @BindView(R.id.tv_send_comment)
    CustomerTextView mSendCommentsTv;
    @BindView(R.id.rv_thumbs)
    RecyclerView mPhotoThumbRv;
    @BindView(R.id.tv_title_content)
    CustomerTextView tv_comment_title;
    @BindDimen(R.dimen.dp130)
    int thumbnailHeight;
    @BindString(R.string.reply)
    String reply;

    private String title;
    private MonentItem currentItem;

    /**
     * Rows shown by commentAdapter; bindCurrentItem replaces the instance, while showComments and
     * sendComment change it in place so the adapter keeps seeing the same list.
     */
    private ArrayList<MomentComment> comments;

    private RecyclerView.LayoutManager layoutManager;
    private MomentCommentAdapter commentAdapter;
    /**
     * Comment id to reply to, held as a string; the empty string means the next comment is posted
     * at top level, and it is sent as be_comment_to either way.
     */
    private String replyToId = "";
    /**
     * Read once when the activity object is built; only "zh" selects the Chinese humanized times,
     * and any other language gets the English ones.
     */
    private String language = Locale.getDefault().getLanguage();
    /**
     * Batch id of the shown moment; it stays -1 until bindCurrentItem copies it from currentItem.
     */
    private long momentId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_comment;
    }

    @Override
    protected void initData() {
        AppUtils.initialize();
        // These three buttons are hidden here and again in bindViews, so they stay hidden whether
        // or not a moment ever loads.
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);
        // Without a network nothing is requested and no loading indicator is shown, so the screen
        // stays empty.
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            loadMoments();
        }


    }

    /**
     * Fetches the moment batch named by the "batch_id" extra. On a failure the loading indicator
     * set in initData is hidden.
     */
    private void loadMoments() {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        ArrayMap<String, String> args = new ArrayMap<>();
        // A missing extra is sent as "-1".
        args.put("batch_id", "" + getIntent().getIntExtra("batch_id", -1));

        // The route is built from the current child's id, and the batch is chosen by the query
        // argument.
        HttpClient.get(
                String.format("/api/student/%1$d/moments_video/", GlobalState.currentChild.getId()),
                args,
                this,
                new HttpClient.ResponseCallback<NetworkBean.GetMomentRsp>() {

                    @Override
                    public NetworkBean.GetMomentRsp parse(String resp) {
                        return JsonUtils.fromJson(resp, NetworkBean.GetMomentRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetMomentRsp getMomentRsp) {
                        handleMomentsResponse(getMomentRsp);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int code, String message, String body) {
                        hideLoading();
                    }

                }
        );


    }

    /**
     * Fetches the thread for momentId, which bindCurrentItem must already have set, and filters it
     * by the current child through the student argument. onFinish hides the indicator shown in
     * initData, so on success that indicator stays up until this second request ends.
     */
    private void loadComments() {
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put("student", GlobalState.currentChild.getId() + "");

        HttpClient.get(
                String.format("/api/photobatch/%1$d/comments/", momentId),
                args,
                this,
                new HttpClient.ResponseCallback<NetworkBean.MomentComment[]>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.MomentComment[] parse(String resp) {
                        NetworkBean.MomentComment[] rst = JsonUtils.fromJsonByType(
                                resp,
                                new TypeToken<NetworkBean.MomentComment[]>() {
                                }.getType()
                        );
                        // parse also stores the parsed array in the local database under the child
                        // and batch ids before onSuccess receives it.
                        dbManager.saveMomentComments(rst, GlobalState.currentChild.getId(), momentId);

                        return rst;
                    }

                    @Override
                    public void onSuccess(NetworkBean.MomentComment[] rst) {
                        showComments(rst);
                    }
                }
        );

    }

    /**
     * A null result leaves the list untouched; otherwise the list is cleared and rebuilt, so a
     * server thread of 3 comments replaces whatever was copied from currentItem.
     */
    private void showComments(NetworkBean.MomentComment[] rst) {
        if (rst == null) return;
        comments.clear();
        for (NetworkBean.MomentComment item : rst) {
            MomentComment comment = new MomentComment();
            comment.setById(item.comment_by_id);
            comment.setByName(item.comment_by_name);
            comment.setcDate(item.comment_date);
            comment.setcText(item.comment_text);
            comment.setFrom(item.comment_from);
            comment.setAvatar(item.avatar);
            comment.setCommentId(item.id);
            comment.setHumanizeZh(item.humanize_zh);
            comment.setHumanizeEn(item.humanize_en);
            comments.add(comment);
        }
        commentAdapter.notifyDataSetChanged();
    }


    /**
     * momentList is cleared on each response while itemList is only appended to, so showFirstItem
     * shows the first item added since the activity started.
     */
    private ArrayList<Moments> momentList = new ArrayList<>();
    private ArrayList<MonentItem> itemList = new ArrayList<>();
    private Moments moments;

    /**
     * Converts the response in two passes: each entry of rsp.photos becomes a Moments, then each
     * Moments with a nonzero validated_by_parent becomes a type-5 MonentItem. A status other than
     * 1 or an empty photos array adds no items, and showFirstItem then hides the loading
     * indicator.
     */
    private void handleMomentsResponse(NetworkBean.GetMomentRsp rsp) {
        if (rsp == null) return;

        if (momentList.size() > 0) {
            momentList.clear();
        }
        if (rsp.status == 1) {  //获取成功
            if (rsp.photos != null && rsp.photos.length != 0) {

                ArrayList<Moments> tempMoment = new ArrayList<>();
                for (NetworkBean.Moment item : rsp.photos) {
                    Moments moment = new Moments();
                    moment.setApproved_date(item.approved_date);
                    moment.setAvatar(item.avatar);
                    moment.setBack_date(item.back_date);
                    moment.setBatchId(item.batch_id);

                    ArrayList<MomentPhotos> tempList = new ArrayList<>();
                    ArrayList<Integer> tempStudents = new ArrayList<>();
                    // Each uploaded photo's id is gathered into the list stored with setStudents,
                    // and its tag names are set on the photo.
                    for (NetworkBean.MomentPhoto photo_Item : item.uploaded_photos) {
                        MomentPhotos photo = new MomentPhotos();
                        photo.setCaption(photo_Item.caption);
                        photo.setComments(photo_Item.comments);
                        photo.setLocation(photo_Item.location);
                        photo.setPhoto(photo_Item.photo);
                        photo.setTakendate(photo_Item.takendate);
                        photo.setThumb(photo_Item.thumb);
                        tempList.add(photo);
                        photo.setName_en(photo_Item.center_tag.name_en);
                        photo.setName_other(photo_Item.center_tag.name_other);
                        tempStudents.add(photo_Item.id);
                    }
                    moment.setStudents(tempStudents);
                    moment.setBatch_id(item.batch_id);
                    moment.setValidated_by_parent(item.validated_by_parent);
                    moment.setBatch_number(item.batch_number);
                    moment.setpList(tempList);
                    moment.setComAndObse(item.comments_and_observations);
                    moment.setStudent_description(item.student_description);
                    if(!StringUtils2.isEmpty(item.owner_nickname)){
                        //如果有昵称，则显示昵称
                        moment.setOwnerName(item.owner_nickname);
                    }else{
                        moment.setOwnerName(item.owner_name);
                    }
                    moment.setPublishAt(item.publish_at);
                    moment.setCommentsCount(item.comments_count);
                    moment.setTimestamp(item.timestamp);

                    // is_praised is a numeric flag; only the value 1 counts as praised.
                    moment.setPraised(item.is_praised == 1);
                    moment.setPraisesCount(item.praise_count);
                    moment.setHumanizeEn(item.publish_at_humanize_en);
                    moment.setHumanizeZh(item.publish_at_humanize_zh);
                    moment.setVersion(item.version);

                    tempMoment.add(moment);
                }
                momentList.addAll(tempMoment);
            }
        }

        for (Moments moment : momentList) {

            if (moment.getValidated_by_parent() != 0) {
                // validated_by_parent 为0 的不显示
                MonentItem item = new MonentItem();

                item.setType(5);
                item.setDate(moment.getPublishAt());
                item.setAvator(moment.getAvatar());
                item.setTeachername(moment.getOwnerName());
                item.setcList(moment.getcList());
                item.setCommentsCount(moment.getCommentsCount());
                item.setPraisesCount(moment.getPraisesCount());
                item.setPraised(moment.isPraised());
                item.setHumanizeEn(moment.getHumanizeEn());
                item.setHumanizeZh(moment.getHumanizeZh());
                item.setVersion(moment.getVersion());
                item.setStudent_description(moment.getStudent_description());

                ArrayList<MomentPhotos> tempThreePhotos = new ArrayList<>();
                // Only thumb, photo, comments and caption are copied into the new MomentPhotos;
                // location and taken date stay unset on these copies.
                if (moment.getpList() != null && moment.getpList().size() > 0) {
                    //遍历获取属性值

                    //使用迭代器重新封装

                    for (MomentPhotos it : moment.getpList()) {

                        MomentPhotos p = new MomentPhotos();
                        p.setThumb(it.getThumb());

                        p.setPhoto(it.getPhoto());
                        p.setComments(it.getComments());
                        p.setCaption(it.getCaption());
                        tempThreePhotos.add(p);
                        // The item's tag names are overwritten for each photo, so with photos
                        // tagged A and then B the item ends up with B's names.
                        item.setName_en(it.getName_en());
                        item.setName_other(it.getName_other());

                    }
                }

                // This batch id becomes momentId in bindCurrentItem and keys both the comment
                // request and the posted comment.
                item.setBanchid(moment.getBatchId());
                item.setMonentPhotos(tempThreePhotos);
                itemList.add(item);
            }

        }
        showFirstItem();

    }

    /**
     * Sets RESULT_OK with the batch id and the current comment list but does not finish; the
     * caller receives them once the activity finishes, for example through the back controls.
     */
    private void finishWithResult() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("moment_id", momentId);
        bundle.putSerializable("comments_list", comments);
        i.putExtras(bundle);

        setResult(RESULT_OK, i);
    }

    private void showFirstItem() {
        // With no validated moment no comment request follows, so the indicator is hidden here
        // instead of in loadComments.
        if (itemList == null || itemList.isEmpty()) {
            hideLoading();
            return;
        }
        // Only the first item is shown; any further items stay unused in itemList.
        currentItem = itemList.get(0);
        bindCurrentItem();
        bindViews();

    }

    /**
     * Copies the item's comment list, or a new empty one, into comments and its batch id into
     * momentId. The title shows the first photo's caption and comments on separate lines, with the
     * student description as a third line when present; caption "Park", comments "Fun" and no
     * description give "Park\r\nFun". With no photos the title is left unchanged.
     */
    protected void bindCurrentItem() {
        if (currentItem != null) {

            // The item's list becomes the adapter's backing list, so it must be an ArrayList for
            // this cast.
            comments = (ArrayList<MomentComment>) currentItem.getcList();
            if (comments == null) {
                comments = new ArrayList<>();
            }
            momentId = currentItem.getBanchid();
            if ((currentItem.getMonentPhotos().size() > 0)) {
                if (TextUtils.isEmpty(currentItem.getStudent_description())) {
                    tv_comment_title.setText(currentItem.getMonentPhotos().get(0).getCaption() + "\r\n" + currentItem.getMonentPhotos().get(0).getComments());
                } else {
                    tv_comment_title.setText(currentItem.getMonentPhotos().get(0).getCaption() + "\r\n" + currentItem.getMonentPhotos().get(0).getComments() + "\r\n" + currentItem.getStudent_description());
                }
            }
        }
    }

    /**
     * Fills the header and both lists for currentItem, then starts loadComments. The order matters
     * because showComments notifies commentAdapter, which is only created here. A null title falls
     * back to the moments title string.
     */
    protected void bindViews() {
        if (title == null) {
            tService.setText(R.string.title_moments);
        } else {
            tService.setText(title);
        }
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);


        mCommentsRv.setHasFixedSize(true);

        if(currentItem != null){
            // The thumbnail row scrolls horizontally; tapping a thumbnail opens the preview at
            // that position with the whole photo list.
            MomentPhotosAdapter mPhotoAdapter = new MomentPhotosAdapter(context, (ArrayList<MomentPhotos>) currentItem.getMonentPhotos());
            mPhotoThumbRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mPhotoThumbRv.setAdapter(mPhotoAdapter);

            mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemTouchListener(context, new RecyclerItemTouchListener.ItemClickCallback() {
                @Override
                public void onItemClick(View childView, int position) {
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);

                    Bundle mBundle = new Bundle();
                    mBundle.putInt("position", position);
                    mBundle.putParcelableArrayList("photos", (ArrayList<MomentPhotos>) currentItem.getMonentPhotos());
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            }));
        }

        commentAdapter = new MomentCommentAdapter(context, comments);
        commentAdapter.setItemClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        mCommentsRv.setLayoutManager(layoutManager);
        mCommentsRv.setAdapter(commentAdapter);
        if(currentItem != null){

            String publishBy = currentItem.getTeachername();
            // A name that is empty or only whitespace shows the default publisher text.
            if (TextUtils.isEmpty(publishBy) || TextUtils.isEmpty(publishBy.trim())) {
                mPublishBy.setText(R.string.default_publish_by);
            } else {
                mPublishBy.setText(publishBy);
            }
            String humanTime = ("zh".equals(language)) ? currentItem.getHumanizeZh() : currentItem.getHumanizeEn();
            mArticleTime.setText(humanTime);
            String url = currentItem.getAvator();
            if (!TextUtils.isEmpty(url)) {
                //使用现有 的图片加载方法去加载头像
                Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(mAvatarIV);

            }
        }
        // When moments is set, its owner name, time and avatar replace those taken from
        // currentItem, and the avatar goes through the app's loader with the default avatar as
        // placeholder and error image.
        if (moments != null) {
            String publishBy = moments.getOwnerName();
            if (TextUtils.isEmpty(publishBy) || TextUtils.isEmpty(publishBy.trim())) {
                mPublishBy.setText(R.string.default_publish_by);
            } else {
                mPublishBy.setText(publishBy);
            }
            String humanTime = ("zh".equals(language)) ? moments.getHumanizeZh() : moments.getHumanizeEn();
            //如果国际化时间为空，则使用发布时间
            if(humanTime == null){
                if (moments.getPublishAt() != null) {
                    humanTime = DateUtils2.formatHumanize(moments.getPublishAt());
                }
            }
            mArticleTime.setText(humanTime);
            String url = moments.getAvatar();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.load(context, url, mAvatarIV, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            }
        }
        loadComments();


    }


    /**
     * Tapping another user's comment makes it the reply target and shows "reply" plus their name
     * and a colon as the hint. Tapping one's own comment while a target is set clears it and
     * restores the normal hint. Tapping one's own comment with no target changes nothing.
     */
    @Override
    public void onItemClick(View childView, int position) {

        //判断是否为本人，如果是本人，不再点击回复，其他人，可以回复


        if (comments.get(position).getById() != GlobalState.currentUser.getUserId()) {//别人
            mCommentsEt.setHint(reply + comments.get(position).getByName() + ":");
            replyToId = comments.get(position).getCommentId() + "";
        } else if (comments.get(position).getById() == GlobalState.currentUser.getUserId() && !TextUtils.isEmpty(replyToId)) {//是否已经回复
            mCommentsEt.setHint(R.string.hint_comm_edit);
            replyToId = "";
        }


    }


    /**
     * Posts the text for the batch with replyToId as be_comment_to. On status 1 the returned
     * comment is appended with the current user's avatar, the list scrolls to it, and the input
     * and reply target are reset before the updated list is set as the result. Any other status
     * shows a failure toast, and onFinish hides the indicator either way.
     */
    public void sendComment(String replyToId, String content, long momentId) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        showLoading();
        String route = String.format(
                "/api/student/%1$d/postcomment/",
                GlobalState.currentChild.getId());
        JsonObject args = new JsonObject();
        args.addProperty("batch_number_id", momentId);
        args.addProperty("comment_text", content);
        args.addProperty("be_comment_to", replyToId);

        HttpClient.postJson(
                route,
                args,
                this,
                new HttpClient.ResponseCallback<NetworkBean.PostToSendMomentCommentRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToSendMomentCommentRsp parse(String resp) {
                        return JsonUtils.fromJson(resp, NetworkBean.PostToSendMomentCommentRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToSendMomentCommentRsp rsp) {
                        if (rsp.status == 1) {
                            MomentComment comment = new MomentComment();
                            NetworkBean.CommentDetail detail = rsp.comment;
                            comment.setByName(detail.comment_by_name);
                            comment.setcDate(detail.comment_date);
                            comment.setcText(detail.comment_text);
                            comment.setFrom(detail.from);
                            comment.setById(detail.comment_by_id);
                            comment.setHumanizeZh(detail.comment_date_humanize_zh);
                            comment.setHumanizeEn(detail.comment_date_humanize_en);
                            comment.setAvatar(GlobalState.currentUser.getAvatar());
                            comments.add(comment);
                            commentAdapter.notifyDataSetChanged();
                            //滚动到当前评论位置

                            mCommentsRv.scrollToPosition(comments.size() - 1);
                            mCommentsEt.setText("");
                            mCommentsEt.setHint(R.string.hint_comm_edit);
                            // Clears the field, not the parameter of the same name, so the next
                            // comment starts at top level.
                            InterationDetailActivity.this.replyToId = "";
                            //评论返回
                            finishWithResult();
                        } else {
                            ToastUtils2.show(R.string.toast_send_fail);
                        }
                    }
                }
        );

    }

    /**
     * Both back controls just finish, which delivers any result set by finishWithResult. Sending
     * needs non-empty text and a loaded item, since without currentItem momentId is still -1.
     */
    @OnClick({R.id.b_back, R.id.rl_back, R.id.tv_send_comment})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_send_comment:
                String content = mCommentsEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    //没有输入评论内容的时候
                    ToastUtils2.show(R.string.toast_input_message);
                    return;
                }
                if (currentItem == null) {
                    return;
                }
                sendComment(replyToId, content, momentId);

                break;
        }
    }

}
