/*
 * Implements a custom RelativeLayout title bar with a centered title, left and right actions
 * configured from the TitleBar XML attributes, and an optional dropdown for picking the current
 * child. The constructor inflates layout_title, applies the attributes and then builds the popup.
 * While selection is enabled, tapping the title toggles that popup. The shared childList keeps
 * only children whose school count is positive, sorted by positions stored as JSON under the
 * "childLocalIndex" preference; its first element becomes GlobalState.currentChild. Picking a
 * child moves it to the front, renumbers and persists every position, and posts a
 * ChildChangedEvent.
 */
package com.zenvetia.diibear.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.module.home.SwichActivity;
import com.zenvetia.diibear.module.home.adapter.ChildAvatarAdapter;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * showPopup and dismissPopup do nothing while canSelectChild is false. The ChildAvatarAdapter
 * holds the same childList instance, so every loader refills that list in place instead of
 * replacing it.
 */
public class HomeSwitchCountTitleBar extends RelativeLayout {

    private CustomerTextView titleText;
    private CustomerTextView childNameText;
    private ImageView titleLeftActionImg;
    private ImageView rightActionImg;
    private TextView rightActionText;
    private RelativeLayout titleClickLayout;

    /**
     * Shown to the right of the title only while child selection is enabled.
     */
    private Drawable arrowDrawable;
    private PopupWindow popupWindow;
    private ArrayList<ChildBean> childList;
    private ChildAvatarAdapter adapter;

    /**
     * Mirrors the last value passed to setCanSelectChild or setCanCourseSelectChild and is
     * re-applied by initPopup.
     */
    private boolean canSelectChild = true;

