/*
 * Shows a daily health declaration form for students and guardians: it loads the form from the
 * server, lets the user answer each question for each person, then checks the answers and uploads
 * them. initData reads the isAdd intent flag, builds the two lists and their adapters, and calls
 * loadInfo with either the source_info or the show_info path. The reply fills the shared students
 * and guardians lists in place. Row taps, text edits and the date picker then write straight into
 * those EpidemicInfoModel objects. When commit is tapped and the pledge toggle is on,
 * commitRegisterInfo (add mode) or commitEditInfo (edit mode) turns the lists into one JSON body
 * and posts it, stopping with a toast at the first incomplete person.
 */
package com.zenvetia.diibear.module.epidemic_clock;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerUpBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.epidemic.EpidemicInfoModel;
import com.zenvetia.diibear.model.epidemic.GetInfoModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.epidemic_clock.adapter.EpidemicInfoAdapter;
import com.zenvetia.diibear.module.epidemic_clock.adapter.EpidemicChildAdapter;
import com.zenvetia.diibear.module.epidemic_clock.helper.EpidemicStub;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen state lives in the two model lists below; the adapters, the row listeners, the date
 * picker, loadInfo and both commit methods all read or write those same list objects.
 */
public class DailyEpidemicActivity extends BaseActivity {

    /**
     * Adapter for the student rows. It is created in initRecyclerViews and must exist before
     * loadInfo's callback calls notifyDataSetChanged on it.
     */
    private EpidemicChildAdapter childAdapter;
    /**
     * Adapter for the guardian rows. Besides redraws, it is used for removeItem after a delete and
     * addNewItem when tv_add is tapped.
     */
    private EpidemicInfoAdapter homeGroupAdapter;

    /**
     * One model per student. loadInfo clears and refills it, the row listeners edit its entries,
     * and both commit methods serialise it.
     */
    private ArrayList<EpidemicInfoModel> students = new ArrayList<>();
    /**
     * Holds guardians listed by the server and, in edit mode, entries with isAddBySelf set. The
     * commit methods send the first kind under guardians and the second under other_guardians.
     */
    private ArrayList<EpidemicInfoModel> guardians = new ArrayList<>();
    /**
     * Pledge toggle, flipped by iv_touch_yes. A tap on tv_commit does nothing while this is false.
     */
    private boolean isAgreed = false;
    /**
     * Path passed to loadInfo. initData always overwrites it before the first load, choosing
     * between source_info and show_info.
     */
    private String infoUrl = "/api/healthupdate/app/show_info/";

    /**
     * Read from the isAdd intent extra. It decides which path is loaded, which fields loadInfo
     * copies, and which commit method runs.
     */
    private boolean isAddMode = false; //是否为补录信息模式

