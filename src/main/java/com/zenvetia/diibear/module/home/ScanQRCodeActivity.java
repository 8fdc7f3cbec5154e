/*
 * Scans QR codes either from the live camera preview or from an image picked in the gallery, and
 * opens the decoded text as the "url" extra of MainWebActivity. On resume, CameraManager is
 * initialized and the camera opens as soon as a preview surface exists: right away if it survived,
 * otherwise from surfaceCreated. Opening the camera creates the CaptureActivityHandler, which
 * decodes frames and reports hits to handleDecode. onPause stops that handler and closes the
 * driver. The gallery path goes through PictureSelector and onActivityResult, which decodes the
 * chosen file synchronously.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.client.android.decoding.InactivityTimer;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ScanQRCodeActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    private static final String TAG = ScanQRCodeActivity.class.getSimpleName();

    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Created lazily by initCamera and nulled in onPause, so every resume builds a fresh handler;
     * getHandler returns null while the camera is closed.
     */
    private com.google.zxing.client.android.decoding.CaptureActivityHandler decoder;
    private InactivityTimer inactivityTimer;
    private boolean vibrateEnabled;
    private ViewfinderView viewfinderView;

    /**
     * This class only ever assigns null to these, so the handler is always constructed with null
     * formats and character set.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;

    @BindView(R.id.t_service)
    CustomerTextView mServiceTitle;

    @BindView(R.id.iv_qr_image)
    ImageView iv_qr_image;

    @BindView(R.id.iv_show)
    ImageView iv_show;

    /**
     * Collects every image returned from the picker and is handed back to it as the preselected
     * media.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * After the web screen starts, restart_preview is posted 1000 ms later so scanning resumes.
     * The null check covers the case where onPause has already dropped the handler.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(activity, MainWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        if (decoder != null) {
            decoder.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        }
    }

    /**
     * If opening the driver throws, this returns silently without creating a handler, so no frames
     * are decoded. The null check stops repeated calls from stacking handlers.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (decoder == null)
            decoder = new com.google.zxing.client.android.decoding.CaptureActivityHandler(this,
                    this.decodeFormats, this.characterSet);
    }

    /**
     * Vibrates for 200 ms; onResume always enables the flag.
     */
    private void vibrate2() {
        if (this.vibrateEnabled) {
            Vibrator vibrator = (Vibrator) this
                    .getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    /**
     * Lets the user pick exactly one image, with no camera entry and with compression on. The
     * result comes back in onActivityResult under CHOOSE_REQUEST.
     */
    private void openGallery4() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void initData() {
        mServiceTitle.setText(R.string.txt_title_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        getIntent().getBooleanExtra("isAtt", true);
        iv_qr_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery4();
            }
        });
     }

    public void drawViewfinder() {
        this.viewfinderView.clearResultBitmap();
    }

    /**
     * Returns null whenever the camera is closed or failed to open.
     */
    public Handler getHandler() {
        return this.decoder;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    /**
     * The decoded text goes to openUrl unchanged, with no check that it is a URL. The inactivity
     * timer is reset first.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        vibrate2();
        Log.e(TAG, rawResult.getText());
        String value = rawResult.getText();
        openUrl(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            selectedMedia.addAll(mediaList);
            LocalMedia localMedia = mediaList.get(0);
            // openGallery4 asks for compression, so the compressed copy is used whenever the
            // picker produced one.
            String selectedFilePath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
            // Decoding runs on the calling thread; a null result means no QR code was found, and
            // nothing happens.
            String scanAfterPicture = QRCodeDecoder.syncDecodeQRCode(selectedFilePath);
            if (scanAfterPicture != null) {
                Intent intent = new Intent(activity, MainWebActivity.class);
                intent.putExtra("url", scanAfterPicture);
                activity.startActivity(intent);
            }
        }
    }

    @OnClick({R.id.b_back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.b_back) {
            finish();
        }
    }

    /**
     * The timer created here is shut down in onDestroy. hasSurface starts false so the first
     * resume waits for surfaceCreated.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
    }

    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Focus and camera keys are consumed so they do nothing; back finishes the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The handler stops before the driver closes, so no decoding runs against a released camera.
     */
    protected void onPause() {
        super.onPause();
        if (this.decoder != null) {
            this.decoder.quitSynchronously();
            this.decoder = null;
        }

        CameraManager.get().closeDriver();
    }

    protected void onResume() {
        super.onResume();

        // Runs on every resume, before initCamera calls CameraManager.get().
        CameraManager.init(getApplication());

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause is used directly; otherwise the activity registers for
        // the callback and sets push buffers, which older platform versions required for camera
        // preview.
        if (this.hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.decodeFormats = null;
        this.characterSet = null;

        this.vibrateEnabled = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The hasSurface guard stops a second surfaceCreated from opening the camera again. A null
     * holder is only logged and is still passed on.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for a new surface.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }
}
