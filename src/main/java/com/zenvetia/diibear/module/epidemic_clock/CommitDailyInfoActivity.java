/*
 * Shows a daily form of temperature, location and symptoms for three groups of entries, loaded
 * from the server and posted back in one request. initData fills the picker's value lists, binds
 * one GuardianAdapter to each group's list, then calls loadDailyInfo, which refills those lists in
 * place. Row taps, the temperature picker and text edits write straight into the matching
 * DailyInfoModel.GuardiansBean, so the three lists are the only form state. submitDailyInfo checks
 * and serializes them, and after a successful post a dialog closes the screen. An EpidemicStub
 * event on the EventBus reloads the data.
 */
package com.zenvetia.diibear.module.epidemic_clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.epidemic.DailyInfoModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.epidemic_clock.adapter.GuardianAdapter;
import com.zenvetia.diibear.module.epidemic_clock.helper.EpidemicStub;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.Dialog.CardSuccessDialog;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The three RecyclerViews share the item layout and the adapter class, but each has its own list
 * and its own listeners, so an index from one adapter's callback is only valid in that adapter's
 * list.
 */
public class CommitDailyInfoActivity extends BaseActivity {
    @BindView( R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_home_list)
    RecyclerView rvHomeList;
    @BindView(R.id.rv_home_list_group)
    RecyclerView rv_home_list_group;
    @BindView(R.id.rv_home_list_group_other)
    RecyclerView rv_home_list_group_other;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.scrollAll)
    ScrollView scrollAll;
    /**
     * Rebuilt on every showTemperaturePicker call. The custom Yes/Cancel buttons read this field
     * when clicked, which is always after build() has assigned it.
     */
    private OptionsPickerView optionsPicker;
    private GuardianAdapter studentAdapter;
    private GuardianAdapter guardianAdapter;
    private GuardianAdapter other_guardianAdapter;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    /**
     * Holds the column indexes of the last temperature picked in any of the three lists, so the
     * next picker opens on that value. It starts at 0/0, which shows 35.0.
     */
    private int selectedIntIndex;
    private int selectedDecIndex;
    /**
     * Both columns of the temperature picker: whole degrees 35 to 41 here and tenths ".0" to ".9"
     * in decimalValues. initTemperatureOptions fills them once.
     */
    private List<Integer> intValues = new ArrayList<>();
    private List<String> decimalValues = new ArrayList<>();


    /**
     * These list objects are handed to the adapters in initRecyclerViews. loadDailyInfo therefore
     * clears and refills them rather than assigning new lists, and submitDailyInfo reads them as
     * the user's current input.
     */
    private ArrayList<DailyInfoModel.GuardiansBean> studentList = new ArrayList<DailyInfoModel.GuardiansBean>();
    private ArrayList<DailyInfoModel.GuardiansBean> guardianList = new ArrayList<DailyInfoModel.GuardiansBean>();
    private ArrayList<DailyInfoModel.GuardiansBean> other_guardianList = new ArrayList<DailyInfoModel.GuardiansBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_daily_info;
    }

    /**
     * Refresh opens DailyEpidemicActivity and commit validates and posts the form. Both are bound
     * through ButterKnife by view id.
     */
    @OnClick({R.id.tv_refresh, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                // The activity is started with the extra "isAdd" set to false. This screen stays
                // open underneath it.
                Intent intent = new Intent(context, DailyEpidemicActivity.class);
                intent.putExtra("isAdd", false);
                context.startActivity(intent);
                break;
            case R.id.tv_commit:
                submitDailyInfo();
                break;
        }
    }

    /**
     * Runs the same check over each list and turns every entry that passes into JSON with Gson.
     * Each list's check stops at that list's first failing entry. Only after all three lists are
     * checked does it choose a message, in the order students, guardians, others, and a failure in
     * any list blocks the post. An empty list passes and is sent as an empty array.
     */
    private void submitDailyInfo() {
        JsonObject body = new JsonObject();
        boolean isGuardiansPass = true;
        boolean isStudentsPass = true;
        boolean isOthersPass = true;
        JsonArray condition_check = new JsonArray();
        JsonArray students = new JsonArray();
        JsonArray others = new JsonArray();

        // An entry fails when it has no temperature, an empty location or no yes/no symptom
        // answer. With the answer "yes" it also needs at least one of dyspnea, cough, fever or
        // other symptom set to true. "Other" must also have a non-empty description. A null flag
        // counts as false.
        for (DailyInfoModel.GuardiansBean bean : guardianList) {
            if (null == bean.getTemperature() || StringUtils2.isEmpty(String.valueOf(bean.getTemperature()))
                    || StringUtils2.isEmpty(bean.getLocation()) || null ==bean.getHas_symptom()){
                isGuardiansPass = false;
                break;
            } else {
                // With has_symptom false, the four symptom flags are not checked, whatever values
                // they hold.
                if(bean.getHas_symptom()){
                    // Example: has_symptom true, cough null, dyspnea false, fever false and other
                    // null. Every clause is true, so the entry fails.
                    if((null == bean.getHas_dyspnea() || (!bean.getHas_dyspnea()))
                            && (null == bean.getHas_cough() || (!bean.getHas_cough()))
                            && (null == bean.getIs_fever() || (!bean.getIs_fever()))
                            && (null == bean.getHas_other_symptom() || (!bean.getHas_other_symptom())))
                    {
                        isGuardiansPass = false;
                        break;
                    }else{
                        // Example: other symptom true with an empty description fails here. The
                        // same entry also passes if cough alone is true and other is null or
                        // false.
                        if (null != bean.getHas_other_symptom() && bean.getHas_other_symptom()){
                            if(StringUtils2.isEmpty(bean.getOther_symptom_desc())){
                                isGuardiansPass = false;
                                break;
                            }
                        }
                    }
                }
                // The whole bean is serialized field by field with Gson. The request therefore
                // carries every field the bean holds, not only the checked ones.
                Gson gson = new Gson();
                JsonObject jsonObject_guardian = (JsonObject) gson.toJsonTree(bean);
                condition_check.add(jsonObject_guardian);
            }
        }

        // Same rules as the guardian loop. Passing entries go into the "students" array.
        for (DailyInfoModel.GuardiansBean bean : studentList) {
            if (null == bean.getTemperature() || StringUtils2.isEmpty(String.valueOf(bean.getTemperature()))
                    || StringUtils2.isEmpty(bean.getLocation()) || null ==bean.getHas_symptom()){
                isStudentsPass = false;
                break;
            } else {
                if(bean.getHas_symptom()){
                    if((null == bean.getHas_dyspnea() || (!bean.getHas_dyspnea()))
                            && (null == bean.getHas_cough() || (!bean.getHas_cough()))
                            && (null == bean.getIs_fever() || (!bean.getIs_fever()))
                            && (null == bean.getHas_other_symptom() || (!bean.getHas_other_symptom())))
                    {
                        isStudentsPass = false;
                        break;
                    }else{
                        if (null != bean.getHas_other_symptom() && bean.getHas_other_symptom()){
                            if(StringUtils2.isEmpty(bean.getOther_symptom_desc())){
                                isStudentsPass = false;
                                break;
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                JsonObject jsonObject_student = (JsonObject) gson.toJsonTree(bean);
                students.add(jsonObject_student);
            }
        }

        // Same rules again. Passing entries go into the "other_guardians" array.
        for (DailyInfoModel.GuardiansBean bean : other_guardianList) {
            if (null == bean.getTemperature() || StringUtils2.isEmpty(String.valueOf(bean.getTemperature()))
                    || StringUtils2.isEmpty(bean.getLocation()) || null ==bean.getHas_symptom()){
                isOthersPass = false;
                break;
            } else {
                if(bean.getHas_symptom()){
                    if((null == bean.getHas_dyspnea() || (!bean.getHas_dyspnea()))
                            && (null == bean.getHas_cough() || (!bean.getHas_cough()))
                            && (null == bean.getIs_fever() || (!bean.getIs_fever()))
                            && (null == bean.getHas_other_symptom() || (!bean.getHas_other_symptom())))
                    {
                        isOthersPass = false;
                        break;
                    }else{
                        if (null != bean.getHas_other_symptom() && bean.getHas_other_symptom()){
                            if(StringUtils2.isEmpty(bean.getOther_symptom_desc())){
                                isOthersPass = false;
                                break;
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                JsonObject jsonObject_other = (JsonObject) gson.toJsonTree(bean);
                others.add(jsonObject_other);
            }
        }

        // Student failures are reported first, even when a guardian entry also failed. Guardians
        // and other guardians share one message.
        if(!isStudentsPass){
            showToast(R.string.string_student_info_hint);
            return;
        }

        if(!isGuardiansPass){
            showToast(R.string.string_group_info_hint);
            return;
        }

        if(!isOthersPass){
            showToast(R.string.string_group_info_hint);
            return;
        }

        // The three arrays go under the keys other_guardians, students and guardians. Each array
        // holds only the entries that passed, in list order.
        body.add("other_guardians",others);
        body.add("students",students);
        body.add("guardians",condition_check);


        // The loading dialog shown here is hidden in the callback's onFinish.
        showLoadDialog();
        HttpClient.post("/api/healthupdate/app/submit_temperature/", body, context, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                super.onFinish();
                cancelLoadDialog();
            }

            // The response body is ignored. A successful call alone leads to the success dialog.
            @Override
            public Object parseResponse(String rawData) {
                return null;
            }

            // Reaching this point means the server accepted the data. The dialog's confirm button
            // then finishes the activity.
            @Override
            public void onSuccess(Object rawData) {

                showSuccessDialog();
            }
        });
    }

    /**
     * The order matters. The adapters must exist before loadDailyInfo, because its success
     * callback notifies all three of them. The picker value lists are filled first so any later
     * picker has values to show.
     */
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.string_yiqing_title_daily);
        initTemperatureOptions();

        initRecyclerViews();
        loadDailyInfo();
    }

    /**
     * Sets up the three lists one after another in the same way: layout manager, nested scrolling
     * off, adapter, row click handling and text handling. Each adapter's handlers write only to
     * its own list.
     */
    private void initRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Nested scrolling is turned off for each list, so scrolling is left to the outer
        // ScrollView that holds all three lists.
        layoutManager.setStackFromEnd(true);
        rvHomeList.setLayoutManager(layoutManager);
        rvHomeList.setNestedScrollingEnabled(false);
        studentAdapter = new GuardianAdapter(R.layout.item_epidemic_refresh, studentList, context);
        rvHomeList.setAdapter(studentAdapter);
        // Row taps: tapping the temperature opens the picker for this list (type 1). Each symptom
        // tile flips its flag, with null or false becoming true and true becoming false. The
        // yes/no buttons set has_symptom. Every change calls notifyDataSetChanged so the row
        // redraws from the bean.
        studentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_temperature:
                        showTemperaturePicker(position,1 );
                        break;
                    case R.id.rl_fire:

                        // Example: a fresh bean with is_fever null becomes true after one tap and
                        // false after a second tap.
                        if(null == studentList.get(position).getIs_fever()){
                            studentList.get(position).setIs_fever(true);
                        }else if(!studentList.get(position).getIs_fever()){
                            studentList.get(position).setIs_fever(true);
                        }else if(studentList.get(position).getIs_fever()){
                            studentList.get(position).setIs_fever(false);
                        }
                        studentAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_other:
                        if(null == studentList.get(position).getHas_other_symptom()){
                            studentList.get(position).setHas_other_symptom(true);
                        }else if(!studentList.get(position).getHas_other_symptom()){
                            studentList.get(position).setHas_other_symptom(true);
                        }else if(studentList.get(position).getHas_other_symptom()){
                            studentList.get(position).setHas_other_symptom(false);
                        }
                        studentAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_breath:
                        if(null == studentList.get(position).getHas_dyspnea()){
                            studentList.get(position).setHas_dyspnea(true);
                        }else if(!studentList.get(position).getHas_dyspnea()){
                            studentList.get(position).setHas_dyspnea(true);
                        }else if(studentList.get(position).getHas_dyspnea()){
                            studentList.get(position).setHas_dyspnea(false);
                        }
                        studentAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_cough:
                        if(null == studentList.get(position).getHas_cough()){
                            studentList.get(position).setHas_cough(true);
                        }else if(!studentList.get(position).getHas_cough()){
                            studentList.get(position).setHas_cough(true);
                        }else if(studentList.get(position).getHas_cough()){
                            studentList.get(position).setHas_cough(false);
                        }
                        studentAdapter.notifyDataSetChanged();
                        break;
                    // Choosing "no" here does not clear the four symptom flags. The submit check
                    // simply ignores them while has_symptom is false.
                    case R.id.ll_pass_yes:
                        studentList.get(position).setHas_symptom(true);
                        studentAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_no:
                        studentList.get(position).setHas_symptom(false);
                        studentAdapter.notifyDataSetChanged();
                        break;

                }
            }
        });
        // Text edits are stored in the bean as they arrive, with no redraw, so submitDailyInfo
        // sees the latest address and description. The isCheck argument is not read.
        studentAdapter.setTextChangeListener(new GuardianAdapter.GuardianTextChangeListener() {
            @Override
            public void onTextChange(View view, int position, String text,boolean isCheck) {
                switch (view.getId()){
                    case R.id.tv_daily_address:
                        studentList.get(position).setLocation(text);
                        break;
                    case R.id.et_other_info:
                        studentList.get(position).setOther_symptom_desc(text);
                        break;
                }
            }
        });


        // 下面是第二个adapter
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        // The second list follows the same pattern as the first. Its picker type is 2 and its
        // handlers act only on guardianList.
        rv_home_list_group.setLayoutManager(layoutManager2);
        rv_home_list_group.setNestedScrollingEnabled(false);
        guardianAdapter = new GuardianAdapter(R.layout.item_epidemic_refresh, guardianList, context);
        rv_home_list_group.setAdapter(guardianAdapter);
        // Same toggle rules as the student list, applied to guardianList at the tapped position.
        guardianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_temperature:
                        showTemperaturePicker(position,2 );
                        break;
                    case R.id.rl_fire:
                        if(null == guardianList.get(position).getIs_fever()){
                            guardianList.get(position).setIs_fever(true);
                        }else if(!guardianList.get(position).getIs_fever()){
                            guardianList.get(position).setIs_fever(true);
                        }else if(guardianList.get(position).getIs_fever()){
                            guardianList.get(position).setIs_fever(false);
                        }
                        guardianAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_other:
                        if(null == guardianList.get(position).getHas_other_symptom()){
                            guardianList.get(position).setHas_other_symptom(true);
                        }else if(!guardianList.get(position).getHas_other_symptom()){
                            guardianList.get(position).setHas_other_symptom(true);
                        }else if(guardianList.get(position).getHas_other_symptom()){
                            guardianList.get(position).setHas_other_symptom(false);
                        }
                        guardianAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_breath:
                        if(null == guardianList.get(position).getHas_dyspnea()){
                            guardianList.get(position).setHas_dyspnea(true);
                        }else if(!guardianList.get(position).getHas_dyspnea()){
                            guardianList.get(position).setHas_dyspnea(true);
                        }else if(guardianList.get(position).getHas_dyspnea()){
                            guardianList.get(position).setHas_dyspnea(false);
                        }
                        guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.rl_cough:
                        if(null == guardianList.get(position).getHas_cough()){
                            guardianList.get(position).setHas_cough(true);
                        }else if(!guardianList.get(position).getHas_cough()){
                            guardianList.get(position).setHas_cough(true);
                        }else if(guardianList.get(position).getHas_cough()){
                            guardianList.get(position).setHas_cough(false);
                        }
                        guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.ll_pass_yes:
                        guardianList.get(position).setHas_symptom(true);
                        guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.ll_pass_no:
                        guardianList.get(position).setHas_symptom(false);
                        guardianAdapter.notifyDataSetChanged();;
                        break;
                }
            }
        });
        guardianAdapter.setTextChangeListener(new GuardianAdapter.GuardianTextChangeListener() {
            @Override
            public void onTextChange(View view, int position, String text,boolean isCheck) {
                switch (view.getId()){
                    case R.id.tv_daily_address:
                        guardianList.get(position).setLocation(text);
                        break;
                    case R.id.et_other_info:
                        guardianList.get(position).setOther_symptom_desc(text);
                        break;
                }
            }
        });

        // 下面是第三个adapter
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        // The third list follows the same pattern. Its picker type is 3 and its handlers act only
        // on other_guardianList.
        rv_home_list_group_other.setLayoutManager(layoutManager3);
        rv_home_list_group_other.setNestedScrollingEnabled(false);
        other_guardianAdapter = new GuardianAdapter(R.layout.item_epidemic_refresh, other_guardianList, context);
        rv_home_list_group_other.setAdapter(other_guardianAdapter);
        // Same toggle rules as the student list, applied to other_guardianList.
        other_guardianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_temperature:
                        showTemperaturePicker(position,3 );
                        break;
                    case R.id.rl_fire:
                        if(null == other_guardianList.get(position).getIs_fever()){
                            other_guardianList.get(position).setIs_fever(true);
                        }else if(!other_guardianList.get(position).getIs_fever()){
                            other_guardianList.get(position).setIs_fever(true);
                        }else if(other_guardianList.get(position).getIs_fever()){
                            other_guardianList.get(position).setIs_fever(false);
                        }
                        other_guardianAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_other:
                        if(null == other_guardianList.get(position).getHas_other_symptom()){
                            other_guardianList.get(position).setHas_other_symptom(true);
                        }else if(!other_guardianList.get(position).getHas_other_symptom()){
                            other_guardianList.get(position).setHas_other_symptom(true);
                        }else if(other_guardianList.get(position).getHas_other_symptom()){
                            other_guardianList.get(position).setHas_other_symptom(false);
                        }
                        other_guardianAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rl_breath:
                        if(null == other_guardianList.get(position).getHas_dyspnea()){
                            other_guardianList.get(position).setHas_dyspnea(true);
                        }else if(!other_guardianList.get(position).getHas_dyspnea()){
                            other_guardianList.get(position).setHas_dyspnea(true);
                        }else if(other_guardianList.get(position).getHas_dyspnea()){
                            other_guardianList.get(position).setHas_dyspnea(false);
                        }
                        other_guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.rl_cough:
                        if(null == other_guardianList.get(position).getHas_cough()){
                            other_guardianList.get(position).setHas_cough(true);
                        }else if(!other_guardianList.get(position).getHas_cough()){
                            other_guardianList.get(position).setHas_cough(true);
                        }else if(other_guardianList.get(position).getHas_cough()){
                            other_guardianList.get(position).setHas_cough(false);
                        }
                        other_guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.ll_pass_yes:
                        other_guardianList.get(position).setHas_symptom(true);
                        other_guardianAdapter.notifyDataSetChanged();;
                        break;
                    case R.id.ll_pass_no:
                        other_guardianList.get(position).setHas_symptom(false);
                        other_guardianAdapter.notifyDataSetChanged();;
                        break;
                }
            }
        });
        // Location and other-symptom text for other_guardianList are stored the same way as for
        // the first two lists.
        other_guardianAdapter.setTextChangeListener(new GuardianAdapter.GuardianTextChangeListener() {
            @Override
            public void onTextChange(View view, int position, String text,boolean isCheck) {
                switch (view.getId()){
                    case R.id.tv_daily_address:
                        other_guardianList.get(position).setLocation(text);
                        break;
                    case R.id.et_other_info:
                        other_guardianList.get(position).setOther_symptom_desc(text);
                        break;
                }
            }
        });
    }

    /**
     * Fetches the current entries and update time with a GET request. It runs once from initData
     * and again on each EpidemicStub event, and each run replaces the contents of all three lists.
     */
    private void loadDailyInfo() {
        showLoadDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The cookie stored for the full URL is sent by hand as a header. If reading the cookie
        // throws, the stack trace is printed and the request goes out without that header.
        try {
            headers.put("Cookie", HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/healthupdate/app/temperature_info/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get("/api/healthupdate/app/temperature_info/",
                headers,
                params, context, new HttpClient.ResponseCallback<DailyInfoModel>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelLoadDialog();
                    }

                    @Override
                    public DailyInfoModel parseResponse(String rawData) {
                        DailyInfoModel daily = JsonUtils.fromJson(rawData, DailyInfoModel.class);
                        return daily;
                    }

                    @Override
                    public void onSuccess(DailyInfoModel rawData) {
                        // The lists are cleared before the null check. If the parsed model is
                        // null, they stay empty and the adapters are not notified.
                        studentList.clear();
                        guardianList.clear();
                        other_guardianList.clear();
                        // A group missing from the response simply stays empty. The other groups
                        // are still filled.
                        if (rawData != null) {
                            if (rawData.getStudents() != null) {
                                studentList.addAll(rawData.getStudents());
                            }
                            if (rawData.getGuardians() != null) {
                                guardianList.addAll(rawData.getGuardians());
                            }

                            if (rawData.getOther_guardians() != null) {
                                other_guardianList.addAll(rawData.getOther_guardians());
                            }

                            studentAdapter.notifyDataSetChanged();
                            guardianAdapter.notifyDataSetChanged();
                            other_guardianAdapter.notifyDataSetChanged();

                            // An empty update time leaves the hint line hidden and gives the
                            // button the first-submit label. A non-empty time fills it into
                            // string_re_commit, shows that line and gives the button the second
                            // label.
                            if (StringUtils2.isEmpty(rawData.getUpdate_time())) {
                                tv_1.setVisibility(View.GONE);
                                tvCommit.setText(R.string.string_epidemic_daily_commit);
                            } else {
                                tv_1.setVisibility(View.VISIBLE);
                                tv_1.setText(String.format(getResources().getString(R.string.string_re_commit), rawData.getUpdate_time()));
                                tvCommit.setText(R.string.string_epidemic_daily_commit2);
                            }


                        }

                    }
                });
    }


    /**
     * Builds both picker columns in one loop. Each pass adds one tenth, and the first seven passes
     * also add a whole degree.
     */
    private void initTemperatureOptions() {
        // Example: i = 0..6 adds 35, 36, …, 41 to intValues, and i = 0..9 adds ".0" through ".9".
        // That makes 7 × 10 choices, from 35.0 to 41.9.
        int value = 35;
        for (int i = 0; i < 10; i++) {
            decimalValues.add("." + i);
            if (i < 7) {
                intValues.add(value);
                value++;
            }
        }
    }

    /**
     * The confirm button dismisses the dialog and then finishes the activity. The user goes back
     * only after a successful post.
     */
    private void showSuccessDialog() {
        CardSuccessDialog.Builder builder = new CardSuccessDialog.Builder(context);
        builder.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Opens a two-column temperature picker for one row. type_adapter picks the list and adapter:
     * 1 for students, 2 for guardians, 3 for other guardians. The keyboard is hidden first so that
     * a field still being edited does not leave it over the picker.
     */
    private void showTemperaturePicker(int position,int type_adapter) {
        hideKeyboard();
        // The selection is written only when this listener fires, that is, when the custom Yes
        // button calls returnData. Cancel just closes the picker.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedIntIndex = options1;
                selectedDecIndex = options2;
                switch(type_adapter){
                    case 1:
                        // The value is built by joining the two column strings and parsing the
                        // result. Example: options1 = 2 and options2 = 4 give "37" + ".4" =
                        // "37.4", which parses to 37.4.
                        studentList.get(position).setTemperature(Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2)));
                        // A reading of 37.3 or more sets both has_symptom and is_fever to true.
                        // Example: 37.3 and 37.4 set them, while 37.2 stores the temperature and
                        // leaves both flags as they were. A lower reading never clears a flag set
                        // earlier.
                        if((Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2))>=37.3)){
                            studentList.get(position).setHas_symptom(true);
                            studentList.get(position).setIs_fever(true);
                        }
                        studentAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        guardianList.get(position).setTemperature(Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2)));
                        if((Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2))>=37.3)){
                            guardianList.get(position).setHas_symptom(true);
                            guardianList.get(position).setIs_fever(true);
                        }
                        guardianAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        other_guardianList.get(position).setTemperature(Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2)));
                        if((Double.parseDouble(String.valueOf(intValues.get(options1)) + decimalValues.get(options2))>=37.3)){
                            other_guardianList.get(position).setHas_symptom(true);
                            other_guardianList.get(position).setIs_fever(true);
                        }
                        other_guardianAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // The library's layout is replaced with layout_select_window_time, and its Yes and Cancel
        // buttons are wired by hand.
        pvOptions.setLayoutRes(R.layout.layout_select_window_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                Button tv_yes = (Button)v.findViewById(R.id.btnSubmit);
                tv_yes.setText(getResources().getString(R.string.yes));
                Button tv_no = (Button)v.findViewById(R.id.btnCancel);
                tv_yes.setTextColor(getResources().getColor(R.color.color_4bc57c));
                tv_no.setTextColor(getResources().getColor(R.color.gray));
                // returnData must run before dismiss, because it is what delivers the chosen
                // indexes to onOptionsSelect.
                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });

        pvOptions.isDialog(false);
        optionsPicker = pvOptions.build();
        // Every whole degree gets the same ".0"–".9" list as its second column, so any degree can
        // pair with any tenth.
        List<List<String>> list1 = new ArrayList<>();
        for (int i = 0; i < intValues.size(); i++) {
            list1.add(decimalValues);
        }
        optionsPicker.setPicker(intValues, list1);
        // The picker opens on the last chosen indexes, shared across all three lists. The first
        // time it opens on 35.0.
        optionsPicker.setSelectOptions(selectedIntIndex, selectedDecIndex);
        optionsPicker.show();
    }

    /**
     * peekDecorView returns null rather than creating the window's decor view. Without a view
     * there is no window token, so nothing is hidden in that case.
     */
    public void hideKeyboard() {
        // Hide the soft keyboard if the window has a decor view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called on the main thread, so the reload and its adapter updates run where views may be
     * touched. Each event discards all unsaved input in the three lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildChangedEvent(EpidemicStub event) {
        loadDailyInfo();
    }
}
