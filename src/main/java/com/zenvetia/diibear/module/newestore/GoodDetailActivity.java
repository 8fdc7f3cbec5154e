/*
 * Shows one store product and starts its purchase. initData reads the GoodModel from intent extra
 * "bean", fills name, price and HTML description, then fetches the product's extra pictures and
 * builds an image pager whose first page is always the cover. Tapping a page opens
 * GoodDetailImageActivity with every URL and the tapped index. The buy button opens a bottom popup
 * over a dimmed window, where the user picks one of the current user's children and a quantity.
 * The popup's own buy button forwards product, quantity and chosen child to ConfirmOrderActivity;
 * the children list and selectedIndex are state shared between initData and the popup.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.GoodModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.adapter.ChildAdapter2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodDetailActivity extends BaseActivity {


    /**
     * =======================================布局控件=====================================
     */
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.viewpager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_num_tags)
    TextView tvNumTags;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_pay)
    TextView tvGoodsPay;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.t_service)
    TextView tService;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;

    /***
     * =======================================成员变量======================================
     */
    private GoodModel good;
    /**
     * One inflated page per entry of imageUrls, in the same order, so a pager position indexes
     * both lists; rebuilt in onSuccess and read by ImagePagerAdapter.
     */
    private List<View> imageViews;
    private View currentImageView;
    /**
     * Cover URL at index 0 followed by the server's pictures; handed whole to the full-screen
     * viewer.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Created on the first buy tap and reused for every later tap.
     */
    private GoodSizePopupwindow sizePopup;
    /**
     * The popup's adapter is given this same list, so the selection flags set on these beans are
     * what it highlights.
     */
    private List<ChildBean> children = new ArrayList<>();
    //当前高亮索引
    private int selectedIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the extra is absent; initView then skips filling the views and loading
        // pictures.
        good = getIntent().getParcelableExtra("bean");
        initView();
        // Copies every child of the current user so the popup can list them and mark one selected.
        Collection<ChildBean> list = GlobalState.currentUser.getChildren();
        for (ChildBean bean : list){
            children.add(bean);
        }
        // Pre-selects the first child, which matches the initial selectedIndex of 0, so buying
        // without a tap orders for child 0.
        if(children != null && !children.isEmpty()){
            children.get(0).setSelectForUploadPhoto(true);
        }

    }

    /**
     * Runs on the main thread for any posted CloseActivityEvent and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    /**
     * Requests the product path built from the id; %1$d writes it in decimal, e.g. id 42 gives
     * "/api/estore/product/42/". A loading indicator covers the call from onStart to onFinish.
     */
    private void loadProductDetail(long id){

        HttpClient.request(String.format("/api/estore/product/%1$d/", id), this, new HttpClient.ResponseCallback<List<String>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public List<String> parseResponse(String response) {
                LogUtil.debug(response);
                // Returns null when the body has no "pictures" key, otherwise that array as
                // strings; onSuccess handles both.
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                List<String> list = null;
                // Arrays.asList gives a fixed-size view of the array, which is only read by addAll
                // below.
                if(obj.has("pictures")){
                    JsonArray jsonArray = obj.get("pictures").getAsJsonArray();
                    String[] imgs = JsonUtils.fromJson(jsonArray, String[].class);
                    list = Arrays.asList(imgs);
                }
                return list;
            }

            @Override
            public void onSuccess(List<String> list) {

                imageViews = new ArrayList<View>();
                // The cover goes in front even when no pictures came back, so there is always at
                // least one page; e.g. 2 pictures give 3 pages and the label "1/3".
                if (list != null) imageUrls.addAll(list);
                imageUrls.add(0,good.getCover());
                for (int i = 0; i < imageUrls.size(); i++) {
                    currentImageView = LayoutInflater.from(activity).inflate(
                            R.layout.item_img_goods, null);
                    ImageView imgPortrait = currentImageView
                            .findViewById(R.id.iv_goods_details);
                    // Every page shows the bear drawable while loading and on failure, and Glide
                    // caches both source and resized images on disk.
                    Glide.with(activity).load(imageUrls.get(i)).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.bear)
                            .placeholder(R.drawable.bear)).into(imgPortrait);
                    imageViews.add(currentImageView);
                }
                viewPager.setCurrentItem(0);
                viewPager.setAdapter(new ImagePagerAdapter());
                viewPager.addOnPageChangeListener(pageChangeListener);
                // The counter starts at "1/N" because the pager opens on its first page;
                // pageChangeListener updates it afterwards.
                tvNumTags.setText("1" + "/" + String.valueOf(imageUrls.size()));

            }
        });
    }

    private void initView(){

        // The service text is always blanked, whether or not a product was passed.
        tService.setText("");

        if(good != null){
            tvGoodsName.setText(good.getName());
            // Price text is the stored currency symbol, one space, then the price after GST.
            tvGoodsPay.setText(PrefsUtil.getString("currency_symbol")+" "+good.getPrice_after_gst());

            // Passed as the Html.ImageGetter so img tags inside the description are resolved
            // through it; no tag handler is used.
            HtmlImageGetter imageGetter = new HtmlImageGetter(activity,tvIntroduce);

            tvIntroduce.setText(Html.fromHtml(good.getDescription(), imageGetter,null));
            // The product id is held as a string; a non-numeric id makes Long.parseLong throw
            // NumberFormatException before any request is made.
            loadProductDetail(Long.parseLong(good.getId()));
        }
    }

    /**
     * Sets the alpha of the whole activity window; the buy flow uses 0.4 while the popup is up and
     * 1.0 once it is dismissed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }




    /**
     * Pages are the prebuilt views themselves, so each view is also its own key object and
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, which finds the same view passed in as object.
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = imageViews.get(position);
            // The listener is set again each time a page is instantiated and remembers that page's
            // position for the viewer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(GoodDetailActivity.this, GoodDetailImageActivity.class);
                    intent.putExtra("position",position);
                    intent.putStringArrayListExtra("images", imageUrls);
                    startActivity(intent);
                }
            });
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Positions are 0-based, so the third of five pages shows "3/5".
            tvNumTags.setText((position + 1) + "" + "/" + imageUrls.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The back button finishes; the buy button shows the popup at the bottom centre of the window
     * with no offset and dims the window.
     */
    @OnClick({R.id.b_back, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_buy:
                if (sizePopup == null ){
                    sizePopup = new GoodSizePopupwindow(this);
                }
                sizePopup.showAtLocation(tvBuy,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                setWindowAlpha(0.4f);
                // Setting the listener on every tap replaces the previous one, so only one
                // restores the alpha on dismiss.
                sizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
                break;
        }
    }


    /**
     * Bottom sheet for choosing a child and quantity; it reads and writes the activity's children,
     * selectedIndex, good and sizePopup.
     */
    class GoodSizePopupwindow extends PopupWindow {
        /**要显示的布局文件*/
        private View contentView;


        private RecyclerView recyclerView;
        private TextView buyButton;
        private ChildAdapter2 adapter;

        private ImageView closeButton;

        private TextView minusButton;
        private TextView numText;
        private TextView plusButton;

        public GoodSizePopupwindow(Context context){
            //设置要显示的布局
            this.contentView = LayoutInflater.from(context).inflate(
                    R.layout.activity_detail_pop, null);
            recyclerView = contentView.findViewById(R.id.rvr_type_select);
            buyButton = contentView.findViewById(R.id.tv_buy);
            closeButton = contentView.findViewById(R.id.pop_close);

            minusButton = contentView.findViewById(R.id.tv_m);
            numText = contentView.findViewById(R.id.tv_num);
            plusButton = contentView.findViewById(R.id.tv_p);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Children are laid out as a horizontal row of labels.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new ChildAdapter2(R.layout.activity_detail_pop_label,children, context);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //把所有bean的高亮标记设置为false
                    for(ChildBean bean : children){
                        if(bean.isSelectForUploadPhoto()){
                            bean.setSelectForUploadPhoto(false);
                        }
                    }
                    selectedIndex = position;
                    children.get(position).setSelectForUploadPhoto(true);
                    GoodSizePopupwindow.this.adapter.notifyDataSetChanged();
                }
            });


            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing runs the dismiss listener, restoring full window alpha before the
                    // order screen starts.
                    sizePopup.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(GoodDetailActivity.this, ConfirmOrderActivity.class);
                    if(good != null){
                        intent.putExtra("bean",good);
                    }
                    // The quantity travels as the trimmed text of the counter, not as a number.
                    intent.putExtra("number",numText.getText().toString().trim());
                    // Child name and id are added only when there are children; with none, the
                    // order screen receives neither extra.
                    if(children != null && ! children.isEmpty()){
                        intent.putExtra("name", children.get(selectedIndex).getFullname());
                        intent.putExtra("user_id", children.get(selectedIndex).getId());
                    }

                    startActivity(intent);
                }
            });



            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity never drops below 1: from 3 a tap gives 2, from 1 it stays 1.
                    int num = Integer.parseInt(numText.getText().toString().trim());
                    if(num == 1){
                        return;
                    }
                    num--;
                    numText.setText(num + "");
                }
            });

            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increments without an upper bound.
                    int num = Integer.parseInt(numText.getText().toString().trim());
                    num++;
                    numText.setText(num + "");
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sizePopup != null) {
                        sizePopup.dismiss();
                    }
                }
            });

            //设置PopupWindow外部区域是否可触摸
            setOutsideTouchable(true);
            //设置PopupWindow的View
            setContentView(contentView);
            // Full width, height fitted to content.
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable so the popup takes input and the back key; with the background drawable
            // set and outside touches allowed, a tap outside dismisses it.
            setFocusable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setAnimationStyle(R.style.PopAniEnterOut);
        }


    }




}
