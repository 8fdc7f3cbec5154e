/*
 * Lists the current child's Potty records of activity type 2 as a newest-first list with sticky
 * day headers, fetched page by page from a POST to the activity-list endpoint. loadData builds
 * each request from the paging fields page and currentId, adds the parsed records to pottyList,
 * re-sorts the list and notifies the adapter. Pull-to-refresh, the scroll listener and the
 * child-change broadcast all change those paging fields and then call loadData again. pottyList is
 * the one list read by the adapter, the photo-click handler and the header-click summary, so the
 * positions they receive index straight into it. uiHandler runs broadcast and load-finished events
 * through message codes 101 and 1011.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.Potty;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.infant.adapter.ActivityPottyListAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToiletFragment extends BaseFragment {

    /**
     * Shared instance returned by getInstance, created the first time it is requested.
     */
    private static ToiletFragment instance = null;
    /**
     * Id of the last record in the most recently received page. When positive, it is sent as
     * current_id so the server continues after it. -1 means no page has arrived since the last
     * reset.
     */
    private long currentId = -1;
    private StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * Only logged in loadData; the request always uses activity type 2 from a local variable.
     */
    private int selectedActivityType = -100;

    /**
     * Set from the response's count field and put back to -1 by resetPaging.
     */
    int totalCount = -1;
    /**
     * Request page number. 1 marks a fresh load, and loadNextPage raises it to 2 at most, so later
     * pages are told apart by current_id rather than by this value.
     */
    private int page = 1;

    @BindView(R.id.no_data_txt)
    TextView noDataText;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;

    /**
     * True while a pull-to-refresh load is in flight. It hides the loading dialog and makes
     * onSuccess replace pottyList instead of adding to it.
     */
    private boolean isRefreshing = false;

    /**
     * The adapter's backing list. It is changed in place (cleared, added to, sorted), so the
     * adapter keeps the same reference and each change needs a notify call to reach the screen.
     */
    private ArrayList<Potty> pottyList = new ArrayList<>();
    private ActivityPottyListAdapter adapter = new ActivityPottyListAdapter(pottyList,context);

    /**
     * Reacts only to the "chang_child" action, and posts code 101 so the list reset and reload run
     * in uiHandler rather than inside onReceive.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
                public void onReceive(Context context, Intent intent) {
                    if ("chang_child".equals(intent.getAction())) {
                        uiHandler.sendEmptyMessage(101);
                    }
                }
            };

    /**
     * Double-checked lazy creation under the class lock. The second null test stops two threads
     * that both saw null from each creating an instance.
     */
    public static ToiletFragment getInstance() {
        if (instance == null) {
            synchronized (ToiletFragment.class) {
                if (instance == null) {
                    instance = new ToiletFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Item count that EndlessScrollListener saw the last time the list grew. It lives on the
     * fragment, so every listener instance reads and writes the same value.
     */
    private int previousItemCount = 0;

    /**
     * Moves page off 1 so that loadData sends the last row's id as current_id. Once page is 2 it
     * stays there, and each call asks for the batch after currentId.
     */
    final void loadNextPage() {
        if (page == 1) {
            page++;
        }
        loadData();
    }

    /**
     * Puts paging back to its first-page state without clearing pottyList. The pull-to-refresh
     * path keeps the old rows on screen until onSuccess clears them, while the child-change path
     * clears the list itself before calling this.
     */
    private void resetPaging() {
        totalCount = -1;
        currentId = -1;
        page = 1;
        adapter.notifyDataSetChanged();
    }

    // Newest first: compares the first 14 digits (yyyyMMddHHmmss) of the ISO active time.
    private synchronized void sortByActiveTime() {

        // Sorts pottyList in place, so the adapter, the photo handler and the header summary all
        // see the new order at once.
        Collections.sort(pottyList, new Comparator<Potty>() {
            @Override
            public int compare(Potty o1, Potty o2) {
                // Removing '-', ':', 'T' and 'Z' leaves a run of digits that starts with
                // yyyyMMddHHmmss. If fewer than 14 characters remain, substring throws; if a
                // non-digit falls within the first 14, parseLong throws. Either one aborts the
                // sort.
                long t1 = Long.parseLong(o1.getActive_time().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").substring(0, 14));
                long t2 = Long.parseLong(o2.getActive_time().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").substring(0, 14));
                // Order is reversed: the larger timestamp returns -1 so it sorts first. Equal
                // times keep their relative order because Collections.sort is stable.
                if (t1 > t2) {
                    return -1;
                } else if (t1 < t2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refreash;
    }

    /**
     * Sets up the refresh gesture, the list, sticky headers, paging, photo clicks and header
     * clicks. initData calls it before the first loadData, so the adapter and listeners are in
     * place when the first page arrives.
     */
    protected void initViews() {

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_green_color));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset first so loadData builds a first-page request with no
                // current_id. isRefreshing then makes onSuccess drop the old rows before adding
                // the new ones.
                resetPaging();
                LogUtil.d("下拉刷新");
                isRefreshing = true;
                loadData();
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false);

        rvActivityList.setLayoutManager(layoutManager);
        // Attaching the shared adapter here means any later notifyDataSetChanged redraws this
        // list.
        rvActivityList.setAdapter(adapter);

        // The decoration draws one header per group of rows, using the adapter's header ids, and
        // caches the header views; that cache is why the observer below exists.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvActivityList.addItemDecoration(headerDecoration);

        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, headerDecoration);
        // The decoration caches headers, so every notifyDataSetChanged must invalidate them.
        // Otherwise groups would keep stale header text after a refresh or re-sort.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.invalidateHeaders();
            }
        });

        // The cast requires the manager set above to be a LinearLayoutManager; it is the same
        // object as layoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();

        // Loads the next page when the list is scrolled to its end.
        rvActivityList.addOnScrollListener(new PagingScrollListener(this, linearLayoutManager));

        adapter.setOnPhotoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The adapter tags each photo view with its row position and photo index. If
                // either tag is missing or is not an Integer, the click ends without doing
                // anything.
                Object position = view.getTag(R.id.tag_position);
                Object index = view.getTag(R.id.tag_index);

                if (position == null || index == null || !(position instanceof Integer) || !(index instanceof Integer)) {
                    return;
                }

                int itemPosition = (int) position;

                int photoIndex = (int) index;

                // Rejects positions that no longer fit the list, for example a tag of 10 after a
                // refresh left only 8 rows.
                if (itemPosition > pottyList.size() - 1 || itemPosition < 0) {
                    return;
                }

                Potty item = pottyList.get(itemPosition);
                if (item == null) {
                    return;
                }

                // A row with no photo batch, or a batch with no photo list, ends the click without
                // opening anything.
                ActivityItem.PhotoBatch photoBatch = item.getPhotobatch();
                if (photoBatch == null) {
                    return;
                }

                List<ActivityItem.UploadedPhoto> photoList = photoBatch.getUploadedPhotos();

                if (photoList == null) {
                    return;
                }

                if (photoIndex > photoList.size() - 1 || photoIndex < 0) {
                    return;
                }

                // The three lists are filled in step from every photo in the batch, so entry i of
                // each describes the same photo, and extraSelectPosition indexes all three.
                ArrayList<String> links = new ArrayList<>();
                ArrayList<String> photoDates = new ArrayList<>();
                ArrayList<String> photoDesc = new ArrayList<>();
                for (ActivityItem.UploadedPhoto uploadedPhoto : photoList) {
                    links.add(uploadedPhoto.getPhotoUrl());
                    photoDates.add(uploadedPhoto.getUploadDate());
                    photoDesc.add(uploadedPhoto.getCommentList());
                }

                Intent intent = new Intent(context, PreviewPhotoActivity.class);
                intent.putStringArrayListExtra("extraPhotoList", links);
                intent.putExtra("extraSelectPosition", photoIndex);
                intent.putStringArrayListExtra("extraParamsDate", photoDates);
                intent.putStringArrayListExtra("extraParamsDesc", photoDesc);
                startActivity(intent);
            }
        });

        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {

                // A header reported at position 0 is replaced by the first visible row. The row
                // found this way supplies the day that is summarized.
                int firstVisiblePosition = ((LinearLayoutManager) rvActivityList.getLayoutManager()).findFirstVisibleItemPosition();
                final int pos = position != 0 ? position : firstVisiblePosition;
                final CustomDialog.Builder builder = new CustomDialog.Builder(context);

                StringBuffer totalString = new StringBuffer();
                StringBuffer simpleString = new StringBuffer();

                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                // The first 10 characters of an ISO time are the yyyy-MM-dd day. Every record
                // whose active time contains this day string counts toward the summary.
                String time = pottyList.get(pos).getActive_time().substring(0, 10);
                // Because pottyList is kept newest first, the first matching record reached is the
                // latest one of that day, and only that record fills simpleString.
                boolean isFirst = true;
                // Counters for the day's records, by potty_type (0, 1, 2) and by sub-type code.
                // They produce the totals part of the dialog text.
                int diaperUrineCount = 0;
                int diaperStoolCount = 0;
                int diaperDryCount = 0;
                int diaperCount = 0;
                int pottyCount = 0;
                int pottyUrineCount = 0;
                int pottyStoolCount = 0;
                int accident = 0;
                int accidentUrineCount = 0;
                int accidentStoolCount = 0;


                for (Potty item : pottyList) {

                    if (item.getActive_time().contains(time) == false) {
                        continue;
                    }

                    // Only activity type 2 records are summarized; records of other types on the
                    // same day are skipped.
                    if (item.getActivity_type() != 2) {
                        continue;
                    }

                    if (isFirst) {
                        isFirst = false;
                        StringBuffer strPottyArray = new StringBuffer();
                        // Each case maps sub-codes 0 to 4 to their labels, each followed by a
                        // comma, and codes outside 0 to 4 add nothing. A potty_type other than 0,
                        // 1 or 2 leaves simpleString empty.
                        switch (item.getActivity().getPotty_type()) {
                            case 0:
                                for (int tmpIndex : item.getActivity().getPotty_type_sub()) {
                                    if (tmpIndex == 0) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 1) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 2) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 3) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 4) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                        strPottyArray.append(",");
                                    }
                                }

                                // Cutting at the last comma drops the trailing separator: labels A
                                // and B build "A,B,", which is shown as "A,B". With no recognised
                                // sub-codes, the diaper label is used instead. substring(11, 16)
                                // of the ISO time is its HH:mm part.
                                if (strPottyArray.toString() != null && !strPottyArray.toString().equals("")) {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(strPottyArray.toString().substring(0, strPottyArray.lastIndexOf(",")));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                } else {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                }

                                break;
                            case 1:

                                for (int tmpIndex : item.getActivity().getPotty_type_sub()) {
                                    if (tmpIndex == 0) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 1) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 2) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 3) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 4) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                        strPottyArray.append(",");
                                    }
                                }

                                if (strPottyArray.toString() != null && !strPottyArray.toString().equals("")) {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(strPottyArray.toString().substring(0, strPottyArray.lastIndexOf(",")));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                } else {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                }
                                break;
                            case 2:
                                for (int tmpIndex : item.getActivity().getPotty_type_sub()) {
                                    if (tmpIndex == 0) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 1) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 2) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 3) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        strPottyArray.append(",");
                                    } else if (tmpIndex == 4) {
                                        strPottyArray.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                        strPottyArray.append(",");
                                    }
                                }
                                if (strPottyArray.toString() != null && !strPottyArray.toString().equals("")) {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(strPottyArray.toString().substring(0, strPottyArray.lastIndexOf(",")));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                } else {
                                    simpleString.append("最近一次");
                                    simpleString.append("'");
                                    simpleString.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                    simpleString.append("'");
                                    simpleString.append(item.getActive_time().substring(11, 16));
                                }
                                break;
                        }

                    }

                    // Every matching record, the latest included, is counted by its potty_type.
                    // Sub-codes are checked one by one, so a record holding both 0 and 1 adds to
                    // both counters.
                    switch (item.getActivity().getPotty_type()) {
                        case 0:
                            // Diaper records: sub-code 0 raises diaperUrineCount, 1 raises
                            // diaperStoolCount and 3 raises diaperDryCount.
                            diaperCount = diaperCount + 1;
                            for (int tmp : item.getActivity().getPotty_type_sub()) {

                                if (tmp == 0) {
                                    diaperUrineCount = diaperUrineCount + 1;
                                }

                                if (1 == tmp) {
                                    diaperStoolCount = diaperStoolCount + 1;
                                }

                                if (3 == tmp) {
                                    diaperDryCount = diaperDryCount + 1;
                                }

                            }


                            break;
                        case 1:
                            // Potty records here and accident records in case 2 both count
                            // sub-code 3 as urine and 1 as stool; any other code only raises the
                            // per-type total.
                            pottyCount = pottyCount + 1;
                            for (int tmp : item.getActivity().getPotty_type_sub()) {

                                if (3 == tmp) {
                                    pottyUrineCount = pottyUrineCount + 1;
                                }

                                if (1 == tmp) {
                                    pottyStoolCount = pottyStoolCount + 1;
                                }

                            }
                            break;
                        case 2:
                            accident = accident + 1;

                            for (int tmp : item.getActivity().getPotty_type_sub()) {

                                if (3 == tmp) {
                                    accidentUrineCount = accidentUrineCount + 1;
                                }

                                if (1 == tmp) {
                                    accidentStoolCount = accidentStoolCount + 1;
                                }

                            }

                            break;
                    }
                }


                // Example: two diaper records with subs [0] and [0,1] give urine 2 and stool 1.
                // The line is then the diaper label, ":", "2", the total suffix, a space, the wet
                // label, ",", then "1", the suffix, a space, the bm label and a newline.
                if (diaperCount > 0 && (diaperStoolCount > 0 || diaperUrineCount > 0)) {
                    totalString.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                    if (diaperUrineCount > 0) {
                        totalString.append(String.valueOf(diaperUrineCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        if (diaperStoolCount > 0) {
                            totalString.append(",");
                        }
                    }

                    if (diaperStoolCount > 0) {
                        totalString.append(String.valueOf(diaperStoolCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                        totalString.append("\n");
                    } else {

                        totalString.append("\n");
                    }

                } else if (diaperCount > 0 && (diaperStoolCount <= 0 && diaperUrineCount <= 0)) {
                    // This branch is taken when diaper records hold neither code 0 nor code 1.
                    // Since diaperUrineCount is zero here, the line carries only the
                    // diaperDryCount figure, or just the label when that is zero too.
                    totalString.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                    if (diaperDryCount > 0) {
                        totalString.append(String.valueOf(diaperDryCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        if (diaperUrineCount > 0) {
                            totalString.append(",");
                        }
                    }


                    if (diaperUrineCount > 0) {
                        totalString.append(String.valueOf(diaperUrineCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append("   ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        totalString.append("\n");
                    } else {
                        totalString.append("\n");
                    }
                }

                // The potty line appears only when at least one urine or stool code was counted;
                // potty records with neither code add no text.
                if (pottyCount > 0 && (pottyUrineCount > 0 || pottyStoolCount > 0)) {
                    totalString.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                    if (pottyUrineCount > 0) {
                        totalString.append(String.valueOf(pottyUrineCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        if (pottyStoolCount > 0) {
                            totalString.append(",");
                        }
                    }

                    if (pottyStoolCount > 0) {
                        totalString.append(String.valueOf(pottyStoolCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                        totalString.append("\n");
                    } else {
                        totalString.append("\n");
                    }
                }

                // Accident line, built the same way as the potty line; the comma appears only when
                // both counts are present.
                if (accident > 0 && (accidentUrineCount > 0 || accidentStoolCount > 0)) {
                    totalString.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                    if (accidentUrineCount > 0) {
                        totalString.append(String.valueOf(accidentUrineCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        if (accidentStoolCount > 0) {
                            totalString.append(",");
                        }
                    }

                    if (accidentStoolCount > 0) {
                        totalString.append(String.valueOf(accidentStoolCount));
                        totalString.append(getResources().getString(R.string.txt_infant_total));
                        totalString.append(" ");
                        totalString.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                        totalString.append("\n");
                    } else {
                        totalString.append("\n");
                    }
                }

                LogUtil.d("totalString:" + totalString.toString());
                // Total lines come first and the latest-record line last. If the day has no type 2
                // records, both parts are empty.
                builder.setPottyText(totalString.append(simpleString).toString());
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                CustomDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Added after the header click listener is set; without it, header taps never reach
        // onHeaderClick.
        rvActivityList.addOnItemTouchListener(touchListener);
    }


    /**
     * Sends one page request: page and a page_size of 50 go in the query string, the filters in
     * the JSON body.
     */
    private void loadData() {

        // Fixed activity type sent to the server, whatever selectedActivityType holds.
        int currentSelectedActivityType = 2;
        final StringBuffer url = new StringBuffer();
        url.append("/api/infanttracking/activity/listactivity/").append("?")
                .append("page=")
                .append(page)
                .append("&page_size=")
                .append(50);

        LogUtil.d("currentSelectedActivityType" + selectedActivityType);

        JsonObject params = new JsonObject();
        // For any page but the first, pottyList must not be empty here, because its last row's id
        // becomes current_id.
        if (1 != page) {
            params.addProperty("current_id", String.valueOf(pottyList.get(pottyList.size() - 1).getId()));
        }
        params.addProperty("activity_type", String.valueOf(currentSelectedActivityType));

        JsonArray jsonElements = new JsonArray();
        // studentid is a one-element array holding the current child's id, so
        // GlobalState.currentChild must be set before any load.
        jsonElements.add(GlobalState.currentChild.getId());

        params.add("studentid",jsonElements);

        // Runs after the block above, so a positive currentId replaces the last row's id. The two
        // can differ because currentId comes from the page's server order, while the last row
        // reflects the sorted list.
        if (currentId > 0) {
            params.addProperty("current_id", String.valueOf(currentId));
        }

        HttpClient.post(url.toString(), params, this, new HttpClient.ResponseCallback<ArrayList<Potty>>() {
            @Override
            public void onFinish() {
                // Closes the loading dialog, and stops the refresh spinner if a pull-to-refresh is
                // still marked.
                ToiletFragment.this.dismissLoadDialog();
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {
                // Pull-to-refresh already shows its own spinner, so the dialog appears only for
                // other loads.
                if (isRefreshing == false) {
                    ToiletFragment.this.showLoadDialog();
                }
            }

            @Override
            public ArrayList<Potty> parseResponse(String result) {

                // count updates totalCount, and results is converted into a Potty array. A missing
                // results field or a failed conversion returns null, which onSuccess treats as no
                // new data.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if (jsonObject.has("count")) {
                    totalCount = jsonObject.get("count").getAsInt();
                }

                if (jsonObject.has("results")) {
                    try {
                        Potty[] potties = JsonUtils.fromJson(jsonObject.get("results").getAsJsonArray(), Potty[].class);
                        return new ArrayList<>(Arrays.asList(potties));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<Potty> pn) {

                // On a refresh, the old rows are dropped only once a parsed page exists, so a
                // failed parse leaves the previous list in place.
                if (pn != null) {
                    if (isRefreshing) {
                        pottyList.clear();
                        isRefreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                    pottyList.addAll(pn);

                    // currentId comes from the page's own last element, in server order, before
                    // the merged list is re-sorted. An empty page leaves it unchanged.
                    if (pn.size() > 0) {
                        currentId = pn.get(pn.size() - 1).getId();
                    }

                    // The whole list is re-sorted, so rows from different pages are merged by
                    // time.
                    sortByActiveTime();
                    adapter.notifyDataSetChanged();
                }
                // Posted every time, even for a null page, so the empty-state text always follows
                // the list size.
                uiHandler.sendEmptyMessage(1011);
            }
        });

    }

    @Override
    protected void initData() {
        // Views are set up first, so the first response finds the adapter attached.
        initViews();
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the receiver is active only while the
        // fragment is attached.
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("chang_child");
        // From API 33, the overload with an export flag is used; RECEIVER_EXPORTED lets broadcasts
        // from other apps reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, statusIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, statusIntentFilter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onAttach. unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles message codes: 101 comes from refreshReceiver and 1011 comes after each load.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // The list is cleared before resetPaging, so the notify inside resetPaging
                    // shows an empty list and the next request is a first-page request for the new
                    // child.
                    pottyList.clear();
                    resetPaging();
                    loadData();
                    break;
                case 1011:
                    // An empty list shows the no-data text; otherwise the text is hidden and the
                    // list is made visible.
                    if (pottyList.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * An inner class, so it reads page and previousItemCount directly from the fragment.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisiblePosition, childCount, itemCount;
        /**
         * Starts true, so nothing fires until the first growth in item count is seen.
         */
        private boolean isLoading = true;
        private LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            childCount = recyclerView.getChildCount();
            itemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // A load counts as finished once the adapter holds more items than previousItemCount,
            // for example 100 against a stored 50.
            if (isLoading) {
                if (itemCount > previousItemCount) {
                    isLoading = false;
                    previousItemCount = itemCount;
                }
            }

            // Fires when the rows from the first visible one onward fit within the attached
            // children. For example, itemCount 50, childCount 8 and first visible 42 gives 42 ≤
            // 42, so it loads; isLoading then blocks repeats until the count grows again.
            if (!isLoading && itemCount - childCount <= firstVisiblePosition) {
                LogUtil.d("dev: loding more");
                loadMore(page);
                isLoading = true;
            }
        }

        /**
         * Receives the fragment's current page value.
         */
        public abstract void loadMore(int page);
    }
}
