/*
 * Shows one moment's header (publisher, time, avatar, caption text, photo thumbnails) with its
 * comment thread, and lets the user post a comment or a reply. initData sets the order:
 * parseIntent reads either a MonentItem or a Moments from the intent, along with its comments and
 * batchId. populateViews then builds the adapters on that shared comments list, and
 * requestComments refreshes the list from the server when a network is available. Tapping another
 * user's comment stores its id in replyToId, which sendComment sends. A successful post appends to
 * the list and sets the activity result with the updated comments.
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
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.Locale;

//查看评论的页面
public class HomeMomentCommentsActivity extends BaseActivity implements
    OnItemClickListener {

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
  @BindString(R.string.reply)
  String reply;
  @BindDimen(R.dimen.dp130)
  int thumbnailHeight;
  private RecyclerView.LayoutManager layoutManager;
  /**
   * Shared list that the comment adapter is built on. bindComments clears and refills this same
   * instance, and sendComment appends to it, before each notifies the adapter.
   * setResultWithComments returns it to the caller.
   */
  private ArrayList<MomentComment> comments;
  private MomentCommentAdapter commentAdapter;
  /**
   * Id of the comment being answered, or empty for a top-level comment. onItemClick sets it, and a
   * successful send clears it.
   */
  private String replyToId = "";
  /**
   * Set only when the intent carries "monent_common_all" as true; otherwise parseIntent fills
   * moments instead.
   */
  private MonentItem momentItem;
  private String fromPage;
  private Moments moments;
  /**
   * Read once when the activity is created; "zh" selects the Chinese humanized time strings and
   * anything else selects English.
   */
  private String language = Locale.getDefault().getLanguage();
  /**
   * Stays -1 until parseIntent reads the batch id. It feeds the comments URL, the post body and
   * the returned result.
   */
  private long batchId = -1;

  /**
   * Fetches the batch's comments for the current child. For example, batchId 42 gives
   * "/api/photobatch/42/comments/" with query student=<child id>. The loading indicator is hidden
   * in onFinish.
   */
  private void requestComments() {
    ArrayMap<String, String> queryParams = new ArrayMap<>();
    queryParams.put("student", "" + GlobalState.currentChild.getId());
    String url = String
        .format("/api/photobatch/%1$d/comments/", batchId);
    showLoading();
    HttpClient.get(url, queryParams, this,
        new HttpClient.ResponseCallback<NetworkBean.MomentComment[]>() {
          @Override
          public void onFinish() {
            hideLoading();
          }

          @Override
          public NetworkBean.MomentComment[] parse(String json) {
            NetworkBean.MomentComment[] momentComments = (NetworkBean.MomentComment[]) JsonUtils
                .fromJsonType(json, new TypeToken<NetworkBean.MomentComment[]>() {
                }.getType());
            // Stores the fetched comments under the child id and batch id before onSuccess binds
            // them.
            dbManager
                .saveMomentComments(momentComments, GlobalState.currentChild.getId(),
                    batchId);
            return momentComments;
          }

          @Override
          public void onSuccess(NetworkBean.MomentComment[] momentComments) {
            bindComments(momentComments);
          }
        });
  }

  /**
   * A null response keeps the comments from the intent. An empty array clears the list. Otherwise
   * each network comment is copied field by field into a MomentComment, replacing the whole list.
   */
  private void bindComments(NetworkBean.MomentComment[] momentComments) {
    if (momentComments == null) {
      return;
    }
    comments.clear();
    for (NetworkBean.MomentComment element : momentComments) {
      MomentComment comment = new MomentComment();
      comment.setById(element.comment_by_id);
      comment.setByName(element.comment_by_name);
      comment.setcDate(element.comment_date);
      comment.setcText(element.comment_text);
      comment.setFrom(element.comment_from);
      comment.setAvatar(element.avatar);
      comment.setCommentId(element.id);
      comment.setHumanizeZh(element.humanize_zh);
      comment.setHumanizeEn(element.humanize_en);
      comments.add(comment);
    }
    commentAdapter.notifyDataSetChanged();
  }

  /**
   * Hands back batchId as "moment_id" and the full list as "comments_list" with RESULT_OK. It is
   * only called after a successful post, so leaving without posting sets no result here.
   */
  private void setResultWithComments() {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putLong("moment_id", batchId);
    bundle.putSerializable("comments_list", comments);
    intent.putExtras(bundle);
    setResult(RESULT_OK, intent);
  }

  @Override
  protected void initData() {
    AppUtils.init();

    // parseIntent must run first: populateViews reads moments, momentItem, fromPage and comments,
    // which it fills.
    parseIntent();
    populateViews();
    //在这里去网络请求一次该帖子的评论信息
    if (DateAppUtils.isNetworkAvailable()) {
      requestComments();
    }
    // The feedback link is shown only when the stored username is exactly "parent_v2"; otherwise
    // it keeps its layout visibility.
    if ("parent_v2".equals(PrefsUtil.getString("Properties_Username", ""))) {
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
   * Accepts two intent shapes under the same "moment_comment" key. With "monent_common_all" true
   * the extra is a MonentItem; otherwise it is a Moments, which also fills the title text.
   */
  protected void parseIntent() {
    if (getIntent().getBooleanExtra("monent_common_all", false)) {
      Bundle extras = getIntent().getExtras();
      Object serializable = extras
          .getSerializable("moment_comment");
      momentItem = (MonentItem) serializable;
      if (momentItem != null) {
        comments = (ArrayList<MomentComment>) momentItem.getcList();
        if (comments == null) {
          comments = new ArrayList<MomentComment>();
        }
        batchId = momentItem.getBanchid();
      }
      // With the MonentItem shape, fromPage is read even when the item itself is null.
      fromPage = extras.getString("fromPage");
    } else {
      Bundle extra = getIntent().getExtras();
      if (extra != null) {
        moments = (Moments) extra
            .getSerializable("moment_comment");
        if (moments != null) {
          comments = (ArrayList<MomentComment>) moments.getcList();
          if (comments == null) {
            comments = new ArrayList<MomentComment>();
          }
          batchId = moments.getBatchId();
          if (moments.getpList() != null
              && moments.getpList().size() > 0) {
            // The title joins the first photo's caption and comments with "\r\n", adding the
            // student description as a third line only when it is not empty. For example, caption
            // "Art", comments "Paint" and description "" give "Art\r\nPaint".
            if (TextUtils.isEmpty(moments
                .getStudent_description())) {
              tv_comment_title
                  .setText(moments.getpList().get(0)
                      .getCaption()
                      + "\r\n"
                      + moments.getpList().get(0)
                      .getComments());
            } else {
              tv_comment_title
                  .setText(moments.getpList().get(0)
                      .getCaption()
                      + "\r\n"
                      + moments.getpList().get(0)
                      .getComments()
                      + "\r\n"
                      + moments
                      .getStudent_description());
            }
          }
        }

        fromPage = extra.getString("fromPage");

      }

    }
  }

  protected void populateViews() {
    // The page title falls back to the moments title when the caller passed no fromPage.
    if (fromPage == null) {
      tService.setText(R.string.title_moments);
    } else {
      tService.setText(fromPage);
    }

    ibComment.setVisibility(View.GONE);
    ibShare.setVisibility(View.GONE);
    cbFavourite.setVisibility(View.GONE);

    mCommentsRv.setHasFixedSize(true);

    // The thumbnail strip is only set up for the Moments shape. Tapping a thumbnail opens the
    // preview at that position with the whole photo list.
    if (moments != null) {
      if (moments.getpList() != null) {
        MomentPhotosAdapter thumbAdapter = new MomentPhotosAdapter(
            context, (ArrayList<MomentPhotos>) moments.getpList());
        mPhotoThumbRv.setLayoutManager(new LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL, false));
        mPhotoThumbRv.setAdapter(thumbAdapter);
        mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemTouchListener(
            context, new RecyclerItemTouchListener.ItemClickCallback() {
          @Override
          public void onItemClick(View view, int position) {
            Intent toPreviewIntent = new Intent(context,
                PhotoAndVideoPreviewActivity.class);

            Bundle previewBundle = new Bundle();
            previewBundle.putInt("position", position);
            previewBundle.putParcelableArrayList("photos",
                (ArrayList<? extends Parcelable>) moments.getpList());
            toPreviewIntent.putExtras(previewBundle);
            context.startActivity(toPreviewIntent);
          }
        }));
      }
    }
    commentAdapter = new MomentCommentAdapter(context, comments);
    commentAdapter.setItemClickListener(this);
    layoutManager = new LinearLayoutManager(context);
    mCommentsRv.setLayoutManager(layoutManager);
    mCommentsRv.setAdapter(commentAdapter);

    if (momentItem != null) {
      String publishBy = momentItem.getTeachername();
      // A name that is empty or only whitespace, such as "  ", shows the default publisher string.
      if (!TextUtils.isEmpty(publishBy)
          && !TextUtils.isEmpty(publishBy.trim())) {
        mPublishBy.setText(publishBy);
      } else {
        mPublishBy.setText(R.string.default_publish_by);
      }
      String timeTv = "";
      if ("zh".equals(language)) {
        timeTv = momentItem.getHumanizeZh();
      } else {
        timeTv = momentItem.getHumanizeEn();
      }
      mArticleTime.setText(timeTv);
      String avatarIV = momentItem.getAvator();
      if (!TextUtils.isEmpty(avatarIV)) {
        Glide.with(context)
            .load(avatarIV)
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(mAvatarIV);
      }

    }
    if (moments != null) {
      String publishBy = moments.getOwnerName();
      if (!TextUtils.isEmpty(publishBy)
          && !TextUtils.isEmpty(publishBy.trim())) {
        mPublishBy.setText(publishBy);
      } else {
        mPublishBy.setText(R.string.default_publish_by);
      }
      String timeTv = "";
      if ("zh".equals(language)) {
        timeTv = moments.getHumanizeZh();
      } else {
        timeTv = moments.getHumanizeEn();
      }
      // Time fallback chain: first the language's humanized string, then humanizeDate of publishAt
      // if that string is null.
      if (timeTv == null && moments.getPublishAt() != null) {
        timeTv = DateUtils2.humanizeDate(moments.getPublishAt());
      }
      // When publishAt is not empty, its formatted value replaces the earlier choice. Seconds
      // ":00" are appended before parsing. If parsing throws, the previous value is kept.
      try {
        if (!StringUtils2.isEmpty(moments.getPublishAt())) {
          timeTv = DateUtils2.formatHumanized(DateUtils2.parseDateTime(moments.getPublishAt() + ":00"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      mArticleTime.setText(timeTv);
      String avatarIV = moments.getAvatar();
      if (!TextUtils.isEmpty(avatarIV)) {
        ImageLoader.loadImage(context, avatarIV,
                mAvatarIV, R.drawable.diibear_avatar,
                R.drawable.diibear_avatar);
      }
    }
  }

  /**
   * Without a network it only shows a toast and returns, before the loading indicator appears. The
   * post body carries the batch, the text and be_comment_to, which is the empty string for a
   * top-level comment.
   */
  public void sendComment(String replyToId, String commentText, long batchId) {
    if (!DateAppUtils.isNetworkAvailable()) {
      ToastUtils2.show(R.string.open_network);
      return;
    }
    showLoading();
    String url = String
        .format("/api/student/%1$d/postcomment/",
            GlobalState.currentChild.getId());
    JsonObject requestBody = new JsonObject();
    requestBody.addProperty("batch_number_id", batchId);
    requestBody.addProperty("comment_text", commentText);
    requestBody.addProperty("be_comment_to", replyToId);
    HttpClient.post(url, requestBody, this,
        new HttpClient.ResponseCallback<NetworkBean.PostToSendMomentCommentRsp>() {
          @Override
          public void onFinish() {
            hideLoading();
          }

          @Override
          public NetworkBean.PostToSendMomentCommentRsp parse(String json) {
            return JsonUtils.fromJson(json, NetworkBean.PostToSendMomentCommentRsp.class);
          }

          @Override
          public void onSuccess(
              NetworkBean.PostToSendMomentCommentRsp rsp) {
            // Only status 1 counts as sent. The new comment takes its text, date and humanized
            // dates from the response, but the avatar comes from the current user.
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
              // Scrolls to the last index; with 5 comments that is position 4.
              mCommentsRv.scrollToPosition(comments.size() - 1);
              mCommentsEt.setText("");
              mCommentsEt.setHint(R.string.hint_comm_edit);
              // Qualified with the outer class because the method parameter replyToId shadows the
              // field. Clearing it makes the next send a top-level comment again.
              HomeMomentCommentsActivity.this.replyToId = "";
              setResultWithComments();
            } else {
              ToastUtils2.show(R.string.toast_send_fail);
            }
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_moment_comment;
  }

  @OnClick({R.id.b_back, R.id.rl_back, R.id.tv_send_comment})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.b_back:
      case R.id.rl_back:
        finish();
        break;
      case R.id.tv_send_comment:
        // Only an empty string is rejected; text made only of spaces passes and is sent.
        String commentText = mCommentsEt.getText().toString();
        if (TextUtils.isEmpty(commentText)) {
          ToastUtils2.show(R.string.toast_input_message);
          return;
        }
        sendComment(replyToId, commentText, batchId);
        break;
      default:
        break;
    }
  }

  //评论列表数据源被点击
  @Override
  public void onItemClick(View view, int position) {
    //判断不是自己就弹出回复
    if (comments.get(position).getById() != GlobalState.currentUser.getUserId()) {
      // Tapping another user's comment sets the hint to the reply prefix plus their name and a
      // colon, and targets that comment's id.
      mCommentsEt.setHint(reply + comments.get(position).getByName() + ":");
      replyToId = String.valueOf(comments.get(position).getCommentId());
    } else if (comments.get(position).getById() == GlobalState.currentUser.getUserId()) {
      // Tapping one's own comment cancels a pending reply and restores the default hint. With no
      // reply pending it changes nothing.
      if (!TextUtils.isEmpty(replyToId)) {
        mCommentsEt.setHint(R.string.hint_comm_edit);
        replyToId = "";
      }
    }
  }
}
