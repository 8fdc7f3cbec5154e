/*
 * Fetches the meal items from the server, shows their names in a multiple-choice ListView and
 * checks the ones passed in. mealItems and mealNames are filled together in the same order, so a
 * ListView position is also an index into mealItems. Save walks those positions and returns the
 * checked beans.
 */
package com.zenvetia.diibear.module.daily;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.daily.FoodMealItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the meal items of a food record. Opened by FoodActivity for a result with the items
 * already chosen in "extraSelectFoodList"; Save returns the checked items in "extraAddFoodResult"
 * with RESULT_OK, back returns nothing.
 */
public class AddFoodOptionActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ListView listFoodOption;
    /**
     * Parallel to mealNames: index i of both lists is the same item.
     */
    private ArrayList<FoodMealItem.ResultsBean> mealItems = new ArrayList<>();
    /**
     * Backs the ArrayAdapter directly, so it is changed in place and the adapter is notified
     * rather than the list being replaced.
     */
    private ArrayList<String> mealNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Used only to pre-check rows after loading; unticking a row does not change it.
     */
    private ArrayList<FoodMealItem.ResultsBean> selectedFoods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_food_option;
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        listFoodOption = (ListView) findViewById(R.id.list_food_option);
        // Unchecked cast: the extra must be a serialized list of ResultsBean. When it is absent,
        // nothing is pre-checked.
        List<FoodMealItem.ResultsBean> chosen = (List<FoodMealItem.ResultsBean>) getIntent().getSerializableExtra("extraSelectFoodList");
        if (chosen != null) {
            selectedFoods.addAll(chosen);
        }
        mTitleBar.setTitle(R.string.txt_activity_type_food);
        mTitleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result as RESULT_CANCELED with no data.
                finish();
            }
        });
        mTitleBar.setRightTextAction(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mealNames);
        listFoodOption.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listFoodOption.setAdapter(adapter);
        loadMealItems();
    }

    private void loadMealItems() {
        HttpClient.get("/api/infanttracking/mealitem/", this, new HttpClient.ResponseCallback<FoodMealItem>() {
            @Override
            public FoodMealItem parseResponse(String json) {
                return JsonUtils.fromJson(json, FoodMealItem.class);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(FoodMealItem result) {
                // A null body or null result list keeps what is already shown, which on the first
                // load is an empty list.
                if (result == null || result.getResults() == null) {
                    return;
                }
                mealItems.clear();
                mealNames.clear();
                mealItems.addAll(result.getResults());
                for (FoodMealItem.ResultsBean item : mealItems) {
                    mealNames.add(item.getName());
                }
                // Checks are set by position after both lists are rebuilt, so they line up with
                // the new order. Matching uses List.contains, which relies on ResultsBean.equals.
                adapter.notifyDataSetChanged();
                // Items chosen before stay checked.
                for (int i = 0; i < mealItems.size(); i++) {
                    listFoodOption.setItemChecked(i, selectedFoods.contains(mealItems.get(i)));
                }
            }
        });
    }

    private void returnSelection() {
        ArrayList<FoodMealItem.ResultsBean> result = new ArrayList<>();
        // Pressing Save before the load ends returns an empty list with RESULT_OK. Example: with
        // items A, B, C and rows 0 and 2 checked, the result is [A, C].
        for (int i = 0; i < mealItems.size(); i++) {
            if (listFoodOption.isItemChecked(i)) {
                result.add(mealItems.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra("extraAddFoodResult", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
