/*
 * Lets the user pick local PDF files to send with a homework item. Setting up the title bar shows
 * a loading dialog and starts a background thread that queries the media store for paths ending in
 * .pdf and sorts them newest first. That thread then posts message 1 to the handler, which builds
 * the list on the main thread. Earlier picks arriving in the intent are marked selected again by
 * matching file path. The send action combines the incoming entries flagged needDownload with the
 * current picks, passes them to the commit screen and closes this one.
 */
package com.zenvetia.diibear.module.homework;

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
import com.zenvetia.diibear.model.homework.Homework;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.homework.adapter.PdfSelectAdapter;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.util.FileInfoUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeworkSelectPdfActivity extends BaseActivity{
    private PdfSelectAdapter adapter;
    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private HomeworkDetail homeworkDetail;
    private Homework homework;
    /**
     * pdfFiles is filled on the scan thread and read on the main thread only after message 1
     * arrives. selectedFiles is replaced by the intent's "list" in initData.
     */
    private ArrayList<PDFFileInfo> pdfFiles = new ArrayList<>(),selectedFiles=new ArrayList<>();
    /**
     * Counts the incoming entries flagged needDownload; they use up part of the ten-file limit and
     * are always included when sending.
     */
    private int downloadCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, posted by startScan after scanning ends, builds the list, so views
            // are touched on the main thread.
            if(msg.what == 1){
                setupPdfList();
            }
        }

    };

    private void scanPdfFiles(){

        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        // If the cursor is null, pdfFiles stays empty, but the sort and the handler message still
        // run and an empty list is shown.
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                projection,
                "(" + MediaStore.Files.FileColumns.DATA
                        + " LIKE '%.pdf')",
                null,
                null);
        int columnIndexOrThrow_DATA = 0;
        if (cursor != null) {
            columnIndexOrThrow_DATA= cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndexOrThrow_DATA);
                File file = new File(path);
                PDFFileInfo item = FileInfoUtils.getFileInfoFromFile(file);
                pdfFiles.add(item);
            }
            cursor.close();
        }

        // Comparing o2 to o1 reverses the natural order of getTime, so the newest file comes
        // first.
        Collections.sort(pdfFiles, new Comparator<PDFFileInfo>() {
            @Override
            public int compare(PDFFileInfo o1, PDFFileInfo o2) {
                return o2.getTime().compareTo(o1.getTime());
            }
        });

    }


    /**
     * 扫描本地PDF文件，完成后通知主线程刷新列表
     */

    public void startScan(){
        // Runs on the background thread started in setupTitleBar; the message hands control back
        // to the main thread.
        scanPdfFiles();
        handler.sendEmptyMessage(1);
    }


    /**
     * 适配文件列表
     */
    private void setupPdfList(){
        adapter = new PdfSelectAdapter(pdfFiles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);


        // Tapping a row only opens the file in the viewer by path and leaves its selection
        // unchanged.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,GuowaiPdfActivity.class);
                intent.putExtra("pdf_string_path",pdfFiles.get(position).getFilePath());
                startActivity(intent);

            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing a selection is always allowed. Selecting counts the scan results
                // already selected against 10 minus downloadCount; for example, with downloadCount
                // 3 the limit is 7, so an eighth tap is ignored and the list is not refreshed.
                if(pdfFiles.get(position).isSelect()){
                    pdfFiles.get(position).setSelect(false);
                }
                else{
                    int selectCount = 0;
                    for(int i = 0;i < pdfFiles.size();i++){
                        if(pdfFiles.get(i).isSelect()){
                            selectCount ++;
                        }
                    }
                    if(selectCount >= 10 - downloadCount){
                        return;
                    }
                    pdfFiles.get(position).setSelect(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

       
        // With no braces, the else belongs to the selectedFiles check, so every file is cleared
        // when there are no earlier picks. Otherwise a file is marked selected if its path matches
        // any earlier pick.
        if(pdfFiles!=null&&pdfFiles.size()>0){
            for(int i=0;i<pdfFiles.size();i++){
                // 获取到选中过的pdf
                if(selectedFiles!=null&&selectedFiles.size()>0)
                    for(PDFFileInfo pdfFileInfo: selectedFiles){
                        if(pdfFileInfo.getFilePath().equals(pdfFiles.get(i).getFilePath())){
                            pdfFiles.get(i).setSelect(true);
                            break;
                        }
                    }
                else{
                    pdfFiles.get(i).setSelect(false);
                }
            }
            adapter.setNewData(pdfFiles);

           
        }
        // Closes the dialog opened in setupTitleBar, even when no files were found.
        cancelLoadDialog();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pdf;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle data = getIntent().getExtras();
        if(data != null){
            homeworkDetail = data.getParcelable("homeworkDetail");
            homework = data.getParcelable("homework");
            data.getInt("hascount");
            selectedFiles = data.getParcelableArrayList("list");
            for(PDFFileInfo p : selectedFiles){
                if(p.isNeedDownload()){
                    downloadCount ++;
                }
            }

        }
        // This call also starts the background scan.
        setupTitleBar();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns mRecyclerView and titleBar through the generated binding.
        ButterKnife.bind(this);
    }

    private void setupTitleBar(){
        titleBar.setRightTextAction(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incoming needDownload entries come first, followed by the scan results selected
                // in this screen in list order.
                ArrayList<PDFFileInfo> needSendList = new ArrayList<>();
                for(PDFFileInfo pdfFileInfo : selectedFiles){
                    if(pdfFileInfo.isNeedDownload()){
                        needSendList.add(pdfFileInfo);
                    }
                }
                for(int i = 0;i < pdfFiles.size();i++){
                    if(pdfFiles.get(i).isSelect()){
                        needSendList.add(pdfFiles.get(i));
                    }
                }
                Bundle data = new Bundle();
                data.putParcelable("homeworkDetail",homeworkDetail);
                data.putParcelable("homework",homework);
                data.putParcelableArrayList("pdfList",needSendList);
                openActivity(HomeworkCommitPdfActivity.class,data);
                // Closes this screen after opening the commit screen, so going back from it does
                // not return here.
                finish();
            }
        });
        // Shown before the scan thread starts; setupPdfList closes it once the list is built.
        showLoadDialog();
        new Thread(){
            @Override
            public void run() {
                super.run();
                startScan();
            }
        }.start();
    }


}
