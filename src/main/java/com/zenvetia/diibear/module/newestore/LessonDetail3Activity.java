/*
 * Shows a live course's detail screen, which is built from a "lesson" parcelable passed in the
 * intent. The course detail and the content list are fetched at the same time, and the view is
 * built only once both have arrived, using the lessonLoaded and contentLoaded flags. Buying runs
 * through an agreement popup, a buy-limit check and a one-time order creation, then polls for
 * payment credentials through payHandler before opening OCBCActivity. EventBus subscribers reload
 * after a payment refresh, refresh the list tab, and switch the live-state buttons. They also
 * track pending photo uploads, shown in a bar whose icon is spun by animHandler between onResume
 * and onPause.
 */
package com.zenvetia.diibear.module.newestore;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.model.model.OrderModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.adapter.MyIndicatorAdapter2;
import com.zenvetia.diibear.module.newestore.event.ContentDetailHolder;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.newestore.fragment.LessonDetailLiveFragment;
import com.zenvetia.diibear.module.newestore.fragment.LessonListLiveFragment;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.NoScrollViewPager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonDetail3Activity extends BaseActivity {

    @BindView(R.id.b_back)
    ImageButton bBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    @BindView(R.id.tv_Button)
    TextView tvButton;

    @BindView(R.id.tv_Button2)
    TextView tvButton2;

    @BindView(R.id.tv_PersonCount)
    TextView tvPersonCount;

    @BindView(R.id.iv_cover2)
    ImageView ivCover;

    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.divider1)
    View divider1;

    @BindView(R.id.llDescription)
    LinearLayout llDescription;

    @BindView(R.id.t_service)
    CustomerTextView tService;

    @BindView(R.id.btn_frame)
    ImageView btnFrame;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvLook)
    TextView tvLook;

    @BindView(R.id.rl_gray)
    RelativeLayout rlGray;

    @BindView(R.id.rl_gray2)
    RelativeLayout rlGray2;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.image_upload_animation)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;

    private MyIndicatorAdapter2 indicatorAdapter;

    /**
     * Set by LessonPagerAdapter.getItem(1) when the pager first creates the list tab, and null
     * before that. refreshContentList checks it before pushing data.
     */
    private LessonListLiveFragment listFragment;

    /**
     * initView clears and refills this list on every call, so a reload after refreshPay does not
     * append duplicate titles.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Read from the intent in initData. Its id is part of every request URL here, so it must be
     * non-null before any load or purchase call.
     */
    private LessonModel lesson;

    /**
     * Stays null until loadLessonDetail succeeds. initView, updateLiveState and the agreement
     * popup all read it, so they must run after that response.
     */
    private LessonDetailModel lessonDetail;
    /**
     * One list instance for the whole activity. Loads clear it and refill it in place, so anyone
     * holding the reference from getContents sees new data.
     */
    private List<ContentDetailModel> contents = new ArrayList<>();
    /**
     * Together with contentLoaded, this gates initView. Whichever of the two responses arrives
     * second finds both flags true and builds the view. refreshPay resets both.
     */
    private boolean lessonLoaded = false;
    private boolean contentLoaded = false;
    private PopupWindow agreementPopup;
    /**
     * Reset to false each time the popup opens, so the agree button does nothing until the box is
     * ticked again.
     */
    private boolean agreementChecked;
    /**
     * Counts retries in the current payment poll round. It is reset to 0 by message 2 or when
     * submitPurchase reuses an existing order.
     */
    private int payPollCount = 0;
    /**
     * Created once by submitPurchase. Later purchase taps skip order creation and only poll
     * payment credentials for this order.
     */
    private OrderModel order;
    private AnimationDrawable frameAnimation;
    private DAOManager daoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail3;
    }

    /**
     * Message codes: 1 counts a retry and polls again, 2 resets the retry count, 3 shows a toast,
     * 4 cancels the loading dialog, 5 shows it. This handler is built with no Looper argument
     * inside a field initializer, so it binds to the thread that creates the activity.
     */
    private Handler payHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The count is raised before polling so that the check in pollPayStatus
                    // (payPollCount < 4) sees the updated number.
                    payPollCount ++;

                    pollPayStatus();

                    break;
                case 2:
                    payPollCount = 0;
                    break;
                case 3:
                    Toast.makeText(activity,getString(R.string.txt_install_payment_ocbc),Toast.LENGTH_SHORT).show();
                    break;
                case 4:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });

                    break;
                case 5:
                    showLoadDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加查询限购接口
     */
    private void checkBuyLimit() {
        // The loading dialog is shown here and dismissed in onFinish, whatever the outcome of the
        // request.
        showLoadDialog();
        JsonObject param = new JsonObject();
        param.addProperty("course_id", lesson.getId());

        HttpClient.post("/api/courseact/app/livecourse_buy_limit/", param, activity,
                new HttpClient.ResponseCallback<Integer>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadDialog();
                    }

                    @Override
                    public Integer parse(String response) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        // A reply without a "status" key is treated as status 1, so the purchase
                        // goes ahead.
                        if(jsonObject.has("status")){
                            return jsonObject.get("status").getAsInt();
                        }
                        return new Integer(1);
                    }

                    @Override
                    public void onSuccess(Integer status) {
                        // Status 1 goes on to create or reuse the order. Statuses 2 and 3 show
                        // different failure toasts. Any other value does nothing.
                        switch (status){
                            case 1:
                                submitPurchase();

                                break;
                            case 2:
                                Toast.makeText(activity, getResources().getString(R.string.string_live_online_failed2), Toast.LENGTH_LONG).show();

                                break;
                            case 3:
                                Toast.makeText(activity, getResources().getString(R.string.string_live_online_failed3), Toast.LENGTH_LONG).show();

                                break;
                        }
                    }
                });
    }

    /**
     * Builds a new popup on every call, with the agreement text taken from lessonDetail. It is
     * reached only through the buy button that initView wires after the detail has loaded.
     */
    private void showAgreementPopup() {
        agreementChecked = false;
        View contentView = View.inflate(this, R.layout.layout_pop_xieyi, null);
        TextView btnRefuse = (TextView) contentView.findViewById(R.id.btn_refuse);
        TextView btnAgree = (TextView) contentView.findViewById(R.id.btn_agree);
        TextView tvXieyi = (TextView) contentView.findViewById(R.id.tv_xieyi);
        TextView tvAgree = (TextView) contentView.findViewById(R.id.tv_agree);
        ImageView ivSelect = (ImageView) contentView.findViewById(R.id.iv_select);
        tvXieyi.setText(lessonDetail.getAgreement());

        // The popup width is the screen width less 200 px; for example, a 1080 px wide screen
        // gives an 880 px popup.
        int w = getResources().getDisplayMetrics().widthPixels - 200;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        agreementPopup = new PopupWindow(contentView, w,h);
        agreementPopup.setOutsideTouchable(true);
        // Outside touches are consumed when the popup is not focusable (the PopupWindow default),
        // so tapping outside does not close it. The user has to press refuse or agree.
        agreementPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && !agreementPopup.isFocusable()) {
                    return true;
                }
                return false;
            }
        });
        agreementPopup.setBackgroundDrawable(null);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_refuse:
                        agreementPopup.dismiss();
                        break;
                    case R.id.btn_agree:
                        // Agree closes the popup and starts the buy-limit check only when the box
                        // is ticked. Otherwise the tap is ignored.
                        if(agreementChecked){
                            agreementPopup.dismiss();
                            checkBuyLimit();
                        }
                        break;
                    case R.id.iv_select:
                    case R.id.tv_agree:
                        // The checkbox icon and its label text share one toggle, so tapping either
                        // flips the state and the icon.
                        if(agreementChecked){
                            agreementChecked = false;
                            ivSelect.setImageResource(R.drawable.icon_xieyi_unselect);
                        } else {
                            agreementChecked = true;
                            ivSelect.setImageResource(R.drawable.icon_xieyi_select);
                        }
                        break;
                }
            }
        };
        btnRefuse.setOnClickListener(clickListener);
        btnAgree.setOnClickListener(clickListener);
        ivSelect.setOnClickListener(clickListener);
        tvAgree.setOnClickListener(clickListener);

        // Restores full window brightness on any dismiss, whether from refuse or from agree.
        agreementPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        // The window is dimmed to half after the popup is placed, and onDismiss undoes this.
        agreementPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        setWindowAlpha(0.5f);
    }


    @Override
    protected void initData() {
        super.initData();
        daoManager = DAOManager.getInstance(LessonDetail3Activity.this);
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        lesson = intent.getParcelableExtra("lesson");

        // With no lesson extra, the method returns before the header and data loads, and only the
        // back button is wired.
        if (lesson == null) {
            return;
        }
        initHeader();
        initPageData();
    }


    private void updateLiveState(ContentDetailModel content) {
        // The buy button is shown only for a paid course that has not been bought. Otherwise the
        // "enter live" button is wired and shown.
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            // The label joins the buy title, the currency symbol from preferences, a space and the
            // price. For example, symbol "$" and price 20 give the title followed by "$ 20".
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + PrefsUtil.getString("currency_symbol") + " " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
            tvButton.setVisibility(View.VISIBLE);
            tvButton2.setVisibility(View.GONE);
        } else {
            tvButton.setVisibility(View.GONE);
            tvButton2.setVisibility(View.VISIBLE);
            // The listener is replaced on every call, so entering the live course always uses the
            // content passed most recently, for example from onItemChangedEvent.
            tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLiveCourse(content);

                }
            });
        }
        // Default caption. The zoom_status branches below may replace it.
        tvName.setText(getResources().getString(R.string.string_live_not_start));
        if (lessonDetail != null && lessonDetail.getZoom_info() != null) {
            tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            // Status 2 shows rlGray2 and enables the enter button. Statuses 0 and 1 disable it
            // under the not-started caption. Statuses 3 and 4 disable it under the ended caption.
            // Any other status leaves the button's enabled state as it was.
            if (lessonDetail.getZoom_info().getZoom_status() == 2) {
                rlGray2.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.GONE);

                tvButton2.setEnabled(true);
            } else if (lessonDetail.getZoom_info().getZoom_status() == 0 || lessonDetail.getZoom_info().getZoom_status() == 1) {
                tvButton2.setEnabled(false);

                rlGray2.setVisibility(View.GONE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(getResources().getString(R.string.string_live_not_start));
                tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            } else if (lessonDetail.getZoom_info().getZoom_status() == 3 || lessonDetail.getZoom_info().getZoom_status() == 4) {
                tvButton2.setEnabled(false);
                rlGray2.setVisibility(View.GONE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(getResources().getString(R.string.string_live_end));
                tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            }
        }
    }
    /**
     * Same rules as updateLiveState, used when the content list is empty, so the enter button
     * starts the live course with a null content.
     */
    private void updateLiveStateWithoutContent() {
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            tvButton.setVisibility(View.VISIBLE);

            tvButton2.setVisibility(View.GONE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + PrefsUtil.getString("currency_symbol") + " " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
        } else {
            tvButton.setVisibility(View.GONE);
            tvButton2.setVisibility(View.VISIBLE);
            tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLiveCourse(null);

                }
            });
        }
        tvName.setText(getResources().getString(R.string.string_live_not_start));
        if (lessonDetail != null && lessonDetail.getZoom_info() != null) {
            tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            if (lessonDetail.getZoom_info().getZoom_status() == 2) {
                rlGray2.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.GONE);

                tvButton2.setEnabled(true);
            } else if (lessonDetail.getZoom_info().getZoom_status() == 0 || lessonDetail.getZoom_info().getZoom_status() == 1) {
                tvButton2.setEnabled(false);

                rlGray2.setVisibility(View.GONE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(getResources().getString(R.string.string_live_not_start));
                tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            } else if (lessonDetail.getZoom_info().getZoom_status() == 3 || lessonDetail.getZoom_info().getZoom_status() == 4) {
                tvButton2.setEnabled(false);

                rlGray2.setVisibility(View.GONE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(getResources().getString(R.string.string_live_end));
                tvLook.setText(String.format(getResources().getString(R.string.string_live_start_format), lessonDetail.getZoom_info().getStart_date(), lessonDetail.getZoom_info().getStart_time()));
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window, which dims everything behind the popup. A
     * value of 1f restores it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void initHeader() {
        tService.setText(R.string.string_lesson_detail_name);
        // Shows the course name from the intent straight away. initView replaces it with the
        // loaded detail name.
        tvTitle.setText(lesson.getCourse_name());

        // The cast requires btnFrame's background in the layout to be an AnimationDrawable. The
        // animation started here is stopped in onDestroy.
        frameAnimation = (AnimationDrawable) btnFrame.getBackground();
        frameAnimation.start();
    }

    private void onBuyClick() {
        showAgreementPopup();
    }

    /**
     * 请求开始上课 接口
     */
    private void startLiveCourse(ContentDetailModel content) {
        // The button is disabled at once to block repeated taps. Only the failure path below
        // enables it again.
        tvButton2.setEnabled(false);
        showLoadDialog();
        JsonObject param = new JsonObject();
        param.addProperty("course_id", lesson.getId());

        HttpClient.post("/api/courseact/app/study_livecourse/", param, activity,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parse(String response) {
                        return response;
                    }
                    @Override
                    public void onSuccess(String response) {
                        // On success, control passes to onStudyReady with the content that was
                        // chosen when the button was bound.
                        onStudyReady(content);                    }
                    @Override
                    public void onFailed(int code, String message, String body) {
                        super.onFailed(code, message, body);
                        tvButton2.setEnabled(true);
                        dismissLoadDialog();
                    }
                });
    }
    private void onStudyReady(final ContentDetailModel content) {
    }


    /**
     *获取授权
     */
    private void pollPayStatus() {
        // The URL carries the order id, so polling needs an order. Both callers reach this only
        // after submitPurchase has set one.
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", order.getId());

        // The loading dialog is requested only on the first attempt of a round, not on retries.
        if (payPollCount == 0) {
            payHandler.sendEmptyMessage(5);
        }
        LogUtil.d("xyz url:"+url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onFinish() {
                // Runs after every response, so the buy button is enabled again after each poll
                // attempt.
                dismissLoadDialog();
                tvButton.setEnabled(true);
            }

            @Override
            public void onStart() {
            }

            @Override
            public OcbcPay parse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                OcbcPay data = JsonUtils.fromJson(jsonObject, OcbcPay.class);
                return data;
            }

            @Override
            public void onSuccess(OcbcPay data) {
                LogUtil.d("xyz count:"+payPollCount);
                // Status 1 means the credentials are ready, and their data goes to OCBCActivity.
                // Status 2 retries after 3 s while the count is below 4. Any other status, or a
                // null result, ends polling without a message.
                if (data != null && data.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    Intent intent = new Intent(activity,OCBCActivity.class);
                    intent.putExtra("ocbcPay",data.getData());
                    startActivity(intent);

                } else if (data != null && data.getStatus() == 2) {
                    // Example: the first poll has count 0. Each status 2 reply schedules message
                    // 1, which raises the count to 1, 2, 3 and then 4. The fifth reply, at count
                    // 4, ends the round, so each round makes at most five requests.
                    if(payPollCount < 4) {
                        payHandler.sendEmptyMessageDelayed(1, 3000);
                    }else {
                        // Ends the round: message 4 closes the dialog and message 2 resets the
                        // count, so the next tap starts from zero.
                        payHandler.sendEmptyMessage(4);
                        payHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message, String body) {
                super.onFailed(code, message, body);
            }
        });
    }



    /**
     *请求基础数据
     */
    private void initPageData() {
        // The two requests run at the same time and their replies can arrive in either order. That
        // is why each callback checks both flags.
        loadLessonDetail();
        loadContentList();
    }

    /**
     * Runs after both loads complete, and again after each refreshPay. Each run creates a new
     * navigator and a new pager adapter.
     */
    private void initView() {

        tabTitles.clear();
        tvPersonCount.setVisibility(View.VISIBLE);
        // The format receives three values in order: the lesson count, the number of enrolled
        // users and the limit.
        tvPersonCount.setText(String.format(getString(R.string.string_estore_detail_format), lessonDetail.getLesson_num(), lessonDetail.getLivecourse_usernum(), lessonDetail.getLimit_num()));

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.icon_default_school)
                .error(R.drawable.icon_default_school);

        // Glide is given the application context, so the image load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(lessonDetail.getImg())
                .apply(options)
                .into(ivCover);

        // The first content item decides the live-button state. An empty list falls back to the
        // variant without content.
        if (contents != null && contents.size() > 0) {
            updateLiveState(contents.get(0));
        }else{
            updateLiveStateWithoutContent();

        }

        // The buy listener is attached only here, after lessonDetail exists, because the popup
        // reads its agreement text.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyClick();
            }
        });

        // 屏蔽viewpager滑动功能
        viewPager.setScrollable(false);
        tvTitle.setText(lessonDetail.getName());
        tabTitles.add(getResources().getString(R.string.string_estore_detail));
        tabTitles.add(getResources().getString(R.string.string_estore_list));
        indicatorAdapter = new MyIndicatorAdapter2(activity, tabTitles, viewPager);
        CommonNavigator navigator2 = new CommonNavigator(activity);
        navigator2.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator2);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // keeping the tab highlight in step.
        ViewPagerHelper.bind(indicator, viewPager);

        // FragmentPagerAdapter creates pages on demand, and listFragment is assigned then.
        viewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void submitPurchase() {
        // Disabled until the order request fails or a poll response's onFinish enables it again.
        tvButton.setEnabled(false);
        if (order == null) {
            JsonObject param = new JsonObject();
            // The new order sends order_type 2, the current user's full name as contact person,
            // and this course's id.
            param.addProperty("order_type", 2);
            param.addProperty("contact_person", GlobalState.currentUser.getFullName());
            param.addProperty("course", lesson.getId());

            HttpClient.post("/api/estore/purchase-order/", param, activity,
                    new HttpClient.ResponseCallback<OrderModel>() {
                        @Override
                        public OrderModel parse(String response) {
                            return JsonUtils.fromJsonString(response, OrderModel.class);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadDialog();
                        }

                        @Override
                        public void onFailed(int code, String message, String body) {
                            super.onFailed(code, message, body);
                            dismissLoadDialog();
                            tvButton.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(OrderModel order) {
                            if (order != null) {
                                // The order is kept so later taps reuse it instead of creating
                                // another one.
                                LessonDetail3Activity.this.order = order;
                                pollPayStatus();
                            }
                        }
                    });
        } else {
            // Reusing the order starts a fresh round: with the count at 0, the first poll shows
            // the loading dialog again.
            payPollCount = 0;
            pollPayStatus();
        }
    }


    private void loadLessonDetail() {
        String url = String.format("/api/courseact/app/course/%1$d/", lesson.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<LessonDetailModel>() {
            @Override
            public LessonDetailModel parse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                // A reply without "data" parses to null. onSuccess then dismisses the dialog and
                // returns without setting lessonLoaded, so initView does not run in that round.
                if (jsonObject.has("data")) {
                    LessonDetailModel data = JsonUtils.fromJson(jsonObject.get("data"), LessonDetailModel.class);
                                        return data;
                }
                return null;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailed(int code, String message, String body) {
                super.onFailed(code, message, body);
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(LessonDetailModel data) {
                if (data == null) {
                    dismissLoadDialog();
                    return;
                }
                lessonDetail = data;
                lessonLoaded = true;
                if (lessonLoaded && contentLoaded) {
                    dismissLoadDialog();
                    initView();
                }
            }
        });
    }

    private void loadContentList() {
        String url = String.format("/api/courseact/app/course/%1$d/content/", lesson.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {
            @Override
            public List<ContentDetailModel> parse(String response) {
                List<ContentDetailModel> d = new ArrayList<>();

                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("data")) {
                    // The "data" array is parsed into a model array and copied into a mutable
                    // list.
                    d.addAll(Arrays.asList(JsonUtils.fromJson(jsonObject.get("data").getAsJsonArray(), ContentDetailModel[].class)));

                    return d;
                }
                // A reply without "data" yields an empty list.
                return d;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailed(int code, String message, String body) {
                super.onFailed(code, message, body);
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(List<ContentDetailModel> data) {
                // The shared list is cleared and refilled instead of replaced, which keeps
                // references handed out by getContents valid.
                contents.clear();
                contents.addAll(data);

                contentLoaded = true;
                if (lessonLoaded && contentLoaded) {
                    dismissLoadDialog();
                    initView();
                }
            }
        });
    }

    // 只刷新课程列表页的内容
    private void refreshContentList() {
        // Same endpoint and parsing as loadContentList, but it leaves the load flags alone and
        // never rebuilds the view.
        String url = String.format("/api/courseact/app/course/%1$d/content/", lesson.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {
            @Override
            public List<ContentDetailModel> parse(String response) {
                List<ContentDetailModel> d = new ArrayList<>();

                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("data")) {
                    d.addAll(Arrays.asList(JsonUtils.fromJson(jsonObject.get("data").getAsJsonArray(), ContentDetailModel[].class)));

                    return d;
                }
                return d;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailed(int code, String message, String body) {
                super.onFailed(code, message, body);
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(List<ContentDetailModel> data) {
                contents.clear();
                contents.addAll(data);
                // The list tab is updated only once the pager adapter has created it.
                if (listFragment != null) {
                    listFragment.setContentList(contents);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video in the player library when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        // Stops the upload icon's rotation loop. loadPendingUploads in onResume starts it again.
        animHandler.removeMessages(1);
    }

    /**
     * Returns the shared list itself, which later loads clear and refill.
     */
    public List<ContentDetailModel> getContents() {
        return contents;
    }

    public LessonDetailModel getLessonDetail() {
        return lessonDetail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChangedEvent(ContentDetailHolder holder) {
        // Guards against events that arrive after the activity is destroyed, since updateLiveState
        // touches its views.
        if (isDestroyed()) {
            return;
        }
        // Rebinds the live buttons to the content carried by the event. This needs lessonDetail to
        // be loaded already.
        updateLiveState(holder.getContentDetail());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(EmptyHolder holder) {
        // An EmptyHolder event reloads only the content list and pushes it to the list tab.
        refreshContentList();
    }

    /**
     * 支付状态变化后重新加载数据
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent event) {
        // Both flags are cleared so that initView runs again only once both reloads have answered.
        contentLoaded = false;
        lessonLoaded = false;

        initPageData();
    }

    class LessonPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fixed two-entry array sets the page count and the page titles.
         */
        String[] titles = {getResources().getString(R.string.string_estore_detail), getResources().getString(R.string.string_estore_list)};

        LessonDetailLiveFragment detailFragment;

        public LessonPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when no fragment for that position
                    // exists in the manager yet, so these fields hold the fragments it created.
                    detailFragment = LessonDetailLiveFragment.newInstance();
                    return detailFragment;
                case 1:
                    listFragment = LessonListLiveFragment.newInstance();
                    return listFragment;
            }
            // Not reached while getCount is 2.
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }


    /**
     * Stays -1 until loadPendingUploads finds at least one stored record. It is displayed as the
     * denominator of the counter.
     */
    private int uploadTotal = -1;
    /**
     * Counts uploads that finished in the current batch. It goes back to 0 once the pending list
     * empties.
     */
    private int uploadDone = 0;

    /**
     * Kept unique by uuid, and survives repeated onResume calls.
     */
    private ArrayList<RecordUploadPhoto> pendingUploads = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        loadPendingUploads();
    }

    private synchronized void loadPendingUploads() {
        // This starts the rotation loop in animHandler. onPause removes message 1, so each
        // onResume starts a single loop again.
        animHandler.sendEmptyMessage(1);
        // A query failure is logged and leaves the list null, which hides the upload bar.
        List<RecordUploadPhoto> list = null;
        try {
            list = daoManager.queryRecordPhotoUpload();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            linear_photo_list_upload.setVisibility(View.GONE);
        } else {
            for (RecordUploadPhoto photo : list) {
                // Records whose photo file no longer exists are skipped.
                if (!new File(photo.getPhotoUri()).exists()) {
                    continue;
                }
                // The uuid check stops repeated onResume calls from adding the same record twice.
                boolean alreadyLoaded = false;
                for (RecordUploadPhoto gd : pendingUploads) {
                    if (gd.getUuid().equals(photo.getUuid())) {
                        alreadyLoaded = true;
                        break;
                    }
                }
                if (!alreadyLoaded) {
                    pendingUploads.add(photo);
                }
            }

            // The total is the size of the combined pending list. For example, three stored
            // records with one missing file give a total of 2.
            uploadTotal = pendingUploads.size();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {

        String uuid = event.getUuid();

        // Every progress event shows the bar, whatever its status.
        linear_photo_list_upload.setVisibility(View.VISIBLE);

        RecordUploadPhoto photo;
        switch (event.getStatus()) {
            // Status 2 only refreshes the counter text; for example, 1 done of 3 shows "1" and
            // "/3".
            case 2:
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 1:
                // Status 1 counts a finished upload, then removes its record from memory and from
                // the database.
                uploadDone ++;

                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));

                // Scanning backwards keeps index removal safe, and the break stops after the first
                // uuid match.
                for (int i = pendingUploads.size() - 1; i >= 0; i--) {
                    photo = pendingUploads.get(i);
                    if (!photo.getUuid().equals(uuid)) {
                        continue;
                    }
                    photo.setFailed(false);
                    pendingUploads.remove(i);

                    try {
                        daoManager.deleteRecordUploadByUUID(uuid);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // When the last pending record is removed, every stored upload record is also
                    // deleted.
                    if(pendingUploads.size() <= 0){
                        daoManager.deleteAllRecordUploadPhotos();
                    }
                    break;
                }
                // Example: with a total of 3, the third success shows "3" and "/3", empties the
                // list, hides the bar and resets the done count.
                if (pendingUploads.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;
                }
                break;
            // Status 3 marks the record failed in memory and in the database but keeps it pending.
            // The counter does not change.
            case 3:
                for (int i = pendingUploads.size() - 1; i >= 0; i--) {
                    photo = pendingUploads.get(i);
                    if (!photo.getUuid().equals(uuid)) {
                        continue;
                    }
                    photo.setFailed(true);

                    try {
                        daoManager.updateUploadFailByUUID(uuid,true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler(){
        // Starts at 45 and grows by 45 before each step, so the first rotation set is 90 degrees.
        private int rotationAngle = 45;
        @Override
        public void handleMessage(@NonNull Message msg) {
            rotationAngle += 45;

            // Both pivot coordinates use half the width, which centres the spin on a square icon.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim,"rotation",rotationAngle);
            // A 1 ms duration makes each 45-degree step show as an immediate jump rather than a
            // smooth turn.
            objectAnimator.setDuration(1);
            objectAnimator.start();

            // Re-posts itself every 300 ms, so after the first message this loop keeps running
            // until onPause removes message 1. Each tick adds 45 degrees, giving one full turn per
            // 8 ticks, about 2.4 seconds.
            sendEmptyMessageDelayed(1,300);
        }
    };
}
