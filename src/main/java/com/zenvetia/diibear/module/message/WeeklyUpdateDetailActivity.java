/*
 * Shows one weekly update: header fields from a WeeklyUpdate passed in the launching intent, a
 * list of its images, and a title that slides away while the list scrolls down. initData reads the
 * extras and derives the PDF file name, then setupViews fills the header and wires the list, whose
 * item taps come back to onItemClick. When the update carries a PDF, a tap opens the cached copy
 * in PdfActivity or downloads it on a background thread, and the Handler carries the result back
 * to the main thread. Without a PDF, a tap opens the image viewer at the tapped position.
 */
package com.zenvetia.diibear.module.message;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.module.message.adapter.WeeklyUpdateDetailAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.io.IOException;

public class WeeklyUpdateDetailActivity extends BaseActivity implements OnItemClickListener{
	/**
	 * Folder where downloaded PDFs are kept; onItemClick and downloadPdf both build the local path
	 * from it, so the existence check and the download target point at the same file.
	 */
	private String pdfDirectory = AppDirs.pdfDir;

	@BindView(R.id.tv_content_title)
	CustomerTextView mContentTitleTV;
	@BindView(R.id.tv_time)
	CustomerTextView mTimeView;
	@BindView(R.id.tv_username)
	CustomerTextView mUserNameView;
	@BindView(R.id.iv_avatar)
	ImageView mImageView;
	@BindView(R.id.rv_happening)
	RecyclerView mRecyclerView;
	@BindView(R.id.t_service)
	TextView mServiceTitle;
	@BindView(R.id.ib_share)
	ImageButton ibShare;
	@BindView(R.id.ib_comment)
	ImageButton ibComment;
	@BindView(R.id.cb_favourite)
	ImageView cbFavourite;
	@BindView(R.id.tv_download_pdf)
	TextView mDownloadPdf;
	@BindView(R.id.rl_weeklyupdate_detail)
	RelativeLayout mWeeklyUpdateDetailRL;

	private RecyclerView.LayoutManager layoutManager;
	private WeeklyUpdate weeklyUpdate;
	private WeeklyUpdateDetailAdapter adapter;
	private String fromPage;
	/**
	 * Direction of the last scroll movement: true after scrolling up, false after scrolling down.
	 * onScrolled writes it and onScrollStateChanged reads it, so the title moves only when a
	 * scroll phase changes state, not on every pixel.
	 */
	private boolean titleVisible = true;
	private String pdfUrl;
	/**
	 * Set by onItemClick before a download starts, so the Handler can open that same path once the
	 * success message arrives.
	 */
	private String localPdfPath;
	private String pdfFileName;

	private void setupViews() {
		// A page name supplied by the caller replaces the default heading.
		if (fromPage == null) {
			mServiceTitle.setText(R.string.title_weekly_update);
		} else {
			mServiceTitle.setText(fromPage);
		}

		ibComment.setVisibility(View.GONE);
		ibShare.setVisibility(View.GONE);
		cbFavourite.setVisibility(View.GONE);

		if (weeklyUpdate != null) {
			mContentTitleTV.setText(weeklyUpdate.getTitle());

			String user = weeklyUpdate.getSubmit_by();
			// Blank or whitespace-only names fall back to the default publisher text.
			if (user == null || "".equals(user.trim())) {
				mUserNameView.setText(R.string.default_publish_by);
			} else {
				mUserNameView.setText(user);
			}
			String shareDate = weeklyUpdate.getShare_date();
			String time = "";
			if (!TextUtils.isEmpty(shareDate)) {
				time = DateUtils2.formatDate(shareDate);
			}
			mTimeView.setText(time);

			String avatar = weeklyUpdate.getSubmit_by_url();
			// With no avatar URL the image view keeps whatever the layout gives it.
			if (!TextUtils.isEmpty(avatar)) {
				ImageLoader.loadImage(context, avatar, mImageView, R.drawable.diibear_avatar,
						R.drawable.diibear_avatar);
			}
		}

		adapter = new WeeklyUpdateDetailAdapter(context, weeklyUpdate.getImage_urls());
		adapter.setOnItemClickListener(this);
		layoutManager = new LinearLayoutManager(context);

		mRecyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);

