/*
 * Shows a course catalogue screen: a horizontal strip of modules on top, a lesson list below, and
 * a collapsible filter bar with three drop-down pickers (level type, kind and sort order). Modules
 * come from one GET request. Choosing a module fetches its two-level type tree and the lesson
 * list. Every picker writes to the shared selected* fields and then calls loadLessons, which turns
 * those fields into one POST body. The drop-downs are rebuilt on every opening, so their
 * highlighted rows are recomputed from the selected* fields just before each popup is shown.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.ChildTypeModel;
import com.zenvetia.diibear.model.model.ClassModel;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.model.model.ParentTypeModel;
import com.zenvetia.diibear.model.model.TypeModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.DropDownPopupWindow;
import com.zenvetia.diibear.module.newestore.LessonDetail2Activity;
import com.zenvetia.diibear.module.newestore.LessonDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.ChildTypeAdapter;
import com.zenvetia.diibear.module.newestore.adapter.ClassAdapter;
import com.zenvetia.diibear.module.newestore.adapter.CourseLessonAdapter;
import com.zenvetia.diibear.module.newestore.adapter.ParentTypeAdapter;
import com.zenvetia.diibear.module.newestore.adapter.TypeAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each popup shares the adapters' backing lists with this class. The adapters' lists are cleared
 * and refilled in place rather than replaced, so notifyDataSetChanged is enough to refresh them.
 */
