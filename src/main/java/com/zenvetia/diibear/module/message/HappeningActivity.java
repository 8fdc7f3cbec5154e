/*
 * Shows a paged list of happenings and announcements for the selected child, with pull-to-refresh
 * and load-more on scroll. initData fills the title bar, either from the selected course's
 * students or from the user's children, then builds the list and fetches page one. Every fetch
 * goes through requestData to requestAnnouncements, and handleResults turns each server row into a
 * Common in items, which the adapter reads directly. The fields requestType, pageNumber, loading
 * and refreshing are shared between the scroll listener, the refresh handler and the HTTP
 * callback. A tapped row is remembered so an AnnounceChangedEvent can mark it read.
 */
package com.zenvetia.diibear.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HappeningAndAnnouncement;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.home.adapter.CommonAdapter;
import com.zenvetia.diibear.module.message.event.AnnounceChangedEvent;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HappeningActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * Handed to the adapter as its backing list, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Common> items = new ArrayList<>();
	/**
	 * Chooses in handleResults whether new rows are appended or prepended to items.
	 */
	private String requestType = "getData";
	private int pageSize = 10;
	/**
	 * While true, the scroll listener sends no further page request.
	 */
	private boolean loading = false;
	/**
	 * Set only by pull-to-refresh, so the header is closed when that request ends.
	 */
	private boolean refreshing = false;
	private CommonAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Set by onScrolled when the last row is visible while moving down, and consumed once
	 * scrolling goes idle.
	 */
	private boolean loadMore = false;
	/**
	 * Index of the row last opened, or -1 when onAnnounceChanged has nothing to mark.
	 */
	private int currentPosition = -1;
	private ArrayList<ChildBean> childList = new ArrayList<>();
	private boolean fromCourse;
	/**
	 * Static, so its contents outlive this activity instance.
	 */
	public static ArrayList<CourseStuInfo> courseStudents = new ArrayList<>();
	private int pageNumber = 1;

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.rv_happening)
	RecyclerView mRecyclerView;
	@BindView(R.id.ptr_frame)
	PtrFrameLayout mPullToRefreshFrame;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_happening;
	}

	@Override
	protected void initData() {
		AppUtils.prepare();

		titleBar.setTitle(R.string.title_happenings);
		titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fromCourse = getIntent().getBooleanExtra("course", false);
		if (fromCourse) {
			// When several entries are selected, childList is cleared for each one, so only the
			// last selected course's students remain.
			courseStudents.addAll(CourseHomeActivity.courseList);
			if (courseStudents != null && courseStudents.size() > 0) {
				for (CourseStuInfo stuInfo : courseStudents) {
					if (stuInfo.isSelected()) {
						if (childList.size() > 0) {
							childList.clear();
						}
						for (CourseStuInfo.StudentsBean bean : stuInfo.getStudents()) {
							ChildBean child = new ChildBean();
							child.setAvatar(bean.getAvatar());
							child.setId(bean.getId());
							child.setFullname(bean.getName());
							// The enrichment id is stored in the school count slot of each course
							// child.
							child.setSchoolCount(stuInfo.getEnrichment_id());
							childList.add(child);
						}
						stuInfo.getEnrichment_name();
					}
				}
			}
			titleBar.setCanSelectChild(true);
			titleBar.setCourseChildren(childList);
			titleBar.setChildName(GlobalState.currentChild.getFullname());
		} else {
			titleBar.setChildName(GlobalState.currentChild.getFullname());

			titleBar.setCanSelectChild(true);
			titleBar.setChildren(GlobalState.currentUser.getChildren());
		}

		initRecyclerView();

		loadIfNetworkAvailable();

	}

	@Override
	public void onChildChanged() {
		// Resets the request type, the page number and the loading guard before fetching, so
		// reload starts at page one.
		requestType = "getData";
		pageNumber = 1;
		items.clear();
		loading = false;
		items.clear();
		loadIfNetworkAvailable();
	}

	@OnClick({R.id.iv_search})
	void click(View v) {
		if (v.getId() == R.id.iv_search) {
			openActivity(HappeningSearchActivity.class);
		}
	}

	protected void initRecyclerView() {
		// The header stays shown for at least 1000 ms and takes 300 ms to close.
		MaterialHeader header = new MaterialHeader(activity);
		header.setPadding(0, 20, 0, 20);
		header.setPtrFrameLayout(mPullToRefreshFrame);
		mPullToRefreshFrame.setLoadingMinTime(1000);
		mPullToRefreshFrame.setDurationToCloseHeader(300);
		mPullToRefreshFrame.setHeaderView(header);
		mPullToRefreshFrame.addPtrUIHandler(header);
		mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clearing items and notifying before the request empties the list at once, so a
				// reload never shows stale rows next to new ones.
				if (DateAppUtils.isNetworkAvailable()) {
					refreshing = true;
					requestType = "getData";
					items.clear();
					adapter.notifyDataSetChanged();
					pageNumber = 1;
					requestData();
				} else {
					ToastUtils2.show(R.string.open_network);
					// Offline, the header is closed right away so it does not stay open with no
					// request running.
					frame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		mRecyclerView.setHasFixedSize(true);
		adapter = new CommonAdapter(activity, items, null,false);
		adapter.setItemClickListener(this);
		layoutManager = new LinearLayoutManager(activity);
		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration2(
				activity, 1);
		mRecyclerView.addItemDecoration(itemDecoration);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Fires once scrolling stops after the last item was reached while moving down.
				// pageNumber goes up only when a request is sent.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
					requestType = "getOldData";
					if (DateAppUtils.isNetworkAvailable() && !loading) {
						pageNumber++;
						requestData();
					}
					loadMore = false;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int pastVisiblesItems = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

				// Example: with 10 rows, the last visible position 9 equals 10 - 1, so a downward
				// move (dy > 0) arms loadMore.
				if (pastVisiblesItems == layoutManager.getItemCount() - 1) {

					//Do pagination.. i.e. fetch new data
					if (dy > 0) {
						//check for scroll down
						loadMore = true;
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(View view, int position) {
		Bundle b = new Bundle();

		Common announcement = items.get(position);
		// Row types come from handleResults, which maps server type 0 to happenings and anything
		// else to announcement.
		if ("happenings".equals(announcement.getType())) {

			// Each branch records the position so a later AnnounceChangedEvent can mark this row
			// read.
			currentPosition = position;
			// The detail screen receives a Happening copy built from the row instead of the Common
			// itself.
			Happening vo = new Happening();
			vo.setFirstImageUrl(announcement.getFirstUrl());
			vo.setId(announcement.getId());
			vo.setImages(announcement.getImageUrls());
			vo.setPublished_by_url(announcement.getSubmitByUrl());
			vo.setPublished_by(announcement.getSubmitBy());
			vo.setSend_date(announcement.getDateTime());
			vo.setTitle(announcement.getTitle());
			vo.setRead(announcement.isRead());
			vo.setPdf(announcement.getPdf());
			vo.setIsview(announcement.isIsview());
			b.putSerializable("hanppeningvo", vo);

			Intent intent = new Intent(activity, HappeningDetailActivity.class);
			intent.putExtras(b);
			intent.putExtra("needSingture", announcement.isNeed_signature());
			startActivity(intent);

		} else if ("announcement".equals(announcement.getType())) {
			// Announcements without an H5 address open the native detail screen; those with one
			// open the web screen with the address, title, attachments and flags.
			if (StringUtils2.isEmpty(announcement.getH5_url())) {
				b.putSerializable("hanppeningvo", announcement);
				currentPosition = position;
				Intent intent2 = new Intent(activity,AnnouncementDetailActivity.class);
				intent2.putExtra("needSingture",announcement.isNeed_signature());
				intent2.putExtras(b);
				startActivity(intent2);
			} else {
				currentPosition = position;
				Bundle bundle = new Bundle();
				bundle.putString("url", announcement.getH5_url());
				bundle.putString("url_image", announcement.getCenter_logo());
				bundle.putString("title", announcement.getTitle());
				bundle.putString("content", announcement.getText());
				bundle.putParcelableArrayList("list", announcement.getAttachments());
				bundle.putSerializable("data",announcement);
				bundle.putBoolean("needSingture", announcement.isNeed_signature());
				bundle.putBoolean("isview",announcement.isIsview());
				bundle.putLong("id", announcement.getId());
				openActivity(MainWebActivity.class, bundle);
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnnounceChanged(AnnounceChangedEvent event) {
		// The bounds check covers a list cleared or shortened by a refresh after the row was
		// opened.
		if (currentPosition != -1 && currentPosition < items.size()) {
			items.get(currentPosition).setRead_ornot(1);
			items.get(currentPosition).setSignature("hasread");
			items.get(currentPosition).setRead(true);
			// Reset so one event marks at most one row.
			currentPosition = -1;
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onChildChangedEvent(ChildChangedEvent event) {
		// Same reset as onChildChanged: the list restarts at page one for the newly selected
		// child.
		items.clear();
		requestType = "getData";
		pageNumber = 1;
		loadIfNetworkAvailable();
	}

	private void loadIfNetworkAvailable() {
		// Offline, nothing is requested and the list stays as it is.
		if (DateAppUtils.isNetworkAvailable()) {
			requestData();
		}
	}

	private void requestData() {
		// Set before the request and cleared when the request finishes, whether or not it
		// succeeded.
		loading = true;
		// All three request types send the same paged request; the type only matters when
		// handleResults merges the rows.
		switch (requestType) {
			case "getData":
			case "getNewData":
			case "getOldData":
				requestAnnouncements(pageSize,pageNumber);
				break;
		}
	}

	private void requestAnnouncements(int pageSize,int pageNumber){
		// The current child's id is placed in the path, and the page size and page number are sent
		// as parameters. Example: the second page gives number=10 and number_page=2.
		String url = String.format("/api/happenings/%1$d/announcements/",GlobalState.currentChild.getId());
		Map<String,String> params = new ArrayMap<>();
		params.put("number",pageSize + "");
		params.put("number_page",pageNumber + "");
		HttpClient.request(url, params, this, new HttpClient.ResponseCallback<HappeningAndAnnouncement>() {
			@Override
			public void onStart() {
				// A loading indicator is shown from start to finish of each request, including
				// scroll loads.
				showLoading();
			}

			@Override
			public void onFinish() {
				hideLoading();
				loading = false;
				// Whichever of onFinish and onSuccess runs first closes the refresh header; the
				// cleared flag stops the other from doing it again.
				if (refreshing) {
					refreshing = false;
					mPullToRefreshFrame.refreshComplete();
				}
			}

			@Override
			public void onFailure(int code, String message, String body) {
				// The failed page is asked for again by the next scroll, unless a reload has
				// reset the page number meanwhile.
				if (pageNumber > 1 && HappeningActivity.this.pageNumber == pageNumber) {
					HappeningActivity.this.pageNumber--;
				}
			}

			@Override
			public HappeningAndAnnouncement parse(String jsonStr) {
				HappeningAndAnnouncement result = JsonUtils.fromJson(jsonStr, HappeningAndAnnouncement.class);
				return result;
			}

			@Override
			public void onSuccess(HappeningAndAnnouncement result) {
				if (refreshing) {
					refreshing = false;
					mPullToRefreshFrame.refreshComplete();
				}

				handleResults(result);

				finishLoading();
			}
		});
	}

	private void handleResults(HappeningAndAnnouncement result) {
		// Rows are merged only when status is 1; any other status leaves items unchanged.
		if (result.getStatus() == 1) {
			ArrayList<Common> recentList = new ArrayList<>();
			List<HappeningAndAnnouncement.ResultsBean> resultsBeans = new ArrayList<>();
			resultsBeans.addAll(result.getResults());
			for(HappeningAndAnnouncement.ResultsBean reb:resultsBeans){
				Common cv = new Common();
				cv.setPdf(reb.getPdf());
				cv.setDateTime(reb.getSend_date());
				// The first image becomes the row's cover only when the list of images is
				// non-empty.
				if(reb.getImages().size()>0){
					cv.setFirstUrl(reb.getImages().get(0));
				}
				cv.setId(reb.getId());
				cv.setImageUrls(reb.getImages().toArray(new String[reb.getImages().size()]));
				cv.setNeed_signature(reb.isNeed_signature());
				cv.setSignature(reb.getSignature());
				// The publisher's nickname is shown when present, otherwise the publisher's name.
				if(!StringUtils2.isEmpty(reb.getPublished_by_nickname())){
					cv.setSubmitBy(reb.getPublished_by_nickname() );
				}else{
					cv.setSubmitBy(reb.getPublished_by_name());
				}
				cv.setSubmitByUrl(reb.getPublished_by_url());
				cv.setTimestamp(reb.getTimestamp());
				cv.setTitle(reb.getTitle());
				cv.setContent(reb.getContent());
				cv.setH5_url(reb.h5_url);
				cv.setText(reb.text);
				cv.setCenter_logo(reb.center_logo);
				cv.setKind(reb.getKind());
				cv.setRead_ornot(reb.getRead_ornot());
				if(reb.getType() == 0){
					cv.setType("happenings");
				}else{
					cv.setType("announcement");
				}
				cv.setIsview(reb.isIsview());

				// Attachments are copied into Common.AnnAttachment objects carrying only the name
				// and URL, and are set only when at least one exists.
				if(reb.getAttachments()!=null && reb.getAttachments().size()>0){
					ArrayList<Common.AnnAttachment> attachementList = new ArrayList<>();
					for(int i = 0;i<reb.getAttachments().size();i++){
						Common.AnnAttachment aa = new Common.AnnAttachment();
						aa.setName(reb.getAttachments().get(i).getName());
						aa.setUrl(reb.getAttachments().get(i).getUrl());
						attachementList.add(aa);
					}
					cv.setAttachments(attachementList);
				}
				cv.setRead(reb.isIsread());
				recentList.add(cv);
			}

			// Empty results add nothing, so finishLoading shows the no-data toast if the list is
			// still empty.
			if (resultsBeans.size() > 0) {
				switch (requestType) {
					case "getData":
						resultsBeans.get(resultsBeans.size() - 1).getId();
						resultsBeans.get(0).getId();

						items.addAll(recentList);
						break;
					case "getNewData":
						// New data is put before the existing rows; first-page and older-page data
						// go after them.
						items.addAll(0, recentList);
						resultsBeans.get(0).getId();

						break;
					case "getOldData":
						items.addAll(recentList);
						resultsBeans.get(resultsBeans.size() - 1).getId();

						break;
				}
			}

		}
	}

	private void finishLoading() {

		loading = false;

		// The toast depends on the whole list, so a later page that returns nothing does not show
		// it while earlier rows remain.
		if (items == null || items.size() <= 0) {
			ToastUtils2.show(R.string.no_data);
		}
		adapter.notifyDataSetChanged();
	}
}
