/*
 * Shows a goods list screen. When the base class calls initData, the search box's inner plate is
 * made transparent through reflection, and the list gets a vertical layout, a divider and a swipe
 * touch listener. The cart icon opens order confirmation and the customer icon opens goods detail.
 * The fields sv_cus and rv_good_list are filled by GoodsListActivity_ViewBinding, so binding must
 * have happened before initView runs.
 */
package com.zenvetia.diibear.module.estore;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.SlideSwipLayout;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import java.lang.reflect.Field;

public class GoodsListActivity extends BaseActivity{

    @BindView(R.id.sv_cus) SearchView sv_cus;
    @BindView(R.id.rv_good_list) RecyclerView rv_good_list;

    private void initView() {
        if (sv_cus != null) {
            try {  //--拿到字节码
                // The plate is a private field of SearchView, so it can only be reached by name
                // through reflection. If that field is absent, getDeclaredField throws and the
                // catch only prints it, leaving the default background.
                Class<?> argClass = sv_cus.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(sv_cus);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list is vertical and not reversed, so items stack top to bottom from the first one.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rv_good_list.setLayoutManager(layoutManager);
        rv_good_list.addItemDecoration(new DividerItemDecoration2(activity, 1));
        rv_good_list.addOnItemTouchListener(new SlideSwipLayout.SwipeTouchListener(activity));
    }

    /**
     * Both icons share this handler, and the switch picks the screen by view id. Any other id
     * falls through with no action.
     */
    @OnClick(value={R.id.img_cart,R.id.img_cus})
    void onClick(View view){
        switch(view.getId()){
            case R.id.img_cart:
                startActivity(new Intent(activity,ConfirmOrderActivity.class));
                break;
            case R.id.img_cus:
                startActivity(new Intent(activity,GoodsDetailActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout resource is used by GoodListFragment.
        return R.layout.activity_good_list;
    }

    @Override
    protected void initData() {
        // Base setup runs first, then the view setup that touches the bound fields.
        super.initData();
        initView();
    }
}
