/*
 * Shows a two-column grid of twelve fixed image URLs and routes taps and long presses on its
 * cells. initData reads a type flag from the arguments and builds the URL list, then inflates a
 * popup holding upload and delete buttons, creates the adapter and attaches the listeners. A long
 * press outside the image shows the popup and records the pressed URL in selectedUrl, which both
 * popup buttons read when tapped.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.portfolio.ChooseTemplateActivity;
import com.zenvetia.diibear.module.portfolio.PortfolioGalleryActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioTestAdapter;

import java.util.ArrayList;
import java.util.List;

public class PortfolioBasicFragment extends BaseFragment {
    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;

    List<String> imageUrls;
    PortfolioTestAdapter adapter;

    PopupWindow popupWindow;
    /**
     * True when the "type" argument is 0; it is passed to the adapter as its third constructor
     * argument.
     */
    boolean isDefaultType;

    TextView uploadButton;
    TextView deleteButton;
    /**
     * Written by a long press, so the upload and delete handlers report the URL of the cell last
     * long-pressed; it is null until the first long press.
     */
    String selectedUrl;

    private void initPageData() {
        Bundle bundle = getArguments();
        // getInt returns 0 for a missing key, so a bundle without "type" gives isDefaultType true;
        // getArguments must not return null here.
        int type = bundle.getInt("type");
        isDefaultType = type == 0;
        imageUrls = new ArrayList<>();
        // Produces wall-1.jpg through wall-12.jpg, twelve entries in that order.
        for (int i = 1; i <= 12; i++) {
            imageUrls.add("http://portfolio-images.example/wall-" + i + ".jpg");
        }
    }

    private void bindListeners() {
        adapter.setListener(new PortfolioTestAdapter.OnPathClickListener() {
            @Override
            public void onPathClick(View parentView, ImageView imageView, String path) {
                // When the parent view differs from the image view the gallery opens; when both
                // references are the same view, the template chooser opens instead.
                if(parentView!=imageView){
                    startActivity(new Intent(getActivity(),PortfolioGalleryActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),ChooseTemplateActivity.class));
                }
            }
        });
        adapter.setLongListener(new PortfolioTestAdapter.OnPathLongClickListener() {
            @Override
            public void onPathLongClick(View parentView, ImageView imageView, String url) {
                if(parentView!=imageView){
                    // Offsets the popup from the pressed view's anchor: for a 300 by 200 view, x
                    // is 300/2-50 = 100 and y is -(200/2)-50 = -150, using integer division.
                    popupWindow.showAsDropDown(parentView, parentView.getWidth() / 2 - 50, - parentView.getHeight() / 2-50);
                    selectedUrl = url;
                }

            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "upload" + selectedUrl, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "delete" + selectedUrl, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    private void initPopupWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_window, null);
        // The final true makes the popup focusable, so it takes focus while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        uploadButton = (TextView) contentView.findViewById(R.id.popup_1);
        deleteButton = (TextView) contentView.findViewById(R.id.popup_2);
    }

    private void initRecyclerView() {
        adapter = new PortfolioTestAdapter(getActivity(), imageUrls, isDefaultType);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Order matters: the adapter needs imageUrls and isDefaultType from initPageData, and
     * bindListeners needs both the adapter and the popup buttons.
     */
    @Override
    protected void initData() {
        initPageData();
        initPopupWindow();
        initRecyclerView();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio;
    }

}
