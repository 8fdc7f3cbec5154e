/*
 * Lists store products in a single request, with no paging or refresh. initData must build the
 * adapter before loadGoods, because the success callback uses it. The goods list is shared with
 * the adapter and replaced in place on each success, and tapping a row opens GoodDetailActivity
 * with that product.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.GoodModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.GoodDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.GoodAdapter;
import com.zenvetia.diibear.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EstoreGoodFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private GoodAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<GoodModel> goods = new ArrayList<>();
    private static EstoreGoodFragment instance;

    public static EstoreGoodFragment newInstance() {
        return instance = new EstoreGoodFragment();
    }

    private void loadGoods() {
        HttpClient.request("/api/estore/product/", getActivity(), new HttpClient.ResponseCallback<List<GoodModel>>() {
            @Override
            public List<GoodModel> parseResponse(String result) {
                // The body must be a top-level JSON array; Gson's getAsJsonArray throws
                // IllegalStateException for any other shape. The parsed array is copied into an
                // ArrayList that can be changed.
                List<GoodModel> goods = new ArrayList<>();
                goods.addAll(Arrays.asList(JsonUtils.fromJsonArray(new JsonParser().parse(result).getAsJsonArray(),
                        GoodModel[].class)));
                return goods;
            }

            @Override
            public void onSuccess(List<GoodModel> goodModels) {
                // Cleared before the check, so an empty or null result removes old rows and shows
                // the empty layout.
                goods.clear();
                if (goodModels != null && !goodModels.isEmpty()) {
                    goods.addAll(goodModels);
                } else {
                    adapter.setEmptyView(createEmptyView());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private View createEmptyView() {
        return LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new GoodAdapter(R.layout.item_good_list, goods, getActivity());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped product is passed whole in the "bean" extra.
                GoodModel bean = (GoodModel) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), GoodDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estore_good;
    }

    @Override
    protected void initData() {
        super.initData();
        initRecyclerView();
        loadGoods();
    }
}
