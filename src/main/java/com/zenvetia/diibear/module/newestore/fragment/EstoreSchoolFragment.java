/*
 * Shows a course catalogue screen: a horizontal strip of course modules, a filter bar with three
 * drop-down popups, and a lesson list filled from the server. initData builds the recommendation
 * header, wires up the banner and the lists, then fetches the modules; the first module becomes
 * selectedType, which triggers loadParentTypes and loadLessons. Each popup writes its choice into
 * one of the selected* fields and then calls loadLessons, which turns those fields into POST
 * parameters and sends 0 for any filter left unset. Picking the module whose id is -500 replaces
 * the filter list with a header holding a banner and a paged guess-like grid, which reloadData
 * fills. Adapters stay bound to list fields that the callbacks clear and refill in place before
 * notifying.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.BannerBean;
import com.zenvetia.diibear.model.model.ChildTypeModel;
import com.zenvetia.diibear.model.model.ClassModel;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.model.model.ParentTypeModel;
import com.zenvetia.diibear.model.model.TypeModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.MainWebActivity;
import com.zenvetia.diibear.module.home.adapter.ViewPagerAdapter;
import com.zenvetia.diibear.module.home.auth.AuthHelper;
import com.zenvetia.diibear.module.newestore.DropDownPopupWindow;
import com.zenvetia.diibear.module.newestore.InterestTagsActivity;
import com.zenvetia.diibear.module.newestore.LessonDetail2Activity;
import com.zenvetia.diibear.module.newestore.LessonDetail3Activity;
import com.zenvetia.diibear.module.newestore.LessonDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.ChildTypeAdapter;
import com.zenvetia.diibear.module.newestore.adapter.ClassAdapter;
import com.zenvetia.diibear.module.newestore.adapter.CourseLessonAdapter;
import com.zenvetia.diibear.module.newestore.adapter.LessonAdapter;
import com.zenvetia.diibear.module.newestore.adapter.ParentTypeAdapter;
import com.zenvetia.diibear.module.newestore.adapter.TypeAdapter;
import com.zenvetia.diibear.util.GlideImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.WrapContentHeightViewPager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstoreSchoolFragment extends BaseFragment {

    private static EstoreSchoolFragment instance;

    /**
     * Two-level category tree for the type popup: parentTypes holds the first level, and
     * childTypes holds a copy of the son list of whichever parent is currently chosen.
     */
    private List<ParentTypeModel> parentTypes = new ArrayList<>();
    private List<ChildTypeModel> childTypes = new ArrayList<>();

    /**
     * Course modules shown in the horizontal strip; the entry flagged select is the one held in
     * selectedType.
     */
    private List<TypeModel> typeList = new ArrayList<>();
    private List<TypeModel> typeListBackup = new ArrayList<>();
    private TypeAdapter typeAdapter;

    private ParentTypeAdapter parentTypeAdapter;

    private ChildTypeAdapter childTypeAdapter;

    /**
     * Each popup and its view are rebuilt every time it opens; the fields keep the latest ones so
     * other handlers can check isShowing and dismiss them.
     */
    private DropDownPopupWindow typePopup;
    private View typePopupView;
    private DropDownPopupWindow classPopup;
    private View classPopupView;
    private DropDownPopupWindow popularityPopup;
    private View popularityPopupView;

    /**
     * Current filter choices read by loadLessons; a null field is sent as 0. selectedType is the
     * only one whose absence stops the request.
     */
    private TypeModel selectedType;
    private ParentTypeModel selectedParentType;
    private ChildTypeModel selectedChildType;
    private ClassModel selectedClass;
    private ClassModel selectedPopularity;

    /**
     * Whether the filter panel rlSelect is open. tv_screen toggles it, and every popup selection
     * resets it to false when it hides the panel.
     */
    private boolean screenOpen = false;

    private List<LessonModel> lessons = new ArrayList<>();
    private CourseLessonAdapter lessonAdapter;

    private ClassAdapter classAdapter;
    private List<ClassModel> classList = new ArrayList<>();

    private ClassAdapter popularityAdapter;
    private List<ClassModel> popularityList = new ArrayList<>();

    /**
     * The position of each title becomes the ClassModel id in initClassList, and that id is sent
     * as the kind parameter. For example, the third title gives id 2 and so kind 2.
     */
    private int[] classTitles = new int[]{
            R.string.string_estore_all,
            R.string.string_estore_common,
            R.string.string_estore_online,
            R.string.string_estore_line
    };

    /**
     * Same index-as-id scheme as classTitles; the chosen index is sent as the order parameter.
     */
    private int[] popularityTitles = new int[]{
            R.string.string_estore_default,
            R.string.string_estore_zheng,
            R.string.string_estore_fan
    };

    /**
     * banners and images run in parallel: images holds each banner's image URL in banner order, so
     * a click position from the banner view indexes straight into banners.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private Banner banner;
    private RadioGroup pointGroup;
    private List<LessonModel> guessLikeLessons = new ArrayList<>();
    private LessonAdapter guessLikeAdapter;

    private WrapContentHeightViewPager bannerViewPager;
    private ViewPagerAdapter bannerPagerAdapter;

    private List<View> headerViews = new ArrayList<>();

    private View headerView;

    /**
     * Page of the guess-like list requested next. totalPages stays -1 until a response supplies
     * page_nums, and until then the change button never wraps back.
     */
    private int currentPage = 1;
    private int totalPages = -1;

    private void showClassPopup() {
        // Inflating with a non-null root attaches the layout to that throwaway LinearLayout and
        // returns the LinearLayout, so the popup content is that wrapper. The XML root's layout
        // params are resolved against it.
        LinearLayout ll = new LinearLayout(getActivity());
        classPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_class_select, ll);
        classPopup = new DropDownPopupWindow(classPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvClass = classPopupView.findViewById(R.id.rv_class_list);
        rvClass.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClass.setNestedScrollingEnabled(false);

        // Built over classList itself, so the select flags set in onViewClicked just before this
        // call decide which row shows as chosen.
        classAdapter = new ClassAdapter(R.layout.item_class_list, classList, activity);
        rvClass.setAdapter(classAdapter);

        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row closes both the popup and the filter panel, stores the row as the
                // kind filter and reloads the lessons right away.
                classPopup.dismiss();
                screenOpen = false;
                rlSelect.setVisibility(View.GONE);
                selectedClass = classList.get(position);
                loadLessons();
            }
        });

        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window back to full opacity whenever this popup goes away, whether by a
                // row tap or by an outside touch.
                setWindowAlpha(1);
            }
        });

        classPopup.setTouchable(true);
        // Outside-touch dismissal works together with the background drawable set next; the
        // translucent colour also covers the full-screen area below the anchor.
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        // Anchored under rlSelect, so the popup opens directly below the filter panel.
        classPopup.showAsDropDown(rlSelect);
    }

    private void showPopularityPopup() {
        LinearLayout ll = new LinearLayout(getActivity());
        popularityPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_class_select, ll);
        popularityPopup = new DropDownPopupWindow(popularityPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvClass = popularityPopupView.findViewById(R.id.rv_class_list);
        rvClass.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClass.setNestedScrollingEnabled(false);

        // Reuses the class list layout and ClassAdapter, but is backed by popularityList, so a
        // choice here sets the order filter instead of kind.
        popularityAdapter = new ClassAdapter(R.layout.item_class_list, popularityList, activity);
        rvClass.setAdapter(popularityAdapter);

        popularityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlSelect.setVisibility(View.GONE);
                screenOpen = false;
                selectedPopularity = popularityList.get(position);
                popularityPopup.dismiss();
                loadLessons();
            }
        });

        popularityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        popularityPopup.setTouchable(true);
        popularityPopup.setOutsideTouchable(true);
        popularityPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        popularityPopup.showAsDropDown(rlSelect);
    }

    private void showTypePopup() {
        // Unlike the other two popups, this layout is inflated with no parent, so its root's
        // layout params are not resolved against a container.
        typePopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_type_select, null);
        typePopup = new DropDownPopupWindow(typePopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView rvParentType = typePopupView.findViewById(R.id.rv_parent_type);
        RecyclerView rvChildType = typePopupView.findViewById(R.id.rv_child_type);

        // Adapters are created fresh over the shared parentTypes and childTypes lists each time,
        // so whatever loadParentTypes last stored shows up on the next opening.
        parentTypeAdapter = new ParentTypeAdapter(R.layout.item_type_select_parent, parentTypes, activity);
        rvParentType.setAdapter(parentTypeAdapter);
        LinearLayoutManager llManager1 = new LinearLayoutManager(getActivity());
        llManager1.setAutoMeasureEnabled(true);
        rvParentType.setLayoutManager(llManager1);
        rvParentType.setNestedScrollingEnabled(false);
        parentTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a parent only moves the highlight and swaps the child grid to that
                // parent's son list. It does not change selectedChildType or reload lessons; only
                // a child tap does.
                for (ParentTypeModel p : parentTypes) {
                    p.setSelect(false);
                }
                parentTypes.get(position).setSelect(true);
                selectedParentType = parentTypes.get(position);
                childTypes.clear();

                childTypes.addAll(parentTypes.get(position).getSon());

                parentTypeAdapter.notifyDataSetChanged();
                childTypeAdapter.notifyDataSetChanged();

            }
        });
        // Two-column grid. Because loadParentTypes puts an all entry at index 0 and a blank id
        // -100 entry at index 1 of every son list, those two fill the first row and the real
        // children start on the second.
        childTypeAdapter = new ChildTypeAdapter(R.layout.item_type_select_child, childTypes, activity);
        rvChildType.setAdapter(childTypeAdapter);
        LinearLayoutManager llManager2 = new GridLayoutManager(getActivity(), 2);
        llManager2.setAutoMeasureEnabled(true);
        rvChildType.setLayoutManager(llManager2);
        rvChildType.setNestedScrollingEnabled(false);
        childTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the blank placeholder entry is not selectable
                if (childTypes.get(position).getId() == -100) {
                    return;
                }

                // A real child choice ends the filter session: the panel hides, the popup closes,
                // and the lessons reload with this child as level2.
                rlSelect.setVisibility(View.GONE);
                typePopup.dismiss();
                screenOpen = false;
                selectedChildType = childTypes.get(position);
                loadLessons();
            }
        });

        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        typePopup.showAsDropDown(rlSelect);
    }


    /**
     * Views bound by ButterKnife from the fragment layout. rlSelect is the panel that every
     * drop-down popup is anchored to.
     */
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_popularity)
    ImageView ivPopularity;
    @BindView(R.id.ll_class)
    RelativeLayout llClass;
    @BindView(R.id.ll_popularity)
    RelativeLayout llPopularity;
    @BindView(R.id.ll_type)
    RelativeLayout llType;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rvr_type_select)
    RecyclerView rvrTypeSelect;

    /**
     * Fetches the module list. The class and popularity lists are reset at the end as soon as the
     * request is issued, not inside its callback, so their first entries are the current filters
     * by the time onSuccess calls loadLessons.
     */
    private void loadCourseModules() {



        HttpClient.get("/api/courseact/app/coursemodule/", getActivity(), new HttpClient.ResponseCallback<List<TypeModel>>() {
            @Override
            public List<TypeModel> parseResponse(String json) {
                List<TypeModel> typeModels = new ArrayList<>();
                JsonParser parse = new JsonParser();
                JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                // A response with no data array yields null instead of an empty list.
                if(!jsonObject.has("data")){
                    return null;
                }
                JsonArray data = jsonObject.get("data").getAsJsonArray();
                typeModels.addAll(Arrays.asList(JsonUtils.fromJsonArray(data, TypeModel[].class)));
                return typeModels;
            }

            @Override
            public void onSuccess(List<TypeModel> models) {
                // The first module is selected by default; its category tree and its lessons are
                // requested together. selectedType must be set before loadLessons, which returns
                // early while it is null.
                typeList.clear();
                typeList.addAll(models);
                if(typeList.size() > 0){
                    typeList.get(0).setSelect(true);
                    loadParentTypes(typeList.get(0));
                    selectedType = typeList.get(0);
                    loadLessons();
                }
                // Runs even when the list came back empty, so the strip redraws as empty.
                typeAdapter.notifyDataSetChanged();
            }
        });

        initClassList();
        initPopularityList();
    }

    /**
     * Builds the filter body from the five selection fields and posts it. A null optional field
     * becomes 0; for example, module 7 with no popup choices sends module_id 7 with kind, order,
     * level1 and level2 all 0.
     */
    private void loadLessons() {
        JsonObject params = new JsonObject();
        if(selectedType == null){
            return;
        }
        params.addProperty("module_id",selectedType.getId());
        if(selectedClass == null){
            params.addProperty("kind",0);
        }else{
            params.addProperty("kind",selectedClass.getId());
        }
        if(selectedPopularity == null){
            params.addProperty("order",0);
        }else{
            params.addProperty("order",selectedPopularity.getId());
        }
        if(selectedParentType == null){
            params.addProperty("level1",0);
        }else{
            params.addProperty("level1",selectedParentType.getId());
        }
        if(selectedChildType == null){
            params.addProperty("level2",0);
        }else{
            params.addProperty("level2",selectedChildType.getId());
        }
        HttpClient.post("/api/courseact/app/module_courselist/",params,getActivity(), new HttpClient.ResponseCallback<List<LessonModel>>() {

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner, since a refresh of a regular module ends with
                // this request.
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, String exceptionName) {
                super.onFailure(errorCode, errorMessage, exceptionName);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public List<LessonModel> parseResponse(String json) {
                List<LessonModel> typeModels = new ArrayList<>();
                JsonParser parse = new JsonParser();
                JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                if(!jsonObject.has("data")){
                    return null;
                }
                JsonArray data = jsonObject.get("data").getAsJsonArray();
                typeModels.addAll(Arrays.asList(JsonUtils.fromJsonArray(data, LessonModel[].class)));
                return typeModels;
            }

            @Override
            public void onSuccess(List<LessonModel> models) {
                hideLoading();
                // An empty or missing result clears the list and installs the empty-state view, so
                // the user sees the placeholder instead of the previous module's lessons.
                if(models == null || models.size() <= 0){
                    lessons.clear();
                    lessonAdapter.setEmptyView(createEmptyView());
                    lessonAdapter.notifyDataSetChanged();
                    return;
                }

                // Replaces the list contents in place; the adapter holds this same list object.
                lessons.clear();
                lessons.addAll(models);

                lessonAdapter.notifyDataSetChanged();

            }
        });

    }



    /**
     * Placeholder shown by the lesson adapter when a filter matches no lessons.
     */
    private View createEmptyView() {
        return LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * Requests one page of the guess-like grid using currentPage as a form field. A loading
     * indicator is shown before the call, and onFinish hides it and ends any refresh.
     */
    private void loadGuessLikeLessons() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + currentPage);
        showLoading();
        HttpClient.postForm("/api/courseact/app/change/", params, this, new HttpClient.ResponseCallback<List<LessonModel>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
            }

            @Override
            public List<LessonModel> parseResponse(String json) {
                List<LessonModel> dataList = new ArrayList<>();
                JsonParser parse = new JsonParser();
                JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                if (!jsonObject.has("data")) {
                    return dataList;
                }
                JsonArray data = jsonObject.get("data").getAsJsonArray();

                // Page count is taken from the same response and drives the wrap-around in the
                // change button handler.
                totalPages = jsonObject.get("page_nums").getAsInt();

                dataList.addAll(Arrays.asList(JsonUtils.fromJsonArray(data, LessonModel[].class)));
                return dataList;
            }

            @Override
            public void onSuccess(List<LessonModel> models) {
                // Each page replaces the grid's contents rather than adding to them; an empty page
                // leaves the grid empty.
                guessLikeLessons.clear();
                if (models != null && models.size() > 0) {
                    guessLikeLessons.addAll(models);
                }

                guessLikeAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Builds the header used by the -500 module: banner, interest-tag shortcut, a change button
     * that pages the guess-like grid, and a ViewPager paired with a radio indicator. It assigns
     * the banner, pointGroup, bannerViewPager and guessLikeAdapter fields, so setupBanner and
     * loadGuessLikeLessons depend on it running first.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_header_recommend, null);
        banner = view.findViewById(R.id.banner);
        pointGroup = view.findViewById(R.id.radio_point);

        // Sizes the banner to the screen width minus its side margins, at a width-to-height ratio
        // of 2.46. For example, a 1080 px screen with 30 px margins gives a width of 1020 and a
        // height of 1020 / 2.46 ≈ 414.6, truncated to 414.
        int width = getScreenWidth(activity);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        int realWidth = width - (p.leftMargin + p.rightMargin);
        int realHeight = new Double(realWidth / 2.46).intValue();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        lp.width = realWidth;
        lp.height = realHeight;
        banner.setLayoutParams(lp);

        TextView tvSelect = view.findViewById(R.id.tv_select);
        RelativeLayout rlChange = view.findViewById(R.id.rl_change);
        bannerViewPager = view.findViewById(R.id.menu_viewPager);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InterestTagsActivity.class);
                startActivity(intent);
            }
        });
        rlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next page and wraps past the last known page. With totalPages 3, a
                // press on page 3 gives 4, which is greater than 3, so page 1 is requested.
                currentPage += 1;
                if (totalPages != -1 && currentPage > totalPages) {
                    currentPage = 1;
                }
                loadGuessLikeLessons();
            }
        });

        RecyclerView rvGuessLike = view.findViewById(R.id.rv_guest_like);
        rvGuessLike.setLayoutManager(new GridLayoutManager(activity, 2));
        guessLikeAdapter = new LessonAdapter(R.layout.item_guest_like, guessLikeLessons, activity);
        rvGuessLike.setAdapter(guessLikeAdapter);
        guessLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openLessonDetail(guessLikeLessons.get(position));
            }
        });

        bannerPagerAdapter = new ViewPagerAdapter(headerViews);
        bannerViewPager.setAdapter(bannerPagerAdapter);
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio indicator in step with the pager by clicking the matching point;
                // the range check skips pages with no point.
                if (position >= 0 && position <= pointGroup.getChildCount() - 1) {
                    pointGroup.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }




    /**
     * Loads the category tree for a module and prepends synthetic entries. An all-lessons parent
     * with id 0 goes first, and every parent's son list gets an all child with id 0 at index 0 and
     * a blank id -100 child at index 1. For example, sons [A, B, C] become [all, blank, A, B, C].
     * No adapter is notified, because the type popup rebuilds its adapters when it opens.
     */
    private void loadParentTypes(TypeModel type) {
        JsonObject params = new JsonObject();

        params.addProperty("module_id",type.getId());

        HttpClient.post("/api/courseact/app/level_list/", params, getActivity(), new HttpClient.ResponseCallback<List<ParentTypeModel>>() {
            @Override
            public List<ParentTypeModel> parseResponse(String json) {
                List<ParentTypeModel> parentTypeModels = new ArrayList<>();
                JsonParser parse = new JsonParser();
                JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                if(!jsonObject.has("data")){
                    return null;
                }
                JsonArray data = jsonObject.get("data").getAsJsonArray();
                parentTypeModels.addAll(Arrays.asList(JsonUtils.fromJsonArray(data, ParentTypeModel[].class)));
                return parentTypeModels;
            }

            @Override
            public void onSuccess(List<ParentTypeModel> parentTypeModels) {
                // A missing data array leaves the previous tree and selection in place.
                if(parentTypeModels == null){
                    return;
                }
                parentTypes.clear();
                childTypes.clear();


                ParentTypeModel parentTypeModel = new ParentTypeModel();
                parentTypeModel.setId(0);
                parentTypeModel.setName(getActivity().getResources().getString(R.string.string_estore_all_lesson));
                parentTypes.add(parentTypeModel);
                parentTypes.addAll(parentTypeModels);
                for (ParentTypeModel p : parentTypes) {
                    ChildTypeModel childTypeModel = new ChildTypeModel();
                    childTypeModel.setName(getActivity().getResources().getString(R.string.string_estore_all));
                    childTypeModel.setId(0);

                    ChildTypeModel emptyModel = new ChildTypeModel();
                    emptyModel.setName("");
                    emptyModel.setId(-100);

                    p.getSon().add(0, childTypeModel);
                    p.getSon().add(1, emptyModel);
                }

                // Defaults the filter to the all-lessons parent and its all child, and fills
                // childTypes so the popup opens showing that parent's grid.
                if(parentTypes.size() > 0){
                    parentTypes.get(0).setSelect(true);
                    selectedParentType = parentTypes.get(0);
                    if(parentTypes.get(0).getSon() != null && parentTypes.get(0).getSon().size() > 0){
                        parentTypes.get(0).getSon().get(0).setSelect(true);
                        selectedChildType = parentTypes.get(0).getSon().get(0);
                        childTypes.addAll(parentTypes.get(0).getSon());
                    }
                }
            }

        });
    }

    /**
     * Refresh for the header mode: the banner and the guess-like grid are reloaded independently,
     * and each ends the refresh in its own onFinish.
     */
    private void reloadData(){
        loadBanners();
        loadGuessLikeLessons();
    }

    /**
     * Width in pixels from the application context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    private void setupBanner() {
        // Starts with a 1500 ms slide interval; a time field in the banner response later replaces
        // it with that many seconds.
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // jump_to decides the action: case 1 opens a lesson detail and case 3 opens the
                // banner URL in the web activity, while 0, 2 and any other value do nothing.
                int jump = banners.get(position).getJump_to();
                switch (jump) {
                    case 0:
                        break;
                    case 1:
                        // A banner with kind 0 would match no branch in openLessonDetail, so it is
                        // dropped here.
                        if (banners.get(position).getKind() == 0) {
                            return;
                        }

                        BannerBean tempItem = banners.get(position);

                        // Only id, name and kind are copied from the banner; openLessonDetail
                        // needs just the kind to choose the screen, and the detail screen receives
                        // this partial model.
                        LessonModel lessonModel = new LessonModel();
                        lessonModel.setId(tempItem.getCourse_id());
                        lessonModel.setCourse_name(tempItem.getCourse_name());
                        lessonModel.setKind(tempItem.getKind());

                        openLessonDetail(lessonModel);

                        break;
                    case 2:
                        break;
                    case 3:
                        Intent intent = new Intent(activity, MainWebActivity.class);
                        intent.putExtra("url", banners.get(position).getUrl());
                        intent.putExtra("showbrowser", true);
                        activity.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Wires the refresh layout, the module strip and the lesson list. It must run after
     * createHeaderView, because the strip handler adds and removes headerView, and before
     * loadCourseModules, whose callbacks use typeAdapter and lessonAdapter.
     */
    private void setupList() {
        tvScreen.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh before any module has loaded just ends the spinner. Otherwise it reloads
                // whatever the current mode shows and keeps the chosen filters.
                if (selectedType == null) {
                    refreshLayout.finishRefreshing();
                    return;
                }
                if (selectedType.getId() == -500) {
                    reloadData();
                } else {
                    loadParentTypes(selectedType);
                    loadLessons();
                }

            }
        });

        LinearLayoutManager llTypeManager = new LinearLayoutManager(getActivity());
        llTypeManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvrTypeSelect.setLayoutManager(llTypeManager);

        typeAdapter = new TypeAdapter(R.layout.item_estore_type, typeList, getActivity());
        rvrTypeSelect.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the module that is already selected only closes the filter panel.
                if (selectedType.getId() == typeList.get(position).getId()) {
                    rlSelect.setVisibility(View.GONE);
                    return;
                }

                // Moves the highlight, then closes every open popup and the panel so no popup from
                // the old module stays on screen.
                for (TypeModel t : typeList) {
                    if (t.isSelect()) {
                        t.setSelect(false);
                    }
                }
                typeList.get(position).setSelect(true);
                selectedType = typeList.get(position);
                typeAdapter.notifyDataSetChanged();
                screenOpen = false;
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                if (popularityPopup != null && popularityPopup.isShowing()) {
                    popularityPopup.dismiss();
                }
                rlSelect.setVisibility(View.GONE);

                // Header mode: the filter button is hidden, and the empty view is turned off so an
                // empty lesson list cannot hide the header. The header is attached above the
                // cleared lessons and then filled by reloadData.
                if (selectedType.getId() == -500) {
                    tvScreen.setVisibility(View.GONE);
                    lessonAdapter.isUseEmpty(false);
                    lessonAdapter.addHeaderView(headerView);
                    lessons.clear();
                    lessonAdapter.notifyDataSetChanged();
                    reloadData();
                } else {
                    // List mode: the header is removed and the empty view restored, and every
                    // filter is reset. Class and popularity go back to their first entries and the
                    // category tree is refetched for the new module, while lessons load at once
                    // with level1 and level2 sent as 0.
                    tvScreen.setVisibility(View.VISIBLE);
                    lessonAdapter.isUseEmpty(true);
                    lessonAdapter.removeHeaderView(headerView);
                    selectedParentType = null;
                    selectedChildType = null;
                    parentTypes.clear();
                    childTypes.clear();

                    initClassList();
                    initPopularityList();
                    selectedClass = classList.get(0);
                    selectedPopularity = popularityList.get(0);
                    loadParentTypes(typeList.get(position));
                    loadLessons();
                }
            }
        });

        LinearLayoutManager llListManager = new LinearLayoutManager(getActivity());

        lessonAdapter = new CourseLessonAdapter(R.layout.item_estore_lesson, lessons, getActivity());

        rvList.setLayoutManager(llListManager);
        rvList.setAdapter(lessonAdapter);

        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Lesson kind picks the detail screen: 3, 1 and 2 each open a different activity,
                // and any other kind does nothing. The cast to Parcelable selects the Parcelable
                // overload of putExtra.
                if (lessons.get(position).getKind() == 3) {
                    Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
                    intent.putExtra("lesson", (Parcelable) lessons.get(position));
                    startActivity(intent);
                } else if (lessons.get(position).getKind() == 1) {
                    Intent intent = new Intent(getActivity(), LessonDetail2Activity.class);
                    intent.putExtra("lesson", (Parcelable) lessons.get(position));
                    startActivity(intent);
                } else if (lessons.get(position).getKind() == 2) {
                    lessonPosition = position;
                    Intent intent = new Intent(getActivity(), LessonDetail3Activity.class);
                    intent.putExtra("lesson", (Parcelable) lessons.get(position));
                    startActivity(intent);
                }

            }
        });

    }

    private int lessonPosition;

    /**
     * Same kind-to-activity routing as the list click, for lessons that come from the guess-like
     * grid or a banner.
     */
    private void openLessonDetail(LessonModel lessonModel) {
        if (lessonModel.getKind() == 3) {
            Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
            intent.putExtra("lesson", lessonModel);
            startActivity(intent);
        } else if (lessonModel.getKind() == 1) {
            Intent intent = new Intent(getActivity(), LessonDetail2Activity.class);
            intent.putExtra("lesson", lessonModel);
            startActivity(intent);
        } else if (lessonModel.getKind() == 2) {
            Intent intent = new Intent(getActivity(), LessonDetail3Activity.class);
            intent.putExtra("lesson", lessonModel);
            startActivity(intent);
        }
    }

    private void loadBanners() {
        // Fetches the banners, and onFinish ends any refresh in progress. A time field in the
        // response sets the slide interval in seconds.
        HttpClient.get("/api/courseact/app/banner_list/", this,
                new HttpClient.ResponseCallback<List<BannerBean>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public List<BannerBean> parseResponse(String json) {
                        List<BannerBean> bannerBeans = new ArrayList<>();
                        JsonParser parse = new JsonParser();
                        JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                        if (jsonObject.has("time")) {
                            final int time = jsonObject.get("time").getAsInt();
                            // The delay change is posted with runOnUiThread so the banner is
                            // updated on the main thread whatever thread parses the response; time
                            // 3, for example, becomes 3000 ms.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (banner != null)
                                        banner.setDelayTime(time * 1000);
                                }
                            });
                        }
                        if (!jsonObject.has("data")) {
                            return bannerBeans;
                        }
                        JsonArray bannerArray = jsonObject.get("data").getAsJsonArray();
                        bannerBeans.addAll(Arrays.asList(JsonUtils.fromJsonArray(bannerArray, BannerBean[].class)));

                        return bannerBeans;
                    }

                    @Override
                    public void onSuccess(List<BannerBean> bannerBeans) {
                        banners.clear();
                        images.clear();
                        banners.addAll(bannerBeans);
                        // No banners hides the banner view. Otherwise the image list is rebuilt in
                        // banner order and the banner restarted with it.
                        if (banners == null || banners.size() == 0) {
                            banner.setVisibility(View.GONE);
                            return;
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            for (BannerBean b : banners) {
                                images.add(b.getQiniu_url());
                            }
                            banner.setImages(images);
                            banner.start();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estore_school;
    }

    /**
     * Each call creates a new fragment and stores it in the static instance field, replacing the
     * previous one.
     */
    public static EstoreSchoolFragment newInstance() {
        instance = new EstoreSchoolFragment();
        return instance;
    }

    /**
     * Rebuilds the class options with ids equal to their title index; entry 0 is flagged and
     * becomes selectedClass, so resetting always returns to the first option.
     */
    private void initClassList() {
        classList.clear();
        for (int i = 0; i < classTitles.length; i++) {
            ClassModel classModel = new ClassModel();
            classModel.setId(i);
            classModel.setName(getActivity().getResources().getString(classTitles[i]));
            if (i == 0) {
                classModel.setSelect(true);
                selectedClass = classModel;
            }
            classList.add(classModel);
        }
    }

    /**
     * Same scheme as initClassList for the order options, with entry 0 becoming
     * selectedPopularity.
     */
    private void initPopularityList() {
        popularityList.clear();
        for (int i = 0; i < popularityTitles.length; i++) {
            ClassModel classModel = new ClassModel();
            classModel.setId(i);
            classModel.setName(getActivity().getResources().getString(popularityTitles[i]));
            if (i == 0) {
                classModel.setSelect(true);
                selectedPopularity = classModel;
            }
            popularityList.add(classModel);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        headerView = createHeaderView();
        setupBanner();
        setupList();
        loadCourseModules();
    }

    public void setWindowAlpha(float percent) {
        /**
         * Window alpha 0~1
         */
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        layoutParams.alpha = percent;
        // Writing the params back with setAttributes is what makes the window apply the new alpha.
        this.activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * EventBus delivers AuthHelper events here on the main thread; the body reads the current
     * module's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(AuthHelper updateMenus) {
        selectedType.getId();
    }

    @OnClick({R.id.tv_screen, R.id.ll_type, R.id.ll_class, R.id.ll_popularity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_screen:
                // A second tap closes the panel and any popups that were created. The first tap
                // opens the panel, marks the current category choice and shows the type popup.
                if (screenOpen) {
                    rlSelect.setVisibility(View.GONE);
                    screenOpen = false;
                    if (typePopup != null)
                        typePopup.dismiss();
                    if (classPopup != null)
                        classPopup.dismiss();
                    if (popularityPopup != null)
                        popularityPopup.dismiss();
                } else {
                    rlSelect.setVisibility(View.VISIBLE);
                    screenOpen = true;
                    // Marks only the stored choice. A parent must match on both id and name, and a
                    // child is marked only inside the matching parent, because every parent holds
                    // an all child with id 0. Choosing all under parent B therefore highlights B's
                    // entry and not A's.
                    for (int i = 0; i < parentTypes.size(); i++) {
                        ParentTypeModel p = parentTypes.get(i);
                        p.setSelect(false);
                        if (p.getId() == selectedParentType.getId() &&
                                selectedParentType.getName().equals(p.getName())) {
                            p.setSelect(true);
                        }
                        for (ChildTypeModel c : p.getSon()) {
                            c.setSelect(false);
                            if (p.getId() == selectedParentType.getId() &&
                                    selectedParentType.getName().equals(p.getName()) &&
                                    selectedChildType.getId() == c.getId() &&
                                    selectedChildType.getName().equals(c.getName())) {
                                c.setSelect(true);
                            }
                        }
                    }
                    // The arrow of the section being opened uses the light icon while the other
                    // two go back to the plain one.
                    ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                    ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                    showTypePopup();
                }

                break;
            case R.id.ll_type:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                // Closes the other two popups, if shown, before the type popup opens, so only one
                // drop-down is visible at a time.
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                if (popularityPopup != null && popularityPopup.isShowing()) {
                    popularityPopup.dismiss();
                }

                for (int i = 0; i < parentTypes.size(); i++) {
                    ParentTypeModel p = parentTypes.get(i);
                    p.setSelect(false);
                    if (p.getId() == selectedParentType.getId() &&
                            selectedParentType.getName().equals(p.getName())) {
                        p.setSelect(true);
                    }
                    for (ChildTypeModel c : p.getSon()) {
                        c.setSelect(false);
                        if (p.getId() == selectedParentType.getId() &&
                                selectedParentType.getName().equals(p.getName()) &&
                                selectedChildType.getId() == c.getId() &&
                                selectedChildType.getName().equals(c.getName())) {
                            c.setSelect(true);
                        }
                    }
                }
                showTypePopup();
                break;
            case R.id.ll_class:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (popularityPopup != null && popularityPopup.isShowing()) {
                    popularityPopup.dismiss();
                }

                // Matches the stored class choice by id, which here is unique because ids are list
                // indexes.
                for (ClassModel c : classList) {
                    c.setSelect(false);
                    if (c.getId() == selectedClass.getId()) {
                        c.setSelect(true);
                    }
                }
                showClassPopup();
                break;
            case R.id.ll_popularity:
                ivType.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivClass.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down));
                ivPopularity.setBackground(getResources().getDrawable(R.drawable.icon_arrow_type_down_light));
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }

                // Marks the stored order choice by id, which here is also the list index, before
                // the popup shows it.
                for (ClassModel c : popularityList) {
                    c.setSelect(false);
                    if (c.getId() == selectedPopularity.getId()) {
                        c.setSelect(true);
                    }
                }
                showPopularityPopup();
                break;
        }
    }
}
