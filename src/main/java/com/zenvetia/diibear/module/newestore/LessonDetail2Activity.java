/*
 * Shows one course: it loads the course detail and its content list in parallel, builds the
 * header, tabs and player once both have arrived, and shows either the first content item or a
 * purchase prompt. Buying creates a purchase order once, then polls the order's payment
 * credentials on a timer and opens either OCBCActivity or MainWebActivity depending on the payment
 * type. EventBus events switch the shown item, reload contents, refresh the page after payment and
 * report photo-upload progress. A strip with a rotating icon counts pending photo uploads, fed
 * from the local upload table through DAOManager. The flags detailLoaded and contentLoaded, the
 * order and the poll counter are shared state that these callbacks read and reset.
 */
package com.zenvetia.diibear.module.newestore;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.model.model.OrderModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.adapter.MyIndicatorAdapter2;
import com.zenvetia.diibear.module.newestore.event.ContentDetailHolder;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.newestore.fragment.LessonDetailFragment;
import com.zenvetia.diibear.module.newestore.fragment.LessonListFragment;
import com.zenvetia.diibear.module.newestore.jzplayer.JZMediaExo;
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

/**
 * Holds the loaded course state and the payment-polling state, and exposes the content list and
 * detail to its fragments through getContents and getLessonDetail.
 */
