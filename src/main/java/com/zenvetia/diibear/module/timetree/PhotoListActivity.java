/*
 * Displays gallery photos from the server in a pull-to-refresh list, grouped by the year-month
 * prefix of each photo's create date, with the newest group first. There are three browsing modes.
 * Default paging reads the default endpoint. Month mode shows a month picked in a time-line popup.
 * Tag search uses tags and children chosen in a tag popup. The shared fields selectedTags,
 * selectedYearMonth, pageIndex, searchPage and the newer/older indexes decide which mode a pull
 * gesture continues: tags win, then a month, then default paging. Multi-select lets the user
 * download, share or delete selected photos. A broadcast receiver shows upload progress and
 * reloads everything once uploads finish.
 */
package com.zenvetia.diibear.module.timetree;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangeEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PhotoListGroup;
import com.zenvetia.diibear.model.PhotoListItem;
import com.zenvetia.diibear.model.TimeLine;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.timetree.adapter.ChildAdapter;
import com.zenvetia.diibear.module.timetree.adapter.PhotoListAdapter;
import com.zenvetia.diibear.module.timetree.adapter.TimeLineAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.RecyclerItemClickListener;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apmem.tools.layouts.FlowLayout;

public class PhotoListActivity extends BaseActivity {
    /**
     * Unit words for the header age text. The singular form is used when the number is 1 and the
     * plural when it is greater than 1.
     */
    @BindString(R.string.month)
    String month;
    @BindString(R.string.months)
    String months;
    @BindString(R.string.year)
    String year;
    @BindString(R.string.years)
    String years;

