/*
 * Builds a title bar with a title, optional left and right actions, and a drop-down popup for
 * choosing the current child. Each way of loading children keeps only those whose getSchoolCount()
 * is above zero. It gives each one its position from the JSON map stored under the
 * "childLocalIndex" preference, sorts by that position and mostly makes the first child
 * GlobalState.currentChild. Choosing a child in the popup moves it to the front, renumbers every
 * child and saves the order to the database and the preference. It then announces the change.
 */
package com.zenvetia.diibear.view;

import android.app.Activity;
import android.content.Context;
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
import com.zenvetia.diibear.module.home.adapter.ChildSelectorAdapter;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TitleBar extends RelativeLayout {

    private ImageView leftActionImage;

    private TextView rightActionText;
    private ImageView rightActionImage;
    private CustomerTextView titleText;

    private CustomerTextView childNameText;
    private RelativeLayout titleBarLayout;

    private Drawable arrowDrawable;

    /**
     * Children offered for selection, in display order; index 0 is the one made current. The
     * constructor creates it before setCanSelectChild runs, the popup adapter is given this same
     * object, and the setChildren variants clear and refill it rather than replace it.
     */
    private ArrayList<ChildBean> children;

    /**
     * Created by initChildPopup, which the constructor calls after setCanSelectChild; the
     * title-bar click listener only reaches it at click time.
     */
    private PopupWindow childPopup;
    private ChildSelectorAdapter childAdapter;

    /**
     * Gates showChildPopup and dismissChildPopup; written by setCanSelectChild and
     * setCanCourseSelectChild.
     */
    private boolean childSelectEnabled = true;


    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 50 dp at density 2.75
     * gives 137.5 + 0.5 = 138 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public TitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.inflate(context, R.layout.layout_title, this);

        // The title and right text are read from indexes 3 and 5 of the styled array, the other
        // attributes through the generated constants; missing icons default to -1, which the icon
        // setters treat as none.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, 0);
        String title = a.getString(3);
        String rightText = a.getString(5);
        boolean canSelectChild = a.getBoolean(R.styleable.TitleBar_titleCanSelectChild, false);
        int leftIcon = a.getResourceId(R.styleable.TitleBar_titleLeftIcon, -1);
        int rightIcon = a.getResourceId(R.styleable.TitleBar_titleRightIcon, -1);
        leftActionImage = findViewById(R.id.img_title_left_action);
        rightActionImage = findViewById(R.id.img_title_right_action);
        rightActionText = findViewById(R.id.text_right_action);
        titleText = findViewById(R.id.text_time);
        childNameText = findViewById(R.id.text_title_child_name);
        titleBarLayout = findViewById(R.id.rel_layout_title_bar);

        // setCompoundDrawables draws a drawable with the bounds it already has, so the arrow's
        // bounds are set here to its minimum size.
        arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_down);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

        // Adds the arrow's width to the left padding, the same width the arrow takes on the right
        // when child selection is on.
        titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth(), titleText.getPaddingTop(), titleText.getPaddingRight(), titleText.getPaddingBottom());

        // Must exist before setCanSelectChild, which may fill it from the current user's children.
        children = new ArrayList<>();

        setTitle(title);

        setCanSelectChild(canSelectChild);

        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setRightText(rightText);

        // Runs after setRightText, so a declared right icon ends up visible even when a right text
        // hid it.
        if (rightIcon != -1) {
            rightActionImage.setVisibility(VISIBLE);
            rightActionImage.setImageResource(rightIcon);
        } else {
            rightActionImage.setVisibility(GONE);
        }


        // Read before a.recycle(), after which the TypedArray must not be used.
        boolean needBack = a.getBoolean(R.styleable.TitleBar_titleNeedBack, true);

        a.recycle();

        initChildPopup();

        // The back action replaces any left icon from the attributes, and only when the context is
        // an Activity; otherwise the left image keeps what setLeftIcon gave it.
        if (needBack) {
            if (context instanceof Activity) {
                setLeftActionImage(R.drawable.ic_action_back, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                    }
                });
            }
        } else {
            leftActionImage.setVisibility(View.GONE);
        }


    }

    private void initChildPopup() {
        View childSelectorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_child_selector, null);
        childPopup = new PopupWindow(childSelectorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, outside-touchable and focusable let the popup be closed
        // by tapping outside it or pressing back.
        childPopup.setOutsideTouchable(true);
        childPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        childPopup.setFocusable(true);
        childPopup.setTouchable(true);
        setCanSelectChild(childSelectEnabled);

        childPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView childList = childSelectorView.findViewById(R.id.list_child_selector);

        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > children.size() - 1) {
                    return;
                }
                // Moves the tapped child to the front, then renumbers all children 0..n-1 and
                // saves each to the database. Example: [A id 5, B id 8, C id 2], tap position 2,
                // gives [C, A, B] and the JSON {"2":"0","5":"1","8":"2"}.
                ChildBean childBean = children.remove(position);
                children.add(0, childBean);


                DAOManager daoManager = DAOManager.getInstance(getContext());
                JsonObject jsonObject = new JsonObject();
                for (int ii = 0; ii < children.size(); ii++) {
                    ChildBean childBean1 = children.get(ii);
                    childBean1.setLocalIndex(ii);
                    daoManager.updateChild(childBean1);
                    jsonObject.addProperty(String.valueOf(childBean1.getId()), String.valueOf(ii));
                }

                // This map is what applyChildren and the setChildren variants read back to restore
                // the order; indexes are written as strings and read with getAsInt.
                PrefsUtil.putString("childLocalIndex", jsonObject.toString());

                // The chosen child is made current before the event is posted, so handlers of
                // ChildChangedEvent see the new value.
                GlobalState.currentChild = childBean;
                childNameText.setText(GlobalState.currentChild.getFullname());

                EventBus.getDefault().post(new ChildChangedEvent());
                AppUtils.onChildChanged();
                dismissChildPopup();
            }
        });
        // The adapter is built on the children field itself, which later loads refill in place.
        childAdapter = new ChildSelectorAdapter(children);
        childList.setAdapter(childAdapter);
    }

    /**
     * Sorts by ascending local index and always makes the first child current; an empty list
     * returns without touching the current child. Collections.sort is stable, so children with
     * equal indexes, such as several with none stored, keep their incoming order.
     */
    private void sortChildren() {
        if (children.size() <= 0) {
            return;
        }
        Collections.sort(children, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        LogUtil.d("zkf children s222222ize 3:" + children.size());
        GlobalState.currentChild = children.get(0);
    }

    /**
     * Same ordering as sortChildren, but changes the current child only when needSelect is true.
     */
    private void sortChildrenAndSelect(boolean needSelect) {
        if (children.size() <= 0) {
            return;
        }
        Collections.sort(children, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        if (needSelect) {
            GlobalState.currentChild = children.get(0);
        }
    }

    /**
     * Creates the list if it is null and adds the child only when getSchoolCount() is above zero.
     */
    public void addChild(ChildBean childBean) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (childBean.getSchoolCount() > 0) {
            children.add(childBean);
        }
    }

    /**
     * Does nothing while child selection is disabled, even if the popup is showing.
     */
    public void dismissChildPopup() {
        if (!childSelectEnabled) {
            return;
        }
        if (childPopup != null) {
            childPopup.dismiss();
        }
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public ImageView getTitleLeftActionImg() {
        return leftActionImage;
    }

    /**
     * A null or empty argument leaves the list, the selection and the popup height unchanged.
     * Otherwise the list is refilled with the children whose getSchoolCount() is above zero. Each
     * gets its stored index, or Integer.MAX_VALUE / 2 when none is stored, so unsaved children
     * sort after saved ones.
     */
    public void applyChildren(ArrayList<ChildBean> children, boolean needSelect) {
        if (children != null && children.size() > 0) {
            if (this.children == null) {
                this.children = new ArrayList<>();
            }
            this.children.clear();

            String childLocalIndexStr = PrefsUtil.getString("childLocalIndex", "");
            JsonObject jsonObject = null;
            if (!TextUtils.isEmpty(childLocalIndexStr)) {
                jsonObject = new JsonParser().parse(childLocalIndexStr).getAsJsonObject();
            }
            for (ChildBean child : children) {
                if (child.getSchoolCount() > 0) {
                    long id = child.getId();
                    if (jsonObject != null && jsonObject.has(String.valueOf(id))) {
                        child.setLocalIndex(jsonObject.get(String.valueOf(id)).getAsInt());
                    } else {
                        // Example: stored {"7":"0","3":"1"} and children 3, 9, 7 give indexes 1,
                        // 1073741823, 0 and the order 7, 3, 9.
                        child.setLocalIndex(Integer.MAX_VALUE / 2);
                    }
                    this.children.add(child);
                }
            }

            sortChildrenAndSelect(needSelect);

            // Height is 50 dp per kept child; three children at density 2 give 3 × 100 = 300 px.
            childPopup.setHeight(this.children.size() * (dpToPx(getContext(), 50)));
        }
    }

    public void setLeftActionImage(int iconRes, OnClickListener listener) {
        if (iconRes > 0) {
            leftActionImage.setVisibility(View.VISIBLE);
            leftActionImage.setImageResource(iconRes);
            leftActionImage.setOnClickListener(listener);
        } else {
            leftActionImage.setVisibility(GONE);
        }
    }


    /**
     * Text wins over icon: a positive textRes shows the text and hides the image. Otherwise a
     * positive iconRes shows the image, and with neither both are hidden. The listener goes only
     * to the view that is shown.
     */
    public void setRightActionIconOrText(int iconRes, int textRes, OnClickListener listener) {
        if (textRes > 0) {
            rightActionText.setVisibility(View.VISIBLE);
            rightActionText.setText(textRes);
            rightActionText.setOnClickListener(listener);
            rightActionImage.setVisibility(GONE);
        } else {
            rightActionText.setVisibility(GONE);
            if (iconRes > 0) {
                rightActionImage.setVisibility(View.VISIBLE);
                rightActionImage.setImageResource(iconRes);
                rightActionImage.setOnClickListener(listener);
            } else {
                rightActionImage.setVisibility(GONE);

            }
        }
    }

    public void setRightTextAction(int textRes, OnClickListener listener) {
        setRightActionIconOrText(0, textRes, listener);
    }

    /**
     * Shows the text at size 16 sp only when both the resource and the listener are given,
     * otherwise hides it; the right image is left as it is.
     */
    public void setRightTextResAction(@StringRes int textRes, @NonNull OnClickListener listener) {
        if (textRes > 0 && listener != null) {
            rightActionText.setVisibility(View.VISIBLE);
            rightActionText.setText(getResources().getString(textRes));
            rightActionText.setTextSize(16);
            rightActionText.setOnClickListener(listener);
        } else {
            rightActionText.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the adapter before showing so changes to the children list since the last show
     * appear, and anchors the popup below the whole title bar.
     */
    public void showChildPopup() {
        if (!childSelectEnabled) {
            return;
        }
        if (childPopup != null && !childPopup.isShowing()) {
            if (childAdapter != null) {
                childAdapter.notifyDataSetChanged();
            }
            childPopup.showAsDropDown(this);
        }
    }

    public void setTitle(@StringRes int titleId) {
        titleText.setText(titleId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Differs from setCanSelectChild in using a 14 sp title and re-sorting the current list
     * instead of loading GlobalState.currentUser's children. GlobalState.currentChild must be set
     * before enabling, because its name is read directly.
     */
    public void setCanCourseSelectChild(boolean canSelectChild) {
        this.childSelectEnabled = canSelectChild;
        if (canSelectChild) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            childNameText.setVisibility(VISIBLE);

            if (children != null) {
                // A copy is passed because setChildren clears this.children before iterating its
                // argument; passing the field itself would empty it first.
                setChildren(new ArrayList<>(children));
            }
            LogUtil.d("zkf children:" + children.size());
            childNameText.setText(GlobalState.currentChild.getFullname());

            titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            titleBarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (childPopup.isShowing()) {
                        dismissChildPopup();
                    } else {
                        LogUtil.d("zkf show");
                        showChildPopup();
                    }
                }
            });
        } else {
            childNameText.setVisibility(GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            titleBarLayout.setOnClickListener(null);

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * Enabling shows the child name, adds the arrow, uses a 16 sp title and makes a tap on the bar
     * toggle the popup; children are reloaded from GlobalState.currentUser when it has any.
     * Disabling hides the name and arrow, removes the bar's click listener and restores an 18 sp
     * title.
     */
    public void setCanSelectChild(boolean canSelectChild) {
        this.childSelectEnabled = canSelectChild;
        if (canSelectChild) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            childNameText.setVisibility(VISIBLE);
            if (GlobalState.currentUser != null && GlobalState.currentUser.getChildren() != null) {
                setChildren(GlobalState.currentUser.getChildren());
            }
            if (GlobalState.currentChild != null) {
                childNameText.setText(GlobalState.currentChild.getFullname());
            }

            titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            titleBarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (childPopup.isShowing()) {
                        dismissChildPopup();
                    } else {
                        showChildPopup();
                    }
                }
            });
        } else {
            childNameText.setVisibility(GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            titleBarLayout.setOnClickListener(null);

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public void setChildName(String childName) {
        childNameText.setText(childName);
    }

    /**
     * Null or empty input returns early and keeps the old list; if every child is filtered out the
     * list ends empty and sortChildren leaves the current child unchanged.
     */
    public void setChildren(ForeignCollection<ChildBean> children) {
        if (children == null || children.size() <= 0) {
            return;
        }
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.clear();
        String childLocalIndexStr = PrefsUtil.getString("childLocalIndex", "");
        JsonObject jsonObject = null;
        if (!TextUtils.isEmpty(childLocalIndexStr)) {
            jsonObject = new JsonParser().parse(childLocalIndexStr).getAsJsonObject();
        }
        for (ChildBean child : children) {
            if (child.getSchoolCount() > 0) {
                long id = child.getId();
                if (jsonObject != null && jsonObject.has(String.valueOf(id))) {
                    child.setLocalIndex(jsonObject.get(String.valueOf(id)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
                this.children.add(child);
            }
        }
        sortChildren();
    }


    /**
     * Children with a school are sorted by stored index, and the first of them becomes current.
     */
    public void setCourseChildren(ArrayList<ChildBean> children) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        // The list is cleared before the size check, so empty input leaves no children while the
        // current child stays as it was.
        this.children.clear();
        LogUtil.d("zkf children size:" + children.size());
        if (children.size() <= 0) {
            return;
        }
        LogUtil.d("zkf children size  1:" + children.size());
        String childLocalIndexStr = PrefsUtil.getString("childLocalIndex", "");
        JsonObject jsonObject = null;
        if (!TextUtils.isEmpty(childLocalIndexStr)) {
            jsonObject = new JsonParser().parse(childLocalIndexStr).getAsJsonObject();
        }
        for (ChildBean child : children) {
            if (child.getSchoolCount() > 0) {
                long id = child.getId();
                if (jsonObject != null && jsonObject.has(String.valueOf(id))) {
                    child.setLocalIndex(jsonObject.get(String.valueOf(id)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
                this.children.add(child);
            }
        }
        LogUtil.d("zkf children size  2:" + children.size());
        if (this.children.size() <= 0) {
            return;
        }
        Collections.sort(this.children, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        LogUtil.d("zkf children size 3:" + children.size());
        GlobalState.currentChild = this.children.get(0);
    }


    /**
     * addChild() fills this.children with the children that have a school; the loop below only
     * applies their stored indexes.
     */
    public void setChildren(ArrayList<ChildBean> children) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.clear();
        LogUtil.d("zkf children size:" + children.size());
        for (ChildBean childBean : children) {
            addChild(childBean);
        }

        // This check and the log lines use the argument's size; the check after the loop uses the
        // filtered field.
        if (children.size() <= 0) {
            return;
        }
        LogUtil.d("zkf children size  1:" + children.size());
        String childLocalIndexStr = PrefsUtil.getString("childLocalIndex", "");
        JsonObject jsonObject = null;
        if (!TextUtils.isEmpty(childLocalIndexStr)) {
            jsonObject = new JsonParser().parse(childLocalIndexStr).getAsJsonObject();
        }
        // The objects addChild added are the same ones, so the indexes set here are the ones the
        // sort below compares.
        for (ChildBean child : children) {
            if (child.getSchoolCount() > 0) {
                long id = child.getId();
                if (jsonObject != null && jsonObject.has(String.valueOf(id))) {
                    child.setLocalIndex(jsonObject.get(String.valueOf(id)).getAsInt());
                } else {
                    child.setLocalIndex(Integer.MAX_VALUE / 2);
                }
            }
        }
        LogUtil.d("zkf children size  2:" + children.size());
        if (this.children.size() <= 0) {
            return;
        }
        Collections.sort(this.children, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        LogUtil.d("zkf children size 3:" + children.size());
        GlobalState.currentChild = this.children.get(0);
    }

    public void setLeftAction(OnClickListener listener) {
        leftActionImage.setOnClickListener(listener);
    }

    public void setLeftIcon(int res) {
        if (res > 0) {
            leftActionImage.setImageResource(res);
            leftActionImage.setVisibility(View.VISIBLE);
        } else {
            leftActionImage.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener hides the left image; otherwise the image is shown with whatever icon it
     * already has.
     */
    public void setLeftIconClick(@NonNull OnClickListener listener) {
        if (listener == null) {
            leftActionImage.setVisibility(GONE);
            return;
        }
        leftActionImage.setVisibility(VISIBLE);
        leftActionImage.setOnClickListener(listener);
    }


    /**
     * One listener for both right views, whichever of them is visible.
     */
    public void setRightAction(OnClickListener listener) {
        rightActionImage.setOnClickListener(listener);
        rightActionText.setOnClickListener(listener);
    }

    public void setRightActionVisible(int visible){
        rightActionText.setVisibility(visible);
    }

    public void setRightIcon(int res){
        if(res > 0){
            rightActionImage.setVisibility(View.VISIBLE);
            rightActionImage.setImageResource(res);
            rightActionText.setVisibility(View.GONE);
        }else{
            rightActionImage.setVisibility(View.GONE);
        }
    }
    public void setRightImageActionVisible(int visible){
        rightActionImage.setVisibility(visible);
    }

    /**
     * A non-positive res does nothing, leaving both right views as they were.
     */
    public void setRightText(int res){
        if(res > 0){
            rightActionImage.setVisibility(View.GONE);
            rightActionText.setVisibility(View.VISIBLE);
            rightActionText.setText(res);
        }
    }

    /**
     * Null or empty text does nothing; otherwise the text replaces the right image.
     */
    public void setRightText(String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        rightActionImage.setVisibility(View.GONE);
        rightActionText.setVisibility(View.VISIBLE);
        rightActionText.setText(text);
    }

    public void setRightTextColor(@ColorInt int color){
        rightActionText.setTextColor(color);
    }

    /**
     * Makes sure the list and popup exist before installing a caller's listener, which replaces
     * the popup toggle set by setCanSelectChild; null removes any listener.
     */
    public void setTitleClicklistener(OnClickListener listener){
        if(listener != null){
            if(children == null){
                children = new ArrayList<>();
            }
            if(childPopup == null){
                initChildPopup();
            }
        }
        titleBarLayout.setOnClickListener(listener);
    }

}