public class LessonDetail2Activity extends BaseActivity {
    @BindView(R.id.v_divider)
    View divider;
    @BindView(R.id.v_divider_1)
    View divider1;
    @BindView(R.id.b_back)
    ImageButton bBack;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.rl_gray)
    RelativeLayout rlGray;
    @BindView(R.id.rl_gray2)
    RelativeLayout rlGray2;
    @BindView(R.id.t_service)
    CustomerTextView tService;


    /**
     * Tab titles for the indicator; initView clears and refills this list, so a rebuild after a
     * refresh still holds two entries.
     */
    private List<String> titles = new ArrayList<>();
    private MyIndicatorAdapter2 indicatorAdapter;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.videoController1)
    JzvdStd videoController1;
    /**
     * Assigned only when the pager adapter creates page 1, so it stays null until initView has set
     * the adapter; every use checks for null.
     */
    private LessonListFragment lessonListFragment;
    /**
     * The same list instance is kept for the activity's lifetime: loaders clear and refill it
     * rather than replace it, so the list returned by getContents and passed to the fragment stays
     * current.
     */
    private List<ContentDetailModel> contents = new ArrayList<>();

    private LessonModel lesson;
    private LessonDetailModel lessonDetail;
    /**
     * initView runs only when both flags are true, which lets the two loads finish in either
     * order; the second callback to arrive builds the view.
     */
    private boolean detailLoaded = false;
    private boolean contentLoaded = false;


    /**
     * Created by the first purchase and reused on later taps, so further taps only re-request
     * credentials instead of posting another order.
     */
    private OrderModel order;

    /**
     * Number of credential polls since polling began; the value 0 also decides that
     * requestPayCredentials shows the loading dialog.
     */
    private int payPollCount = 0;
    // Drives the polling for the payment credentials of the current order
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 polls again, 2 resets the counter, 3 shows a toast, 4 cancels the
            // loading dialog, 5 shows it.
            switch (msg.what) {
                case 1:
                    // Incremented before the request, so the poll it starts sees a count above 0
                    // and does not show the dialog again.
                    payPollCount++;
                    requestPayCredentials();
                    break;
                case 2:
                    payPollCount = 0;
                    break;
                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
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
            }
        }
    };
    /**
     * Set when the web payment page is opened; onResume uses it to reload the course once, because
     * the purchase state may have changed while away.
     */
    private boolean returnedFromPay = false;

    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    private DAOManager daoManager;
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Stays -1 until refreshUploadList finds pending records, then holds the size of uploadPhotos
     * and is shown after the slash in the counter.
     */
    private int uploadTotal = -1;
    private int uploadDone = 0;
    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {
        // Each message adds 45 degrees and schedules the next one 300 ms later, so after one send
        // the icon steps 90, 135, 180 and so on until onPause removes message 1. The 1 ms duration
        // makes each step an almost instant jump.
        private int angle = 45;

        @Override
        public void handleMessage(@NonNull Message msg) {
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            anim.setDuration(1);
            anim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };
    @BindView(R.id.lay_tag)
    LinearLayout llDescription;
    @BindView(R.id.lay_prereq)
    LinearLayout ll_1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_detail1;
    }

    @Override
    protected void initData() {
        super.initData();
        // Used by the upload-progress handler and refreshUploadList to read and update the stored
        // upload records.
        daoManager = DAOManager.getInstance(this);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a lesson extra the method returns before binding the header or starting any
        // load, since every request URL is built from the lesson id.
        lesson = getIntent().getParcelableExtra("lesson");
        if (lesson == null) return;
        bindHeader();
        initPageData();
    }

    private void bindHeader() {


        tService.setText(R.string.string_lesson_detail_name);

        // Shows the name from the intent's lesson at once; initView later overwrites it with the
        // name from the loaded detail.
        tvTitle.setText(lesson.getCourse_name());


        indicator.setVisibility(View.VISIBLE);

    }

    /**
     * Requires order to be set. The response's payment_type picks the path: 0 uses status, where 1
     * opens OCBCActivity with the data and 2 means not ready yet; 1 opens the web payment page.
     * Tracing status 2: polls run at counts 0, 1, 2, 3 and 4, each re-scheduled 3 s apart while
     * the count is under 4, so at most five requests are made before message 4 cancels the dialog
     * and message 2 resets the count.
     */
    private void requestPayCredentials() {
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", order.getId());
        // Only the first poll of a round shows the dialog, so the dialog is not shown again on
        // each 3 s retry.
        if (payPollCount == 0) {
            payHandler.sendEmptyMessage(5);
        }
        LogUtil.debug("dev url:" + url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onFinish() {
                // Re-enables the two buy buttons that startPurchase disabled, so the user can tap
                // again once the request has finished.
                dismissLoadDialog();
                tv_buy.setEnabled(true);
                tvButton.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, String errMsg, String responseBody) {
                super.onFailure(statusCode, errMsg, responseBody);
            }

            @Override
            public void onStart() {
            }

            @Override
            public OcbcPay parseResponse(String t) {
                JsonElement ele = new JsonParser().parse(t);
                JsonObject result = ele.getAsJsonObject();
                OcbcPay credentials = JsonUtils.fromJson(result, OcbcPay.class);
                return credentials;
            }

            @Override
            public void onSuccess(OcbcPay credentials) {
                LogUtil.debug("dev count:" + payPollCount);
                if (credentials.getPayment_type() == 0) {
                    if (credentials != null && credentials.getStatus() == 1) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is cancelled through runOnUiThread before leaving for
                                // the payment screen.
                                loadingDialog.cancel();
                            }
                        });
                        Intent intent = new Intent(context, OCBCActivity.class);
                        intent.putExtra("ocbcPay", credentials.getData());
                        startActivity(intent);
                    } else if (credentials != null && credentials.getStatus() == 2) {
                        if (payPollCount < 4) {
                            // Message 1 increments payPollCount and calls this method again after
                            // 3 s.
                            payHandler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            payHandler.sendEmptyMessage(4);

                            payHandler.sendEmptyMessage(2);
                        }
                    }
                } else if (credentials.getPayment_type() == 1) {
                    // Set before opening the page so that onResume reloads the detail and contents
                    // when the user comes back.
                    returnedFromPay = true;
                    String html = credentials.getMerchant_url();
                    // Copies the order fields from the credentials data into the bean that
                    // MainWebActivity receives under "infoBean", together with the merchant URL
                    // under "html".
                    KipPayment.InfoBean payment = new KipPayment.InfoBean();
                    OcbcPay.DataBean bean = credentials.getData();

                    payment.setOrd_date(bean.getOrd_date());

                    payment.setOrd_mercref(bean.getOrd_mercref());
                    payment.setOrd_returnURL(bean.getOrd_returnURL());
                    payment.setMerchant_hashvalue(bean.getMerchant_hashvalue());
                    payment.setOrd_totalamt(bean.getOrd_totalamt());
                    payment.setOrd_shipname(bean.getOrd_shipname());
                    payment.setOrd_mercID(bean.getOrd_mercID());
                    Bundle bundle = new Bundle();
                    bundle.putString("html", html);
                    bundle.putParcelable("infoBean", payment);
                    openActivity(MainWebActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Two fixed pages, detail and list. The titles array is read from resources when the adapter
     * is built. getItem stores the list page in the activity's lessonListFragment so that the
     * loaders can push updates into it. Positions other than 0 and 1 return null, but getCount is
     * 2, so they are not requested.
     */
    class LessonPagerAdapter extends FragmentPagerAdapter {
        String[] titles = new String[]{
                getResources().getString(R.string.string_estore_detail),
                getResources().getString(R.string.string_estore_list)
        };
        BaseFragment currentFragment;

        public LessonPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    currentFragment = LessonDetailFragment.newInstance();
                    return currentFragment;
                case 1:
                    lessonListFragment = LessonListFragment.newInstance();
                    return lessonListFragment;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Starts both requests without waiting; whichever callback succeeds second calls initView.
     */
    private void initPageData() {
        loadLessonDetail();
        loadContents();
    }

    /**
     * Needs lessonDetail to be loaded. Runs again on every full reload, so it rebuilds the
     * indicator adapter and sets a new pager adapter each time. An empty content list leads to
     * showNoContent instead of showing an item.
     */
    private void initView() {
        titles.clear();
        Glide.with(getApplicationContext()).load(lessonDetail.getImg()).into(ivCover);
        if (contents != null && contents.size() > 0) {
            showContent(contents.get(0));
        } else {
            showNoContent();
        }
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPurchase();
            }
        });

        // Swiping is turned off, so pages change only through the indicator bound below.
        viewPager.setScrollable(false);

        tvTitle.setText(lessonDetail.getName());

        tvPersonCount.setText(String.format(getResources().getString(R.string.string_lesson_person2), lessonDetail.getLearning_num()));
        tvPersonCount.setVisibility(View.VISIBLE);

        titles.add(getResources().getString(R.string.string_estore_detail));
        titles.add(getResources().getString(R.string.string_estore_list));

        indicatorAdapter = new com.zenvetia.diibear.module.newestore.adapter.MyIndicatorAdapter2(context, titles, viewPager);
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Both buy buttons are disabled first so a double tap cannot start two orders; they are
     * enabled again in onFailure here or in the credentials request's onFinish. With no order yet,
     * a new one is posted and polling starts once it arrives; with an existing order, polling
     * restarts from count 0.
     */
    private void startPurchase() {
        tv_buy.setEnabled(false);
        tvButton.setEnabled(false);
        if (order == null) {
            JsonObject params = new JsonObject();
            params.addProperty("order_type", 1);
            // Needs a logged-in user in GlobalState.currentUser to fill the contact person.
            params.addProperty("contact_person", GlobalState.currentUser.getFullName());
            params.addProperty("course", lesson.getId());
            HttpClient.post("/api/estore/purchase-order/", params, context, new HttpClient.ResponseCallback<OrderModel>() {
                @Override
                public void onFailure(int statusCode, String errMsg, String responseBody) {
                    super.onFailure(statusCode, errMsg, responseBody);

                    dismissLoadDialog();
                    tv_buy.setEnabled(true);
                    tvButton.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadDialog();
                }

                @Override
                public OrderModel parseResponse(String t) {
                    return JsonUtils.fromJsonString(t, OrderModel.class);
                }

                @Override
                public void onSuccess(OrderModel orderModel) {
                    if (orderModel != null) {
                        order = orderModel;
                        requestPayCredentials();
                    }
                }
            });

        } else {
            // go to payment
            payPollCount = 0;
            // Resetting to 0 gives this round the full number of retries and makes the first poll
            // show the dialog.
            requestPayCredentials();
        }
    }

    /**
     * Fetches the course detail and takes the object under "data". A response without "data"
     * parses to null, and onSuccess then only dismisses the dialog: detailLoaded stays false and
     * the view is not built.
     */
    private void loadLessonDetail() {
        String url = String.format("/api/courseact/app/course/%1$d/", lesson.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<LessonDetailModel>() {
            @Override
            public void onFailure(int statusCode, String errMsg, String responseBody) {
                super.onFailure(statusCode, errMsg, responseBody);

                dismissLoadDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public LessonDetailModel parseResponse(String t) {
                JsonElement e = new JsonParser().parse(t);
                JsonObject jsonObject = e.getAsJsonObject();
                if (jsonObject.has("data")) {
                    JsonElement object = jsonObject.get("data");
                    LessonDetailModel models = JsonUtils.fromJson(object, LessonDetailModel.class);
                    return models;
                }
                return null;
            }

            @Override
            public void onSuccess(LessonDetailModel lessonDetail) {
                if (lessonDetail == null) {
                    dismissLoadDialog();
                    return;
                }
                LessonDetail2Activity.this.lessonDetail = lessonDetail;
                // The fragment exists only after an earlier initView, which happens on a reload,
                // so the list page gets the fresh detail.
                if (lessonListFragment != null) {
                    lessonListFragment.updateSelectedLesson(lessonDetail);
                }
                detailLoaded = true;
                if (detailLoaded && contentLoaded) {
                    dismissLoadDialog();
                    initView();
                }
            }
        });
    }

    /**
     * Fetches the content items under "data". A missing "data" key gives an empty list, which
     * still counts as loaded and leads initView to showNoContent.
     */
    private void loadContents() {
        String url = String.format("/api/courseact/app/course/%1$d/content/", lesson.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {
            @Override
            public void onFailure(int statusCode, String errMsg, String responseBody) {
                super.onFailure(statusCode, errMsg, responseBody);

                dismissLoadDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<ContentDetailModel> parseResponse(String t) {
                List<ContentDetailModel> models = new ArrayList<>();
                JsonElement e = new JsonParser().parse(t);
                JsonObject jsonObject = e.getAsJsonObject();
                if (jsonObject.has("data")) {
                    JsonArray array = jsonObject.get("data").getAsJsonArray();
                    ContentDetailModel[] model = JsonUtils.fromJson(array, ContentDetailModel[].class);
                    models.addAll(Arrays.asList(model));
                    return models;
                }
                return models;
            }

            @Override
            public void onSuccess(List<ContentDetailModel> list) {
                contents.clear();
                contents.addAll(list);
                contentLoaded = true;
                if (detailLoaded && contentLoaded) {
                    dismissLoadDialog();
                    initView();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent event) {
        // Both flags are cleared before reloading; otherwise the first callback to return would
        // see the other's old true flag and build the view with half-updated data.
        contentLoaded = false;
        detailLoaded = false;
        initPageData();
    }

    /**
     * Shows the content item that was selected in the list.
     *
     * @param holder the selected content
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChangedEvent(ContentDetailHolder holder) {
        // inBackground set means the selection is ignored, leaving the player and views unchanged.
        if (inBackground) {
            return;
        }
        // 释放所有
        Jzvd.releaseAllVideos();
        // The previous video is released first so that it stops before the player is set up for
        // the new item.
        showContent(holder.getContentDetail());
    }

    /**
     * Used when the course has no content items. An unbought paid course (price above 0, buy_ornot
     * 0) shows the cover, the purchase overlay and a buy button; for a price of 20 the text is the
     * buy title, then the stored currency symbol, a space and 20. Otherwise only the cover is
     * shown.
     */
    private void showNoContent() {
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPurchase();
                }
            });
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + PrefsUtil.getString("currency_symbol") + " " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
        } else {
            tvButton.setVisibility(View.GONE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.GONE);
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }

    }

    private void showContent(final ContentDetailModel content) {
        // Hides the purchase overlay left from an earlier state before choosing what to show for
        // this item.
        rlGray2.setVisibility(View.GONE);
        // Locked courses show the purchase prompt no matter which item was picked; the item's type
        // only matters once the course is free or bought.
        if (lessonDetail.getPrice() > 0 && lessonDetail.getBuy_ornot() == 0) {
            videoController1.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            rlGray.setVisibility(View.GONE);
            rlGray2.setVisibility(View.VISIBLE);
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPurchase();
                }
            });
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(getResources().getString(R.string.estore_lesson_buy_title) + PrefsUtil.getString("currency_symbol") + " " + lessonDetail.getPrice());
            tvButton.setEnabled(true);
        } else {
            tvButton.setVisibility(View.GONE);
            // Type 1 is played in the inline player; types 2 and 6 show an overlay that opens
            // LessonLookActivity or PdfLessonActivity; any other type shows only the cover.
            if (content.getType() == 1) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.INVISIBLE);
                rlGray.setVisibility(View.GONE);
                // A video item with a null or empty URL falls back to the cover rather than
                // setting up the player.
                if (content.getUrl() == null || "".equals(content.getUrl())) {
                    videoController1.setVisibility(View.GONE);
                    ivCover.setVisibility(View.VISIBLE);
                } else {
                    videoController1.setVisibility(View.VISIBLE);
                    playVideo(content.getUrl());
                }
            } else if (content.getType() == 2) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(content.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The content is final so the listener can pass this exact item to the
                        // opened screen.
                        bundle.putParcelable("contentDetail", content);
                        openActivity(LessonLookActivity.class, bundle);
                    }
                });
            } else if (content.getType() == 6) {
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                rlGray.setVisibility(View.VISIBLE);
                tvName.setText(content.getName());
                tvLook.setText(getResources().getString(R.string.estore_hint_wendang));
                rlGray.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contentDetail", content);
                        openActivity(PdfLessonActivity.class, bundle);
                    }
                });

            } else {
                rlGray.setVisibility(View.GONE);
                rlGray2.setVisibility(View.GONE);
                videoController1.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Sets up the Jzvd player with the given URL, an empty title and the JZMediaExo media class,
     * then loads the course image as its poster.
     */
    private void playVideo(String url) {
        videoController1.setUp(url, "", 0, JZMediaExo.class);
        Glide.with(context).load(lessonDetail.getImg()).into(videoController1.posterImageView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressEvent event) {
        String uuid = event.getUuid();
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        switch (event.getStatus()) {
            case 1: // item upload success
                uploadDone++;
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                // Iterates from the end so that remove(i) does not shift items that are still to
                // be visited.
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotos.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(false);
                        uploadPhotos.remove(i);
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException throwables) {
                            throwables.printStackTrace();
                        }
                        // Once nothing is pending in memory, the whole upload table is cleared as
                        // well.
                        if (uploadPhotos.size() <= 0) {
                            daoManager.deleteAllRecordUploadPhotos();
                        }
                        break;
                    }
                }
                // Only the done count is reset here; the next refreshUploadList recomputes
                // uploadTotal.
                if (uploadPhotos.size() == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadDone = 0;
                }
                break;
            case 2: // refresh the progress counter
                textUploadCurrent.setText(String.valueOf(uploadDone));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
            case 3: // item upload failed
                for (int i = uploadPhotos.size() - 1; i >= 0; i--) {
                    RecordUploadPhoto photo = uploadPhotos.get(i);
                    if (photo.getUuid().equals(uuid)) {
                        photo.setFailed(true);
                        try {
                            daoManager.updateUploadFailByUUID(uuid, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(EmptyHolder emptyHolder) {
        // Re-fetches only the content list; the flags and the built view are left as they are.
        reloadContents();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the rotation loop that onPause stopped and picks up upload records stored while
        // away.
        refreshUploadList();
        // Reloads once after the web payment page, clearing the flag so that later resumes do not
        // reload again.
        if (returnedFromPay) {
            showLoadDialog();
            contentLoaded = false;
            detailLoaded = false;
            initPageData();
            returnedFromPay = false;
        }
    }

    /**
     * Starts the rotation loop, then merges stored records into uploadPhotos, skipping records
     * whose file no longer exists and records whose uuid is already listed. Example: stored A, B
     * and C, with B's file gone and A already listed, adds only C, so the total becomes 2.
     */
    private synchronized void refreshUploadList() {
        uploadAnimHandler.sendEmptyMessage(1);
        List<RecordUploadPhoto> results = null;
        try {
            results = daoManager.queryRecordPhotoUpload();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        // With no stored records the strip is hidden and uploadTotal keeps its previous value.
        if (results == null || results.size() == 0) {
            // hide
            linear_photo_list_upload.setVisibility(View.GONE);
        } else {
            // add the pending records whose files still exist
            for (RecordUploadPhoto record : results) {
                File f = new File(record.getPhotoUri());
                if (!f.exists()) {
                    continue;
                }
                boolean exists = false;
                for (RecordUploadPhoto photo : uploadPhotos) {
                    if (photo.getUuid().equals(record.getUuid())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    uploadPhotos.add(record);
                }
            }
            uploadTotal = uploadPhotos.size();
        }

    }

    /**
     * Parses the contents the same way as loadContents but leaves the flags and the view alone; it
     * only hands the refreshed list to the list page if that page exists.
     */
    private void reloadContents() {
        String url = String.format("/api/courseact/app/course/%1$d/content/", lesson.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<ContentDetailModel>>() {
            @Override
            public void onFailure(int statusCode, String errMsg, String responseBody) {
                super.onFailure(statusCode, errMsg, responseBody);

                dismissLoadDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<ContentDetailModel> parseResponse(String t) {
                List<ContentDetailModel> models = new ArrayList<>();
                JsonElement e = new JsonParser().parse(t);
                JsonObject jsonObject = e.getAsJsonObject();
                if (jsonObject.has("data")) {
                    JsonArray array = jsonObject.get("data").getAsJsonArray();
                    ContentDetailModel[] model = JsonUtils.fromJson(array, ContentDetailModel[].class);
                    models.addAll(Arrays.asList(model));
                    return models;
                }
                return models;
            }

            @Override
            public void onSuccess(List<ContentDetailModel> list) {
                contents.clear();
                contents.addAll(list);
                if (lessonListFragment != null) {
                    lessonListFragment.setContentList(contents);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video and the icon rotation while the screen is not visible; onResume
        // restarts the rotation.
        Jzvd.releaseAllVideos();
        uploadAnimHandler.removeMessages(1);
    }

    @Override
    public void onBackPressed() {

        // Jzvd.backPress returns true when the player uses the back press itself, for example to
        // leave full screen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the live list, not a copy, so callers see later clear and addAll calls.
     */
    public List<ContentDetailModel> getContents() {
        return contents;
    }

    /**
     * Null until the detail request has succeeded.
     */
    public LessonDetailModel getLessonDetail() {
        return lessonDetail;
    }
}
