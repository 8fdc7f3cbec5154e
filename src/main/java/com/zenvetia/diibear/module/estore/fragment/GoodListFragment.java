/*
 * Fragment form of the goods list screen. In initData it makes the search box plate transparent by
 * reflection. The cart and customer icons start the order confirmation and goods detail activities
 * from context. Unlike the activity, it does not configure any list.
 */
package com.zenvetia.diibear.module.estore.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.estore.ConfirmOrderActivity;
import com.zenvetia.diibear.module.estore.GoodsDetailActivity;

import java.lang.reflect.Field;

public class GoodListFragment extends BaseFragment {
    @BindView(R.id.sv_cus) SearchView sv_cus;
    @BindView(R.id.img_cart) ImageView img_cart;
    @BindView(R.id.img_cus) ImageView img_cus;
    private void setupSearchView() {
        // The null check covers sv_cus not being bound. Any reflection failure is caught and
        // printed, and the search box keeps its default look.
        if (sv_cus != null) {
            try {  //--拿到字节码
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
    }
    @OnClick(value={R.id.img_cart,R.id.img_cus})
    void onClick(View view){
        // Dispatches by view id. Ids other than the two icons do nothing.
        switch(view.getId()){
            case R.id.img_cart:
                startActivity(new Intent(context, ConfirmOrderActivity.class));
                break;
            case R.id.img_cus:
                startActivity(new Intent(context, GoodsDetailActivity.class));
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        // Uses the activity's goods list layout, so that layout must contain sv_cus, img_cart and
        // img_cus for binding to succeed.
        return R.layout.activity_good_list;
    }

    @Override
    protected void initData() {
        super.initData();
        setupSearchView();
    }
}