		// Shows the title when scrolling up and hides it when scrolling down
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (titleVisible) {
					setContentTitleOffset(0);
				} else {
					// Hiding moves the title up by its own height plus its top margin: a 60 px
					// title with a 16 px margin gives an offset of -76, which takes it fully off
					// the top.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentTitleTV.getLayoutParams();
					setContentTitleOffset(-mContentTitleTV.getHeight() - layoutParams.topMargin);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// A dy of zero leaves the last direction unchanged.
				if (dy < 0) {
					titleVisible = true;
				} else if (dy > 0) {
					titleVisible = false;
				}
			}
		});
	}

	// Animates the title and the list to the given vertical offset and resizes the container to match
	private void setContentTitleOffset(float offset) {
		// Scroll state changes fire repeatedly while the title is already in place; returning here
		// avoids starting an animation that would not move anything.
		if (mContentTitleTV.getTranslationY() == offset) {
			return;
		}
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(mContentTitleTV.getTranslationY(), offset).setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float animatedValue = (Float) valueAnimator.getAnimatedValue();
				mContentTitleTV.setTranslationY(animatedValue);
				// The list moves by the same amount so it stays directly under the title.
				mRecyclerView.setTranslationY(animatedValue);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWeeklyUpdateDetailRL.getLayoutParams();
				// The container height is GlobalState.selectedIndex minus the offset, so at -76 it
				// grows by the same 76 px that the content moved up.
				layoutParams.height = (int) (GlobalState.selectedIndex - animatedValue);
				mWeeklyUpdateDetailRL.requestLayout();
			}
		});
		valueAnimator.start();
	}

	private void downloadPdf() {
		// The dialog is created on the main thread and passed to the downloader together with the
		// target folder and file name.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread, so results are posted to handler instead of
				// touching views here.
				try {
					FileDownloader.downloadWithDialog(pdfUrl,
							pdfDirectory, pdfFileName, dialog,
							new FileDownloader.DownloadCallback() {
								@Override
								public void onDownloaded(File file) {
									handler.sendEmptyMessage(1);
								}
							});
				} catch (IOException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				} finally {
					// Dismissed once downloadWithDialog returns or throws, whichever way it ends.
					dialog.dismiss();
				}

			}
		});
	}

	// 1: download finished, open the PDF; 2: download failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// localPdfPath was set by onItemClick before downloadPdf ran, so it names the file
				// just fetched.
				case 1:
					showToast(R.string.pdf_download);
					Intent intent = new Intent(context, PdfActivity.class);
					intent.putExtra("pdf_string_path", localPdfPath);
					LogUtil.log("pdf3:"+localPdfPath);
					startActivity(intent);
					break;
				case 2:
					showToast("error");
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weekly_update_detail;
	}

	@Override
	protected void initData() {
        AppUtils.init();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			weeklyUpdate = (WeeklyUpdate) extras.getSerializable("weeklyUpdate");
			LogUtil.log("pdf0000:"+weeklyUpdate.getPdf());
			pdfUrl = weeklyUpdate.getPdf();
			if (pdfUrl != null) {
				// Keeps the part from the last slash on, slash included: for a URL ending in
				// /week3.pdf the name is /week3.pdf, which onItemClick appends directly to
				// pdfDirectory.
				pdfFileName = pdfUrl.substring(pdfUrl.lastIndexOf("/"), pdfUrl.length());
			}
			fromPage = extras.getString("fromPage");
		}
		setupViews();
	}

	@OnClick({R.id.tv_download_pdf, R.id.b_back, R.id.rl_back})
	void onClick(View v) {
		// Only the two back views close the screen here; a click on the download text reaches the
		// default branch.
		switch (v.getId()) {
			case R.id.b_back:
			case R.id.rl_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// With a PDF attached, every item opens the same document whatever its position; the file
		// already on disk is reused, otherwise it is downloaded first.
		if (pdfUrl != null) {
			localPdfPath = pdfDirectory + pdfFileName;
			if (new File(localPdfPath).exists()) {
				Intent intent = new Intent(this, PdfActivity.class);
				intent.putExtra("pdf_string_path", localPdfPath);
				startActivity(intent);
			} else {
				downloadPdf();
			}
        } else {
		    // Without a PDF, the viewer gets every image URL plus the tapped index so it opens on
		    // that image, with downloading enabled.
		    Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putStringArray("schoolDetailPhotos", weeklyUpdate.getImage_urls());
			bundle.putBoolean("showDownload", true);
			Intent intent = new Intent(context, SchoolDetailPhotoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