    /**
     * Receives the path of the bitmap saved by savePictorialImage. It is invoked on the UI thread.
     */
    interface PhotoSaveCallback {
        void onPhotoSaved(String path);
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.img_time_line)
    ImageView imgTimeLine;
    @BindView(R.id.img_tree)
    ImageView imgPictorial;
    @BindView(R.id.text_header_desc)
    TextView textHeaderDesc;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linearPhotoListUpload;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.relative_head_menu)
    RelativeLayout relHeadMenu;
    @BindView(R.id.linear_share_pictorial)
    LinearLayout linearSharePictorial;
    @BindView(R.id.img_upload_photo)
    ImageView imgUploadPhoto;
    @BindView(R.id.linear_modify_menu)
    LinearLayout linearModifyMenu;
    @BindView(R.id.ptr_photo_list)
    PullToRefreshListView ptrPhotoList;
    @BindView(R.id.linear_no_photo)
    LinearLayout linearNoPhoto;
    @BindView(R.id.text_more)
    TextView textMore;

    /**
     * When true, clicking an item toggles its selection instead of opening the detail screen.
     * Newly loaded items also read this flag when they set their modify state.
     */
    private boolean multiSelectMode = false;
    /**
     * Group and item positions of the last clicked photo. onActivityResult uses them to remove
     * that photo after the detail screen returns.
     */
    private int selectedGroupIndex = -1;
    private int selectedItemIndex = -1;
    /**
     * Tags sent to the tag search. Checking every tag replaces the contents with all of allTags.
     * An empty list means no tag filter.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Photos picked in multi-select mode. During a delete, this list also serves as the pending
     * list that onPhotoDeleted empties as it removes each photo.
     */
    private ArrayList<PhotoListItem> selectedPhotos = new ArrayList<>();
    private PhotoListAdapter photoAdapter;
    /**
     * Backing list shared with photoAdapter, so every change must be followed by
     * notifyDataSetChanged. Each group holds the items whose create date starts with the group's
     * seven-character key.
     */
    private LinkedList<PhotoListGroup> photoGroups;
    private TimeLineAdapter timeLineAdapter;
    /**
     * One entry per year with its months, rebuilt from timeKeys on the first default page. Both
     * years and months are kept newest first.
     */
    private ArrayList<TimeLine> timeLines;
    /**
     * Empty means no month filter. Otherwise it is year + "-" + month, in the same form as the
     * entries of timeKeys.
     */
    private String selectedYearMonth = "";
    private PopupWindow timeLinePopup;
    @BindDimen(R.dimen.time_line_pop_width)
    int timeLinePopWidth;
    private LinearLayout popupTagsLayout;
    private PopupWindow tagPopup;
    /**
     * Page requested from the default endpoint. When a later page comes back empty, it is
     * decremented so the next pull asks for the same page again.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Positions of the newest and oldest month shown so far, as indexes into timeKeys. Because
     * timeKeys is sorted newest first, a pull-down decreases newerTimeIndex and a pull-up
     * increases olderTimeIndex. A value of -1 means no month is selected.
     */
    private int newerTimeIndex = -1;
    private int olderTimeIndex = -1;
    /**
     * Unique time-line keys from the first default page, sorted in descending string order.
     */
    private ArrayList<String> timeKeys = new ArrayList<>();
    /**
     * Total photo count reported by the default endpoint. Pull-up paging stops once the loaded
     * items reach it.
     */
    int totalPhotos = 0;
    /**
     * Page and reported total for the tag search. searchTotal stays 0 for month searches.
     */
    private int searchPage = 0;
    private int searchTotal = 0;

    /**
     * Number of delete requests that have finished. It is compared with selectedPhotos.size() to
     * detect when the last one has returned.
     */
    volatile int deletedCount = 0;
    private BroadcastReceiver uploadReceiver;
    /**
     * Union of the tags stored in preferences and the tags returned by the server, without
     * duplicates. It is created lazily by loadSavedTags.
     */
    private ArrayList<String> allTags;

    @BindView(R.id.scroll_pictorial)
    ScrollView scrollPictorial;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    private LinearLayoutManager tagLayoutManager;
    private ChildAdapter childAdapter;

    @BindView(R.id.text_all_tags)
    TextView textAllTags;

    @BindView(R.id.flow_tags)
    FlowLayout flowTags;

    @BindView(R.id.linear_selected_tags)
    LinearLayout linearSelectedTags;

    @BindView(R.id.gv_child)
    CustomGridView gridChild;

    /**
     * Orders items newest first by comparing the create-date strings. The result is chronological
     * only when the date strings sort lexically.
     */
    private Comparator<PhotoListItem> photoDateComparator = new Comparator<PhotoListItem>() {
        @Override
        public int compare(PhotoListItem lhs, PhotoListItem rhs) {
            return rhs.getSource().getCreateDate().compareTo(lhs.getSource().getCreateDate());
        }
    };

    private ArrayList<ChildBean> children;
    View tagPopupView = null;

    /**
     * Runs when the tag popup closes. It clears the list and the month selection, then reloads for
     * the new tag state.
     */
    private PopupWindow.OnDismissListener tagPopupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // The groups are cleared first because the search merges its results into photoGroups
            // rather than replacing them.
            photoGroups.clear();
            photoAdapter.notifyDataSetChanged();
            selectedYearMonth = "";
            timeLineAdapter.setSelectedChildPosition(-1);
            timeLineAdapter.setSelectedGroupPosition(-1);
            newerTimeIndex = -1;
            olderTimeIndex = -1;

            // Any non-empty selection, including the full list set when every tag is checked, runs
            // searchByTags. Only an empty selection returns to default paging through resetBrowse.
            if (selectedTags.size() > 0 && selectedTags.size() < allTags.size()) {
                searchByTags();
            } else {
                if (selectedTags.size() == 0) {
                    resetBrowse();
                } else {
                    searchByTags();
                }
            }
        }
    };

    /**
     * Handles checking and unchecking a single tag. Every change drops the month selection,
     * because tag mode and month mode are not combined.
     */
    private CompoundButton.OnCheckedChangeListener tagCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            newerTimeIndex = -1;
            olderTimeIndex = -1;
            selectedYearMonth = "";
            timeLineAdapter.setSelectedGroupPosition(-1);
            timeLineAdapter.setSelectedChildPosition(-1);

            // The checkbox sits inside the item view created by UiUtils.createCheckBoxItem, so two
            // getParent calls reach the FlowLayout. The cast depends on that nesting.
            ViewGroup flowTags = (ViewGroup) buttonView.getParent().getParent();
            // The index stored by addTagViews. It is the tag's position in allTags plus one, and
            // it links the checkbox to the label views added below.
            int tagIndex = (int) buttonView.getTag(R.id.tag_int);
            String tag = buttonView.getText().toString();

            // Child 0 of the flow layout is always the "all" item inserted by initTagPopup.
            CheckBox cboAll = (CheckBox) flowTags.getChildAt(0).findViewById(R.id.checkbox);

            if (isChecked) {
                // While "all" is checked, selectedTags may hold every tag. It is cleared so the
                // first individual check starts a fresh selection.
                if (cboAll.isChecked()) {
                    selectedTags.clear();
                }

                if (!selectedTags.contains(tag)) {
                    selectedTags.add(tag);
                }

                // every tag is checked: fall back to the "all" state
                if (selectedTags.size() + 1 == flowTags.getChildCount()) {
                    // The flow layout holds one "all" item plus one item per tag. For example,
                    // with 3 tags there are 4 children, so checking the third tag gives 3 + 1 ==
                    // 4.
                    linearSelectedTags.removeAllViews();
                    popupTagsLayout.removeAllViews();
                    selectedTags.clear();
                    selectedTags.addAll(allTags);
                    cboAll.setChecked(true);
                    cboAll.setEnabled(false);

                    // resetTagChecks unchecks the individual boxes with their listener detached,
                    // so this branch does not re-enter the listener.
                    resetTagChecks(flowTags);
                } else {
                    // show the tag in the popup's selected list
                    View tagItemView = UiUtils.createCheckBoxItem(context, tag, true);
                    // Two separate label views are built, one for the popup and one for the
                    // header, because a view can have only one parent. Each is disabled so it acts
                    // as a read-only chip.
                    CheckBox cbo = (CheckBox) UiUtils.findView(tagItemView, R.id.checkbox);
                    cbo.setEnabled(false);

                    // The tag index is stored so the uncheck branch can find and remove this label
                    // again.
                    tagItemView.setTag(R.id.tag_int, tagIndex);
                    popupTagsLayout.addView(tagItemView);
                    // The time-line button is hidden while a tag filter is active.
                    imgTimeLine.setVisibility(View.GONE);

                    // and in the header's selected list
                    tagItemView = UiUtils.createCheckBoxItem(context, tag, true);
                    cbo = (CheckBox) UiUtils.findView(tagItemView, R.id.checkbox);
                    cbo.setEnabled(false);
                    tagItemView.setTag(R.id.tag_int, tagIndex);
                    linearSelectedTags.addView(tagItemView);

                    cboAll.setEnabled(true);
                    cboAll.setChecked(false);

                    showSelectedTagsLabel();
                }
            } else {
                // Removes the tag and then the matching label views from both selected lists.
                selectedTags.remove(tag);

                // The loop runs backwards so that removing a child does not shift the positions
                // still to be visited.
                for (int i = popupTagsLayout.getChildCount() - 1; i >= 0; i--) {
                    View child = popupTagsLayout.getChildAt(i);
                    int pos = (int) child.getTag(R.id.tag_int);
                    if (pos == tagIndex) {
                        popupTagsLayout.removeView(child);
                    }
                }

                for (int i = linearSelectedTags.getChildCount() - 1; i >= 0; i--) {
                    View child = linearSelectedTags.getChildAt(i);
                    int pos = (int) child.getTag(R.id.tag_int);
                    if (pos == tagIndex) {
                        linearSelectedTags.removeView(child);
                    }
                }

                // No tags remain, so the UI returns to the "all" state and the time-line button
                // comes back.
                if (selectedTags.size() <= 0) {
                    cboAll.setChecked(true);
                    cboAll.setEnabled(false);
                    resetTagChecks(flowTags);
                    imgTimeLine.setVisibility(View.VISIBLE);
                    resetTagAllLabel();
                } else {
                    cboAll.setChecked(false);
                    cboAll.setEnabled(true);
                    imgTimeLine.setVisibility(View.GONE);
                    showSelectedTagsLabel();
                }
            }
        }
    };

    /**
     * Unchecks every tag checkbox from position 1 onward, skipping the "all" item. The listener is
     * detached during setChecked so that no onCheckedChanged call alters selectedTags or the label
     * lists in the middle of the reset.
     */
    private void resetTagChecks(ViewGroup parent) {
        for (int i = 1; i < parent.getChildCount(); i++) {
            CheckBox cbo = (CheckBox) parent.getChildAt(i).findViewById(R.id.checkbox);
            cbo.setOnCheckedChangeListener(null);
            cbo.setChecked(false);
            cbo.setOnCheckedChangeListener(tagCheckListener);
        }

        linearSelectedTags.removeAllViews();
        popupTagsLayout.removeAllViews();

        imgTimeLine.setVisibility(View.VISIBLE);
        resetTagAllLabel();
    }

    /**
     * Time-line month click. It switches to month mode and loads only that month.
     */
    private ExpandableListView.OnChildClickListener timeLineClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Resets the indexes to -1 before the new position is set.
            clearTimeLineSelection();

            // The list is emptied first because searchPhotos merges results into photoGroups.
            photoGroups.clear();
            photoAdapter.notifyDataSetChanged();
            timeLineAdapter.setSelectedGroupPosition(groupPosition);
            timeLineAdapter.setSelectedChildPosition(childPosition);

            String y = timeLines.get(groupPosition).getYear();
            String m = timeLines.get(groupPosition).getMonth().get(childPosition);
            timeLineAdapter.notifyDataSetChanged();
            selectedYearMonth = y + "-" + m;

            // Finds the month in timeKeys so that pull gestures can step to neighbouring months.
            // If the month is not found, both indexes stay -1: pull-up then just completes, and
            // pull-down returns to default browsing.
            for (int i = 0; i < timeKeys.size(); i++) {
                if (selectedYearMonth.equals(timeKeys.get(i))) {
                    newerTimeIndex = i;
                    olderTimeIndex = i;
                    break;
                }
            }

            searchByMonth();

            if (timeLinePopup != null && timeLinePopup.isShowing()) {
                timeLinePopup.dismiss();
            }

            // Returning true marks the click as handled by this listener.
            return true;
        }
    };

    /**
     * Rotates the upload icon in 45-degree steps. Each message schedules the next one 300 ms
     * later, so once started the loop runs until removeCallbacksAndMessages clears it. The first
     * message rotates to 90 degrees, the next to 135.
     */
    private Handler animHandler = new Handler() {
        private int rotationAngle = 45;

        @Override
        public void handleMessage(Message msg) {
            rotationAngle += 45;

            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotationAngle);
            // A 1 ms duration makes each step an immediate jump rather than a visible animation.
            animator.setDuration(1);
            animator.start();

            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Drives the download progress dialog from the worker thread by message code. -1 creates and
     * shows the dialog, -4 sets its title to the file index, -3 sets progress from arg1/arg2, -2
     * cancels it and -5 shows the success toast. pb exists only after -1, so -1 has to arrive
     * first.
     */
    private Handler downloadHandler = new Handler() {
        ProgressDialog pb;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case -5:
                    ToastUtils2.show(R.string.download_success);
                    break;

                case -4:
                    pb.setTitle("download " + msg.arg1);
                    break;

                case -3:
                    int cur = msg.arg1;
                    int total = msg.arg2;
                    pb.setMax(total);
                    pb.setProgress(cur);
                    break;

                case -2:
                    pb.cancel();
                    break;

                case -1:
                    pb = new ProgressDialog(context);
                    pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pb.setCancelable(false);
                    // The values sent with -3 are already divided by 1000, so the two numbers show
                    // read and total size in kilobytes.
                    pb.setProgressNumberFormat("%1dkb/%2dkb");
                    pb.show();
                    break;
            }
        }
    };

    /**
     * Searches one month for the selected children. It passes no page parameter and can_load_more
     * false, so searchTotal is set to 0 and the month is highlighted in the time line afterwards.
     */
    private void searchByMonth() {
        LogUtil.log("searchMonth");
        showLoading();

        ArrayMap<String, String> payload = new ArrayMap<>();
        payload.put("childrens", getSelectedChildIds());
        payload.put("yearmonth", selectedYearMonth);

        searchPhotos(payload, false);
    }

    /**
     * Sets up the screen. loadSavedTags runs before loadTags, so allTags exists when the server's
     * tags are merged into it. The children list is loaded before the first page, because the
     * scroll header reads it.
     */
    @Override
    protected void initData() {
        String appName = getResources().getString(R.string.app_name);
        textMore.setText(getResources().getString(R.string.download_app, appName));

        // Callers can ask, through an intent extra, to open media selection immediately on top of
        // this screen.
        if (getIntent().getBooleanExtra("openMediaSelectPage", false)) {
            ActivityNavigator.start(this, MediaSelectActivity.class);
        }

        // Places the upload indicator just beyond the right edge of the screen. The upload
        // receiver slides it in by comparing its x with the screen width.
        ObjectAnimator.ofFloat(linearPhotoListUpload, "x", Resources.getSystem().getDisplayMetrics().widthPixels)
                .setDuration(1)
                .start();

        registerUploadReceiver();
        // The children list and its adapter must exist before loadChildren calls
        // notifyDataSetChanged.
        children = new ArrayList<>();
        childAdapter = new ChildAdapter(children, false);
        loadChildren();
        loadSavedTags();

        // Pull-up continues the current mode and pull-down restarts it. Tags take precedence, then
        // a selected month, then default paging.
        ptrPhotoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // load the next page of the current filter
                if (selectedTags.size() > 0) {
                    // Tag search stops once the loaded items reach the total reported by the last
                    // tag search. Otherwise it requests the next page, whose results are merged
                    // into the current groups.
                    if (searchTotal <= countLoadedPhotos()) {
                        finishPullRefresh();
                    } else {
                        searchPage++;
                        searchByTags();
                    }
                    return;
                }

                if (!TextUtils.isEmpty(selectedYearMonth)) {
                    // move on to the next older month
                    if (olderTimeIndex >= 0 && olderTimeIndex < timeKeys.size() - 1) {
                        olderTimeIndex = olderTimeIndex + 1;
                        selectedYearMonth = timeKeys.get(olderTimeIndex);
                        // Month results are merged into the existing groups, so stepping through
                        // months builds up a multi-month list.
                        searchByMonth();
                    } else {
                        finishPullRefresh();
                    }
                } else {
                    // Default paging stops once the loaded item count reaches totalPhotos.
                    // Otherwise it fetches page pageIndex + 1.
                    if (totalPhotos <= countLoadedPhotos()) {
                        finishPullRefresh();
                    } else {
                        clearTimeLineSelection();
                        selectedTags.clear();
                        pageIndex++;
                        loadDefaultPhotos();
                    }
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down in tag mode restarts the tag search from page 0 with an emptied list.
                if (selectedTags.size() > 0) {
                    clearTimeLineSelection();
                    searchPage = 0;
                    photoGroups.clear();
                    searchTotal = 0;
                    searchByTags();
                } else {
                    if (!TextUtils.isEmpty(selectedYearMonth)) {
                        // move back to the next newer month
                        if (newerTimeIndex > 0) {
                            newerTimeIndex = newerTimeIndex - 1;
                            selectedYearMonth = timeKeys.get(newerTimeIndex);
                            searchByMonth();
                        } else {
                            resetBrowse();
                        }
                    } else {
                        resetBrowse();
                    }
                }
            }
        });

        titleBar.setTitle(R.string.tree_of_time);
        titleBar.setCanSelectChild(false);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right action toggles multi-select. setMultiSelectMode switches the label between
        // "multi select" and "cancel".
        titleBar.setRightTextAction(R.string.multi_select, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMultiSelect();
            }
        });

        timeLines = new ArrayList<>();
        timeLineAdapter = new TimeLineAdapter(timeLines);
        photoGroups = new LinkedList<>();
        // The positions are read from tags the adapter stores on the clicked view. They are kept
        // in fields for onActivityResult.
        photoAdapter = new PhotoListAdapter(photoGroups, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGroupIndex = (int) v.getTag(R.id.tag_int);
                selectedItemIndex = (int) v.getTag(R.id.tag);

                PhotoListItem item = photoGroups.get(selectedGroupIndex).getList().get(selectedItemIndex);

                if (multiSelectMode) {
                    boolean selected = item.isSelect();

                    // Adding is refused once 10 photos are selected: at size 9 the add succeeds
                    // and gives 10, at size 10 the check fails. Deselecting is always allowed.
                    if (!selected && selectedPhotos.size() > 9) {
                        ToastUtils2.show(R.string.can_select_max);
                        return;
                    }

                    item.setSelect(!selected);

                    if (item.isSelect()) {
                        selectedPhotos.add(item);
                    } else {
                        selectedPhotos.remove(item);
                    }

                    // Notifies the adapter so the changed selection state is redrawn.
                    photoAdapter.notifyDataSetChanged();
                } else {
                    ActivityNavigator.Builder builder = new ActivityNavigator.Builder(context);
                    builder.setTarget(PhotoDetailActivity.class);
                    // Request code 1 is checked in onActivityResult to remove this item when the
                    // detail screen returns result code 2.
                    builder.putExtra("uploadPhoto", item);
                    builder.setRequestCode(1);
                    builder.build().start();
                }
            }
        });
        ptrPhotoList.setAdapter(photoAdapter);
        ptrPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The age header is visible only while the list is scrolling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    textHeaderDesc.setVisibility(View.GONE);
                } else {
                    textHeaderDesc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible row is used directly as a group index. Positions outside
                // photoGroups, for example while the list is empty, leave the header unchanged.
                int p = view.getFirstVisiblePosition();

                if (p >= photoGroups.size() || p < 0) {
                    return;
                }

                String yearMonth = photoGroups.get(p).getYearMonth();
                StringBuilder sb = new StringBuilder();

                String[] tKey = yearMonth.split("-");

                // Builds one entry per selected child, separated by "|". Each entry is the
                // nickname, or the full name when the nickname is empty, followed by the age at
                // the group's month. Both the group key and the birth date are read as year first,
                // then month.
                for (int j = 0; j < children.size(); j++) {
                    ChildBean bean = children.get(j);
                    if (!bean.isSelectForUploadPhoto()) {
                        LogUtil.log("isSelectForUploadPhoto error");
                        continue;
                    }

                    // child's age at the month of the first visible group
                    String[] dob = bean.getDate_of_birth().split("-");

                    int y = Integer.parseInt(tKey[0]);
                    int m = Integer.parseInt(tKey[1]);

                    int yb = Integer.parseInt(dob[0]);
                    int mb = Integer.parseInt(dob[1]);

                    if (y < yb) {
                        continue;
                    }

                    // Age in months. For a group two years after the birth year, in month 5, with
                    // birth month 11, the result is 2*12 + (5 - 11) = 18. A negative result means
                    // the month is before the birth and is skipped.
                    int diff = (y - yb) * 12 + (m - mb);

                    if (diff < 0) {
                        LogUtil.log("month < 0");
                        continue;
                    }

                    // A child born in the group's own month shows as 1 month rather than 0.
                    diff = Math.max(diff, 1);

                    if (sb.length() > 0) {
                        sb.append("|");
                    }

                    String nickName = bean.getNickName();

                    if (TextUtils.isEmpty(nickName)) {
                        sb.append(bean.getFullname());
                    } else {
                        sb.append(nickName);
                    }

                    // Under 60 months the age is shown in months. From 60 upward it is shown in
                    // years, rounded up: 60 gives 5, and 65 gives 5 with a remainder of 5, so 6.
                    if (diff < 60) {
                        sb.append(diff);
                        sb.append(diff > 1 ? months : month);
                    } else {
                        int age = diff / 12;
                        if (diff % 12 != 0) {
                            age += 1;
                        }

                        sb.append(age);
                        sb.append(age > 1 ? years : year);
                    }

                    // The text is rewritten after each child is appended, so the last write holds
                    // every selected child.
                    textHeaderDesc.setText(sb.toString());
                }
            }
        });
        // Loads the first default page, which also builds the time line, and then refreshes tags
        // from the server.
        loadDefaultPhotos();
        loadTags();
    }

    /**
     * Switches the right title action label and swaps the upload button for the modify menu.
     */
    private void setMultiSelectMode(boolean multiSelect) {
        if (multiSelect) {
            titleBar.setRightText(R.string.cancel);
            imgUploadPhoto.setVisibility(View.GONE);
            linearModifyMenu.setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightText(R.string.multi_select);
            imgUploadPhoto.setVisibility(View.VISIBLE);
            linearModifyMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the "all" label with its drop-down icon and tag background. setBounds is required
     * because setCompoundDrawables draws with the drawable's current bounds.
     */
    private void resetTagAllLabel() {
        textAllTags.setText(R.string.all);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_photo_list_drop_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textAllTags.setCompoundDrawables(null, null, drawable, null);
        textAllTags.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag));
    }

    /**
     * Ignored during multi-select, so the upload button and popups cannot be opened while photos
     * are selected.
     */
    @OnClick
    void click(View v) {
        if (multiSelectMode) {
            return;
        }

        int id = v.getId();

        switch (id) {
            case R.id.img_upload_photo:
                ActivityNavigator.start(this, MediaSelectActivity.class);
                break;

            case R.id.img_time_line:
                // The time-line popup is built once. It shares timeLineAdapter, so later time-line
                // rebuilds show up through notifyDataSetChanged.
                if (timeLinePopup == null) {
                    initTimeLinePopup();
                }

                timeLinePopup.showAsDropDown(titleBar);
                break;

            case R.id.text_all_tags:
                if (tagPopup == null) {
                    initTagPopup();
                }

                // Before showing the popup, tags are re-read from preferences. addTagViews then
                // appends checkboxes only for tags not yet shown, so existing check states
                // survive.
                loadSavedTags();

                FlowLayout fl = (FlowLayout) tagPopupView.findViewById(R.id.flow_tags);
                addTagViews(fl);
                tagPopup.showAsDropDown(titleBar);
                childAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shares the first selected photo. It is saved to disk first, then sent through a FileProvider
     * content URI whose authority is the package name plus ".avatar.provider".
     */
    private void shareSinglePhoto() {
        savePictorialImage(new PhotoSaveCallback() {
            @Override
            public void onPhotoSaved(String filepath) {
                File file = new File(filepath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".avatar.provider", file));
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.string_share)));
            }
        });
    }

    /**
     * Bottom sheet with cancel, pictorial and original options. Each button dismisses the sheet
     * first, so cancel only closes it.
     */
    private void showShareMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_menu, null);

        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        builder.setExpanded(false);
        builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentHolder(new ViewHolder(view));
        DialogPlus dialog = builder.create();
        dialog.show();

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.text_pictorial:
                        shareSinglePhoto();
                        break;

                    case R.id.text_original:
                        // Original sharing fetches every selected photo with Glide's blocking
                        // get(), which has to run off the main thread. Each photo is saved to
                        // compressDir and a URI is collected for it.
                        showLoading();

                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<Uri> imageUris = new ArrayList<>();

                                try {
                                    for (PhotoListItem item : selectedPhotos) {
                                        PhotoListItem.Source source = item.getSource();

                                        Bitmap bitmap = Glide.with(context)
                                                .asBitmap()
                                                .load(source.getQiniuKey())
                                                .into((int) source.getWidth(), (int) source.getHeight()).get();

                                        // The file name is the part of the key after the last "/".
                                        // A key without "/" gives lastIndexOf -1 and so uses the
                                        // whole key.
                                        String filename = source.getQiniuKey().substring(source.getQiniuKey().lastIndexOf("/") + 1);
                                        ImageLoader.saveBitmap(bitmap, AppDirs.compressDir, filename);

                                        Uri uri;

                                        // file:// URIs cannot be shared from API 24 on
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            uri = Uri.fromFile(new File(AppDirs.compressDir, filename));
                                        } else {
                                            uri = FileProvider.getUriForFile(context, getPackageName() + ".avatar.provider", new File(AppDirs.compressDir, filename));
                                        }

                                        imageUris.add(uri);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }

                                // Posting through a view runs the share intent and hideLoading on
                                // the UI thread.
                                ptrPhotoList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.setType("image/*");
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                        shareIntent = Intent.createChooser(shareIntent, "Share photo");
                                        context.startActivity(shareIntent);
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        };

        TextView textCancel = (TextView) view.findViewById(R.id.text_cancel);
        TextView textPictorial = (TextView) view.findViewById(R.id.text_pictorial);
        TextView textOriginal = (TextView) view.findViewById(R.id.text_original);

        textCancel.setOnClickListener(btnListener);
        textPictorial.setOnClickListener(btnListener);
        textOriginal.setOnClickListener(btnListener);
    }

    /**
     * Appends a checkbox for each tag in allTags whose text is not already in the layout. Each
     * checkbox's stored index is i + 1 because position 0 holds the "all" item, and that index
     * matches the labels added in tagCheckListener.
     */
    private void addTagViews(FlowLayout fl) {
        for (int i = 0; i < allTags.size(); i++) {
            boolean exist = false;
            String tag = allTags.get(i);

            for (int j = 0, sz = fl.getChildCount(); j < sz; j++) {
                View child = fl.getChildAt(j);
                CheckBox cbo = (CheckBox) child.findViewById(R.id.checkbox);
                if (cbo.getText().equals(tag)) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                continue;
            }

            View tagItemView = UiUtils.createCheckBoxItem(this, tag, false);
            CheckBox cbo = (CheckBox) UiUtils.findView(tagItemView, R.id.checkbox);
            cbo.setTag(R.id.tag_int, i + 1);
            cbo.setOnCheckedChangeListener(tagCheckListener);
            fl.addView(tagItemView);
        }
    }

    /**
     * Counts loaded items. As a side effect it removes groups that have become empty, and the
     * delete and search paths rely on this pruning.
     */
    private int countLoadedPhotos() {
        int cnt = 0;

        if (photoGroups != null && photoGroups.size() > 0) {
            // drop groups that became empty
            for (int i = photoGroups.size() - 1; i >= 0; i--) {
                PhotoListGroup group = photoGroups.get(i);

                if (group.getList().size() <= 0) {
                    photoGroups.remove(i);
                }
            }

            for (PhotoListGroup group : photoGroups) {
                cnt += group.getList().size();
            }
        }

        return cnt;
    }

    /**
     * Acts only when something is selected. Downloads are capped at 20 photos and shares at 9;
     * deletes have no cap.
     */
    @OnClick
    void modifyMenuClick(View v) {
        if (selectedPhotos.size() <= 0) {
            return;
        }

        switch (v.getId()) {
            case R.id.text_modify_menu_download:
                if (selectedPhotos.size() > 20) {
                    ToastUtils2.show(R.string.download_max);
                    return;
                }

                downloadSelectedPhotos();
                break;

            case R.id.text_modify_menu_share:
                if (selectedPhotos.size() > 9) {
                    ToastUtils2.show(R.string.share_max);
                    return;
                }

                showShareMenu();
                break;

            case R.id.text_modify_menu_delete:
                deleteSelectedPhotos();
                break;
        }
    }

    /**
     * Flips multi-select and resets every item's selection. With an empty list it can only switch
     * multi-select off. searchPhotos uses this by setting the flag to true first, which forces the
     * mode off.
     */
    private void toggleMultiSelect() {
        selectedPhotos.clear();

        if (photoGroups.size() <= 0) {
            if (multiSelectMode) {
                multiSelectMode = false;
                setMultiSelectMode(multiSelectMode);
                setUploadMode(multiSelectMode);
            }
            return;
        }

        multiSelectMode = !multiSelectMode;

        for (PhotoListGroup group : photoGroups) {
            for (PhotoListItem item : group.getList()) {
                PhotoListItem.Source source = item.getSource();
                // only media type 0 can be selected
                boolean canSelect = source.getMediaType() == 0;

                item.setModify(canSelect && multiSelectMode);
                item.setSelect(false);
            }
        }

        photoAdapter.notifyDataSetChanged();
        setMultiSelectMode(multiSelectMode);
        setUploadMode(multiSelectMode);
    }

    /**
     * Shows the upload button outside multi-select and the modify menu inside it, matching
     * setMultiSelectMode.
     */
    private void setUploadMode(boolean showUploading) {
        if (showUploading) {
            imgUploadPhoto.setVisibility(View.GONE);
            linearModifyMenu.setVisibility(View.VISIBLE);
        } else {
            imgUploadPhoto.setVisibility(View.VISIBLE);
            linearModifyMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Called from each delete request's onFinish, and synchronized because callbacks may overlap.
     * Nothing is removed until the count matches the selection size. For example, with 3 photos
     * selected, the third finished request removes each photo from whichever group contains it.
     */
    private synchronized void onPhotoDeleted(PhotoListItem item) {
        deletedCount++;

        // once every delete request has returned, remove the photos from the list
        if (deletedCount == selectedPhotos.size()) {
            for (int i = photoGroups.size() - 1; i >= 0; i--) {
                if (selectedPhotos.size() <= 0) {
                    break;
                }

                for (int j = selectedPhotos.size() - 1; j >= 0; j--) {
                    LinkedList<PhotoListItem> list = photoGroups.get(i).getList();
                    PhotoListItem delItem = selectedPhotos.get(j);

                    if (list.contains(delItem)) {
                        list.remove(delItem);
                        selectedPhotos.remove(delItem);
                    }
                }
            }
        }

        // Once every selected photo is removed, the loading indicator is hidden and empty groups
        // are pruned before the list is redrawn.
        if (selectedPhotos.size() <= 0) {
            hideLoading();

            countLoadedPhotos();
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one delete request per selected photo, with the id in the path. The counter is reset
     * first so onPhotoDeleted counts only this batch.
     */
    private void deleteSelectedPhotos() {
        showLoading();

        deletedCount = 0;

        for (final PhotoListItem photo : selectedPhotos) {
            String url = String.format("/api/parentgallery/delete/%1$s/", photo.getId());

            HttpClient.delete(url, this, new HttpClient.ResponseCallback<String>() {
                @Override
                public String parseResponse(String jsonString) {
                    return null;
                }

                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFinish() {
                    onPhotoDeleted(photo);
                }
            });
        }
    }

    /**
     * Downloads the selected photos on a worker thread into downloadDir. Code -1 is sent first so
     * the dialog exists before any progress message arrives.
     */
    private void downloadSelectedPhotos() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                downloadHandler.sendEmptyMessage(-1);

                for (int i = 0; i < selectedPhotos.size(); i++) {
                    Message titleMsg = Message.obtain();
                    titleMsg.what = -4;
                    titleMsg.arg1 = i;
                    downloadHandler.sendMessage(titleMsg);
                    String item = selectedPhotos.get(i).getSource().getQiniuKey();
                    String filename = item.substring(item.lastIndexOf("/") + 1);

                    // The loop index is captured for the callback, which uses it to recognise the
                    // last file.
                    int index = i;

                    HttpClient.download(item, context, AppDirs.downloadDir, filename, new HttpClient.DownloadCallback2() {
                        @Override
                        public void onProgress(long totalRead, long contentLen, double speed, boolean done) {
                            Message msg = Message.obtain();
                            msg.what = -3;
                            // Bytes are divided by 1000 to give kilobytes. For example, 2,500,000
                            // bytes is reported as 2500.
                            msg.arg1 = (int) totalRead / 1000;
                            msg.arg2 = (int) contentLen / 1000;
                            downloadHandler.sendMessage(msg);

                            // The dialog is closed and the success toast shown only when the last
                            // file reports done. An error on the last file just closes the dialog.
                            if (index == selectedPhotos.size() - 1 && done) {
                                downloadHandler.sendEmptyMessage(-2);
                                downloadHandler.sendEmptyMessage(-5);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (index == selectedPhotos.size() - 1) {
                                downloadHandler.sendEmptyMessage(-2);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps the children list in step with child edits and additions. An edit copies the changed
     * fields onto the existing bean, so its selection flag is kept.
     */
    @Override
    public void onChildAddOrEditEvent(ChildChangeEvent event) {
        if (!event.added) {
            // a child was edited: update the matching entry
            for (int i = 0; i < children.size(); i++) {
                ChildBean b = children.get(i);

                if (b.getId() == event.childId) {
                    ChildBean newChild = event.child;
                    b.setAvatar(newChild.getAvatar());
                    b.setDate_of_birth(newChild.getDate_of_birth());
                    b.setFullname(newChild.getFullname());
                    b.setEnter_date(newChild.getEnter_date());
                    b.setGender(newChild.getGender());
                    b.setNickName(newChild.getNickName());
                    if (childAdapter != null) {
                        childAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            // a child was added: append the ones not yet in the list
            List<ChildBean> childList = dbManager.queryAllChild();

            for (ChildBean c : childList) {
                boolean exists = false;

                for (ChildBean exists_child : children) {
                    if (exists_child.getId() == c.getId()) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    children.add(c);
                }
            }

            if (childAdapter != null) {
                childAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from the detail screen removes the opened item, using the stored
        // positions. Its group is removed too if it becomes empty.
        if (requestCode == 1) {
            if (resultCode == 2) {
                LinkedList<PhotoListItem> list = photoGroups.get(selectedGroupIndex).getList();
                list.remove(selectedItemIndex);

                if (list.size() <= 0) {
                    photoGroups.remove(selectedGroupIndex);
                }

                refreshViewState();
            }
        }
    }

    /**
     * Reloads the children from the database and marks every child as selected. All children are
     * therefore included in searches and in the age header by default.
     */
    private void loadChildren() {
        List<ChildBean> childList = dbManager.queryAllChild();
        children.clear();

        for (ChildBean c : childList) {
            c.setSelectForUploadPhoto(true);
            children.add(c);
        }

        childAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the tag list. parseResponse merges new tags into allTags directly and returns null,
     * so onSuccess has nothing to do. Checkboxes for the new tags appear the next time the tag
     * popup is shown.
     */
    private void loadTags() {
        String url = "/api/parentgallery/tags/";

        HttpClient.get(url, this, new HttpClient.ResponseCallback<ArrayList<String>>() {
            @Override
            public ArrayList<String> parseResponse(String jsonString) {
                JsonParser parser = new JsonParser();
                JsonObject result = (JsonObject) parser.parse(jsonString);
                JsonArray tags_arr = result.get("tags").getAsJsonArray();
                for (JsonElement node : tags_arr) {
                    String tag = node.getAsString();
                    if (!allTags.contains(tag)) {
                        allTags.add(tag);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(int code, String message, String response) {
            }

            @Override
            public void onSuccess(ArrayList<String> data) {
            }
        });
    }

    /**
     * Runs a search and merges the hits into photoGroups. can_load_more is true for tag searches,
     * which are paged and record the reported total, and false for month searches, which highlight
     * the month afterwards.
     */
    private void searchPhotos(ArrayMap<String, String> params, boolean can_load_more) {
        String url = "/api/parentgallery/search/";

        HttpClient.requestWithParams(url, params, this, new HttpClient.ResponseCallback<LinkedList<PhotoListItem>>() {
            @Override
            public LinkedList<PhotoListItem> parseResponse(String jsonString) {
                LogUtil.log(jsonString);
                JsonParser parser = new JsonParser();
                JsonObject result = (JsonObject) parser.parse(jsonString);
                JsonObject hits = result.get("hits").getAsJsonObject();
                JsonArray list = hits.get("hits").getAsJsonArray();

                if (can_load_more) {
                    searchTotal = hits.get("total").getAsInt();
                } else {
                    searchTotal = 0;
                }

                return (LinkedList<PhotoListItem>) JsonUtils.fromJsonArray(list, new TypeToken<LinkedList<PhotoListItem>>() {
                }.getType());
            }

            @Override
            public void onSuccess(LinkedList<PhotoListItem> data) {
                // A null result, or an empty result with nothing already loaded, ends here.
                // Setting the flag to true makes toggleMultiSelect leave multi-select through its
                // empty-list branch.
                if (data == null || (data.size() <= 0 && countLoadedPhotos() <= 0)) {
                    multiSelectMode = true;
                    toggleMultiSelect();
                    return;
                }

                Collections.sort(data, photoDateComparator);

                // The first page of a tag search empties the existing groups' item lists. Leftover
                // empty groups are pruned later by countLoadedPhotos.
                if (can_load_more && searchPage == 0) {
                    for (PhotoListGroup group : photoGroups) {
                        group.getList().clear();
                    }
                }

                for (PhotoListItem item : data) {
                    PhotoListItem.Source source = item.getSource();
                    // only media type 0 can be selected
                    boolean canSelect = source.getMediaType() == 0;

                    item.setModify(canSelect && multiSelectMode);
                    // The group key is the first seven characters of the create date, the same key
                    // used by loadDefaultPhotos. Items with the same key share one group.
                    String key = source.getCreateDate().substring(0, 7);

                    boolean exist = false;

                    for (PhotoListGroup group : photoGroups) {
                        if (group.getYearMonth().equals(key)) {
                            group.getList().add(item);
                            exist = true;
                            break;
                        }
                    }

                    if (!exist) {
                        PhotoListGroup group = new PhotoListGroup();
                        group.setYearMonth(key);
                        LinkedList<PhotoListItem> favoriteList = new LinkedList<>();
                        favoriteList.add(item);
                        group.setList(favoriteList);
                        photoGroups.add(group);
                    }
                }

                // Groups are re-sorted newest first by key after the merge, because new groups are
                // appended at the end.
                Collections.sort(photoGroups, new Comparator<PhotoListGroup>() {
                    @Override
                    public int compare(PhotoListGroup lhs, PhotoListGroup rhs) {
                        return rhs.getYearMonth().compareTo(lhs.getYearMonth());
                    }
                });

                photoAdapter.notifyDataSetChanged();

                // If a search leaves no groups, multi-select is switched off.
                if (multiSelectMode && photoGroups.size() <= 0) {
                    toggleMultiSelect();
                }

                if (!can_load_more) {
                    selectTimeLineMonth(selectedYearMonth);
                }
            }

            // Runs after success or failure, so the pull indicator and loading dialog always end.
            @Override
            public void onFinish() {
                finishPullRefresh();
                hideLoading();
            }
        });
    }

    /**
     * Merges the tags stored as a JSON array under the preference key "tags" into allTags,
     * skipping duplicates. It also creates allTags on first use.
     */
    private void loadSavedTags() {
        if (allTags == null) {
            allTags = new ArrayList<>();
        }

        String tags = PrefsUtil.getString("tags");

        if (!TextUtils.isEmpty(tags)) {
            ArrayList<String> STags = (ArrayList<String>) JsonUtils.fromJson(tags, new TypeToken<ArrayList<String>>() {
            }.getType());

            if (STags != null) {
                for (String tag : STags) {
                    if (!allTags.contains(tag)) {
                        allTags.add(tag);
                    }
                }
            }
        }
    }

    /**
     * Comma-joined ids of the selected children. For example, ids 4 and 7 give "4,7". The child
     * click handler in the tag popup keeps at least one child selected, so the result is normally
     * non-empty.
     */
    private String getSelectedChildIds() {
        StringBuilder sb = new StringBuilder();

        for (ChildBean child : children) {
            if (!child.isSelectForUploadPhoto()) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(",");
            }

            sb.append(child.getId());
        }

        return sb.toString();
    }

    /**
     * Saves the first selected photo's bitmap to the share directory and calls the callback on the
     * UI thread. If loading fails, the callback is not called and the loading indicator is hidden.
     */
    private void savePictorialImage(PhotoSaveCallback callback) {
        // Reads selectedPhotos.get(0), so it requires a non-empty selection, which modifyMenuClick
        // guarantees. The saved path is built by concatenating shareDir and the file name.
        showLoading();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PhotoListItem.Source source = selectedPhotos.get(0).getSource();
                String filename = source.getQiniuKey().substring(source.getQiniuKey().lastIndexOf("/") + 1);

                try {
                    // Glide's blocking get() runs on this worker thread and waits until the bitmap
                    // is decoded at the photo's own size.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(source.getQiniuKey())
                            .into((int) source.getWidth(), (int) source.getHeight()).get();
                    ImageLoader.saveBitmap(bitmap, AppDirs.shareDir, filename);

                    if (callback != null) {
                        linearSharePictorial.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                callback.onPhotoSaved(AppDirs.shareDir + filename);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    hideLoadingOnUiThread();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    hideLoadingOnUiThread();
                }
            }
        });
    }

    /**
     * Posts hideLoading to the UI thread for the failure paths of the worker.
     */
    private void hideLoadingOnUiThread() {
        linearSharePictorial.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Tag list sent to the search endpoint, joined with commas in selection order.
     */
    private String getSelectedTagsText() {
        StringBuilder sb = new StringBuilder();

        for (String tag : selectedTags) {
            if (sb.length() > 0) {
                sb.append(",");
            }

            sb.append(tag);
        }

        return sb.toString();
    }

    /**
     * Replaces the "all" label with an empty, transparent label and an alternate icon. The chosen
     * tags are shown as chips in linearSelectedTags instead.
     */
    private void showSelectedTagsLabel() {
        textAllTags.setText("");
        textAllTags.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_photo_list_drop_down1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textAllTags.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The popup view is inflated once. Each call rebuilds the flow layout with a checked "all"
     * item at position 0, followed by one checkbox per tag.
     */
    private void initTagPopup() {
        if (tagPopupView == null) {
            tagPopupView = LayoutInflater.from(this).inflate(R.layout.layout_photo_list_tag_drop, null);
            tagPopup = new PopupWindow(tagPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupTagsLayout = tagPopupView.findViewById(R.id.linear_tags);
        }

        final ImageView imgUp = (ImageView) tagPopupView.findViewById(R.id.img_tags_up);
        RecyclerView recyclerChildList = (RecyclerView) tagPopupView.findViewById(R.id.recycler_child_list);
        final FlowLayout flowTags = (FlowLayout) tagPopupView.findViewById(R.id.flow_tags);

        // The layout manager is attached only the first time.
        if (tagLayoutManager == null) {
            tagLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerChildList.setLayoutManager(tagLayoutManager);
        }

        final View tagItemView = UiUtils.createCheckBoxItem(context, getResources().getString(R.string.all), true);
        final CheckBox cboAll = (CheckBox) tagItemView.findViewById(R.id.checkbox);
        flowTags.removeAllViews();
        flowTags.addView(tagItemView, 0);

        // Clicking "all" locks it checked and clears every individual tag. The dismiss listener
        // then sees no tags and reloads default pages.
        cboAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cboAll.setChecked(true);
                cboAll.setEnabled(false);

                resetTagChecks(flowTags);
                selectedTags.clear();
            }
        });

        addTagViews(flowTags);

        recyclerChildList.setAdapter(childAdapter);
        // Toggles a child's selection for the search. The popup's dismissal triggers the new
        // search.
        recyclerChildList.addOnItemTouchListener(new RecyclerItemClickListener(recyclerChildList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= children.size()) {
                    return;
                }

                int available = 0;

                for (ChildBean child : children) {
                    if (child.isSelectForUploadPhoto()) {
                        available++;
                    }
                }

                ChildBean bean = children.get(position);
                boolean current = bean.isSelectForUploadPhoto();

                // at least one child must stay selected
                if (available > 1 || !current) {
                    bean.setSelectForUploadPhoto(!current);

                    childAdapter.notifyDataSetChanged();
                }
            }
        }));

        imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagPopup.dismiss();
            }
        });

        // Focusable and outside-touchable, so a touch outside dismisses the popup. Dismissal runs
        // tagPopupDismissListener.
        tagPopup.setOutsideTouchable(true);
        tagPopup.setFocusable(true);
        tagPopup.setTouchable(true);
        tagPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dcdcdc")));
        tagPopup.setAnimationStyle(R.style.PopTagsSelectAnim);
        tagPopup.setOnDismissListener(tagPopupDismissListener);
    }

    /**
     * Builds the time-line popup. The year groups present at build time are expanded, and child
     * clicks go to timeLineClickListener.
     */
    private void initTimeLinePopup() {
        View timeLinePopupView = LayoutInflater.from(this).inflate(R.layout.pop_time_line, null);
        ExpandableListView expandTimeLine = (ExpandableListView) timeLinePopupView.findViewById(R.id.expand_time_line);
        expandTimeLine.setAdapter(timeLineAdapter);
        for (int i = 0, sz = timeLines.size(); i < sz; i++) {
            expandTimeLine.expandGroup(i);
        }
        expandTimeLine.setOnChildClickListener(timeLineClickListener);

        timeLinePopup = new PopupWindow(timeLinePopupView, timeLinePopWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        timeLinePopup.setOutsideTouchable(true);
        timeLinePopup.setFocusable(true);
        timeLinePopup.setTouchable(true);
        timeLinePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        timeLinePopup.setAnimationStyle(R.style.TimeLinePopAnim);
    }

    /**
     * Requests page pageIndex of the default listing. The first page also rebuilds the time line
     * and empties photoGroups before the hits are merged.
     */
    private void loadDefaultPhotos() {
        showLoading();

        ArrayMap<String, String> payload = new ArrayMap<>();
        payload.put("page", String.valueOf(pageIndex));
        payload.put("size", String.valueOf(pageSize));

        String url = "/api/parentgallery/default/";

        HttpClient.requestWithParams(url, payload, this, new HttpClient.ResponseCallback<LinkedList<PhotoListItem>>() {
            @Override
            public LinkedList<PhotoListItem> parseResponse(String jsonString) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(jsonString);

                // the first page also carries the time line
                if (pageIndex == 0) {
                    photoGroups.clear();
                    JsonArray timeLineArray = jsonObject.get("timeline").getAsJsonArray();
                    LinkedList<String> keys = (LinkedList<String>) JsonUtils.fromJsonArray(timeLineArray, new TypeToken<LinkedList<String>>() {
                    }.getType());

                    if (keys != null && keys.size() > 0) {
                        timeKeys.clear();

                        for (String key : keys) {
                            if (!timeKeys.contains(key)) {
                                timeKeys.add(key);
                            }
                        }

                        // Descending string order puts the newest key first, which the newer/older
                        // index stepping depends on.
                        Collections.sort(timeKeys, new Comparator<String>() {
                            @Override
                            public int compare(String lhs, String rhs) {
                                return rhs.compareTo(lhs);
                            }
                        });

                        timeLines.clear();

                        // Each key is split into year and month. Months are appended to their
                        // year's entry in timeKeys order, so they stay newest first. Keys without
                        // "-" are skipped.
                        for (String key : timeKeys) {
                            String[] p = key.split("-");

                            if (p.length < 2) {
                                continue;
                            }

                            String year = p[0];
                            String month = p[1];

                            boolean yearGroupExists = false;

                            for (TimeLine days : timeLines) {
                                if (days.getYear().equals(year)) {
                                    days.getMonth().add(month);
                                    yearGroupExists = true;
                                    break;
                                }
                            }

                            if (!yearGroupExists) {
                                TimeLine timeLine = new TimeLine();
                                timeLine.setYear(year);
                                ArrayList<String> months = new ArrayList<>();
                                months.add(month);
                                timeLine.setMonth(months);
                                timeLines.add(timeLine);
                            }
                        }
                    }

                    Collections.sort(timeLines, new Comparator<TimeLine>() {
                        @Override
                        public int compare(TimeLine lhs, TimeLine rhs) {
                            return rhs.getYear().compareTo(lhs.getYear());
                        }
                    });
                }

                JsonObject photoContainer = jsonObject.get("hits").getAsJsonObject();
                // The server's total is stored for the pull-up stop condition.
                totalPhotos = photoContainer.get("total").getAsInt();

                JsonArray photoArray = photoContainer.get("hits").getAsJsonArray();
                LinkedList<PhotoListItem> photos = (LinkedList<PhotoListItem>) JsonUtils.fromJsonArray(photoArray, new TypeToken<LinkedList<PhotoListItem>>() {
                }.getType());

                return photos;
            }

            @Override
            public void onSuccess(LinkedList<PhotoListItem> data) {
                if (data != null && data.size() > 0) {
                    Collections.sort(data, photoDateComparator);

                    for (PhotoListItem item : data) {
                        PhotoListItem.Source source = item.getSource();
                        // only media type 0 can be selected
                        boolean canSelect = source.getMediaType() == 0;
                        item.setModify(canSelect && multiSelectMode);

                        String key = source.getCreateDate().substring(0, 7);

                        boolean exist = false;

                        for (PhotoListGroup group : photoGroups) {
                            if (group.getYearMonth().equals(key)) {
                                group.getList().add(item);
                                exist = true;
                                break;
                            }
                        }

                        if (!exist) {
                            PhotoListGroup group = new PhotoListGroup();
                            group.setYearMonth(key);
                            LinkedList<PhotoListItem> favoriteList = new LinkedList<>();
                            favoriteList.add(item);
                            group.setList(favoriteList);
                            photoGroups.add(group);
                        }
                    }
                } else {
                    // An empty later page undoes the increment made by the pull-up handler.
                    if (pageIndex > 0) {
                        pageIndex = pageIndex - 1;
                    }
                }

                Collections.sort(photoGroups, new Comparator<PhotoListGroup>() {
                    @Override
                    public int compare(PhotoListGroup lhs, PhotoListGroup rhs) {
                        return rhs.getYearMonth().compareTo(lhs.getYearMonth());
                    }
                });

                photoAdapter.notifyDataSetChanged();

                // Pull-up is disabled when the reported total is no greater than the number of
                // groups. Otherwise both pull directions stay enabled.
                if (totalPhotos <= photoGroups.size()) {
                    ptrPhotoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrPhotoList.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // With nothing loaded, the header, list and multi-select action are hidden and the
                // empty view is shown.
                if (countLoadedPhotos() <= 0) {
                    if (multiSelectMode) {
                        toggleMultiSelect();
                    }

                    relHeadMenu.setVisibility(View.GONE);
                    ptrPhotoList.setVisibility(View.GONE);
                    linearNoPhoto.setVisibility(View.VISIBLE);
                    titleBar.setRightActionVisible(View.GONE);
                } else {
                    ptrPhotoList.setVisibility(View.VISIBLE);
                    relHeadMenu.setVisibility(View.VISIBLE);
                    linearNoPhoto.setVisibility(View.GONE);
                    titleBar.setRightActionVisible(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                finishPullRefresh();
                hideLoading();
            }
        });
    }

    /**
     * Highlights the time-line entry whose year + "-" + month equals the given value. If nothing
     * matches, the adapter's selection is left unchanged.
     */
    private void selectTimeLineMonth(String m) {
        for (int i = 0; i < timeLines.size(); i++) {
            TimeLine year = timeLines.get(i);
            for (int j = 0; j < year.getMonth().size(); j++) {
                String month = year.getYear() + "-" + year.getMonth().get(j);
                if (month.equals(m)) {
                    timeLineAdapter.setSelectedGroupPosition(i);
                    timeLineAdapter.setSelectedChildPosition(j);
                    timeLineAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Redraws the list, time line and children after a removal. With groups left it shows the
     * list; otherwise it restores the upload button and the multi-select label.
     */
    private void refreshViewState() {
        if (photoGroups != null && photoGroups.size() > 0) {
            ptrPhotoList.setVisibility(View.VISIBLE);
            relHeadMenu.setVisibility(View.VISIBLE);
            linearNoPhoto.setVisibility(View.GONE);
        } else {
            imgUploadPhoto.setVisibility(View.VISIBLE);
            titleBar.setRightText(R.string.multi_select);
        }

        photoAdapter.notifyDataSetChanged();
        timeLineAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Full return to default browsing. It leaves multi-select, drops the month and tag filters and
     * empty groups, resets to page 0, clears the tag chips and requests the first page.
     */
    private void resetBrowse() {
        if (multiSelectMode) {
            toggleMultiSelect();
        }

        clearTimeLineSelection();
        selectedTags.clear();
        photoGroups.clear();

        pageIndex = 0;
        totalPhotos = 0;

        linearSelectedTags.removeAllViews();

        if (popupTagsLayout != null) {
            popupTagsLayout.removeAllViews();
        }

        imgTimeLine.setVisibility(View.VISIBLE);
        loadDefaultPhotos();
    }

    /**
     * onRefreshComplete is posted to the list's message queue so it runs on the UI thread after
     * the current callback.
     */
    private void finishPullRefresh() {
        ptrPhotoList.post(new Runnable() {
            @Override
            public void run() {
                ptrPhotoList.onRefreshComplete();
            }
        });
    }

    /**
     * Follows upload progress broadcast under the action "currentUploadInfo", reading "finish",
     * "all" and "current". firstReceive makes the slide-in and rotation loop start only once per
     * batch, not on every progress broadcast.
     */
    private void registerUploadReceiver() {
        uploadReceiver = new BroadcastReceiver() {
            boolean firstReceive = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                // A missing extra defaults to true, which is treated as all uploads finished.
                boolean noUnfinishedTasks = intent.getBooleanExtra("finish", true);
                int total = intent.getIntExtra("all", 0);
                int finish = intent.getIntExtra("current", 0);

                textUploadCurrent.setText(String.valueOf(finish));
                textUploadAll.setText("/" + total);

                if (noUnfinishedTasks) {
                    // slide the upload indicator out and reload everything
                    ObjectAnimator.ofFloat(linearPhotoListUpload, "x", screenWidth)
                            .setDuration(300)
                            .start();

                    firstReceive = true;
                    // Stops the rotation loop started by the first broadcast of the batch.
                    animHandler.removeCallbacksAndMessages(null);
                    photoGroups.clear();

                    firstReceive = true;

                    loadTags();

                    if (tagPopupView != null) {
                        View flowTags = tagPopupView.findViewById(R.id.flow_tags);
                        View first = flowTags.findViewById(R.id.checkbox);
                        // findViewById returns the first match, which is the "all" item's
                        // checkbox. Clicking it clears every tag selection before the reload.
                        first.performClick();
                    }

                    resetBrowse();
                } else {
                    if (firstReceive) {
                        // The indicator slides in only if it is still parked off-screen at the
                        // right.
                        if (linearPhotoListUpload.getX() >= screenWidth) {
                            ObjectAnimator.ofFloat(linearPhotoListUpload, "x", screenWidth - linearPhotoListUpload.getWidth())
                                    .setDuration(300)
                                    .start();
                        }

                        animHandler.sendEmptyMessage(1);
                        firstReceive = false;
                    }
                }
            }
        };

        // From API 33 the registration takes an exported flag. Older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadReceiver, new IntentFilter("currentUploadInfo"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(uploadReceiver, new IntentFilter("currentUploadInfo"));
        }
    }

    /**
     * Leaves month mode. It empties selectedYearMonth, sets both indexes to -1 and removes the
     * time-line highlight.
     */
    private void clearTimeLineSelection() {
        selectedYearMonth = "";
        newerTimeIndex = -1;
        olderTimeIndex = -1;
        timeLineAdapter.setSelectedChildPosition(-1);
        timeLineAdapter.setSelectedGroupPosition(-1);
        timeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Searches by the selected tags and children at page searchPage. It clears the month so month
     * stepping is off while tags are in use.
     */
    private void searchByTags() {
        LogUtil.log("searchTag");

        showLoading();
        selectedYearMonth = "";
        ArrayMap<String, String> payload = new ArrayMap<>();
        payload.put("childrens", getSelectedChildIds());
        payload.put("tags", getSelectedTagsText());
        payload.put("page", String.valueOf(searchPage));
        payload.put("size", String.valueOf(pageSize));
        searchPhotos(payload, true);
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the self-rescheduling rotation loop.
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
        }

        if (downloadHandler != null) {
            downloadHandler.sendEmptyMessage(-2);
            downloadHandler.removeCallbacksAndMessages(null);
        }

        // The receiver registered in initData is unregistered here.
        if (uploadReceiver != null) {
            unregisterReceiver(uploadReceiver);
        }

        super.onDestroy();
    }
}
