/*
 * Shows two fragment pages in a ViewPager under a title bar with two tabs, and moves and colours a
 * cursor bar under the selected tab. Broadcasts with the two level actions fill weatherIn and
 * weatherOut. An in-level broadcast also posts message 3 to weatherHandler, which sizes the cursor
 * to the in tab, colours it by the level text and saves that width per region. initData registers
 * the receiver, builds the pager, tints the status bar and restores a saved cursor width.
 * onDestroy unregisters the receiver.
 */
package com.zenvetia.diibear.module.airquality;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityInFragment;
import com.zenvetia.diibear.module.airquality.fragment.AirQualityOutFragment;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AirActivity extends BaseActivity {
    @BindView(R.id.vp_air)
    ViewPager pager;
    @BindView(R.id.tv_air_in)
    TextView tv_air_in;
    @BindView(R.id.tv_air_out)
    TextView tv_air_out;
    @BindView(R.id.cursor)
    ImageView mCursor;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    /**
     * onPageSelected reads this as the animation start before overwriting it with the new
     * position.
     */
    private int currentPage = 0;// 用于记录选择的当前页数
    private List<Fragment> fragments = null;// Fragment集合
    /**
     * Recomputed on each page change as title bar width minus out-tab width. The cursor's x for
     * page n is this offset times n.
     */
    private int cursorOffset = 0;// 移动条的偏移量
    int titlebarWidth ;//标题栏的宽度
    int outTabWidth ;//tv_air_out的宽度
    private  String weatherIn;
    private  String weatherOut;
    /**
     * Intents without an action are dropped before the equals checks. Only the in-level action
     * triggers an immediate redraw. The out level is just kept until page 1 is selected.
     */
    private BroadcastReceiver weatherReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()==null){
                return;
            }
            if(intent.getAction().equals("com.zenvetia.diibear.getlevelin")) {
                weatherIn = intent.getStringExtra("weather_in");
                weatherHandler.sendEmptyMessage(3);
                LogUtil.logMessage("mWeatherLevelIn"+weatherIn);
            }else if (intent.getAction().equals("com.zenvetia.diibear.getlevelout")){
                weatherOut = intent.getStringExtra("weather_out");
                LogUtil.logMessage("mWeatherLevelOut"+weatherOut);
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity and runs
     * messages there. Only what == 3 is acted on.
     */
    Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==3){

                // Uses the in tab's current measured width, which is 0 if the tab has not been
                // laid out yet.
                ViewGroup.LayoutParams weatherCursor = mCursor.getLayoutParams();
                weatherCursor.width = tv_air_in.getWidth();
                mCursor.setLayoutParams(weatherCursor);

                // Keywords are tested in this order and the first match wins, so text matching
                // none leaves the previous colour. The same chain appears twice in onPageSelected,
                // so a new level word has to be added in all three places.
                if (weatherIn.contains("优")){
                    mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                    LogUtil.logMessage("0000:" + tv_air_in.getWidth());
                }else if (weatherIn.contains("良")){
                    mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                }else if (weatherIn.contains("轻度")){
                    mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                }else if (weatherIn.contains("中度")){
                    mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                }else if (weatherIn.contains("重度")){
                    mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                }
                // Saves the measured width under the key for the current region, so
                // updateCursorWidth can apply it on a later start before layout has produced a
                // width.
                if (isChinaRegion()) {
                    PrefsUtil.putInt(cnKey, tv_air_in.getWidth());
                } else {
                    PrefsUtil.putInt(enKey, tv_air_in.getWidth());
                }
            }
        }
    };

    /**
     * Preference keys for the saved cursor width: one for the Chinese region and one for GB or US,
     * split the same way as isChinaRegion.
     */
    private String cnKey = "SloidCn";
    private String enKey = "SloidEn";
    /**
     * Applies the saved width for the current region, and treats a stored 0 as nothing saved,
     * leaving the layout width untouched. For example, a saved 360 under cnKey sets the cursor to
     * 360 pixels when the locale country is neither GB nor US.
     */
    private void updateCursorWidth() {
        if (isChinaRegion() && PrefsUtil.getInt(cnKey)!=0) {
            ViewGroup.LayoutParams weatherCursor = mCursor.getLayoutParams();
            weatherCursor.width = PrefsUtil.getInt(cnKey);
            mCursor.setLayoutParams(weatherCursor);
        } else if (!isChinaRegion() && PrefsUtil.getInt(enKey)!=0){
            ViewGroup.LayoutParams weatherCursor = mCursor.getLayoutParams();
            weatherCursor.width = PrefsUtil.getInt(enKey);
            mCursor.setLayoutParams(weatherCursor);
        }
    }
    /**
     * 初始化Pager
     * <p>
     * void
     */
    private void setupPager() {
        // Position in this list is the page index: 0 is the in fragment and 1 the out fragment.
        // The tab listeners and the cases in onPageSelected rely on this order.
        fragments = new ArrayList<>();// Fragment集合

        AirQualityInFragment mAqInFragment = new AirQualityInFragment();
        AirQualityOutFragment mAqOutFragment = new AirQualityOutFragment();

        // 添加Fragment到集合中
        fragments.add(mAqInFragment);
        fragments.add(mAqOutFragment);

        // 绑定适配器
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(),
                fragments));
        pager.setCurrentItem(0);// 设置Pager当前页
        // The listener is attached after setCurrentItem(0), so that first selection does not run
        // onPageSelected, and the tabs start with the colours set in the layout.
        pager.setOnPageChangeListener(new PageChangeListener());// Pager页改变处理事件
        // 点击事件的处理
        tv_air_in.setOnClickListener(new MyOnClickListener(0));
        tv_air_out.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     *
     * @return 当前地区不是英国或美国时返回true
     */
    private boolean isChinaRegion() {
        // Any country other than "GB" or "US", including an empty one, counts as the Chinese
        // region.
        return !getResources().getConfiguration().locale.getCountry().equals("GB") && !getResources().getConfiguration().locale.getCountry().equals("US");
    }
    /**
     * statusColor is a colour resource id, resolved through getColor, not a colour value. Below
     * Lollipop nothing changes. Any exception is printed and swallowed, so a bad id leaves the
     * status bar as it was.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        try {
            Window window;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(statusColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void initData() {
        // currentPage changes only in onPageSelected and starts at 0, so on a new instance the
        // setup below runs.
        if (currentPage == 1) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getlevelout");
        filter.addAction("com.zenvetia.diibear.getlevelin");
        UiUtils.expandTouchArea(tv_air_in, 50, 50, 10, 50);
        UiUtils.expandTouchArea(tv_air_in, 50, 50, 50, 10);
        // From Tiramisu on, the exported flag is passed explicitly, since registering without a
        // flag is rejected there; the levels come only from this app's own pages.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weatherReceiver, filter, RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(weatherReceiver, filter);
        }
        setupPager();
        setStatusBarColor(this,R.color.color_air_title);
        // Runs after setupPager, and reads only the cursor view and saved preferences, so it does
        // not depend on any layout pass.
        updateCursorWidth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_air;
    }

    @OnClick(R.id.b_back)
    void click(View view) {
        // Only the back button is bound to this method, and it closes the activity.
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
        }
    }

    /**
     * 页卡切换监听
     * <p>
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
            // offsetPixels:当前页面偏移的像素位置

        }

        public void onPageSelected(int position) {
            // Widths are read at selection time, after layout, so the offset follows real sizes.
            // With a 720-pixel title bar and a 360-pixel out tab the offset is 360, and moving
            // from page 0 to 1 animates x from 0 to 360.
            titlebarWidth = titlebar.getWidth();
            outTabWidth = tv_air_out.getWidth();
            cursorOffset = titlebarWidth - outTabWidth;
            LogUtil.logValue(cursorOffset);
            Animation animation = new TranslateAnimation(
                    cursorOffset * currentPage, cursorOffset *position, 0, 0);// 平移动画
            // Must come after the animation is built, because the animation needs the old page as
            // its start.
            currentPage = position;
            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
            animation.setDuration(300);// 动画持续时间，0.3秒
            mCursor.startAnimation(animation);// 是用ImageView来显示动画的
            // The selected tab's text turns white and the other turns grey, then the cursor takes
            // the colour of the selected page's level. A null level keeps the current colour.
            switch (position) {
                case 0:
                    tv_air_out.setTextColor(Color.parseColor("#a8aeb5"));
                    tv_air_in.setTextColor(Color.WHITE);
                    if(weatherIn !=null){
                        if (weatherIn.contains("优")){
                            mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                        }else if (weatherIn.contains("良")){
                            mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                        }else if (weatherIn.contains("轻度")){
                            mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                        }else if (weatherIn.contains("中度")){
                            mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                        }else if (weatherIn.contains("重度")){
                            mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                        }
                    }
                    break;
                case 1:
                    tv_air_out.setTextColor(Color.WHITE);
                    tv_air_in.setTextColor(Color.parseColor("#a8aeb5"));
                    if(weatherOut !=null){
                        if (weatherOut.contains("优")){
                            mCursor.setBackgroundColor(Color.parseColor("#0bb884"));
                        }else if (weatherOut.contains("良")){
                            mCursor.setBackgroundColor(Color.parseColor("#f8d72f"));
                        }else if (weatherOut.contains("轻度")){
                            mCursor.setBackgroundColor(Color.parseColor("#d16a1f"));
                        }else if (weatherOut.contains("中度")){
                            mCursor.setBackgroundColor(Color.parseColor("#e95e5e"));
                        }else if (weatherOut.contains("重度")){
                            mCursor.setBackgroundColor(Color.parseColor("#ba0c0c"));
                        }
                    }
                    break;
            }

        }

    }

    /**
     * 选修卡点击开启
     * <p>
     *
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position = 0;

        public MyOnClickListener(int i) {
            position = i;
        }

        public void onClick(View v) {
            pager.setCurrentItem(position);// 点击切换Fragment视图
        }
    }

    /**
     * Serves fragments from the list it was given, in that list's order. The count is the list's
     * size, two here.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = null;

        public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Pairs with the registration in initData.
       unregisterReceiver(weatherReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