    /**
     * These view fields are filled by ButterKnife from the ids in their annotations.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.scrollAll)
    ScrollView scrollAll;
    @BindView(R.id.rvHomeList)
    RecyclerView rvHomeList;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rvChildList)
    RecyclerView rvChildList;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.iv_touch_yes)
    ImageView iv_touch_yes;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Builds the register_info body for add mode and posts it. Students are keyed by student_id.
     * Guardians with isAddBySelf false go under guardians with guardian_id, and the others go
     * under other_guardians with no id. Each person is checked while being serialised, and the
     * first failed check breaks out of that loop, so later people are never serialised and nothing
     * is sent.
     */
    private void commitRegisterInfo() {

        JsonObject obj = new JsonObject();
        JsonArray guardians = new JsonArray();
        JsonArray other_guardians = new JsonArray();
        JsonArray students = new JsonArray();

        // Answer codes used by every check: -1 means unanswered, 0 no, 1 yes. Any -1 fails. For
        // example, hasPass 1 with city, both times and both transport fields empty fails, but
        // hasPass 1 with only a city filled in passes.
        boolean isChildInfoComplete = true;
        for(EpidemicInfoModel item : this.students) {
            JsonObject studentsObj = new JsonObject();

            studentsObj.addProperty("student_id", item.getStudent_id());
            studentsObj.addProperty("address", item.getAddress());
            studentsObj.addProperty("name", item.getName());
            studentsObj.addProperty("klass", item.getKlass());

            if (item.getHasPass() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if (item.getHasPass() == 1) {
                // Travel details fail only when all five fields are empty; a single filled field
                // is enough to pass.
                if(StringUtils2.isEmpty(item.getPassCity())
                        && StringUtils2.isEmpty(item.getPassStartTime())
                        && StringUtils2.isEmpty(item.getPassEndTime())
                        && StringUtils2.isEmpty(item.getTransportation())
                        && StringUtils2.isEmpty(item.getTransportationNumber())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            if(item.getHasTouch() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if (item.getHasTouch() == 1) {
                // The contact details follow the same rule: they fail only when name, address and
                // phone are all empty.
                if (StringUtils2.isEmpty(item.getTouchName())
                        && StringUtils2.isEmpty(item.getTouchAddress())
                        && StringUtils2.isEmpty(item.getTouchPhone())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            // A no answer on vaccination needs a non-empty reason; a yes answer needs nothing
            // more.
            if(item.getHasVaccinated() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if(item.getHasVaccinated() == 0) {
                if(StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            // The row buttons set recent status to 1, 2 or 3, and only -1 is rejected here.
            if(item.getRecentDoctorStatus() == -1) {
                isChildInfoComplete = false;
                break;
            }

            // Travel details are sent only for a yes answer. Otherwise just has_been_highrisk
            // false is sent, so text typed before switching the answer to no is not uploaded.
            if(item.getHasPass() == 1) {
                studentsObj.addProperty("has_been_highrisk", true);
                studentsObj.addProperty("city", item.getPassCity());
                studentsObj.addProperty("in_time", item.getPassStartTime());
                studentsObj.addProperty("return_time", item.getPassEndTime());
                studentsObj.addProperty("transportation", item.getTransportation());
                studentsObj.addProperty("transportation_number", item.getTransportationNumber());
            } else {
                studentsObj.addProperty("has_been_highrisk", false);
            }

            // Contact details are likewise sent only when hasTouch is 1.
            if(item.getHasTouch() == 1) {
                studentsObj.addProperty("has_touch", true);
                studentsObj.addProperty("touch_name", item.getTouchName());
                studentsObj.addProperty("touch_address", item.getTouchAddress());
                studentsObj.addProperty("touch_phone", item.getTouchPhone());
            } else {
                studentsObj.addProperty("has_touch", false);
            }

            // Once the checks pass, the value here is 0 or 1. So vaccinated false always goes out
            // together with the reason the check required.
            if(item.getHasVaccinated() == 1) {
                studentsObj.addProperty("vaccinated", true);
            } else {
                studentsObj.addProperty("vaccinated", false);
                studentsObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
            }

            // Sent as the raw number 1, 2 or 3, not as a boolean.
            studentsObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
            students.add(studentsObj);
        }

        // The guardian loop runs even when a student failed, but its result is only reported if
        // every student passed.
        boolean isGuardianInfoComplete = true;
        for(EpidemicInfoModel item : this.guardians) {

            JsonObject guardianObj = new JsonObject();

            // Server-listed guardians carry guardian_id. The else branch repeats the same checks
            // and fields but writes no id.
            if(!item.isAddBySelf()) {

                guardianObj.addProperty("guardian_id", item.getGuardian_id());
                guardianObj.addProperty("phone", item.getRelationNumber());
                guardianObj.addProperty("name", item.getRelationName());
                guardianObj.addProperty("relationship", item.getRelationShip());

                // Guardian checks use exactly the same codes and empty-field rules as the student
                // checks above.
                if (item.getHasPass() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasPass() == 1) {
                    if (StringUtils2.isEmpty(item.getPassCity())
                            && StringUtils2.isEmpty(item.getPassStartTime())
                            && StringUtils2.isEmpty(item.getPassEndTime())
                            && StringUtils2.isEmpty(item.getTransportation())
                            && StringUtils2.isEmpty(item.getTransportationNumber())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasTouch() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasTouch() == 1) {
                    if (StringUtils2.isEmpty(item.getTouchName())
                            && StringUtils2.isEmpty(item.getTouchAddress())
                            && StringUtils2.isEmpty(item.getTouchPhone())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasVaccinated() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasVaccinated() == 0) {
                    if (StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getRecentDoctorStatus() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                }

                if (item.getHasPass() == 1) {
                    guardianObj.addProperty("has_been_highrisk", true);
                    guardianObj.addProperty("city", item.getPassCity());
                    guardianObj.addProperty("in_time", item.getPassStartTime());
                    guardianObj.addProperty("return_time", item.getPassEndTime());
                    guardianObj.addProperty("transportation", item.getTransportation());
                    guardianObj.addProperty("transportation_number", item.getTransportationNumber());
                } else {
                    guardianObj.addProperty("has_been_highrisk", false);
                }

                if (item.getHasTouch() == 1) {
                    guardianObj.addProperty("has_touch", true);
                    guardianObj.addProperty("touch_name", item.getTouchName());
                    guardianObj.addProperty("touch_address", item.getTouchAddress());
                    guardianObj.addProperty("touch_phone", item.getTouchPhone());
                } else {
                    guardianObj.addProperty("has_touch", false);
                }

                if (item.getHasVaccinated() == 1) {
                    guardianObj.addProperty("vaccinated", true);
                } else {
                    guardianObj.addProperty("vaccinated", false);
                    guardianObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
                }

                guardianObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
                // Server-listed guardians are collected in the guardians array.
                guardians.add(guardianObj);

            }  else {  //isAddBySelf为true时无需上传id

                guardianObj.addProperty("phone", item.getRelationNumber());
                guardianObj.addProperty("name", item.getRelationName());
                guardianObj.addProperty("relationship", item.getRelationShip());

                if (item.getHasPass() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasPass() == 1) {
                    if (StringUtils2.isEmpty(item.getPassCity())
                            && StringUtils2.isEmpty(item.getPassStartTime())
                            && StringUtils2.isEmpty(item.getPassEndTime())
                            && StringUtils2.isEmpty(item.getTransportation())
                            && StringUtils2.isEmpty(item.getTransportationNumber())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasTouch() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasTouch() == 1) {
                    if (StringUtils2.isEmpty(item.getTouchName())
                            && StringUtils2.isEmpty(item.getTouchAddress())
                            && StringUtils2.isEmpty(item.getTouchPhone())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasVaccinated() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasVaccinated() == 0) {
                    if (StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getRecentDoctorStatus() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                }

                if (item.getHasPass() == 1) {
                    guardianObj.addProperty("has_been_highrisk", true);
                    guardianObj.addProperty("city", item.getPassCity());
                    guardianObj.addProperty("in_time", item.getPassStartTime());
                    guardianObj.addProperty("return_time", item.getPassEndTime());
                    guardianObj.addProperty("transportation", item.getTransportation());
                    guardianObj.addProperty("transportation_number", item.getTransportationNumber());
                } else {
                    guardianObj.addProperty("has_been_highrisk", false);
                }

                if (item.getHasTouch() == 1) {
                    guardianObj.addProperty("has_touch", true);
                    guardianObj.addProperty("touch_name", item.getTouchName());
                    guardianObj.addProperty("touch_address", item.getTouchAddress());
                    guardianObj.addProperty("touch_phone", item.getTouchPhone());
                } else {
                    guardianObj.addProperty("has_touch", false);
                }

                if (item.getHasVaccinated() == 1) {
                    guardianObj.addProperty("vaccinated", true);
                } else {
                    guardianObj.addProperty("vaccinated", false);
                    guardianObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
                }

                guardianObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
                // Self-added guardians are collected in the separate other_guardians array.
                other_guardians.add(guardianObj);
            }
        }

        // The arrays are attached before the completeness flags are tested. The returns below come
        // before the request, so a partly built body is never posted.
        obj.add("guardians", guardians);
        obj.add("other_guardians", other_guardians);
        obj.add("students", students);

        // Student problems are reported first. If a student and a guardian are both incomplete,
        // only the student hint is shown.
        if(!isChildInfoComplete) {
            showToast(R.string.string_student_info_hint);
            return;
        }

        if(!isGuardianInfoComplete) {
            showToast(R.string.string_group_info_hint);
            return;
        }

        // The loading indicator appears only after validation passes, and the callback's onFinish
        // hides it again.
        showLoading();
        HttpClient.post("/api/healthupdate/app/register_info/", obj, context, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String json) { return null; }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // After a successful registration the user is sent to CommitDailyInfoActivity, and
                // this form is finished.
                Intent intent = new Intent(context, CommitDailyInfoActivity.class);
                context.startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Asks the server to delete a stored guardian by its record id. The row at position is removed
     * only once the request succeeds, and an EpidemicStub event is then posted. Rows flagged
     * isNewAdd never reach this method; iv_delete removes them locally.
     */
    private void deleteMember(EpidemicInfoModel model, int position) {

        showLoading();

        JsonObject obj = new JsonObject();
        obj.addProperty("id", model.getId());

        HttpClient.post("/api/healthupdate/app/delete_member/", obj, context, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String json) { return null; }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                homeGroupAdapter.removeItem(position);
                postEvent(new EpidemicStub());
            }
        });

    }

    /**
     * Edit-mode counterpart of commitRegisterInfo. It applies the same checks, the same routing of
     * isAddBySelf entries and the same answer fields. People are identified by the record id from
     * show_info rather than student_id or guardian_id, and the body goes to edit_info.
     */
    private void commitEditInfo() {

        JsonObject obj = new JsonObject();
        JsonArray guardians = new JsonArray();
        JsonArray other_guardians = new JsonArray();
        JsonArray students = new JsonArray();

        boolean isChildInfoComplete = true;
        for(EpidemicInfoModel item : this.students) {
            JsonObject studentsObj = new JsonObject();

            // The record id is the value loadInfo copies in edit mode, so students are matched to
            // their stored entries.
            studentsObj.addProperty("id", item.getId());
            studentsObj.addProperty("address", item.getAddress());
            studentsObj.addProperty("name", item.getName());
            studentsObj.addProperty("klass", item.getKlass());

            if (item.getHasPass() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if (item.getHasPass() == 1) {
                if(StringUtils2.isEmpty(item.getPassCity())
                        && StringUtils2.isEmpty(item.getPassStartTime())
                        && StringUtils2.isEmpty(item.getPassEndTime())
                        && StringUtils2.isEmpty(item.getTransportation())
                        && StringUtils2.isEmpty(item.getTransportationNumber())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            if(item.getHasTouch() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if (item.getHasTouch() == 1) {
                if (StringUtils2.isEmpty(item.getTouchName())
                        && StringUtils2.isEmpty(item.getTouchAddress())
                        && StringUtils2.isEmpty(item.getTouchPhone())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            if(item.getHasVaccinated() == -1) {
                isChildInfoComplete = false;
                break;
            }
            else if(item.getHasVaccinated() == 0) {
                if(StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                    isChildInfoComplete = false;
                    break;
                }
            }

            if(item.getRecentDoctorStatus() == -1) {
                isChildInfoComplete = false;
                break;
            }

            if(item.getHasPass() == 1) {
                studentsObj.addProperty("has_been_highrisk", true);
                studentsObj.addProperty("city", item.getPassCity());
                studentsObj.addProperty("in_time", item.getPassStartTime());
                studentsObj.addProperty("return_time", item.getPassEndTime());
                studentsObj.addProperty("transportation", item.getTransportation());
                studentsObj.addProperty("transportation_number", item.getTransportationNumber());
            } else {
                studentsObj.addProperty("has_been_highrisk", false);
            }

            if(item.getHasTouch() == 1) {
                studentsObj.addProperty("has_touch", true);
                studentsObj.addProperty("touch_name", item.getTouchName());
                studentsObj.addProperty("touch_address", item.getTouchAddress());
                studentsObj.addProperty("touch_phone", item.getTouchPhone());
            } else {
                studentsObj.addProperty("has_touch", false);
            }

            if(item.getHasVaccinated() == 1) {
                studentsObj.addProperty("vaccinated", true);
            } else {
                studentsObj.addProperty("vaccinated", false);
                studentsObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
            }

            studentsObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
            students.add(studentsObj);
        }

        boolean isGuardianInfoComplete = true;
        // Guardians are split by isAddBySelf exactly as in commitRegisterInfo, except that both
        // branches send an id.
        for(EpidemicInfoModel item : this.guardians) {

            JsonObject guardianObj = new JsonObject();

            if(!item.isAddBySelf()) {

                // Server-listed guardians are sent with their record id.
                guardianObj.addProperty("id", item.getId());
                guardianObj.addProperty("phone", item.getRelationNumber());
                guardianObj.addProperty("name", item.getRelationName());
                guardianObj.addProperty("relationship", item.getRelationShip());

                if (item.getHasPass() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasPass() == 1) {
                    if (StringUtils2.isEmpty(item.getPassCity())
                            && StringUtils2.isEmpty(item.getPassStartTime())
                            && StringUtils2.isEmpty(item.getPassEndTime())
                            && StringUtils2.isEmpty(item.getTransportation())
                            && StringUtils2.isEmpty(item.getTransportationNumber())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasTouch() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasTouch() == 1) {
                    if (StringUtils2.isEmpty(item.getTouchName())
                            && StringUtils2.isEmpty(item.getTouchAddress())
                            && StringUtils2.isEmpty(item.getTouchPhone())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasVaccinated() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasVaccinated() == 0) {
                    if (StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getRecentDoctorStatus() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                }

                if (item.getHasPass() == 1) {
                    guardianObj.addProperty("has_been_highrisk", true);
                    guardianObj.addProperty("city", item.getPassCity());
                    guardianObj.addProperty("in_time", item.getPassStartTime());
                    guardianObj.addProperty("return_time", item.getPassEndTime());
                    guardianObj.addProperty("transportation", item.getTransportation());
                    guardianObj.addProperty("transportation_number", item.getTransportationNumber());
                } else {
                    guardianObj.addProperty("has_been_highrisk", false);
                }

                if (item.getHasTouch() == 1) {
                    guardianObj.addProperty("has_touch", true);
                    guardianObj.addProperty("touch_name", item.getTouchName());
                    guardianObj.addProperty("touch_address", item.getTouchAddress());
                    guardianObj.addProperty("touch_phone", item.getTouchPhone());
                } else {
                    guardianObj.addProperty("has_touch", false);
                }

                if (item.getHasVaccinated() == 1) {
                    guardianObj.addProperty("vaccinated", true);
                } else {
                    guardianObj.addProperty("vaccinated", false);
                    guardianObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
                }

                guardianObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
                guardians.add(guardianObj);

            }  else {  //isAddBySelf为true时的对象信息处理

                if(item.isNewAdd()) { //当isAddBySelf为true且isNewAdd为true时表示为新增对象
                    // Rows flagged isNewAdd have no stored record id, so 0 is sent in its place.
                    guardianObj.addProperty("id", 0);
                } else { //当isAddBySelf为true且isNewAdd为false时表示为旧对象
                    guardianObj.addProperty("id", item.getId());
                }

                guardianObj.addProperty("phone", item.getRelationNumber());
                guardianObj.addProperty("name", item.getRelationName());
                guardianObj.addProperty("relationship", item.getRelationShip());

                if (item.getHasPass() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasPass() == 1) {
                    if (StringUtils2.isEmpty(item.getPassCity())
                            && StringUtils2.isEmpty(item.getPassStartTime())
                            && StringUtils2.isEmpty(item.getPassEndTime())
                            && StringUtils2.isEmpty(item.getTransportation())
                            && StringUtils2.isEmpty(item.getTransportationNumber())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasTouch() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasTouch() == 1) {
                    if (StringUtils2.isEmpty(item.getTouchName())
                            && StringUtils2.isEmpty(item.getTouchAddress())
                            && StringUtils2.isEmpty(item.getTouchPhone())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getHasVaccinated() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                } else if (item.getHasVaccinated() == 0) {
                    if (StringUtils2.isEmpty(item.getNot_vaccinated_reason())) {
                        isGuardianInfoComplete = false;
                        break;
                    }
                }

                if (item.getRecentDoctorStatus() == -1) {
                    isGuardianInfoComplete = false;
                    break;
                }

                if (item.getHasPass() == 1) {
                    guardianObj.addProperty("has_been_highrisk", true);
                    guardianObj.addProperty("city", item.getPassCity());
                    guardianObj.addProperty("in_time", item.getPassStartTime());
                    guardianObj.addProperty("return_time", item.getPassEndTime());
                    guardianObj.addProperty("transportation", item.getTransportation());
                    guardianObj.addProperty("transportation_number", item.getTransportationNumber());
                } else {
                    guardianObj.addProperty("has_been_highrisk", false);
                }

                if (item.getHasTouch() == 1) {
                    guardianObj.addProperty("has_touch", true);
                    guardianObj.addProperty("touch_name", item.getTouchName());
                    guardianObj.addProperty("touch_address", item.getTouchAddress());
                    guardianObj.addProperty("touch_phone", item.getTouchPhone());
                } else {
                    guardianObj.addProperty("has_touch", false);
                }

                if (item.getHasVaccinated() == 1) {
                    guardianObj.addProperty("vaccinated", true);
                } else {
                    guardianObj.addProperty("vaccinated", false);
                    guardianObj.addProperty("not_vaccinated_reason", item.getNot_vaccinated_reason());
                }

                guardianObj.addProperty("has_been_hospital", item.getRecentDoctorStatus());
                // Self-added guardians, both stored and new, go under other_guardians.
                other_guardians.add(guardianObj);
            }
        }

        obj.add("guardians", guardians);
        obj.add("other_guardians", other_guardians);
        obj.add("students", students);

        // Checks run in the same order as in commitRegisterInfo, so a student problem hides any
        // guardian problem.
        if(!isChildInfoComplete) {
            showToast(R.string.string_student_info_hint);
            return;
        }

        if(!isGuardianInfoComplete) {
            showToast(R.string.string_group_info_hint);
            return;
        }

        showLoading();
        HttpClient.post("/api/healthupdate/app/edit_info/", obj, context, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String json) { return null; }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // After an edit there is no follow-up screen: the method posts EpidemicStub and
                // closes this activity.
                postEvent(new EpidemicStub());
                finish();
            }
        });
    }

    /**
     * Fetches the form at url with the session cookie attached and rebuilds both lists from the
     * GetInfoModel reply. In add mode only identity fields are copied, so every answer must still
     * be chosen on screen before commit. In edit mode the stored answers are copied back, with
     * booleans turned into the 1/0 codes the checks use.
     */
    private void loadInfo(String url) {

        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The cookie is looked up for BASE_URL plus the same path. If that lookup throws, the
        // request still goes out, just without a Cookie header.
        try {
            headers.put("Cookie",
                    HttpClient.getCookie(context, ApiConfig.BASE_URL + url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get(url, headers, params, context, new HttpClient.ResponseCallback<GetInfoModel>() {
            @Override
            public GetInfoModel parseResponse(String json) {
                // Parses the whole reply into GetInfoModel for onSuccess.
                return JsonUtils.fromJson(json, GetInfoModel.class);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(final GetInfoModel o) {

                // Lists are cleared and refilled in place, so the list objects handed to the
                // adapters in initRecyclerViews stay the same instances. They are cleared before
                // the null check, so a null reply leaves both lists empty.
                students.clear();
                guardians.clear();

                if (o != null) {

                    if(isAddMode) { //补录模式公共信息的添加
                        if (o.getStudents() != null) {
                            ArrayList<GetInfoModel.StudentsBean> studentBeans = new ArrayList<>();
                            studentBeans.addAll(o.getStudents());
                            for (GetInfoModel.StudentsBean item : studentBeans) {
                                EpidemicInfoModel model = new EpidemicInfoModel();

                                // Add mode keeps student_id, the key commitRegisterInfo sends, and
                                // sets no record id.
                                model.setStudent_id(item.getStudent_id());
                                model.setAddress(item.getAddress());
                                model.setName(item.getName());
                                model.setKlass(item.getKlass());

                                students.add(model);
                            }
                            childAdapter.notifyDataSetChanged();
                        }

                        // Add mode reads no other_guardians and never calls setAddBySelf. Every
                        // guardian loaded here is therefore routed to the guardians array with
                        // guardian_id on commit.
                        if (o.getGuardians() != null) {
                            ArrayList<GetInfoModel.GuardiansBean> guardianBeans = new ArrayList<>();
                            guardianBeans.addAll(o.getGuardians());
                            for (GetInfoModel.GuardiansBean item : guardianBeans) {
                                EpidemicInfoModel model = new EpidemicInfoModel();

                                model.setGuardian_id(item.getGuardian_id());
                                model.setRelationShip(item.getRelationship());
                                model.setRelationNumber(item.getPhone());
                                model.setRelationName(item.getName());

                                guardians.add(model);
                            }
                            homeGroupAdapter.notifyDataSetChanged();
                        }

                    } else { //非补录模式公共信息的添加

                        if (o.getStudents() != null) {
                            ArrayList<GetInfoModel.StudentsBean> studentBeans = new ArrayList<>();
                            studentBeans.addAll(o.getStudents());
                            for (GetInfoModel.StudentsBean item : studentBeans) {
                                EpidemicInfoModel model = new EpidemicInfoModel();

                                // Edit mode keeps the record id, which commitEditInfo sends back.
                                model.setId(item.getId());
                                model.setAddress(item.getAddress());
                                model.setName(item.getName());
                                model.setKlass(item.getKlass());

                                // Stored booleans become 1 or 0, never -1. Reloaded people
                                // therefore pass the answered checks unless the stored hospital
                                // status itself is -1.
                                if (item.isHas_been_highrisk()) {
                                    model.setHasPass(1);
                                } else {
                                    model.setHasPass(0);
                                }

                                model.setPassCity(item.getCity());
                                model.setPassStartTime(item.getIn_time());
                                model.setPassEndTime(item.getReturn_time());
                                model.setTransportation(item.getTransportation());
                                model.setTransportationNumber(item.getTransportation_number());

                                if (item.isHas_touch()) {
                                    model.setHasTouch(1);
                                } else {
                                    model.setHasTouch(0);
                                }
                                model.setTouchName(item.getTouch_name());
                                model.setTouchAddress(item.getTouch_address());
                                model.setTouchPhone(item.getTouch_phone());

                                if (item.isVaccinated()) {
                                    model.setHasVaccinated(1);
                                } else {
                                    model.setHasVaccinated(0);
                                }

                                model.setNot_vaccinated_reason(item.getNot_vaccinated_reason());
                                // Recent status is copied as the raw number stored on the server.
                                model.setRecentDoctorStatus(item.getHas_been_hospital());

                                students.add(model);
                            }
                            childAdapter.notifyDataSetChanged();
                        }

                        if (o.getGuardians() != null) {
                            ArrayList<GetInfoModel.GuardiansBean> guardianBeans = new ArrayList<>();
                            guardianBeans.addAll(o.getGuardians());
                            for (GetInfoModel.GuardiansBean item : guardianBeans) {
                                EpidemicInfoModel model = new EpidemicInfoModel();

                                // Guardians are mapped field for field like students, with
                                // relationship, phone and name in place of address and class.
                                model.setId(item.getId());
                                model.setRelationShip(item.getRelationship());
                                model.setRelationNumber(item.getPhone());
                                model.setRelationName(item.getName());

                                if (item.isHas_been_highrisk()) {
                                    model.setHasPass(1);
                                } else {
                                    model.setHasPass(0);
                                }

                                model.setPassCity(item.getCity());
                                model.setPassStartTime(item.getIn_time());
                                model.setPassEndTime(item.getReturn_time());
                                model.setTransportation(item.getTransportation());
                                model.setTransportationNumber(item.getTransportation_number());

                                if (item.isHas_touch()) {
                                    model.setHasTouch(1);
                                } else {
                                    model.setHasTouch(0);
                                }
                                model.setTouchName(item.getTouch_name());
                                model.setTouchAddress(item.getTouch_address());
                                model.setTouchPhone(item.getTouch_phone());

                                if (item.isVaccinated()) {
                                    model.setHasVaccinated(1);
                                } else {
                                    model.setHasVaccinated(0);
                                }
                                model.setNot_vaccinated_reason(item.getNot_vaccinated_reason());
                                model.setRecentDoctorStatus(item.getHas_been_hospital());

                                guardians.add(model);
                            }
                            homeGroupAdapter.notifyDataSetChanged();
                        }

                        // Self-added guardians are appended after the listed ones in the same
                        // guardians list. setAddBySelf(true) marks them so the commit methods send
                        // them under other_guardians.
                        if (o.getOther_guardians() != null) {
                            ArrayList<GetInfoModel.OtherGuardiansBean> otherGuardianBeans = new ArrayList<>();
                            otherGuardianBeans.addAll(o.getOther_guardians());
                            for (GetInfoModel.OtherGuardiansBean item : otherGuardianBeans) {
                                EpidemicInfoModel model = new EpidemicInfoModel();

                                model.setAddBySelf(true);
                                model.setId(item.getId());
                                model.setRelationShip(item.getRelationship());
                                model.setRelationNumber(item.getPhone());
                                model.setRelationName(item.getName());

                                if (item.isHas_been_highrisk()) {
                                    model.setHasPass(1);
                                } else {
                                    model.setHasPass(0);
                                }

                                model.setPassCity(item.getCity());
                                model.setPassStartTime(item.getIn_time());
                                model.setPassEndTime(item.getReturn_time());
                                model.setTransportation(item.getTransportation());
                                model.setTransportationNumber(item.getTransportation_number());

                                if (item.isHas_touch()) {
                                    model.setHasTouch(1);
                                } else {
                                    model.setHasTouch(0);
                                }
                                model.setTouchName(item.getTouch_name());
                                model.setTouchAddress(item.getTouch_address());
                                model.setTouchPhone(item.getTouch_phone());

                                if (item.isVaccinated()) {
                                    model.setHasVaccinated(1);
                                } else {
                                    model.setHasVaccinated(0);
                                }
                                model.setNot_vaccinated_reason(item.getNot_vaccinated_reason());
                                model.setRecentDoctorStatus(item.getHas_been_hospital());

                                guardians.add(model);
                            }
                            homeGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
    }

    /**
     * Sets up both lists' layout managers and adapters over the shared students and guardians
     * lists, and wires row taps and text edits straight into those models. This must run before
     * loadInfo, whose callback notifies these adapters.
     */
    private void initRecyclerViews() {
        LinearLayoutManager childLinearLayoutManager = new LinearLayoutManager(this);
        // With stack-from-end, the student list lays out its items anchored to the bottom of the
        // view.
        childLinearLayoutManager.setStackFromEnd(true);
        rvChildList.setLayoutManager(childLinearLayoutManager);
        // Nested scrolling is turned off for the student list.
        rvChildList.setNestedScrollingEnabled(false);
        childAdapter = new EpidemicChildAdapter(R.layout.item_epidemic_child, students, context);
        rvChildList.setAdapter(childAdapter);

        // Each yes/no button stores a 0 or 1 code on the tapped row's model, then redraws the
        // whole list so the row shows the new choice.
        childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_pass_no:
                        students.get(position).setHasPass(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        students.get(position).setHasPass(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_no:
                        students.get(position).setHasTouch(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_yes:
                        students.get(position).setHasTouch(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_no:
                        students.get(position).setHasVaccinated(0);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_yes:
                        students.get(position).setHasVaccinated(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    // The three recent-status buttons store 1, 2 and 3, which are sent unchanged
                    // as has_been_hospital.
                    case R.id.ll_recent_home:
                        students.get(position).setRecentDoctorStatus(1);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_doctor:
                        students.get(position).setRecentDoctorStatus(2);
                        childAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_isolate:
                        students.get(position).setRecentDoctorStatus(3);
                        childAdapter.notifyDataSetChanged();
                        break;

                    // Type 1 tells showDatePicker to write into the students list. true selects
                    // the start date (in_time) and false the return date (return_time).
                    case R.id.rl_in_time:
                        showDatePicker(1, position, true);
                        break;
                    case R.id.rl_out_time:
                        showDatePicker(1, position, false);
                        break;
                }
            }
        });

        // Text is stored only when the callback's isFocus is false; calls with isFocus true are
        // ignored, so the model keeps its previous value until then.
        childAdapter.setTextChangeListener(new EpidemicChildAdapter.OnChildTextChangeListener() {
            @Override
            public void onChildTextChanged(View v, int pos, String text, boolean isFocus) {
                if(isFocus == false) {
                    switch (v.getId()) {

                        // The student address typed here is what both commit methods send as
                        // address.
                        case R.id.tv_child_address:
                            students.get(pos).setAddress(text);
                            break;
                        case R.id.et_city:
                            students.get(pos).setPassCity(text);
                            break;
                        case R.id.et_transportation:
                            students.get(pos).setTransportation(text);
                            break;
                        case R.id.et_transportation_number:
                            students.get(pos).setTransportationNumber(text);
                            break;
                        case R.id.et_name:
                            students.get(pos).setTouchName(text);
                            break;
                        case R.id.et_touch_address:
                            students.get(pos).setTouchAddress(text);
                            break;
                        case R.id.et_touch_phone:
                            students.get(pos).setTouchPhone(text);
                            break;
                        // The reason text is only required and checked when the vaccination answer
                        // is 0.
                        case R.id.et_inoculation_detail:
                            students.get(pos).setNot_vaccinated_reason(text);
                            break;
                    }
                }
            }
        });

        // The guardian list gets its own layout manager and, like the student list, has nested
        // scrolling turned off.
        LinearLayoutManager homeLinearLayoutManager = new LinearLayoutManager(this);
        childLinearLayoutManager.setStackFromEnd(true);
        rvHomeList.setLayoutManager(homeLinearLayoutManager);
        rvHomeList.setNestedScrollingEnabled(false);
        homeGroupAdapter = new EpidemicInfoAdapter(R.layout.item_epidemic_home_group, guardians, context);
        rvHomeList.setAdapter(homeGroupAdapter);

        // Guardian rows use the same 0/1 codes and 1/2/3 recent-status values as student rows,
        // plus a delete button.
        homeGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_pass_no:
                        guardians.get(position).setHasPass(0);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_pass_yes:
                        guardians.get(position).setHasPass(1);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_no:
                        guardians.get(position).setHasTouch(0);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_touch_yes:
                        guardians.get(position).setHasTouch(1);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_no:
                        guardians.get(position).setHasVaccinated(0);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_inoculation_yes:
                        guardians.get(position).setHasVaccinated(1);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_home:
                        guardians.get(position).setRecentDoctorStatus(1);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_doctor:
                        guardians.get(position).setRecentDoctorStatus(2);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_recent_isolate:
                        guardians.get(position).setRecentDoctorStatus(3);
                        homeGroupAdapter.notifyDataSetChanged();
                        break;

                    // A stored guardian is deleted through deleteMember, and its row stays until
                    // that request succeeds.
                    case R.id.iv_delete:
                        if(guardians.get(position).isNewAdd()) { //如果对象为新增对象不进行网络请求可以直接删除
                            homeGroupAdapter.removeItem(position);
                        } else {
                            deleteMember(guardians.get(position), position);
                        }
                        break;

                    // Type 2 tells showDatePicker to write into the guardians list instead of the
                    // students list.
                    case R.id.rl_in_time:
                        showDatePicker(2, position, true);
                        break;
                    case R.id.rl_out_time:
                        showDatePicker(2, position, false);
                        break;
                }
            }
        });

        // Guardian text edits follow the same focus rule as student edits. They also cover
        // relationship, phone and name, which the commit methods send as relationship, phone and
        // name.
        homeGroupAdapter.setTextChangeListener(new EpidemicInfoAdapter.EpidemicTextChangeListener() {
            @Override
            public void onTextChange(View v, int pos, String text, boolean isFocus) {
                if(isFocus == false) {
                    switch (v.getId()) {

                        case R.id.et_city:
                            guardians.get(pos).setPassCity(text);
                            break;
                        case R.id.et_transportation:
                            guardians.get(pos).setTransportation(text);
                            break;
                        case R.id.et_transportation_number:
                            guardians.get(pos).setTransportationNumber(text);
                            break;

                        case R.id.et_name:
                            guardians.get(pos).setTouchName(text);
                            break;
                        case R.id.et_touch_address:
                            guardians.get(pos).setTouchAddress(text);
                            break;
                        case R.id.et_touch_phone:
                            guardians.get(pos).setTouchPhone(text);
                            break;

                        case R.id.et_inoculation_detail:
                            guardians.get(pos).setNot_vaccinated_reason(text);
                            break;

                        case R.id.tv_home_relation:
                            guardians.get(pos).setRelationShip(text);
                            break;
                        case R.id.tv_home_phone:
                            guardians.get(pos).setRelationNumber(text);
                            break;
                        case R.id.tv_home_name:
                            guardians.get(pos).setRelationName(text);
                            break;

                        case R.id.tv_child_address:
                            guardians.get(pos).setAddress(text);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens a date-only picker and writes the chosen day, as a yyyy-MM-dd string, into the start
     * or return field of row pos. Type 1 targets the students list and any other type targets
     * guardians. pos must still be a valid index when the user confirms, because the callback
     * looks the row up only then.
     */
    private void showDatePicker(final int type, final int pos, final boolean isStartTime) {

        // The soft keyboard is hidden before the picker is shown.
        hideKeyboard();

        TimePickerUpBuilder timePickerView = new TimePickerUpBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // SimpleDateFormat with only a pattern uses the device's default locale and time
                // zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = dateFormat.format(date);

                if(type == 1) {
                    if(isStartTime) {
                        students.get(pos).setPassStartTime(dateStr);
                    } else {
                        students.get(pos).setPassEndTime(dateStr);
                    }
                    // The whole list is redrawn so the row shows the new date.
                    childAdapter.notifyDataSetChanged();
                } else {

                    if(isStartTime) {
                        guardians.get(pos).setPassStartTime(dateStr);
                    } else {
                        guardians.get(pos).setPassEndTime(dateStr);
                    }
                    homeGroupAdapter.notifyDataSetChanged();
                }
            }
        });

        // Only the first three of the six column flags are on. In this picker library's order
        // these are year, month and day, matching the date-only string written above.
        boolean[] typeData =new boolean[]{true,true,true,false,false,false};
        timePickerView.setType(typeData);
        timePickerView.setCancelColor(getResources().getColor(R.color.gray));
        timePickerView.setSubmitColor(getResources().getColor(R.color.main_green_color));
        // The selectable range comes from DateUtils2.getDateRange(), called once for the start
        // Calendar and once for the end.
        timePickerView.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        TimePickerUpView pvTime = timePickerView.build();
        // The picker opens at the current moment.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Layout resource for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_epidemic;
    }

    /**
     * Order matters here. isAddMode must be read before the URL is chosen, and the adapters must
     * exist before loadInfo's callback notifies them.
     */
    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.string_yiqing_title);
        // A missing isAdd extra means edit mode.
        isAddMode = getIntent().getBooleanExtra("isAdd", false);
        initRecyclerViews();

        if(isAddMode) {
            infoUrl = "/api/healthupdate/app/source_info/";
        } else {
            infoUrl = "/api/healthupdate/app/show_info/";
        }

        loadInfo(infoUrl);
    }

    /**
     * peekDecorView returns null when the window has no decor view yet, and in that case nothing
     * is hidden.
     */
    public void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View decorView = getWindow().peekDecorView();
        if (decorView  != null) {
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Handles the pledge toggle, adding a guardian row, and commit.
     */
    @OnClick({R.id.tv_add, R.id.tv_commit, R.id.iv_touch_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_touch_yes: //承诺值
                // The icon and the flag are swapped together, so the image always matches
                // isAgreed.
                if(isAgreed) {
                    iv_touch_yes.setImageResource(R.drawable.ic_epidemic_default);
                    isAgreed = false;
                } else {
                    iv_touch_yes.setImageResource(R.drawable.ic_promiss_select);
                    isAgreed = true;
                }
                break;

            case R.id.tv_add: //添加
                // Asks the guardian adapter to add a row at index guardians.size(), which is after
                // the last existing guardian.
                homeGroupAdapter.addNewItem(guardians.size());
                break;

            case R.id.tv_commit:
                // Without the pledge, the tap is ignored and no message is shown.
                if(!isAgreed) {
                    return;
                }

                if(isAddMode) { //注册信息提交
                    commitRegisterInfo();
                } else { //修改信息提交
                    commitEditInfo();
                }

                break;

        }
    }

}
