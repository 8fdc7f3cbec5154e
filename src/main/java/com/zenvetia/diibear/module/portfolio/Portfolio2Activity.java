/*
 * Lists the current child's portfolios in a two-column grid and opens a gallery screen for the
 * tapped one. initData fills the title bar from GlobalState's current child and user, attaches the
 * adapter and starts a load. Pull-to-refresh runs the same loadPortfolios. Each response is copied
 * into the portfolios list, which is handed to the adapter and indexed by the click handler. The
 * refresh indicator is turned on shortly after start and off in the request's onFinish and in
 * onLoadFinished.
 */
package com.zenvetia.diibear.module.portfolio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.module.base.SwipeRefreshActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioAdapter2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerView;
import com.zenvetia.diibear.view.grecyclerview.GRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Portfolio2Activity extends SwipeRefreshActivity {

    @BindView(R.id.recycler_view)
    GRecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private PortfolioAdapter2 adapter;
    /**
     * Cleared and refilled on every successful response; the same list instance is passed to the
     * adapter each time, so grid positions match its indexes.
     */
    private ArrayList<Portfolio2.NgportfoliosEntity> portfolios = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // The indicator is switched on 100 ms later, while the load started at the end of initData
        // is already running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);

        titleBar.setTitle(R.string.menu_school_new_portfolio);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setChildren(GlobalState.currentUser.getChildren());

        adapter = new PortfolioAdapter2(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View child, int position) {
                Bundle bundle = new Bundle();
                // The entry is passed as a Serializable under the "portfolio" key for
                // PortfolioGalleryActivity to read.
                bundle.putSerializable("portfolio", portfolios.get(position));
                openActivity(PortfolioGalleryActivity.class, bundle);
            }
        });

        loadPortfolios();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_2;
    }

    @Override
    public void onRefresh() {

        loadPortfolios();
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        setRefreshing(false);
    }

    @SuppressLint("DefaultLocale")
    public void loadPortfolios() {
        // Needs GlobalState.currentChild to be set; an id of 42 gives the path
        // "/api/student/42/ngportfolio/", with no query parameters.
        long studentId = GlobalState.currentChild.getId();
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        HttpClient.get(String.format("/api/student/%1$d/ngportfolio/", studentId), paramsMap, this, new HttpClient.ResponseCallback<Portfolio2>() {
            @Override
            public void onFinish() {
                setRefreshing(false);
            }

            @Override
            public Portfolio2 parseResponse(String result) {

                return JsonUtils.fromJson(result, new TypeToken<Portfolio2>() {
                }.getType());
            }

            @Override
            public void onSuccess(Portfolio2 object) {

                // Handle success response
                portfolios.clear();
                if (object == null || object.getNgportfolios() == null || object.getNgportfolios().size() <= 0) {
                    showToast(R.string.no_data);
                    adapter.setData(portfolios);
                    return;
                }

                List<Portfolio2.NgportfoliosEntity> results = object.getNgportfolios();

                portfolios.addAll(results);

                adapter.setData(portfolios);
            }

        });

    }
}
