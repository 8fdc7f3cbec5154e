/*
 * Shows a paged, pull-to-refresh list of assessment terms for the currently selected child, and
 * opens a statistics screen for a tapped term. initData wires up the list, adapter and listeners,
 * then fetchData requests the first page. Both request paths end in showResults, which stores the
 * latest page in termInfo and adds its results to resultList, the list the adapter reads. The next
 * URL in termInfo drives paging, so each loaded page decides whether another pull can fetch more.
 * Switching child clears the rows and repeats the first-page fetch.
 */
package com.zenvetia.diibear.module.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.TermInfo;
import com.zenvetia.diibear.module.assessment.adapter.TermAdapter;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

public class AssessmentActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.lvClassName)
	PullToRefreshListView lvClassName;
	@BindView(R.id.tvNoData)
	TextView tvNoData;
	private TermAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is only changed in place, so notifyDataSetChanged
	 * is enough to refresh the rows.
	 */
	private ArrayList<TermInfo.ResultsBean> resultList;
	/**
	 * Most recently received page; null before the first response or after a null result, and a
	 * null value stops further paging.
	 */
	private TermInfo termInfo;

	/**
	 * The loading indicator is shown only when the network is up; offline, this just shows a toast
	 * and leaves the list as it is.
	 */
	private void fetchData() {
		if (DateAppUtils.isNetworkAvailable()) {
			showLoading();
			fetchAssessmentNames(true);
		} else {
			ToastUtils2.show(R.string.open_network);
		}
	}

	private void fetchAssessmentNames(final boolean clearFirst) {
		// The query is built from the current child's id, so GlobalState.currentChild must be set
		// before this runs. On failure, both the loading indicator and the refresh spinner are
		// closed so the list does not stay stuck refreshing.
		HttpClient.get("/api/assessmentnames/?student_id=" + GlobalState.currentChild.getId(), AssessmentActivity.this, new HttpClient.ResponseCallback<TermInfo>() {
			@Override
			public void onFailure(int statusCode, String message, String raw) {
				super.onFailure(statusCode, message, raw);
				hideLoading();
				lvClassName.onRefreshComplete();
			}

			@Override
			public TermInfo parseResponse(String response) {
				LogUtil.log(response);
				return JsonUtils.fromJson(response, TermInfo.class);
			}

			@Override
			public void onSuccess(TermInfo result) {
				hideLoading();
				showResults(result, clearFirst);
			}
		});
	}

	private void loadNextPage() {
		if (!DateAppUtils.isNetworkAvailable()) {
			ToastUtils2.show(R.string.open_network);
			// Posted instead of called directly, so it runs after the current refresh callback has
			// returned.
			lvClassName.post(new Runnable() {
				@Override
				public void run() {
					lvClassName.onRefreshComplete();
				}
			});
			return;
		}

		// getNext is used as the full request URL; this line is only reached from a pull when that
		// URL is non-empty.
		HttpClient.get(termInfo.getNext(), AssessmentActivity.this, new HttpClient.ResponseCallback<TermInfo>() {
			@Override
			public void onFailure(int statusCode, String message, String raw) {
				super.onFailure(statusCode, message, raw);
				hideLoading();
				lvClassName.onRefreshComplete();
			}

			@Override
			public TermInfo parseResponse(String response) {
				return JsonUtils.fromJson(response, TermInfo.class);
			}

			@Override
			public void onSuccess(TermInfo result) {
				hideLoading();
				// Pages are appended and never cleared here, so the list grows by one page per
				// successful pull.
				showResults(result, false);
			}
		});
	}

	private synchronized void showResults(TermInfo result, boolean clearFirst) {
		// Replaced even when result is null, so a null result also ends paging until the next
		// first-page fetch.
		termInfo = result;
		lvClassName.onRefreshComplete();
		// With clearFirst, the old rows are dropped even if result is null, which leaves the empty
		// view showing.
		if (clearFirst) {
			resultList.clear();
		}

		if (result != null) {
			resultList.addAll(result.getResults());
			adapter.notifyDataSetChanged();
		}
	}

	private void setupTitleBar() {
		titleBar.setTitle(R.string.menu_school_assessment);
		titleBar.setChildName(GlobalState.currentChild.getFullname());
		titleBar.setChildren(GlobalState.currentUser.getChildren());
		titleBar.setCanSelectChild(true);
		titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		LogUtil.log("zkf AssessmentActivity");
		resultList = new ArrayList<>();
		adapter = new TermAdapter(resultList);
		// BOTH enables pulls from either end; the listener below handles the two directions
		// separately.
		lvClassName.setMode(PullToRefreshBase.Mode.BOTH);
		lvClassName.setEmptyView(tvNoData);
		setupTitleBar();
		lvClassName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the list's first row is the pull-to-refresh header
				if(position >  0) {
					// For example, position 3 maps to resultList index 2; the selected bean is
					// passed on as a Parcelable under "bean".
					TermInfo.ResultsBean resultsBean = resultList.get(position - 1);
					Bundle b = new Bundle();
					b.putParcelable("bean", resultsBean);
					Intent intent = new Intent(context, SubjectStatisticsActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		lvClassName.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No next URL means there are no more pages, so the spinner is simply closed,
				// posted for the same reason as in loadNextPage.
				if (termInfo == null || TextUtils.isEmpty(termInfo.getNext())) {
					lvClassName.post(new Runnable() {
						@Override
						public void run() {
							lvClassName.onRefreshComplete();
						}
					});
				} else {
					loadNextPage();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads the first page and replaces all rows, which also resets termInfo to that
				// page's next URL.
				fetchAssessmentNames(true);
			}
		});

		lvClassName.setAdapter(adapter);
		fetchData();

	}

	@Override
	protected void onChildChanged() {
		// Rows of the previous child are removed at once so they do not show while the new child's
		// list loads.
		resultList.clear();
		adapter.notifyDataSetChanged();
		fetchData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_assessment;
	}
}
