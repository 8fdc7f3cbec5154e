/*
 * Shows the current child's training centers in a list and reloads them from the server each time
 * the screen resumes. The request's parse callback decodes the JSON into centerList and posts code
 * 0 (loaded) or 1 (failed) to messageHandler. That handler either refreshes the adapter or shows a
 * toast. Tapping a row opens HealthTestClassActivity with the student id, the row's id and its
 * sign-up flag in a bundle.
 */
package com.zenvetia.diibear.module.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OffLine;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.offline.adapter.HtOnLineClassListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OffLineActivity extends BaseActivity{

    @BindView(R.id.lv_offline)
    ListView lvOffline;

    /**
     * Replaced with the parsed list on every load; refreshList hands it to the adapter.
     */
    private List<OffLine.CenterlistBean> centerList = new ArrayList<>();
    /**
     * Read by the click listener and set only in refreshList, so click positions always index the
     * list the adapter was last given.
     */
    private List<OffLine.CenterlistBean> shownList = new ArrayList<>();
    private String studentId;
    private HtOnLineClassListViewAdapter listAdapter;

    @SuppressLint("LongLogTag")
    private void logError(String msg) {
        Log.e("OffLineFragment", msg);
    }

    private void loadOfflineData() {
        showLoading();
        // Starts each load from an empty list; a successful parse overwrites it.
        centerList = new ArrayList<>();
        // %1$s inserts studentId, the first format argument, into the query string.
        HttpClient.get(String.format("/api/training_center/trainingcenter/?student_id=%1$s", studentId), null, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(int statusCode, String msg, String responseString) {
                hideLoading();
                logError("OffLine Data On Failed");
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public String parse(String response) {
                try{
                    logError(response);
                    Gson gson = new Gson();
                    OffLine offLine = gson.fromJson(response,OffLine.class);
                    centerList = offLine.getCenterlist();
                    if(offLine.getStatus_code() == 1){
                        messageHandler.sendEmptyMessage(0);
                    }else{
                        messageHandler.sendEmptyMessage(1);
                    }
                }catch (Exception e){
                    messageHandler.sendEmptyMessage(1);
                }
                return null;
            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    private void bindItemClick(){
        lvOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // studentId was built from a numeric id in initData, so it parses back to an int
                // here.
                bundle.putInt("stuId",Integer.valueOf(studentId));
                bundle.putInt("classId",shownList.get(position).getId());
                bundle.putBoolean("is_singup",shownList.get(position).isIs_singup());
                bundle.putInt("centerId",shownList.get(position).getId());
                Intent intent = new Intent(context, HealthTestClassActivity.class);
                intent.putExtra("offline",bundle);
                // Brings an existing HealthTestClassActivity forward instead of stacking a new
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    // 0: list loaded, 1: loading failed
    private Handler messageHandler = new Handler(){
        // The no-argument Handler is tied to the looper of the thread that built it, the
        // activity's thread, so the UI calls here run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    refreshList();
                    break;
                case 1:
                    Toast.makeText(context,getString(R.string.off_line_failed),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void refreshList(){
        shownList = centerList;
        // The adapter and click listener are created once, on the first successful load; later
        // loads only swap the adapter's data through setCenters.
        if(listAdapter == null){
            listAdapter = new HtOnLineClassListViewAdapter(context,centerList);
            lvOffline.setAdapter(listAdapter);
            bindItemClick();
        }else{
            listAdapter.setCenters(centerList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_off_line;
    }

    @Override
    protected void initData() {
        super.initData();
        // loadOfflineData builds its URL from this value, and the click bundle reuses it.
        studentId = String.valueOf(GlobalState.currentChild.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the class screen.
        loadOfflineData();
    }
}
