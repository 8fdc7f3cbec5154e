/*
 * Lists PDF files found through MediaStore, newest first, and lets the user select at most one.
 * The title bar's send action posts the chosen path as an UploadUuid event, then finishes.
 * setupTitleBar starts a worker thread that queries and sorts into pdfFiles, then messages the
 * main-thread handler, which builds the adapter. Tapping a row opens PdfActivity on that file,
 * while tapping a row's child view toggles the single selection.
 */
package com.zenvetia.diibear.module.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.PdfFileAdapter;
import com.zenvetia.diibear.module.message.upload.UploadUuid;
import com.zenvetia.diibear.util.FileInfoUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPdfActivity extends BaseActivity {


    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private PdfFileAdapter adapter;

    /**
     * Filled on the worker thread in loadPdfFiles and used on the main thread after the handler
     * receives message 1.
     */
    private ArrayList<PDFFileInfo> pdfFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pdf;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setupAdapter();
            }
        }
    };

    private void loadPdfFiles() {
        String[] columns = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        // Matches rows whose DATA path ends in .pdf; SQLite's LIKE ignores ASCII case, so .PDF
        // matches as well.
        String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')";
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                columns, selection, null, null
        );
        // Replaced whenever a cursor is returned; getColumnIndexOrThrow throws if DATA is missing
        // from the result.
        int pdfPathColumn = 0;
        if (cursor != null) {
            pdfPathColumn = cursor
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String pdfPath = cursor.getString(pdfPathColumn);
                PDFFileInfo info = FileInfoUtils.getFileInfoFromFile(new File(pdfPath));
                pdfFiles.add(info);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        // Comparing o2 against o1 sorts descending, so times 5 and 9 come out in the order 9, 5.
        Collections.sort(pdfFiles, new Comparator<PDFFileInfo>() {
            @Override
            public int compare(PDFFileInfo o1, PDFFileInfo o2) {
                return o2.getTime().compareTo(o1.getTime());
            }
        });


    }

    /**
     * Builds the adapter over the same pdfFiles list and wires both click handlers. It clears
     * every selection flag and closes the loading dialog opened in setupTitleBar.
     */
    private void setupAdapter() {

        adapter = new PdfFileAdapter(pdfFiles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // 点击
                Intent i1 = new Intent(activity, PdfActivity.class);
                // The click position indexes pdfFiles directly, which matches the adapter because
                // both share one list.
                i1.putExtra("pdf_string_path", pdfFiles.get(i).getFilePath());
                startActivity(i1);
            }
        });
        //点击 单选切换
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Toggles the tapped row and clears every other row, keeping at most one selected.
                // For example, with rows 0 to 2 and row 1 selected, tapping row 2 leaves only row
                // 2 selected. Tapping row 2 again leaves none selected.
                for (int j = 0; j < pdfFiles.size(); j++) {
                    if (j == i) {
                        if (pdfFiles.get(j).isSelect()) {
                            pdfFiles.get(j).setSelect(false);
                        } else {
                            pdfFiles.get(j).setSelect(true);
                        }

                    } else {
                        pdfFiles.get(j).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
        // With no files found, this reset is skipped and the adapter keeps the empty list it was
        // built with.
        if (pdfFiles != null && pdfFiles.size() > 0) {
            for (int i = 0; i < pdfFiles.size(); i++) {
                pdfFiles.get(i).setSelect(false);
            }
            adapter.setNewData(pdfFiles);
        }
        dismissLoadDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar.setRightTextAction(R.string.send, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Because at most one row is selected, one event at most is posted, carrying the
                // file path in the uuid field. With nothing selected, the tap does nothing.
                for (int i = 0; i < pdfFiles.size(); i++) {
                    if (pdfFiles.get(i).isSelect()) {
                        UploadUuid uploadUuid = new UploadUuid();
                        uploadUuid.setUuid(pdfFiles.get(i).getFilePath());
                        postEvent(uploadUuid);
                        finish();
                    }
                }
            }
        });
        // Dismissed in setupAdapter once the worker's message reaches the handler.
        showLoadDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                loadPdfFilesAsync();
            }
        }.start();

    }

    /**
     * Runs on the worker thread; the empty message hands control back to the main thread.
     */
    public void loadPdfFilesAsync() {
        loadPdfFiles();
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
