/*
 * Shows a child's portfolios in a pull-to-refresh list by merging two server feeds into one list
 * sorted by publish time, an unpaged ng feed and a paged all-portfolio feed. Without a network
 * connection it shows portfolios read from the local database instead. Each fetch increments
 * requestCount before it is sent, and the success and error callbacks report to onRequestFinished,
 * which shows the merged list once completedCount catches up. startNewRound bumps loadRound, so
 * callbacks from earlier rounds are dropped. In course mode the title bar's selectable children
 * are the selected course's students, and a CourseSelectEvent rebuilds them.
 */
package com.zenvetia.diibear.module.portfolio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.MGProfileBean;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.model.Portfolio3;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Portfolio3Activity extends BaseActivity implements OnItemClickListener {

	@BindView(R.id.rv_portfolio)
	RecyclerView mRecyclerView;

	@BindView(R.id.ptr_frame)
	PtrFrameLayout mPullToRefreshFrame;

	@BindView(R.id.text_no_data)
	TextView noDataText;

	@BindView(R.id.title_bar)
	TitleBar titleBar;

	private PortfolioAdapter portfolioAdapter;

	/**
	 * The adapter is built on this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<Portfolio> portfolios = new ArrayList<>();
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Sent as page_no by fetchAllPortfolios. A full reload resets it to 1, and onRequestFinished
	 * advances it after each completed batch; after the first load it is 2, so the first scroll
	 * load asks for page 2.
	 */
	private int pageNo = 1;

	/**
	 * Set only by pull-to-refresh and cleared in the all-portfolio onFinish, which also closes the
	 * refresh header.
	 */
	private boolean refreshing = false;
	/**
	 * Set in onScrolled when the last item shows while scrolling down, and consumed when scrolling
	 * goes idle.
	 */
	private boolean loadingMore = false;
	// Completed vs. started requests; the list is refreshed once both match
	private volatile int completedCount = 0;
	private int requestCount = 0;
	// Bumped whenever the list is reloaded from scratch; responses from an older round are ignored
	private int loadRound = 0;
	private boolean courseMode;
	/**
	 * Filled from CourseHomeActivity.courseList in course mode; refreshTitleStu marks which entry
	 * is selected.
	 */
	private ArrayList<CourseStuInfo> courses = new ArrayList<>();
	private ArrayList<ChildBean> courseChildren = new ArrayList<>();
	private String courseName;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_portfolio;
	}

	@Override
	protected void initData() {
		// The "course" intent extra switches to course mode and defaults to false.
		courseMode = getIntent().getBooleanExtra("course", false);
		updateTitleBarChildren();
		titleBar.setTitle(R.string.title_portfolio);
		titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppUtils.initAppState();
		setupRecyclerView();
		// The first load runs without startNewRound, so it uses round 0 with both counters at 0.
		loadPortfolios();
	}
	
	private void updateTitleBarChildren() {
		if (courseMode) {
			// Course mode: the students of the selected course become the selectable children
			courses.addAll(CourseHomeActivity.courseList);
			if (courses != null && courses.size() > 0) {
				for (CourseStuInfo courseStu : courses) {
					if (courseStu.isSelected()) {
						if (courseChildren.size() > 0) {
							courseChildren.clear();
						}
						for (CourseStuInfo.StudentsBean studentsBean : courseStu.getStudents()) {
							ChildBean childBean = new ChildBean();
							childBean.setAvatar(studentsBean.getAvatar());
							childBean.setId(studentsBean.getId());
							childBean.setFullname(studentsBean.getName());
							// The course's enrichment id is stored in schoolCount, as
							// refreshTitleStu does with the event's course id.
							childBean.setSchoolCount(courseStu.getEnrichment_id());
							courseChildren.add(childBean);
						}
						courseName = courseStu.getEnrichment_name();
					}
				}
			}
			titleBar.setCanCourseSelectChild(true);
			titleBar.setCourseChildren(courseChildren);
			titleBar.setChildName(GlobalState.currentChild.getFullname());
		} else {
			titleBar.setChildName(GlobalState.currentChild.getFullname());
			titleBar.setCanSelectChild(true);
			titleBar.setChildren(GlobalState.currentUser.getChildren());
		}
	}

	@Override
	public void onChildChanged() {
		titleBar.setChildName(GlobalState.currentChild.getFullname());
		if (courseMode) {
			sendBroadcast(new Intent("chang_child"));
		}
		pageNo = 1;
		portfolios.clear();
		portfolioAdapter.notifyDataSetChanged();
		startNewRound();
		loadPortfolios();
	}
	

	/**
	 * The counters are reset together with the round bump; otherwise counts left by an unfinished
	 * round would keep them from ever matching in onRequestFinished.
	 */
	private void startNewRound() {
		loadRound++;
		completedCount = 0;
		requestCount = 0;
	}

	/**
	 * Online, this starts two requests, so requestCount rises by 2 and the list appears only after
	 * both report. Offline, it reads the database and shows the result at once without touching
	 * the counters.
	 */
	public void loadPortfolios() {
		if (DateAppUtils.isNetworkAvailable()) {
			showLoading();
			fetchNgPortfolios();
			fetchAllPortfolios();
		} else {
			loadLocalPortfolios();
		}
	}

	@SuppressLint("DefaultLocale")
	public void fetchNgPortfolios() {
		// The ng feed takes no page number and is requested only by loadPortfolios; scroll loads
		// fetch only the all-portfolio feed.
		requestCount++;
		long childId = GlobalState.currentChild.getId();
		ArrayMap<String, String> params = new ArrayMap<>();
		String url = String.format("/api/student/%1$d/ngportfolio/", childId);
		// The round is captured at send time and compared in the callbacks to recognise stale
		// responses.
		final int round = loadRound;
		HttpClient.request(url, params, this, new HttpClient.ResponseCallback<Portfolio2>() {

			@Override
			public Portfolio2 parseResponse(String responseString) {
				return JsonUtils.fromJsonString(responseString, new TypeToken<Portfolio2>() { }.getType());
			}

			@Override
			public void onSuccess(Portfolio2 portfolio) {
				if (round != loadRound) {
					return;
				}
				if (portfolio != null && portfolio.getNgportfolios() != null) {
					portfolio.getNgportfolios().size();
				}
				// Only status 1 reaches onNgPortfoliosLoaded. Any other status is still
				// counted as finished.
				if (portfolio.getStatus() == 1) {
					onNgPortfoliosLoaded(portfolio.getNgportfolios());
				} else {
					onRequestFinished();
				}
			}

			@Override
			public void onError(int code, String errorMessage, String tag) {
				super.onError(code, errorMessage, tag);
				if (round == loadRound) {
					onRequestFinished();
				}
			}

			// Calls nothing; errors are counted in onError.
			@Override
			public void onFinish() {
			}
		});
	}

	protected void setupRecyclerView() {
		// The header stays visible for at least 1000 ms of loading and closes in 300 ms.
		MaterialHeader header = new MaterialHeader(context);
		header.setPadding(0, 20, 0, 20);
		header.setPtrFrameLayout(mPullToRefreshFrame);
		mPullToRefreshFrame.setLoadingMinTime(1000);
		mPullToRefreshFrame.setDurationToCloseHeader(300);
		mPullToRefreshFrame.setHeaderView(header);
		mPullToRefreshFrame.addPtrUIHandler(header);
		mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (DateAppUtils.isNetworkAvailable()) {
					refreshing = true;
					pageNo = 1;
					portfolios.clear();
					portfolioAdapter.notifyDataSetChanged();
					startNewRound();
					loadPortfolios();
				} else {
					// Offline, a pull just closes the header; the list and counters are left as
					// they are.
					frame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				// A refresh may start only when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		mRecyclerView.setHasFixedSize(true);
		portfolioAdapter = new PortfolioAdapter(context, portfolios);
		portfolioAdapter.setListener(this);
		layoutManager = new LinearLayoutManager(context);
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(portfolioAdapter);
		portfolioAdapter.setListener(this);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// More items load only once scrolling stops after the last item was reached while
				// scrolling down and no request is pending. The flag is cleared either way.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingMore) {
					// The counters match only when no fetch is in flight. After a first load they
					// stand at 2/2; this fetch makes it 2/3, and when it reports, 3/3 sorts the
					// list and advances pageNo from 2 to 3.
					if (DateAppUtils.isNetworkAvailable() && completedCount == requestCount) {
						showLoading();
						fetchAllPortfolios();
					}
					loadingMore = false;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The cast relies on the LinearLayoutManager set in setupRecyclerView.
				int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();
				if (lastVisibleItem == totalItemCount - 1 && dy > 0) {
					loadingMore = true;
				}
			}

		});
	}

	@Override
	public void onItemClick(View view, int position) {
		// mg items have no images and open their PDF URL with ACTION_VIEW. Others are passed
		// serialized under "portfolio" to PortfolioDetailActivity.
		if (portfolios.get(position).isMg()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(portfolios.get(position).getPdf())));
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("portfolio", portfolios.get(position));
			ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
			builder.setActivity(PortfolioDetailActivity.class);
			builder.setBundle(bundle);
			builder.build().start();
		}
	}

	private void fetchAllPortfolios() {
		requestCount++;
		final int round = loadRound;
		long childId = GlobalState.currentChild.getId();
		ArrayMap<String, String> params = new ArrayMap<>();
		// The page is read when the request is built, so later pageNo changes do not affect a
		// request already sent.
		params.put("page_no", "" + pageNo);
		String url = String.format("/api/student/all-portfolio/%1$d/", childId);
		HttpClient.request(url, params, this, new HttpClient.ResponseCallback<JsonObject>() {

			@Override
			public void onFinish() {
				if (refreshing) {
					refreshing = false;
					mPullToRefreshFrame.refreshComplete();
				}
			}

			@Override
			public void onError(int code, String errorMessage, String tag) {
				super.onError(code, errorMessage, tag);
				if (round == loadRound) {
					onRequestFinished();
				}
			}

			@Override
			public JsonObject parseResponse(String responseString) {
				// Gson's getAsJsonObject throws if the body is not a JSON object.
				return new JsonParser().parse(responseString).getAsJsonObject();
			}

			@Override
			public void onSuccess(JsonObject result) {
				if (round != loadRound) {
					return;
				}
				try {
					if (result != null && result.has("portfolios")) {
						JsonArray data = result.getAsJsonArray("portfolios");
						// Each item is mapped by its data_type, "v2", "v3" or "mg"; items with any
						// other or no data_type are skipped. Results are appended after the pages
						// already loaded.
						for (int i = 0; i < data.size(); i++) {
							JsonObject portfolioItem = data.get(i).getAsJsonObject();
							if (portfolioItem.has("data_type") && "v2".equals(portfolioItem.get("data_type").getAsString())) {
								NetworkBean.PortfolioDetail portfolioDetail = JsonUtils.fromJsonObject(portfolioItem, NetworkBean.PortfolioDetail.class);
								// The v2 portfolio array gives both the cover, from its first
								// entry, and the image list; a v2 item with an empty array is
								// skipped.
								if (portfolioDetail != null && portfolioDetail.portfolio != null && portfolioDetail.portfolio.length != 0) {
									Portfolio portfolio = new Portfolio();
									portfolio.setFirstImgUrl(portfolioDetail.portfolio[0]);
									portfolio.setId(portfolioDetail.id);
									portfolio.setImages(portfolioDetail.portfolio);
									portfolio.setTerm(portfolioDetail.term);
									portfolio.setYear(portfolioDetail.year);
									portfolio.setPublishTime(portfolioDetail.last_update);
									portfolio.setSchoolName(portfolioDetail.center_name);
									portfolio.setAvatarUrl(portfolioDetail.author_url);
									portfolio.setPublishedBy(portfolioDetail.author_name);
									portfolio.setContent(portfolioDetail.content);
									portfolio.setPdf(portfolioDetail.pdf);
									portfolios.add(portfolio);
								}
							} else if (portfolioItem.has("data_type") && "v3".equals(portfolioItem.get("data_type").getAsString())) {
								Portfolio3.DataBean portfolioDetail = JsonUtils.fromJsonObject(portfolioItem, Portfolio3.DataBean.class);
								// A portfolio with no page covers is skipped, because the first
								// cover is used as the cover.
								if (portfolioDetail != null && portfolioDetail.getPage_covers() != null && !portfolioDetail.getPage_covers().isEmpty()) {
									Portfolio portfolio = new Portfolio();
									portfolio.setFirstImgUrl(portfolioDetail.getPage_covers().get(0));
									portfolio.setId(portfolioDetail.getId());
									portfolio.setImages(portfolioDetail.getPage_covers().toArray(new String[portfolioDetail.getPage_covers().size()]));
									// v3 items use their name as both term and content and set no
									// school name; setV3 marks them for the adapter.
									portfolio.setTerm(portfolioDetail.getName());
									portfolio.setYear(portfolioDetail.getSession_year());
									portfolio.setPublishTime(portfolioDetail.getLast_update());
									portfolio.setAvatarUrl(portfolioDetail.getAuthor_avatar());
									portfolio.setPublishedBy(portfolioDetail.getCreated_by_name());
									portfolio.setContent(portfolioDetail.getName());
									portfolio.setPdf(portfolioDetail.getPdf_url());
									portfolio.setV3(true);
									portfolios.add(portfolio);
								}
							} else if (portfolioItem.has("data_type") && "mg".equals(portfolioItem.get("data_type").getAsString())) {
								// mg items get no images or cover and take their publish time from
								// created_time; setMg makes a click open the PDF.
								MGProfileBean portfolioDetail = JsonUtils.fromJsonObject(portfolioItem, MGProfileBean.class);
								if (portfolioDetail != null) {
									Portfolio portfolio = new Portfolio();
									portfolio.setId(portfolioDetail.getId());
									portfolio.setContent(portfolioDetail.getName());
									portfolio.setTerm(portfolioDetail.getName());
									portfolio.setPdf(portfolioDetail.getPdf_url());
									portfolio.setPublishTime(portfolioDetail.getCreated_time());
									portfolio.setAvatarUrl(portfolioDetail.getAuthor_avatar());
									portfolio.setMg(true);
									portfolios.add(portfolio);
								}
							}
						}
					}
					// The request is counted after all items are mapped. The catch counts it as
					// well, so a malformed item does not stall the round, though items added
					// before the exception stay in the list.
					onRequestFinished();
				} catch (Exception e) {
					onRequestFinished();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The entities are built into a temporary list and appended in one step. The request is
	 * counted once even when the feed is null or empty.
	 */
	private void onNgPortfoliosLoaded(List<Portfolio2.NgportfoliosEntity> ngportfolios) {
		if (ngportfolios != null && ngportfolios.size() > 0) {
			ArrayList<Portfolio> list = new ArrayList<>();
			for (Portfolio2.NgportfoliosEntity ngportfolio : ngportfolios) {
				// An ng portfolio without photos is skipped, because the first photo is the cover.
				if (ngportfolio.getPhotos().isEmpty()) {
					continue;
				}
				Portfolio portfolio = new Portfolio();
				portfolio.setFirstImgUrl(ngportfolio.getPhotos().get(0));
				portfolio.setId(ngportfolio.getId());
				portfolio.setImages(ngportfolio.getPhotos().toArray(new String[ngportfolio.getPhotos().size()]));
				portfolio.setTerm(ngportfolio.getTerm());
				portfolio.setYear(ngportfolio.getYear());
				portfolio.setPublishTime(ngportfolio.getLastUpdate());
				portfolio.setSchoolName(ngportfolio.getCenterName());
				portfolio.setAvatarUrl(ngportfolio.getOwnerUrl());
				portfolio.setPublishedBy(ngportfolio.getOwnerName());
				// Content is the year and term joined by a space.
				portfolio.setContent(ngportfolio.getYear() + " " +ngportfolio.getTerm());
				portfolio.setPdf(ngportfolio.getPdf());
				list.add(portfolio);
			}
			portfolios.addAll(list);
			if (portfolios != null) {
				portfolios.size();
			}
		}
		onRequestFinished();
	}

	private void loadLocalPortfolios() {
		try {
			// This replaces the list with the stored rows for the current child and does not sort
			// them, unlike the network path. On SQLException the list is left as it was.
			List<Portfolio> list = dbManager.queryPortFolioByChildId(GlobalState.currentChild.getId());
			portfolios.clear();
			portfolios.addAll(list);
			if (portfolios != null) {
				portfolios.size();
			}
			refreshEmptyState();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once per finished request; the list is sorted, paged and shown only when every started
	 * request has reported back. The counters are reset only when the list is reloaded from
	 * scratch, so until then a request that never reaches this method keeps completedCount below
	 * requestCount and stops every later update.
	 */
	private void onRequestFinished() {
		this.completedCount++;
		LogUtil.debug("dev requestCompletedCount:" + completedCount
				+ "requestCount:" + requestCount);
		if (completedCount == requestCount) {
			hideLoading();
			// pageNo advances after every completed batch, even one that added no items.
			pageNo++;

			// Sorting covers the whole accumulated list, so items from both feeds and all pages
			// are interleaved by publish time.
			Collections.sort(portfolios, portfolioComparator);
			portfolioAdapter.notifyDataSetChanged();
			if (portfolios.size() <= 0) {
				noDataText.setVisibility(View.VISIBLE);
			} else {
				noDataText.setVisibility(View.GONE);
			}
		}
	}

	private void refreshEmptyState() {
		portfolioAdapter.notifyDataSetChanged();
		if (portfolios != null && portfolios.size() > 0) {
			noDataText.setVisibility(View.GONE);
		} else {
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	private Comparator<Portfolio> portfolioComparator = new Comparator<Portfolio>() {

		@Override
		public int compare(Portfolio p1, Portfolio p2) {
			// "T" and "Z" become spaces, so a timestamp in the form yyyy-MM-ddTHH:mm:ssZ is
			// compared as "yyyy-MM-dd HH:mm:ss ".
			return DateUtils2.compareDates(p1.getPublishTime()
					.replace("T", " ").replace("Z", " "), p2.getPublishTime()
					.replace("T", " ").replace("Z", " "));
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshTitleStu(CourseSelectEvent event) {
		for (CourseStuInfo courseStu : courses) {
			if (courseStu.getEnrichment_id() == event.getCourseId()) {
				courseName = courseStu.getEnrichment_name();
				titleBar.setTitle(courseName);
				courseStu.setSelected(true);
				PrefsUtil.put("course_id", event.getCourseId());
				if (courseChildren.size() > 0) {
					courseChildren.clear();
				}
				for (CourseStuInfo.StudentsBean studentsBean : courseStu.getStudents()) {
					ChildBean childBean = new ChildBean();
					childBean.setAvatar(studentsBean.getAvatar());
					childBean.setId(studentsBean.getId());
					childBean.setFullname(studentsBean.getName());
					childBean.setSchoolCount(event.getCourseId());
					courseChildren.add(childBean);
				}
				titleBar.applyChildren(courseChildren, true);
			} else {
				courseStu.setSelected(false);
			}
		}
	}
}
