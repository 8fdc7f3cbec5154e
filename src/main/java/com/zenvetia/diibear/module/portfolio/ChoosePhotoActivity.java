/*
 * Lets the user collect photos from the device's MediaStore images, from a gallery pick, or from a
 * fresh camera capture that goes through a square crop, showing the choices in a horizontal strip.
 * The fromPage extra picks the mode: 0 starts from a passed-in list, allows up to 9 photos and
 * posts AddImagesEvent on confirm; any other value allows 1 and posts ChangeImageEvent for
 * imageId. The camera and crop steps share tempImageUri across onActivityResult calls, so it is
 * saved and restored with instance state. An album pick goes to PhotoPreviewActivity rather than
 * into the strip.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.AddImagesEvent;
import com.zenvetia.diibear.event.ChangeImageEvent;
import com.zenvetia.diibear.event.RemoveImagesEvent;
import com.zenvetia.diibear.model.Photo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.ChoosePhotoAdapter;
import com.zenvetia.diibear.module.portfolio.adapter.SelectedPhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoActivity extends BaseActivity {

	/**
	 * Computed once when the class loads; each camera capture writes to a fresh file instead.
	 */
	public static final String tempImagePath = AppDirs.photoDir + System.currentTimeMillis() + ".png";
	/**
	 * This field is static and reset by initPageData, so the last opened instance sets the limit for
	 * all instances: 9 in multi-select mode, 1 otherwise.
	 */
	public static int maxCount = 9;

	private ChoosePhotoAdapter photoAdapter;
	private SelectedPhotoAdapter selectedAdapter;

	private ArrayList<Photo> photos;
	private ArrayList<Photo> selectedPhotos;

	@BindView(R.id.btn_local_photo)
	TextView localPhotoTv;
	@BindView(R.id.recyclerview_choose_photo)
	RecyclerView mRecyclerView;
	@BindView(R.id.recyclerview_selected_photo)
	RecyclerView mSelectedRecyclerView;

	/**
	 * Target file for the latest camera capture and for its crop; each startCamera call replaces
	 * it.
	 */
	private Uri tempImageUri;
	/**
	 * 0 means multi-select starting from a given list; any other value means replacing a single
	 * image.
	 */
	private int fromPage;
	/**
	 * Id sent back in ChangeImageEvent in single-select mode.
	 */
	private long imageId;

	@Override
	protected void initData() {
		initPageData();
		setupRecyclerViews();
	}

	private void initPageData() {
		// The cast holds because queryLocalPhotos always builds an ArrayList.
		photos = (ArrayList<Photo>) queryLocalPhotos(this);
		selectedPhotos = new ArrayList<>();
		tempImageUri = Uri.fromFile(new File(tempImagePath));
		// getExtras must not be null, so the activity has to be started with extras such as
		// fromPage and imageId.
		fromPage=getIntent().getExtras().getInt("fromPage");
		imageId=getIntent().getExtras().getLong("imageId");
		if(fromPage==0){
			// In multi-select mode the selection starts from the caller's list, so photos chosen
			// earlier count toward the limit of 9.
			selectedPhotos = getIntent().getExtras().getParcelableArrayList("selectedPhotos");
			maxCount=9;
		}else{
			maxCount=1;
		}
	}

	class PhotoClickListener implements ChoosePhotoAdapter.OnPhotoClickListener {

		@Override
		public void onPhotoClick(View v, ImageView imageView, ImageView imageView2, CheckBox mCheckBox, Photo photo) {
			if (photo == null) {
				return;
			}
			// Only taps on the first image view add the photo; the other views passed in are
			// ignored here. A new Photo is built from the url on each tap, so tapping the same
			// photo twice adds it twice.
			if (v == imageView) {
				Uri url = photo.getUrl();
				addSelectedPhoto(new Photo(url));
			}
		}
	}

	private void setupRecyclerViews() {
		photoAdapter = new ChoosePhotoAdapter(this, photos);
		photoAdapter.setListener(new PhotoClickListener());
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		mRecyclerView.setAdapter(photoAdapter);

		selectedAdapter = new SelectedPhotoAdapter(this, selectedPhotos);
		mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		mSelectedRecyclerView.setAdapter(selectedAdapter);
		titleBar.setRightBtnOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is called in both modes, including when submitSelectedPhotos shows its
				// toast and returns early on an empty list.
				if(fromPage==0) {
					submitSelectedPhotos();
				}else if(!selectedPhotos.isEmpty()){
					// In single-select mode the first selection, if any, replaces the image.
					String str =selectedPhotos.get(0).getUrl().toString();
					postEvent(new ChangeImageEvent(imageId, Uri.parse(str),true));
				}
				finish();
			}
		});
		localPhotoTv.setTextColor(getResources().getColor(R.color.chart_bg_color));
	}


	public void addSelectedPhoto(Photo photo) {
		// With maxCount 1 and one photo already chosen, a further tap shows the max-count message
		// formatted with 1 and adds nothing.
		if (selectedPhotos.size() == maxCount) {
			String msg = String.format(getResources().getString(R.string.max_count_msg), maxCount);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		selectedPhotos.add(photo);
		selectedAdapter.setPhotos(selectedPhotos);
		// Scrolls the strip to the new last item, so with three selections it scrolls to index 2.
		mSelectedRecyclerView.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
	}

	public void removeSelectedPhoto(Photo photo) {
		// Listeners hear about the removal by photo id before the local list changes. remove
		// matches by Photo.equals and does nothing if the photo is not in the list.
		RemoveImagesEvent t = new RemoveImagesEvent(photo.getId());
		postEvent(t);
		selectedPhotos.remove(photo);
		selectedAdapter.setPhotos(selectedPhotos);
		// The full grid is refreshed along with the strip.
		photoAdapter.notifyDataSetChanged();
	}

	private void submitSelectedPhotos() {
		// At least one photo is required; the min-count message is formatted with 1.
		if (selectedPhotos.size() < 1) {
			String msg = String.format(getResources().getString(R.string.min_count_msg), 1);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return;
		}
        AddImagesEvent t = new AddImagesEvent(selectedPhotos);
        postEvent(t);
	}

	@OnClick({R.id.btn_local_photo, R.id.btn_album, R.id.btn_take_photo})
	void click(View v) {
		switch (v.getId()) {
			case R.id.btn_local_photo:
				break;
			case R.id.btn_album:
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, 5);
				break;
			case R.id.btn_take_photo:
				startCamera();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes chain two flows: code 5 (album pick) leads to code 8 (preview), and
		// code 12 (camera capture) leads to code 13 (crop), which adds tempImageUri to the
		// selection.
		switch (requestCode) {
			case 5:
				if (resultCode == RESULT_OK && data != null) {
					Intent intent = new Intent(this, PhotoPreviewActivity.class);
					intent.putExtra("imageUri", data.getData());
					startActivityForResult(intent, 8);
				}
				break;
			case 8:
				// Result code 3 from the preview closes this screen too and passes result 6 to
				// this activity's caller.
				if (resultCode == 3) {
					setResult(6);
					finish();
				}
				break;
			case 12:
				if (resultCode == RESULT_OK) {
                    startCrop();
				}
				break;
			case 13:
				// The crop writes back to tempImageUri, so that uri is added to the selection
				// rather than any data returned in the intent.
				if (tempImageUri != null && resultCode == RESULT_OK) {
					addSelectedPhoto(new Photo(tempImageUri));
				}
				break;
		}
	}

	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a fresh timestamped file under AppDirs.photoDir, so each shot has its
		// own path.
		tempImageUri = Uri.fromFile(new File(AppDirs.photoDir + System.currentTimeMillis() + ".png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		// If no camera app can handle the intent, nothing starts and the user sees no message.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 12);
		}
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 620 by 620 and written as JPEG back to
	 * tempImageUri; the result returns as request 13.
	 */
	private void startCrop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(tempImageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 620);
		intent.putExtra("outputY", 620);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 13);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The uri is restored after super.onCreate returns, so a value saved before recreation
		// replaces any value set during it. This keeps a pending camera or crop result pointing at
		// the right file.
		if (savedInstanceState != null && savedInstanceState.getParcelable("tempImageUri") != null) {
			tempImageUri = savedInstanceState.getParcelable("tempImageUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that the camera and crop steps, which run in other activities, still find their
		// file if this activity is recreated in the meantime.
		outState.putParcelable("tempImageUri", tempImageUri);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_photo;
	}

	/**
	 * Reads every image path from external MediaStore, newest first by DATE_ADDED, and turns each
	 * DATA path into a Uri. Any exception is printed and the photos gathered so far are returned,
	 * so a failed query gives an empty list; the cursor is closed in every case.
	 */
	private List<Photo> queryLocalPhotos(Context context) {

		Cursor cursor = null;
		List<Photo> photoList = new ArrayList<>();
		try {
			String[] projections = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

			cursor = context.getApplicationContext().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

			while (cursor.moveToNext()) {
				// 获取图片的路径
				Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

				photoList.add(new Photo(uri));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return photoList;

	}


}