    public HomeSwitchCountTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSwitchCountTitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_title, this);

        // attributes are read by their index in the TitleBar styleable
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);
        // Index 3 gives the center title and index 5 the right text; a missing attribute yields
        // null, which setRightText(String) ignores.
        String titleCenter = typedArray.getString(3);
        String rightText = typedArray.getString(5);
        boolean canSelectChildren = typedArray.getBoolean(R.styleable.TitleBar_titleCanSelectChild, false);
        int iconLeftRes = typedArray.getResourceId(R.styleable.TitleBar_titleLeftIcon, -1);
        int iconRightRes = typedArray.getResourceId(R.styleable.TitleBar_titleRightIcon, -1);

        titleLeftActionImg = (ImageView) findViewById(R.id.img_title_left_action);
        rightActionImg = (ImageView) findViewById(R.id.img_title_right_action);
        rightActionText = (TextView) findViewById(R.id.text_right_action);
        titleText = (CustomerTextView) findViewById(R.id.text_time);
        childNameText = (CustomerTextView) findViewById(R.id.text_title_child_name);
        titleClickLayout = (RelativeLayout) findViewById(R.id.rel_layout_title_bar);

        // Bounds must be set explicitly because setCompoundDrawables, used later, draws with the
        // drawable's existing bounds.
        arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_down);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        // The left padding grows by the arrow's width, matching the width the arrow takes on the
        // right once it is set as a compound drawable.
        titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth(),
                titleText.getPaddingTop(),
                titleText.getPaddingRight(),
                titleText.getPaddingBottom());

        // Must exist before setCanSelectChild below, which can fill it from
        // GlobalState.currentUser.
        childList = new ArrayList<>();

        setTitle(titleCenter);
        // popupWindow is still null at this point; the toggle listener installed here reads it
        // only when clicked, after initPopup has run.
        setCanSelectChild(canSelectChildren);
        setLeftIcon(iconLeftRes);
        setRightIcon(iconRightRes);
        setRightText(rightText);
        // Re-applied after setRightText, so a right icon attribute shows the image again even when
        // right text was also given; in that case both views end up visible.
        if (iconRightRes != -1) {
            rightActionImg.setVisibility(VISIBLE);
            rightActionImg.setImageResource(iconRightRes);
        } else {
            rightActionImg.setVisibility(GONE);
        }

        // Defaults to true; the back arrow that finishes the host is installed only when the
        // context is an Activity, otherwise the left icon keeps what setLeftIcon set.
        boolean defaultLeftFinish = typedArray.getBoolean(R.styleable.TitleBar_titleNeedBack, true);
        typedArray.recycle();
        // initPopup calls setCanSelectChild again, this time with popupWindow assigned, and
        // reloads the children.
        initPopup();
        if (defaultLeftFinish) {
            if (context instanceof Activity) {
                setLeftIconAndAction(R.drawable.ic_action_back, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                    }
                });
            }
        } else {
            titleLeftActionImg.setVisibility(GONE);
        }
    }

    public void setTitle(@StringRes int resId) {
        titleText.setText(resId);
    }

    public void setLeftAction(OnClickListener listener) {
        titleLeftActionImg.setOnClickListener(listener);
    }

    public void setLeftIcon(int iconId) {
        // Any non-positive id, including the -1 default used for missing attributes, hides the
        // left image.
        if (iconId > 0) {
            titleLeftActionImg.setImageResource(iconId);
            titleLeftActionImg.setVisibility(VISIBLE);
        } else {
            titleLeftActionImg.setVisibility(GONE);
        }
    }

    public void setLeftIconClick(@NonNull OnClickListener onClickListener) {
        // A null listener hides the left image but leaves its previous listener attached.
        if (onClickListener == null) {
            titleLeftActionImg.setVisibility(GONE);
        } else {
            titleLeftActionImg.setVisibility(VISIBLE);
            titleLeftActionImg.setOnClickListener(onClickListener);
        }
    }

    public void setRightAction(OnClickListener listener) {
        // Both right views share one listener, so whichever is visible triggers it.
        rightActionImg.setOnClickListener(listener);
        rightActionText.setOnClickListener(listener);
    }

    public void setRightActionVisible(int flag) {
        rightActionText.setVisibility(flag);
    }

    public void setRightIcon(int iconId) {
        if (iconId > 0) {
            rightActionImg.setVisibility(VISIBLE);
            rightActionImg.setImageResource(iconId);
            rightActionText.setVisibility(GONE);
        } else {
            rightActionImg.setVisibility(GONE);
        }
    }

    public void setRightImageActionVisible(int flag) {
        rightActionImg.setVisibility(flag);
    }

    public void setRightText(int stringId) {
        // A non-positive id changes nothing; it does not hide an existing right text.
        if (stringId > 0) {
            rightActionImg.setVisibility(GONE);
            rightActionText.setVisibility(VISIBLE);
            rightActionText.setText(stringId);
        }
    }

    public void setRightTextColor(@ColorInt int color) {
        rightActionText.setTextColor(color);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The given listener replaces the popup toggle installed by setCanSelectChild, while the popup
     * is still created if it is missing.
     */
    public void setTitleClicklistener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            if (childList == null) {
                childList = new ArrayList<>();
            }
            if (popupWindow == null) {
                initPopup();
            }
        }
        titleClickLayout.setOnClickListener(onClickListener);
    }

    private void initPopup() {
        // Inflated with a null parent because the view becomes the PopupWindow's root and is sized
        // by the window.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_child_selector, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00eeeeee")));
        // Focusable together with outside touch lets a tap outside or the back key dismiss the
        // window.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Re-applied now that popupWindow exists, which also reloads children from
        // GlobalState.currentUser.
        setCanSelectChild(canSelectChild);

        ListView listView = (ListView) popupView.findViewById(R.id.list_child_selector);
        RelativeLayout topClickLayout = (RelativeLayout) popupView.findViewById(R.id.top_click);
        LinearLayout downClickLayout = (LinearLayout) popupView.findViewById(R.id.down_click);
        final LinearLayout switchLayout = (LinearLayout) popupView.findViewById(R.id.ll_switch);

        // The top and bottom areas surround the list and both simply close the popup.
        topClickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        downClickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), SwichActivity.class);
                getContext().startActivity(intent);
                dismissPopup();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position < 0 && position > childList.size() - 1) {
                    return;
                }
                // The tapped child moves to the front; for example [A, B, C] with position 2
                // becomes [C, A, B].
                ChildBean currentChild = childList.remove(position);
                childList.add(0, currentChild);

                DAOManager daoManager = DAOManager.getInstance(getContext());
                JsonObject childIndexJsonObject = new JsonObject();
                // Positions are renumbered from zero and saved both to the database and to the
                // JSON map; after the example above, C gets 0, A gets 1 and B gets 2. The values
                // are saved as strings, and getAsInt in the loaders parses them back.
                for (int i = 0; i < childList.size(); i++) {
                    ChildBean child = childList.get(i);
                    child.setLocalIndex(i);
                    daoManager.updateChild(child);
                    childIndexJsonObject.addProperty(String.valueOf(child.getId()), String.valueOf(i));
                }
                PrefsUtil.putString("childLocalIndex", childIndexJsonObject.toString());

                // The global child is updated before the event is posted, so subscribers read the
                // new selection.
                GlobalState.currentChild = currentChild;
                childNameText.setText(GlobalState.currentChild.getFullname());
                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.onChildSwitched();
                dismissPopup();
            }
        });
        // The adapter wraps the live childList, so later in-place refills show up after
        // notifyDataSetChanged.
        adapter = new ChildAvatarAdapter(childList);
        listView.setAdapter(adapter);
    }

    public void setCanSelectChild(boolean isCanSelectChild) {
        this.canSelectChild = isCanSelectChild;

        if (isCanSelectChild) {
            // 16sp leaves room for the child name line; the disabled branch uses 18sp.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            childNameText.setVisibility(VISIBLE);
            // Children are reloaded only when the current user and its children collection are
            // both non-null; otherwise childList keeps its contents.
            if (GlobalState.currentUser != null && GlobalState.currentUser.getChildren() != null) {
                setChildren(GlobalState.currentUser.getChildren());
            }
            if (GlobalState.currentChild != null) {
                childNameText.setText(GlobalState.currentChild.getFullname());
            }
            titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            // Replaces any listener set through setTitleClicklistener.
            titleClickLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            childNameText.setVisibility(GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            // Clearing the listener makes tapping the title do nothing.
            titleClickLayout.setOnClickListener(null);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public void setCanCourseSelectChild(boolean isCanSelectChild) {
        this.canSelectChild = isCanSelectChild;

        if (isCanSelectChild) {
            // Same as setCanSelectChild but uses 14sp and rebuilds from the current childList
            // instead of the user's children.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            childNameText.setVisibility(VISIBLE);
            if (childList != null) {
                // A copy is passed because setChildren(ArrayList) clears childList before
                // iterating its argument; passing childList itself would iterate an already
                // emptied list.
                setChildren(new ArrayList<ChildBean>(childList));
            }
            LogUtil.debug("dbg children:" + childList.size());
            // Requires GlobalState.currentChild to be non-null here; an empty list leaves it
            // unchanged.
            childNameText.setText(GlobalState.currentChild.getFullname());
            titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            titleClickLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        LogUtil.debug("dbg show");
                        showPopup();
                    }
                }
            });
        } else {
            childNameText.setVisibility(GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            titleClickLayout.setOnClickListener(null);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public void setChildName(String childName) {
        childNameText.setText(childName);
    }

    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        rightActionImg.setVisibility(GONE);
        rightActionText.setVisibility(VISIBLE);
        rightActionText.setText(text);
    }

    public void setChildren(ForeignCollection<ChildBean> childBeans) {
        // A null or empty collection leaves childList and GlobalState.currentChild untouched.
        if (childBeans != null && childBeans.size() > 0) {
            if (childList == null) {
                childList = new ArrayList<>();
            }
            childList.clear();
            String childIndexPrefs = PrefsUtil.getString("childLocalIndex", "");
            JsonObject childIndexJsonObject = null;
            if (!TextUtils.isEmpty(childIndexPrefs)) {
                // The preference must hold a JSON object that maps child id strings to positions,
                // as written by the popup's item handler.
                childIndexJsonObject = new JsonParser().parse(childIndexPrefs).getAsJsonObject();
            }
            for (ChildBean child : childBeans) {
                if (child.getSchoolCount() > 0) {
                    long childId = child.getId();
                    if (childIndexJsonObject != null && childIndexJsonObject.has(String.valueOf(childId))) {
                        child.setLocalIndex(childIndexJsonObject.get(String.valueOf(childId)).getAsInt());
                    } else {
                        // Children without a stored position get 1073741823, so they sort after
                        // every stored position, which runs from 0 to n-1.
                        child.setLocalIndex(Integer.MAX_VALUE / 2);
                    }
                    childList.add(child);
                }
            }
            sortChildrenByIndex();
        }
    }

    /**
     * The list is first refilled through addChild, and the index pass below then applies the
     * stored positions. The first element of the sorted list becomes the current child.
     */
    public void setChildren(ArrayList<ChildBean> childBeans) {
        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.clear();
        // An empty argument still clears childList before the return below, and
        // GlobalState.currentChild stays as it was.
        LogUtil.debug("dbg children size:" + childBeans.size());
        for (ChildBean child : childBeans) {
            addChild(child);
        }
        if (childBeans.size() <= 0) {
            return;
        }
        LogUtil.debug("dbg children size  1:" + childBeans.size());
        String childIndexPrefs = PrefsUtil.getString("childLocalIndex", "");
        JsonObject childIndexJsonObject = null;
        if (!TextUtils.isEmpty(childIndexPrefs)) {
            childIndexJsonObject = new JsonParser().parse(childIndexPrefs).getAsJsonObject();
        }
        // Iterates the argument rather than childList, but the filtered objects are the same
        // instances, so their indices carry over to the sort.
        for (ChildBean child : childBeans) {
            if (child.getSchoolCount() > 0) {
                long childId = child.getId();
                if (childIndexJsonObject != null && childIndexJsonObject.has(String.valueOf(childId))) {
                    child.setLocalIndex(childIndexJsonObject.get(String.valueOf(childId)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
            }
        }
        LogUtil.debug("dbg children size  2:" + childBeans.size());
        if (childList.size() <= 0) {
            return;
        }
        // Collections.sort is stable, so children with equal positions, such as several unstored
        // ones, keep their input order.
        Collections.sort(childList, new Comparator<ChildBean>() {
            public int compare(ChildBean c1, ChildBean c2) {
                return c1.getLocalIndex() > c2.getLocalIndex() ? 1 : (c1.getLocalIndex() < c2.getLocalIndex() ? -1 : 0);
            }
        });
        LogUtil.debug("dbg children size 3:" + childBeans.size());
        // This takes the first element of childList after sorting.
        GlobalState.currentChild = childList.get(0);
    }

    /**
     * Does the same job as setChildren(ArrayList) but filters and indexes in a single pass; an
     * empty argument clears childList and leaves the current child unchanged.
     */
    public void setCourseChildren(ArrayList<ChildBean> childBeans) {

        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.clear();
        LogUtil.debug("dbg children size:" + childBeans.size());
        // This check follows the clear, so an empty argument still empties the list the adapter
        // shows.
        if (childBeans.size() <= 0) {
            return;
        }
        LogUtil.debug("dbg children size  1:" + childBeans.size());
        String childIndexPrefs = PrefsUtil.getString("childLocalIndex", "");
        JsonObject childIndexJsonObject = null;
        if (!TextUtils.isEmpty(childIndexPrefs)) {
            childIndexJsonObject = new JsonParser().parse(childIndexPrefs).getAsJsonObject();
        }
        for (ChildBean child : childBeans) {
            if (child.getSchoolCount() > 0) {
                long childId = child.getId();
                if (childIndexJsonObject != null && childIndexJsonObject.has(String.valueOf(childId))) {
                    child.setLocalIndex(childIndexJsonObject.get(String.valueOf(childId)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
                childList.add(child);
            }
        }
        LogUtil.debug("dbg children size  2:" + childBeans.size());
        // Reached when no child has a positive school count; the current child is then left
        // unchanged.
        if (childList.size() <= 0) {
            return;
        }
        Collections.sort(childList, new Comparator<ChildBean>() {
            public int compare(ChildBean c1, ChildBean c2) {
                return c1.getLocalIndex() > c2.getLocalIndex() ? 1 : (c1.getLocalIndex() < c2.getLocalIndex() ? -1 : 0);
            }
        });
        LogUtil.debug("dbg children size 3:" + childBeans.size());
        // The first element of the sorted list becomes the current child.
        GlobalState.currentChild = childList.get(0);

    }

    public ImageView getTitleLeftActionImg() {
        return titleLeftActionImg;
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    /**
     * Orders childList by ascending local index and makes the first entry current; for example,
     * stored {5: 0, 7: 1} with unstored child 9 sorts as 5, 7, 9 and child 5 becomes current.
     */
    private void sortChildrenByIndex() {
        if (childList.size() <= 0) {
            return;
        }
        Collections.sort(childList, new Comparator<ChildBean>() {
            public int compare(ChildBean c1, ChildBean c2) {
                return c1.getLocalIndex() > c2.getLocalIndex() ? 1 : (c1.getLocalIndex() < c2.getLocalIndex() ? -1 : 0);
            }
        });
        LogUtil.debug("dbg children s222222ize 3:" + childList.size());
        GlobalState.currentChild = childList.get(0);
    }

    /**
     * Children with no positive school count are skipped, so they never appear in the selector.
     */
    public void addChild(ChildBean child) {
        if (childList == null) {
            childList = new ArrayList<>();
        }

        if (child.getSchoolCount() > 0) {
            childList.add(child);
        }
    }

    public void dismissPopup() {

        // While selection is disabled, a popup that is already showing is not closed by this call.
        if (!canSelectChild) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showPopup() {
        if (!canSelectChild) {
            return;
        }

        // The adapter is refreshed before showing because childList is changed in place by the
        // loaders; the popup opens directly below this title bar.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            popupWindow.showAsDropDown(HomeSwitchCountTitleBar.this);
        }
    }

    public void setLeftIconAndAction(int iconId, OnClickListener onClickListener) {
        // A non-positive id hides the image without clearing a listener attached earlier.
        if (iconId <= 0) {
            this.titleLeftActionImg.setVisibility(GONE);
        } else {
            titleLeftActionImg.setVisibility(VISIBLE);
            titleLeftActionImg.setImageResource(iconId);
            titleLeftActionImg.setOnClickListener(onClickListener);
        }
    }

    // a text resource takes precedence over the icon
    public void setRightIconOrText(int iconId, int stringId, OnClickListener onClickListener) {
        if (stringId > 0) {
            rightActionText.setVisibility(VISIBLE);
            rightActionText.setText(stringId);
            rightActionText.setOnClickListener(onClickListener);
            rightActionImg.setVisibility(GONE);
        } else {
            rightActionText.setVisibility(GONE);
            // With neither a positive text id nor a positive icon id, both right views are hidden
            // and the listener is not attached.
            if (iconId <= 0) {
                rightActionImg.setVisibility(GONE);
                return;
            }
            rightActionImg.setVisibility(VISIBLE);
            rightActionImg.setImageResource(iconId);
            rightActionImg.setOnClickListener(onClickListener);
        }
    }

}