public class CourseParentingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_typeSelect)
    RecyclerView rvrTypeSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.ll_type)
    RelativeLayout llType;
    @BindView(R.id.ll_class)
    RelativeLayout llClass;
    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;
    @BindView(R.id.tv_type_estore)
    TextView tvType;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_screen)
    TextView tvScreen;

    /**
     * Recreated each time the type popup opens, but always bound to parentTypes.
     */
    private ParentTypeAdapter parentTypeAdapter;
    private List<ParentTypeModel> parentTypes=new ArrayList<>();
    private ChildTypeAdapter childTypeAdapter;
    /**
     * Holds the children shown in the type popup's grid; its contents are swapped whenever a
     * parent row is tapped.
     */
    private List<ChildTypeModel> childTypes=new ArrayList<>();
    private TypeAdapter typeAdapter;
    private List<TypeModel> types=new ArrayList<>();
    private CourseLessonAdapter lessonAdapter;
    /**
     * True while the filter bar rlSelect is visible; every picker click sets it back to false
     * together with hiding the bar.
     */
    private boolean screenExpanded = false;
    private List<LessonModel> lessons=new ArrayList<>();
    private List<ClassModel> classes=new ArrayList<>();
    private List<ClassModel> orderClasses=new ArrayList<>();
    private ClassAdapter classAdapter;
    private ClassAdapter orderAdapter;
    /**
     * Together with the four selections below, this is the complete filter state that loadLessons
     * reads; a null in any of them is sent as 0.
     */
    private ClassModel selectedClass;
    private ClassModel selectedOrder;
    private ParentTypeModel selectedParentType;
    private ChildTypeModel selectedChildType;
    private TypeModel selectedType;

    /**
     * Null until the matching drop-down is first opened; a new instance replaces the old one on
     * each opening.
     */
    private DropDownPopupWindow typePopup;
    private DropDownPopupWindow classPopup;
    private DropDownPopupWindow orderPopup;
    private View typePopupView;
    private View classPopupView;
    private View orderPopupView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_parenting;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.string_estore_school);
        // The right-hand icon opens the order list screen.
        titleBar.setRightActionIconOrText(R.drawable.order_list, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, CourseOrderListActivity.class);
                startActivity(intent);
            }
        });
        // initView must run before loadModuleTypes, because the module callback calls typeAdapter
        // and lessonAdapter, which initView creates.
        initView();
        loadModuleTypes();
    }


    /**
     * Rebuilds the kind options from kindLabels with id equal to the array index, and preselects
     * index 0. For example, with four labels the ids are 0 to 3, and choosing the third row later
     * sends kind 2.
     */
    private void initClassList() {
        classes.clear();
        for (int i = 0; i < kindLabels.length; i++) {
            ClassModel classModel = new ClassModel();
            classModel.setId(i);
            classModel.setName(activity.getResources().getString(kindLabels[i]));
            if (i == 0) {
                classModel.setSelect(true);
                selectedClass = classModel;
            }
            classes.add(classModel);
        }
    }

    /**
     * Same as initClassList for the sort options: three labels give ids 0, 1 and 2, sent as order,
     * with index 0 preselected.
     */
    private void initOrderList() {
        orderClasses.clear();
        for (int i = 0; i < orderLabels.length; i++) {
            ClassModel classModel = new ClassModel();
            classModel.setId(i);
            classModel.setName(activity.getResources().getString(orderLabels[i]));
            if (i == 0) {
                classModel.setSelect(true);
                selectedOrder = classModel;
            }
            orderClasses.add(classModel);
        }
    }

    private void showClassPopup() {
        LinearLayout toolbar = new LinearLayout(activity);
        // Because a root is passed, inflate attaches the layout to the fresh LinearLayout and
        // returns that container, which then becomes the popup content.
        classPopupView = LayoutInflater.from(activity).inflate(R.layout.popup_class_select, toolbar);

        // MATCH_PARENT for both sizes makes the popup cover everything below the anchor.
        classPopup = new DropDownPopupWindow(classPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvClass = (RecyclerView) classPopupView.findViewById(R.id.rv_class_list);

        rvClass.setLayoutManager(new LinearLayoutManager(activity));
        rvClass.setNestedScrollingEnabled(false);
        classAdapter = new ClassAdapter(R.layout.item_class_list, classes, activity);
        rvClass.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only selectedClass changes here; the rows' select flags are realigned from it in
                // onViewClicked before the next opening.
                classPopup.dismiss();
                screenExpanded = false;
                rlSelect.setVisibility(View.GONE);
                selectedClass = classes.get(position);
                loadLessons();
            }
        });
        // Resets the window alpha to fully opaque whenever the class popup closes, however it was
        // closed.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭popupWindow时，恢复当前页面的透明度
                setWindowAlpha(1f);
            }
        });
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);

        // The translucent background fills the covered area below the filter bar.
        classPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));

        //在指定view下方显示
        classPopup.showAsDropDown(rlSelect);

    }
    /**
     * Same flow as showClassPopup, reusing the same layout and ClassAdapter but backed by
     * orderClasses, so a pick updates selectedOrder instead.
     */
    private void showOrderPopup() {
        LinearLayout toolbar = new LinearLayout(activity);
        orderPopupView = LayoutInflater.from(activity).inflate(R.layout.popup_class_select, toolbar);

        orderPopup = new DropDownPopupWindow(orderPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvOrder = (RecyclerView) orderPopupView.findViewById(R.id.rv_class_list);

        rvOrder.setLayoutManager(new LinearLayoutManager(activity));
        rvOrder.setNestedScrollingEnabled(false);
        orderAdapter = new ClassAdapter(R.layout.item_class_list, orderClasses, activity);
        rvOrder.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hides the filter bar before dismissing, then reloads with the new sort order.
                rlSelect.setVisibility(View.GONE);
                screenExpanded = false;
                selectedOrder = orderClasses.get(position);
                orderPopup.dismiss();
                loadLessons();
            }
        });
        orderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭popupWindow时，恢复当前页面的透明度
                setWindowAlpha(1f);
            }
        });
        orderPopup.setTouchable(true);
        orderPopup.setOutsideTouchable(true);

        orderPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));

        //在指定view下方显示
        orderPopup.showAsDropDown(rlSelect);

    }

    /**
     * Builds the two-pane type picker: tapping a parent row only swaps the child grid, and only a
     * tap on a child applies the filter and reloads lessons.
     */
    private void showTypePopup() {
        typePopupView = LayoutInflater.from(activity).inflate(R.layout.popup_type_select, null);
        typePopup = new DropDownPopupWindow(typePopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView parentRv = (RecyclerView) typePopupView.findViewById(R.id.rv_parent_type);
        RecyclerView childRv = (RecyclerView) typePopupView.findViewById(R.id.rv_child_type);

        // The adapter is assigned and installed in one step; a new one is made on every opening,
        // bound to the shared parentTypes list.
        parentRv.setAdapter(parentTypeAdapter = new ParentTypeAdapter(R.layout.item_type_select_parent, parentTypes, activity));

        LinearLayoutManager lm1 = new LinearLayoutManager(activity);
        lm1.setAutoMeasureEnabled(true);
        parentRv.setLayoutManager(lm1);
        parentRv.setNestedScrollingEnabled(false);

        parentTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Moves the single selection mark to the tapped parent. selectedChildType is left
                // as it was, and no lessons are loaded until a child is chosen.
                for (ParentTypeModel typeModel : parentTypes) {
                    typeModel.setSelect(false);
                }

                parentTypes.get(position).setSelect(true);
                selectedParentType = parentTypes.get(position);
                childTypes.clear();
                // getSon is assumed non-null here, as loadParentTypes already adds two entries to
                // every parent's list. For example, a parent with three children from the server
                // shows five cells: the "all" entry, the blank entry, then its three children.
                childTypes.addAll(parentTypes.get(position).getSon());
                parentTypeAdapter.notifyDataSetChanged();
                childTypeAdapter.notifyDataSetChanged();
            }
        });

        childRv.setAdapter(childTypeAdapter = new ChildTypeAdapter(R.layout.item_type_select_child, childTypes, activity));
        // With two columns, the "all" entry at index 0 and the blank entry at index 1 fill the
        // first row, so the real children start on the second row.
        GridLayoutManager lm2 = new GridLayoutManager(activity, 2);
        lm2.setAutoMeasureEnabled(true);
        childRv.setLayoutManager(lm2);
        childRv.setNestedScrollingEnabled(false);
        childTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //id为-100的是占位项，不响应点击
                if (childTypes.get(i).getId() == -100) {
                    return;
                }
                // A real child or the "all" entry (id 0) becomes the filter; selectedParentType
                // was already set by the parent tap.
                rlSelect.setVisibility(View.GONE);
                typePopup.dismiss();
                screenExpanded = false;
                selectedChildType = childTypes.get(i);
                loadLessons();
            }
        });

        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);

        typePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        typePopup.showAsDropDown(rlSelect);
    }

    /**
     * Wires the module strip and the lesson list; the module adapter's click handler resets every
     * filter back to its default.
     */
    private void initView() {
        LinearLayoutManager typeLm = new LinearLayoutManager(activity);
        typeLm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvrTypeSelect.setLayoutManager(typeLm);
        typeAdapter = new TypeAdapter(R.layout.item_estore_type, types, activity);
        rvrTypeSelect.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Items only exist after loadModuleTypes succeeds, which also sets selectedType,
                // so it is non-null here. Tapping the current module only hides the filter bar and
                // does not reload.
                if(selectedType.getId() == types.get(i).getId()) {
                    rlSelect.setVisibility(View.GONE);
                    return;
                }

                // Clears every select mark so exactly one module is highlighted after the tap.
                for(TypeModel typeModel : types) {
                    if(typeModel.isSelect()) {
                        typeModel.setSelect(false);
                    }
                }
                types.get(i).setSelect(true);
                selectedType = types.get(i);
                typeAdapter.notifyDataSetChanged();

                screenExpanded = false;

                // Any open drop-down is closed, since its content belongs to the previous module.
                if(typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }

                if(classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }

                if(orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }

                rlSelect.setVisibility(View.GONE);

                // The level filters are cleared, so the loadLessons call below sends level1 0 and
                // level2 0. These are the same ids that loadParentTypes later stores as defaults
                // when it succeeds.
                selectedParentType = null;
                selectedChildType = null;

                // Rebuilding both lists resets kind and order to index 0 (id 0).
                initClassList();
                initOrderList();

                selectedClass = classes.get(0);
                selectedOrder = orderClasses.get(0);

                // The type tree request and the lesson request are both sent here; loadLessons
                // does not wait for loadParentTypes.
                loadParentTypes(types.get(i));
                loadLessons();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);


        // Shares the lessons list, which loadLessons refills in place.
        lessonAdapter = new CourseLessonAdapter(R.layout.item_estore_lesson, lessons, activity);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(lessonAdapter);

        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kind 3 opens LessonDetailActivity and kind 1 opens LessonDetail2Activity; taps
                // on other kinds do nothing. Passing the model as an extra requires LessonModel to
                // be Serializable or Parcelable.
                if(lessons.get(position).getKind() == 3){
                    Intent intent = new Intent(activity, LessonDetailActivity.class);
                    intent.putExtra("lesson", lessons.get(position));
                    startActivity(intent);
                }else if(lessons.get(position).getKind() == 1){
                    Intent intent = new Intent(activity, LessonDetail2Activity.class);
                    intent.putExtra("lesson", lessons.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the module list. parse yields null when the body has no data key, and onSuccess then
     * leaves the strip unchanged.
     */
    private void loadModuleTypes() {
        HttpClient.get("/api/courseact/app/coursemodule/", activity, new HttpClient.ResponseCallback<List<TypeModel>>() {
            @Override
            public List<TypeModel> parse(String responseBody) {
                List<TypeModel> models = new ArrayList<>();
                JsonObject json = new JsonParser().parse(responseBody).getAsJsonObject();
                if (json.has("data")) {
                    // The data member must be a JSON array; Gson's getAsJsonArray throws
                    // otherwise.
                    TypeModel[] models_ = JsonUtils.fromJson(json.get("data").getAsJsonArray(), TypeModel[].class);
                    models.addAll(Arrays.asList(models_));
                } else {
                    return null;
                }
                return models;
            }

            @Override
            public void onSuccess(List<TypeModel> response) {
                if (response != null) {
                    types.clear();
                    types.addAll(response);
                    // The first module becomes the default. selectedType is assigned before
                    // loadLessons, because loadLessons returns early while it is null.
                    if (types.size() > 0) {
                        types.get(0).setSelect(true);
                        //加载 第一个类型的课程列表
                        loadParentTypes(types.get(0));
                        selectedType = types.get(0);
                        loadLessons();

                    }

                    // Refreshes the strip even when the server returned an empty list, which
                    // clears any old items.
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Seeds the kind and order options and their selections so the first loadLessons call
        // sends real ids instead of null fallbacks.
        initClassList();
        initOrderList();

    }

    /**
     * Builds the lesson query from the shared selections and replaces the list with the result.
     * For example, module 5 with kind index 2, order index 1 and no level chosen sends module_id
     * 5, kind 2, order 1, level1 0, level2 0.
     */
    private void loadLessons() {
        // Nothing is requested before a module is known.
        if(selectedType == null) {
            return;
        }

        JsonObject requestData = new JsonObject();
        requestData.addProperty("module_id", selectedType.getId());
        if (selectedClass == null) {
            requestData.addProperty("kind", 0);
        } else {
            requestData.addProperty("kind", selectedClass.getId());
        }
        if(selectedOrder == null){
            requestData.addProperty("order", 0);
        }else {
            requestData.addProperty("order", selectedOrder.getId());
        }

        if(selectedParentType == null){
            requestData.addProperty("level1", 0);
        }else {
            requestData.addProperty("level1", selectedParentType.getId());
        }

        if(selectedChildType == null){
            requestData.addProperty("level2", 0);
        }else {
            requestData.addProperty("level2", selectedChildType.getId());
        }

        HttpClient.post("/api/courseact/app/module_courselist/", requestData, activity, new HttpClient.ResponseCallback<List<LessonModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String rawResponse) {
                super.onError(code, msg, rawResponse);
                hideLoading();
            }

            // A body without data is parsed to null and handled as empty in onSuccess.
            @Override
            public List<LessonModel> parse(String responseBody) {
                List<LessonModel> lessonModels = new ArrayList<>();
                JsonObject json = new JsonParser().parse(responseBody).getAsJsonObject();
                if (json.has("data")) {
                    LessonModel[] models_ = JsonUtils.fromJson(json.get("data").getAsJsonArray(), LessonModel[].class);
                    lessonModels.addAll(Arrays.asList(models_));
                } else {
                    return null;
                }

                return lessonModels;
            }

            @Override
            public void onSuccess(List<LessonModel> response) {
                hideLoading();
                // A null or empty result clears the list and installs the empty-school view. A
                // non-empty result replaces the old rows entirely, so results from earlier filters
                // never mix.
                if (response != null && response.size() > 0) {
                    lessons.clear();
                    lessons.addAll(response);
                    lessonAdapter.notifyDataSetChanged();
                } else {
                    lessons.clear();
                    lessonAdapter.setEmptyView(createEmptyView());
                    lessonAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Inflated without a parent so the adapter can place it as its empty view.
     */
    private View createEmptyView(){
        return LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * Loads the two-level type tree for a module and pads it with synthetic entries. A parent
     * "all" entry with id 0 is added first, and every parent's child list, including the synthetic
     * one, gets an "all" child with id 0 and a blank child with id -100 at its front. For example,
     * two server parents give three rows, and the synthetic parent's child grid holds just those
     * two entries.
     */
    private void loadParentTypes(TypeModel typeModel) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("module_id", typeModel.getId());

        HttpClient.post("/api/courseact/app/level_list/", requestJson, activity, new HttpClient.ResponseCallback<List<ParentTypeModel>>() {
            @Override
            public List<ParentTypeModel> parse(String responseBody) {
                List<ParentTypeModel> models = new ArrayList<>();
                JsonObject json = new JsonParser().parse(responseBody).getAsJsonObject();
                if (json.has("data")) {
                    ParentTypeModel[] models_ = JsonUtils.fromJson(json.get("data").getAsJsonArray(), ParentTypeModel[].class);
                    models.addAll(Arrays.asList(models_));
                } else {
                    return null;
                }
                return models;
            }

            @Override
            public void onSuccess(List<ParentTypeModel> response) {
                if (response != null) {
                    parentTypes.clear();
                    childTypes.clear();
                    // Relies on getSon returning a mutable list even for a freshly built
                    // ParentTypeModel, because the loop below adds to it.
                    ParentTypeModel allModel = new ParentTypeModel();
                    allModel.setId(0);
                    allModel.setName(activity.getResources().getString(R.string.string_estore_all_lesson));
                    parentTypes.add(allModel);
                    parentTypes.addAll(response);
                    for(ParentTypeModel parentTypeModel : parentTypes) {
                        ChildTypeModel childADefaultModel = new ChildTypeModel();
                        childADefaultModel.setName(activity.getResources().getString(R.string.string_estore_all));
                        childADefaultModel.setId(0);
                        //id为-100的空白占位项
                        ChildTypeModel childBDefaultModel = new ChildTypeModel();
                        childBDefaultModel.setName("");
                        childBDefaultModel.setId(-100);
                        // Both inserts go to fixed indexes 0 and 1, so the server's own children
                        // are shifted to start at index 2.
                        parentTypeModel.getSon().add(0, childADefaultModel);
                        parentTypeModel.getSon().add(1, childBDefaultModel);
                    }

                    // Because the synthetic parent was added, the list has at least one entry. The
                    // defaults become the "all" parent and its "all" child, both id 0, and that
                    // child list fills the grid.
                    if (parentTypes.size() > 0) {
                        parentTypes.get(0).setSelect(true);
                        selectedParentType = parentTypes.get(0);
                        if (parentTypes.get(0).getSon() != null && parentTypes.get(0).getSon().size() > 0) {
                            parentTypes.get(0).getSon().get(0).setSelect(true);
                            selectedChildType = parentTypes.get(0).getSon().get(0);
                            childTypes.addAll(parentTypes.get(0).getSon());
                        }
                    }
                }
            }
        });
    }

    /**
     * Each filter header highlights its own arrow, closes the other two drop-downs, resyncs the
     * select flags from the selected* fields and opens a new popup. The screen button toggles the
     * whole bar.
     */
    @OnClick({R.id.tv_screen,R.id.ll_type, R.id.ll_class, R.id.ll_popularity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_type:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));

                if(classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }

                if(orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }

                for(int i = 0; i < parentTypes.size(); i ++) {
                    ParentTypeModel parentTypeModel = parentTypes.get(i);

                    parentTypeModel.setSelect(false);

                    // A parent is matched by both id and name. Id alone is not enough to tell
                    // entries apart here, because the synthetic "all" parent also uses id 0. None
                    // is marked while selectedParentType is null, until loadParentTypes sets it on
                    // success.
                    if(selectedParentType != null && parentTypeModel.getId() == selectedParentType.getId() &&
                            selectedParentType.getName().equals(parentTypeModel.getName())) {
                        parentTypeModel.setSelect(true);
                    }

                    // A child is marked only inside the selected parent and only when both its id
                    // and name match. This keeps the "all" child (id 0) of another parent from
                    // being marked too.
                    for(ChildTypeModel chiTypeModel : parentTypeModel.getSon()) {
                        chiTypeModel.setSelect(false);
                        if(selectedParentType != null && parentTypeModel.getId() == selectedParentType.getId() &&
                                selectedParentType.getName().equals(parentTypeModel.getName())
                                && selectedChildType != null && selectedChildType.getId() == chiTypeModel.getId() &&
                                selectedChildType.getName().equals(chiTypeModel.getName())) {
                            chiTypeModel.setSelect(true);
                        }
                    }

                }

                showTypePopup();
                break;
            case R.id.ll_class:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));

                if(typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }

                if(orderPopup != null && orderPopup.isShowing()) {
                    orderPopup.dismiss();
                }

                // selectedClass is non-null here because initClassList runs in initData; matching
                // by id works since ids equal list indexes.
                for(ClassModel classModel : classes) {
                    classModel.setSelect(false);
                    if(classModel.getId() == selectedClass.getId()) {
                        classModel.setSelect(true);
                    }
                }

                showClassPopup();

                break;
            case R.id.ll_popularity:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));

                if(typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }

                if(classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }

                // Same resync for sort order, relying on selectedOrder set by initOrderList.
                for(ClassModel classModel : orderClasses) {
                    classModel.setSelect(false);
                    if(classModel.getId() == selectedOrder.getId()) {
                        classModel.setSelect(true);
                    }
                }

                showOrderPopup();
                break;

            case R.id.tv_screen:
                // Collapsing hides the bar and closes every drop-down that was ever created.
                if (screenExpanded) {
                    screenExpanded = false;
                    rlSelect.setVisibility(View.GONE);

                    if(typePopup != null) {
                        typePopup.dismiss();
                    }

                    if(classPopup != null) {
                        classPopup.dismiss();
                    }

                    if(orderPopup != null) {
                        orderPopup.dismiss();
                    }

                } else {
                    // Expanding shows the bar and opens the type picker directly, so its flags are
                    // resynced first exactly as in the ll_type case.
                    screenExpanded = true;
                    rlSelect.setVisibility(View.VISIBLE);

                    for(int i = 0; i < parentTypes.size(); i ++) {
                        ParentTypeModel parentTypeModel = parentTypes.get(i);

                        parentTypeModel.setSelect(false);

                        if(selectedParentType != null && parentTypeModel.getId() == selectedParentType.getId() &&
                                selectedParentType.getName().equals(parentTypeModel.getName())) {
                            parentTypeModel.setSelect(true);
                        }

                        for(ChildTypeModel chiTypeModel : parentTypeModel.getSon()) {
                            chiTypeModel.setSelect(false);
                            if(selectedParentType != null && parentTypeModel.getId() == selectedParentType.getId() &&
                                    selectedParentType.getName().equals(parentTypeModel.getName())
                                    && selectedChildType != null && selectedChildType.getId() == chiTypeModel.getId() &&
                                    selectedChildType.getName().equals(chiTypeModel.getName())) {
                                chiTypeModel.setSelect(true);
                            }
                        }

                    }

                    ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                    ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));

                    showTypePopup();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Writes the alpha into the activity window's attributes; 1f means fully opaque, which is
        // the only value the dismiss listeners pass.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Field initialisers run at construction, so these arrays are ready before initData calls
     * initClassList. An entry's index is the kind id sent to the server.
     */
    private int[] kindLabels = new int[]{
            R.string.string_estore_all,
            R.string.string_estore_common,
            R.string.string_estore_online,
            R.string.string_estore_line,
    };
    /**
     * The index of each label is the order id sent; index 0 is the default sort.
     */
    private int[] orderLabels = new int[]{
            R.string.string_estore_default,
            R.string.string_estore_zheng,
            R.string.string_estore_fan
    };
}
