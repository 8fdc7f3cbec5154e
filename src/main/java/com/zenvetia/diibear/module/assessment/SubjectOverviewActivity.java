/*
 * Shows the details of one subject assessment passed in through the intent extras, and lets the
 * user download its attached material. initData fills statusMap, then populateViews copies the
 * SubjectInfo fields into the bound views, hiding the date rows and the download row when their
 * values are empty. Tapping the download row shows a horizontal progress dialog and runs
 * FileDownloader on a background thread. On success or IOException, control returns to the UI
 * thread to show a toast and send message 1 to DownloadHandler, which cancels the dialog.
 * onDestroy also cancels the dialog.
 */
package com.zenvetia.diibear.module.assessment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SubjectInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SubjectOverviewActivity extends BaseActivity {
	// Closes the activity's progress dialog once message 1 (download finished) arrives
	private static class DownloadHandler extends Handler{
		/**
		 * Weak so a queued message does not keep a finished activity reachable; once the activity
		 * is collected, get returns null and the message is ignored.
		 */
		private WeakReference<SubjectOverviewActivity> activityRef = null;

		public DownloadHandler(SubjectOverviewActivity activity){
			 activityRef =new  WeakReference<SubjectOverviewActivity>(activity);
		}

		private void dismissActivity(){
			SubjectOverviewActivity activity = activityRef.get();
			if(activity != null){
				activity.dismissProgressDialog();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code is ignored.
			if(msg.what == 1){
				dismissActivity();
			}
		}
	}
	@BindView(R.id.t_service)
	TextView mServiceTitle;

	@BindView(R.id.tvDomain)
	TextView tvDomain;

	@BindView(R.id.tvSubPoint)
	TextView tvSubPoint;

	@BindView(R.id.tvLearning)
	TextView tvLearning;

	@BindView(R.id.tvStatus)
	TextView tvStatus;

	@BindView(R.id.tvStartDate)
	TextView tvStartDate;

	@BindView(R.id.tvEndDate)
	TextView tvEndDate;

	@BindView(R.id.tvRemarks)
	TextView tvRemarks;

	@BindView(R.id.flDownAttachment)
	FrameLayout flDownAttachment;

	@BindView(R.id.rlStartDate)
	RelativeLayout startDateRL;

	@BindView(R.id.rlEndDate)
	RelativeLayout endDateRL;


	private SubjectInfo subjectInfo;
	/**
	 * Maps normalized status text (lowercase, spaces removed) to string resources; it is filled in
	 * initData before populateViews reads it.
	 */
	private ArrayMap<String, Integer> statusMap = new ArrayMap<>();

	private DownloadHandler handler = null;

	private ProgressDialog progressDialog;

	private void populateViews() {
		Bundle bundle = this.getIntent().getExtras();
		// Extras are read under "detail" for the SubjectInfo and "title" for the heading; when the
		// title is empty, the heading keeps its layout text.
		subjectInfo = bundle.getParcelable("detail");

		String name = bundle.getString("title");
		if (!TextUtils.isEmpty(name)) {
			mServiceTitle.setText(name);
		}

		if (subjectInfo != null) {
			LogUtil.log(subjectInfo.toString());
			tvDomain.setText(subjectInfo.getDevelopment_domain());
			tvSubPoint.setText(subjectInfo.getSub_point());
			tvLearning.setText(subjectInfo.getLearning_objective());


			String status = subjectInfo.getStudent_assessment().getStatus();
			// For example, "In Progress" normalizes to "inprogress" and shows
			// R.string.in_progress; a status not in the map is shown unchanged.
			if (statusMap.containsKey(status.toLowerCase().replace(" ", ""))) {
				status = getString(statusMap.get(status.toLowerCase().replace(" ", "")));
			}

			tvStatus.setText(status);


			String start_date = subjectInfo.getStudent_assessment().getStart_date();

			// An empty or null date hides its whole row instead of showing a blank value.
			if (TextUtils.isEmpty(start_date)) {
				startDateRL.setVisibility(View.GONE);
			} else {
				startDateRL.setVisibility(View.VISIBLE);
				tvStartDate.setText(start_date);
			}

			String end_date = subjectInfo.getStudent_assessment().getEnd_date();
			if (TextUtils.isEmpty(end_date)) {
				endDateRL.setVisibility(View.GONE);
			} else {
				endDateRL.setVisibility(View.VISIBLE);
				tvEndDate.setText(end_date);
			}

			tvRemarks.setText(subjectInfo.getStudent_assessment().getRemarks());

			// The download row is visible only when there is a materials path, matching the check
			// in onClick.
			flDownAttachment.setVisibility(!TextUtils.isEmpty(subjectInfo.getMaterials()) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void initData() {
		statusMap.put("notdone", R.string.not_done);
		statusMap.put("inprogress", R.string.in_progress);
		statusMap.put("accomplished", R.string.accomplished);

		populateViews();
	}

	/**
	 * Called by DownloadHandler; does nothing if no download has been started.
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}

	@OnClick
	void onClick(View v) {
		switch (v.getId()) {

			case R.id.b_back:
				finish();
				break;
			case R.id.flDownAttachment:
				if (subjectInfo != null) {
					if (!TextUtils.isEmpty(subjectInfo.getMaterials())) {
						// A new handler and dialog are created on the UI thread for each tap,
						// replacing any earlier ones.
						handler = new DownloadHandler(this);
						progressDialog = new ProgressDialog(this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.show();
						// The substring keeps the last slash, so materials ending in "/a.pdf" give
						// "/diibear//a.pdf", which is passed along with the external storage
						// directory.
						final String localPath = "/diibear/" + subjectInfo.getMaterials().substring(subjectInfo.getMaterials().lastIndexOf("/"));
						ThreadUtils.execute(new Runnable() {
							@Override
							public void run() {
								try {
									FileDownloader.downloadWithDialog(subjectInfo.getMaterials(), Environment.getExternalStorageDirectory().getAbsolutePath(), localPath, progressDialog, new FileDownloader.DownloadCallback() {
										@Override
										public void onDownloaded(final File downloadedFile) {

											// The callback may run off the UI thread, so the toast
											// and the dialog dismissal are switched back to it.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													handler.sendEmptyMessage(1);
													Toast.makeText(SubjectOverviewActivity.this, getApplicationContext().getString(R.string.file_save_to) + downloadedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
												}
											});
										}
									});
								} catch (IOException e) {
									e.printStackTrace();
									// A failed download still closes the dialog through the same
									// message, only with a failure toast.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											handler.sendEmptyMessage(1);
											Toast.makeText(SubjectOverviewActivity.this, R.string.toast_download_fail, Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});
					}
				}
				break;
		}
	}



	@Override
	protected void onDestroy() {

		// Nulling the dialog makes a later message from the download a no-op in
		// dismissProgressDialog.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_subject_overview;
	}
}
