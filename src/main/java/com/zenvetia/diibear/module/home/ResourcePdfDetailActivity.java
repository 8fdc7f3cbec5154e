/*
 * Shows one resource's page images and read state from the intent extras, lets the user confirm it
 * as read, and opens its PDF. initData reads the extras, derives fileName from the URL, and then
 * builds the list and read button in setupRecyclerView. Tapping an image opens a cached copy in
 * PdfActivity or downloads the file on a worker thread; the handler then launches the viewer on
 * message 1 or shows a toast on message 2. confirmRead posts the id and, on success, posts an
 * AuthConfig event. onDestroy deletes the local file.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.PortfolioAdapter2;
import com.zenvetia.diibear.module.home.auth.AuthConfig;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResourcePdfDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_portfolio)
    RecyclerView rvPortfolio;

    @BindView(R.id.text_read)
    TextView textRead;

    private PortfolioAdapter2 adapter;
    /**
     * initData replaces this list with the intent's list, which is null when the extra is missing,
     * so the empty-state check tests for null first.
     */
    private ArrayList<String> images = new ArrayList<>();
    private boolean isRead = false;
    /**
     * -1 means the intent carried no id, and confirmRead then sends nothing.
     */
    private int resourceId = -1;
    private String downloadDir = AppDirs.pdfDir;
    private String fileName;
    private String fileUrl;
    private boolean canDownload = false;
    /**
     * This is set only when an image is tapped; both the download handler and onDestroy read it.
     */
    private String localPath;

    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView tvName = view.findViewById(R.id.name);
        tvName.setVisibility(View.VISIBLE);
        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvPortfolio.setLayoutManager(linearLayoutManager);
        rvPortfolio.setNestedScrollingEnabled(false);
        adapter = new PortfolioAdapter2(R.layout.item_resource_pdf_image, images,context);
        rvPortfolio.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if(!TextUtils.isEmpty(fileUrl)) {
                        // fileName keeps the URL's leading slash, so a URL ending in "/docs/a.pdf"
                        // gives pdfDir + "/a.pdf".
                        localPath = downloadDir + fileName;
                        Intent intent;
                        // open the cached file directly, otherwise download it first
                        if (new File(localPath).exists()) {
                          intent = new Intent(ResourcePdfDetailActivity.this, PdfActivity.class);
                          // For a cached file the viewer opens only when "pdf" appears somewhere
                          // in the full path; otherwise the tap does nothing.
                          if (localPath.contains("pdf")){
                            intent.putExtra("pdf_string_path",localPath);
                            intent.putExtra("can_download", canDownload);
                            intent.putExtra("fromResource", true);
                            startActivity(intent);
                          }
                        } else {
                            // The download writes to downloadDir/fileName, which is the localPath
                            // just computed and later used by the handler.
                            downloadPdf();
                        }
                    }

            }
        });
        // The empty view is attached only when the list exists and holds no images.
        if (images!=null && images.isEmpty()){
            View emptyView = createEmptyView();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }

        if (isRead) {
            textRead.setBackgroundResource(R.drawable.ic_has_readed);
            textRead.setText("");
        } else {
            textRead.setBackgroundResource(R.drawable.ic_not_read);
            textRead.setText(R.string.read_annoncement);
        }

        if (!isRead) {
            textRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRead();
                }
            });
        }
    }

    private void confirmRead() {
        // Without a resource id there is nothing to confirm, so no request is made.
        if (resourceId == -1) {
            return;
        }
        String url = AppDirs.serverUrl + "/api/resources/hqresource/confirm_resource_read/";
        JsonObject param = new JsonObject();
        param.addProperty("id", resourceId);
        HttpClient.postJson(url, param, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public void onSuccess(String s) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                isRead = true;
                // Subscribers such as the resource list's onResourceChanged use this event to mark
                // the opened row as read.
                postEvent(new AuthConfig());
            }

            @Override
            public void onFailure(int statusCode, String statusMsg, String fullMsg) {
            }

            @Override
            public String parse(String s) {
                return s;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resources_pdf_list;
    }

    private void downloadPdf() {
        showLoading();

        // The download runs off the main thread, so its outcome is sent through the handler rather
        // than touching views directly.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(fileUrl, downloadDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File path) {
                            // Message 1 tells the handler to open the file at localPath.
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
                    // The loading indicator is hidden whether the download finished or threw.
                    hideLoading();
                }
            }
        });
    }

    // 1: download finished, 2: download failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // This relies on localPath having been set by the tap that started the
                    // download.
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("pdf_string_path", localPath);
                    intent.putExtra("can_download", canDownload);
                    intent.putExtra("fromResource", true);
                    LogUtil.debug("pdf3:"+localPath);
                    startActivity(intent);
                    break;
                case 2:
                    showToast("error");
                    break;
            }
        }
    };

    @Override
    protected void initData() {

        super.initData();
        titleBar.setTitle(getIntent().getStringExtra("title"));
        images = getIntent().getStringArrayListExtra("images");
        isRead = getIntent().getBooleanExtra("read_ornot", false);
        resourceId = getIntent().getIntExtra("id", -1);
        fileUrl = getIntent().getStringExtra("file_url");
        canDownload = getIntent().getBooleanExtra("can_download", false);
        if (!TextUtils.isEmpty(fileUrl)){

            // lastIndexOf finds the final slash and substring keeps everything from it; a URL with
            // no slash gives -1, and substring then throws.
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/"),fileUrl.length());
        }
        // This must run after the extras are read, because it uses images and isRead.
        setupRecyclerView();

    }

    @Override
    protected void onDestroy() {
        // remove the downloaded file when leaving
        if (localPath != null) {
            // localPath stays null when no image was tapped, so nothing is deleted; a cached copy
            // is removed too, and the next visit downloads it again.
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }
}
