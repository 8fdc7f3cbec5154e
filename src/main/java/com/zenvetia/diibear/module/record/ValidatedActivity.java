/*
 * Shows one photo batch passed in under "moment_data", lets the user tick photos in a three-column
 * grid, and posts the ticked photo ids with the batch id and number to the validation endpoint of
 * the current child. The adapter reports each tick through onItemChecked, which keeps selectedIds
 * in step. The shared photos list feeds the adapter, the id lookup and the preview screen, so a
 * grid position means the same photo in all three. On a reply with status 1 and a batch, the batch
 * is rebuilt as a Common, returned to the caller under "data" with RESULT_OK, and the screen
 * finishes.
 */
package com.zenvetia.diibear.module.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.SelectPhotoRsp;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.record.adapter.ValidateAdapter;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered with the adapter as its SelectionListener, so checkbox changes in the grid arrive in
 * onItemChecked.
 */
public class ValidatedActivity extends BaseActivity implements ValidateAdapter.SelectionListener {


    @BindView(R.id.rv_photo)
    RecyclerView rv_photo;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.tv_username)
    CustomerTextView mPublishBy;
    @BindView(R.id.tv_time)
    CustomerTextView mArticleTime;
    @BindView(R.id.title_bar)
    CommonTitleBar title_bar;
    @BindView(R.id.tv_content)
    CustomerTextView tv_content;

    /**
     * Created as an ArrayList and filled once in initView; the cast in the preview launch depends
     * on that concrete type.
     */
    private List<MomentPhotos> photos = new ArrayList<>();
    /**
     * Stays null when the intent has no extras, in which case the header is left blank and the
     * grid is empty.
     */
    private Common moment;
    private ValidateAdapter adapter;
    /**
     * Holds photo ids, not grid positions, in the order they were ticked; this order is the order
     * of the "photos" array sent to the server.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_validated_by_parent;
    }

    /**
     * Any reply other than status 1 with a non-null batch leaves the screen open with no visible
     * change. A successful reply is copied into a fresh Common rather than returning the original
     * moment, so the caller gets the server's current counts and validation flag.
     */
    private void onValidateResponse(SelectPhotoRsp rsp) {
        if (rsp == null) {
            return;
        }

        if (rsp.getStatus() == 1 && rsp.getPhoto_batch() != null) {
            Common common = new Common();
            common.setDateTime(rsp.getPhoto_batch().getPublish_at());
            common.setSubmitByUrl(rsp.getPhoto_batch().getAvatar());
            common.setId(rsp.getPhoto_batch().getBatch_id());
            common.setTimestamp(rsp.getPhoto_batch().getTimestamp());
            common.setType("moment");
            common.setComAndObse(rsp.getPhoto_batch().getComments_and_observations());
            common.setHumanizeZh(rsp.getPhoto_batch().getPublish_at_humanize_zh());
            common.setHumanizeEn(rsp.getPhoto_batch().getPublish_at_humanize_en());
            common.setBatch_id(rsp.getPhoto_batch().getBatch_id());
            common.setValidated_by_parent(rsp.getPhoto_batch().getValidated_by_parent());
            common.setBatch_number(rsp.getPhoto_batch().getBatch_number());
            common.setSubmitBy(rsp.getPhoto_batch().getOwner_name());
            // comments_count arrives as text; it is left unset when empty, and text that is not a
            // number makes parseInt throw.
            if (!TextUtils.isEmpty(rsp.getPhoto_batch().getComments_count())) {
                common.setCommentsCount(Integer.parseInt(rsp.getPhoto_batch().getComments_count()));
            }
            // Only is_praised == 1 counts as praised; every other value maps to false.
            common.setPraised(rsp.getPhoto_batch().getIs_praised() == 1 ? true : false);
            common.setPraisesCount(rsp.getPhoto_batch().getPraise_count());

            // Each uploaded photo is copied into a MomentPhotos, the same type the caller passed
            // in through the moment's photo list.
            ArrayList<MomentPhotos> pList = new ArrayList<>();
            for (SelectPhotoRsp.PhotoBatchBean.UploadedPhotosBean item : rsp.getPhoto_batch().getUploaded_photos()) {
                MomentPhotos photos = new MomentPhotos();
                photos.setCaption(item.getCaption());
                photos.setComments(item.getComments());
                photos.setLocation(item.getLocation());
                photos.setPhoto(item.getPhoto());
                photos.setTakendate(item.getTakendate());
                photos.setThumb(item.getThumb());
                photos.setId(item.getId());
                pList.add(photos);
            }
            common.setpList(pList);

            // finish() right after setResult makes the caller's result handler receive the rebuilt
            // batch under "data".
            Intent intent = new Intent();
            intent.putExtra("data", common);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The path uses the id of GlobalState.currentChild, so child 42 posts to
     * /api/student/42/validate_photo_batch/; ticking photos 7 then 9 sends "photos":[7,9] along
     * with batch_id and batch_number.
     */
    private void submitValidation() {
        String url = String.format("/api/student/%1$d/validate_photo_batch/", GlobalState.currentChild.getId());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("batch_id", moment.getBatch_id());
        jsonObject.addProperty("batch_number", moment.getBatch_number());

        JsonArray selectedArray = new JsonArray();
        for (Integer id : selectedIds) {
            selectedArray.add(id);
        }
        jsonObject.add("photos", selectedArray);
        LogUtil.debug("xyz send params :" + jsonObject.toString());

        // Only the success callback is overridden here; it hands the parsed SelectPhotoRsp to
        // onValidateResponse.
        HttpClient.sendJson(url, jsonObject, this, new HttpClient.ResponseCallback<SelectPhotoRsp>() {
            @Override
            public SelectPhotoRsp parse(String json) {
                return JsonUtils.fromJson(json, SelectPhotoRsp.class);
            }

            @Override
            public void onSuccess(SelectPhotoRsp data) {
                onValidateResponse(data);
            }
        });
    }

    private void initView() {
        title_bar.setRightTxtBtn(getResources().getString(R.string.save));
        title_bar.setRightBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, the user must confirm before an empty selection is sent;
                // Cancel only closes the dialog.
                if (selectedIds.size() == 0) {
                    new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.text_sure_to_send_select_photo))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitValidation();
                        }
                    }).create().show();
                } else {
                    submitValidation();
                }
            }
        });

        // The cell width is a third of the screen width and is cached under "phoneWidth"; a stored
        // 0 makes it recompute and save again, so a 1080 px screen gives 360.
        int width = PrefsUtil.getInt("phoneWidth");
        if (width == 0) {
            width = UiUtils.getScreenWidth(context) / 3;
            PrefsUtil.putInt("phoneWidth", UiUtils.getScreenWidth(context) / 3);
        }

        if (moment != null) {
            String avater = moment.getSubmitByUrl();
            if (!TextUtils.isEmpty(avater)) {
                Glide.with(context)
                        .load(avater)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(mAvatarIV);
            }

            String timeString = null;
            // A Chinese device language picks the Chinese humanized time; every other language
            // gets the English one.
            String lang = Locale.getDefault().getLanguage();
            if ("zh".equals(lang)) {
                timeString = moment.getHumanizeZh();
            } else {
                timeString = moment.getHumanizeEn();
            }
            mArticleTime.setText(timeString);


            // A null, empty or whitespace-only publisher name falls back to the default string
            // resource.
            if (moment.getSubmitBy() != null && !"".equals(moment.getSubmitBy().trim())) {
                mPublishBy.setText(moment.getSubmitBy());
            } else {
                mPublishBy.setText(R.string.default_publish_by);
            }

            // initData calls initView once, so the moment's photos are added to the list a single
            // time.
            photos.addAll(moment.getpList());
            if (!TextUtils.isEmpty(moment.getComAndObse())) {
                tv_content.setText(moment.getComAndObse());
            }

        }

        // The adapter receives the same list object filled above, so its rows match the positions
        // used in onItemChecked.
        adapter = new ValidateAdapter(photos, width);
        adapter.notifyDataSetChanged();

        // Three columns to match the one-third-of-screen cell width computed above.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rv_photo.setLayoutManager(manager);
        rv_photo.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        });

        // Opens the preview at the tapped position and passes the whole photo list, so the preview
        // can page through every photo in the batch.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.debug("xyz click position:" + position);
                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                Bundle args = new Bundle();
                args.putInt("position", position);
                args.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photos);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }

    /**
     * The moment must be read before initView runs, because initView fills the header and the grid
     * from it.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            moment = (Common) bd.getSerializable("moment_data");
        }
        initView();
    }

    /**
     * position indexes photos, and the photo's id is stored instead of the position. Passing the
     * int from indexOf selects remove(int) over remove(Object), so an untick removes the first
     * matching id and expects that id to have been added by an earlier tick.
     */
    @Override
    public void onItemChecked(Integer position, boolean isSelect) {
        if (isSelect) {
            selectedIds.add(photos.get(position).getId());
        } else {
            selectedIds.remove(selectedIds.indexOf(photos.get(position).getId()));
        }
    }
}
