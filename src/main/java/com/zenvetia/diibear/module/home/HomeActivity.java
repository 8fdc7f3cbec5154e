/*
 * Builds the home screen in initData from two parts: a four-tab FragmentTabHost whose tab ids
 * choose the title-bar text, and a slide-out menu filled from bound strings. The title bar's left
 * button toggles the slide menu. onItemClick maps a menu row back to an activity by comparing its
 * text with those same strings. click handles logout and the upload button: logout wipes the saved
 * token, the global user and child, and the stored records before moving to LoginActivity. A
 * CloseActivityEvent finishes the screen so another home can replace it.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTabHost;

import butterknife.BindString;
import butterknife.BindView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.module.assessment.AssessmentActivity;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.home.adapter.MenuItemAdapter;
import com.zenvetia.diibear.module.home.fragments.HomeFragment;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.module.message.WeeklyUpdateActivity;
import com.zenvetia.diibear.module.message.fragment.MessageFragment;
import com.zenvetia.diibear.module.moments.fragment.MomentsFragment;
import com.zenvetia.diibear.module.portfolio.PortfolioActivity;
import com.zenvetia.diibear.module.portfolio.fragment.PortfolioFragment;
import com.zenvetia.diibear.module.record.UploadPhotoActivity;
import com.zenvetia.diibear.module.timetree.PhotoListActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.SlideMenu;
import com.zenvetia.diibear.view.TabItemView;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旧版主页：底部 tab（首页、信息、动态、成长档案），左侧滑出菜单列出其他功能，
 * 菜单顶部显示家长头像和名字，底部可退出登录、上传照片。
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.title_bar_main)
    TitleBar titlebar;
    @BindView(R.id.tab_host_main_menu)
    FragmentTabHost tabhostMainMenu;
    @BindView(R.id.frame_home_content)
    FrameLayout framHomeContent;
    @BindView(R.id.img_main_menu_avatar)
    ImageView imgMainMenuAvatar;
    @BindView(R.id.text_menu_name)
    CustomerTextView textMenuName;
    @BindView(R.id.text_logout)
    CustomerTextView textLogout;
    @BindView(R.id.list_menu)
    ListView listMenu;
    @BindView(R.id.sm_main)
    SlideMenu smMain;
    @BindView(R.id.fl_bottom_menu)
    FrameLayout flBottomMenu;

    /**
     * Menu titles come from string resources; both the tab titles and the menu lookup in
     * onItemClick compare against these exact values.
     */
    @BindString(R.string.menu_home)
    String menuHome;
    @BindString(R.string.menu_school_attendance)
    String menuSchoolAttendance;
    @BindString(R.string.menu_news)
    String menuMessage;
    @BindString(R.string.menu_school_portfolio)
    String menuSchoolPortfolio;
    @BindString(R.string.menu_school_moments)
    String menuSchoolMoments;
    @BindString(R.string.menu_school_finance)
    String menuSchoolFinance;
    @BindString(R.string.menu_school_assessment)
    String menuSchoolAssessment;
    @BindString(R.string.menu_school_about)
    String menuSchoolAbout;
    @BindString(R.string.menu_school_weekly_update)
    String menuWeeklyUpdate;
    @BindString(R.string.feedback)
    String feedBack;
    @BindString(R.string.tree_of_time)
    String treeOfTime;
    @BindString(R.string.menu_school_moments)
    String momentForMenu;

    /**
     * Row texts in display order; onItemClick reads it by row position, so it must stay the same
     * list the adapter shows.
     */
    private ArrayList<String> menuItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        super.initData();
        setupTabHost();
        setupSideMenu();
    }

    private void setupTabHost() {
        // setup must run before any addTab: it gives the tab host the fragment manager and the
        // container frame that hold the tab fragments.
        tabhostMainMenu.setup(this, getSupportFragmentManager(), R.id.frame_home_content);
        // A null divider removes the lines drawn between the tab indicators.
        tabhostMainMenu.getTabWidget().setDividerDrawable(null);

        // Each tab id ("home", "news", "moments", "portfolio") is the key the change listener
        // below switches on, so renaming one here means renaming its case too; no arguments bundle
        // is passed to any fragment.
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("home").setIndicator(new TabItemView(this, R.drawable.tab_item_new_home, R.string.menu_home, 0)), HomeFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("news").setIndicator(new TabItemView(this, R.drawable.tab_item_new_message, R.string.menu_news, 0)), MessageFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("moments").setIndicator(new TabItemView(this, R.drawable.tab_new_item_moment, R.string.menu_school_moments, 0)), MomentsFragment.class, null);
        tabhostMainMenu.addTab(tabhostMainMenu.newTabSpec("portfolio").setIndicator(new TabItemView(this, R.drawable.tab_item_new_class, R.string.menu_school_portfolio, 0)), PortfolioFragment.class, null);

        // The listener is attached after the tabs are added and so never reports the first,
        // already current tab; the title is set here to match it.
        titlebar.setTitle(menuHome);
        titlebar.setCanSelectChild(true);
        titlebar.setLeftActionImage(R.drawable.ic_title_bar_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smMain.toggle();
            }
        });
        tabhostMainMenu.setOnTabChangedListener(new android.widget.TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A tab id with no case leaves the previous title in place.
                switch (tabId) {
                    case "home":
                        titlebar.setTitle(menuHome);
                        break;
                    case "news":
                        titlebar.setTitle(menuMessage);
                        break;
                    case "moments":
                        titlebar.setTitle(menuSchoolMoments);
                        break;
                    case "portfolio":
                        titlebar.setTitle(menuSchoolPortfolio);
                        break;
                }
            }
        });
    }

    /**
     * 侧滑菜单：家长头像、名字和功能列表
     */
    private void setupSideMenu() {
        // Without a signed-in user the header keeps its layout defaults, but the menu below is
        // still filled.
        if (GlobalState.currentUser != null) {
            textMenuName.setText(GlobalState.currentUser.getFullName());
            ImageLoader.loadAvatar(this, GlobalState.currentUser.getAvatar(), imgMainMenuAvatar);
        }
        // Clearing first keeps rows from doubling if this runs again on the same instance.
        menuItems.clear();
        menuItems.add(menuSchoolAttendance);
        menuItems.add(menuWeeklyUpdate);
        menuItems.add(menuSchoolPortfolio);
        menuItems.add(menuSchoolFinance);
        menuItems.add(menuSchoolAssessment);
        menuItems.add(treeOfTime);
        menuItems.add(feedBack);
        menuItems.add(menuSchoolAbout);
        // The order of the adds above is the row order, e.g. position 3 is the finance entry
        // (attendance 0, weekly update 1, portfolio 2).
        listMenu.setAdapter(new MenuItemAdapter(this, menuItems));
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by text, not by index, so reordering the adds needs no change here; if
        // two menu strings had equal text, both rows would open the first matching target.
        String item = menuItems.get(position);
        Class<?> target = null;
        if (item.equals(menuSchoolAttendance)) {
            target = AttendanceParentActivity.class;
        } else if (item.equals(menuWeeklyUpdate)) {
            target = WeeklyUpdateActivity.class;
        } else if (item.equals(menuSchoolPortfolio)) {
            target = PortfolioActivity.class;
        } else if (item.equals(menuSchoolFinance)) {
            target = NewFinanceActivity.class;
        } else if (item.equals(menuSchoolAssessment)) {
            target = AssessmentActivity.class;
        } else if (item.equals(treeOfTime)) {
            target = PhotoListActivity.class;
        } else if (item.equals(feedBack)) {
            target = FeedbackActivity.class;
        } else if (item.equals(menuSchoolAbout)) {
            target = AboutActivity.class;
        }
        // The menu closes on every tap, even when no text matched and nothing opens.
        smMain.closeMenu();
        if (target != null) {
            startActivity(new Intent(this, target));
        }
    }

    void click(View view) {
        // Only the logout and upload ids are handled; any other view falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.text_logout:
                // 退出登录：清除本地会话和用户、孩子数据，回到登录页
                PrefsUtil.putBoolean("autoLogin", false);
                PrefsUtil.putString("Properties_token", "");
                GlobalState.sessionToken = "";
                GlobalState.currentUser = null;
                GlobalState.currentChild = null;
                // All global session fields are cleared before the screen switches, so whatever
                // opens next sees no user, child or token.
                dbManager.deleteUserAndChildren();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes the home screen from the back stack, so Back on the login
                // screen does not return here.
                finish();
                break;
            case R.id.img_upload:
                Intent uploadPhotoIntent = new Intent(this, UploadPhotoActivity.class);
                uploadPhotoIntent.putExtra("isShowVideo", false);
                startActivity(uploadPhotoIntent);
                break;
        }
    }

    /**
     * SwichActivity posts this event before it opens a new home; ThreadMode.MAIN delivers it on
     * the UI thread whatever thread posted it, which finish() needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseActivityEvent event) {
        finish();
    }
}
