/*
 * Shows preset background colors and images in two three-column grids. Tapping either, or picking
 * a picture from the gallery through the title bar's right button, posts a BackgroundChosenEvent
 * and closes the screen. initData fills colorList and imageList before setupRecyclerViews builds
 * the adapters, and the click handlers read those same lists by the tapped position. The choice
 * leaves this screen only as an event, never as an activity result.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.BackgroundChosenEvent;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.ColorAdapter;
import com.zenvetia.diibear.module.portfolio.adapter.ImageAdapter;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.util.ArrayList;

public class ChooseBackgroundActivity extends BaseActivity {

    @BindView(R.id.rv_background_color)
    RecyclerView mColorRecyclerView;

    @BindView(R.id.rv_background_image)
    RecyclerView mImageRecyclerView;

    /**
     * Hex color strings shown by ColorAdapter. Some values appear twice, so two different cells
     * can post the same color.
     */
    private ArrayList<String> colorList;
    /**
     * Image URLs shown by ImageAdapter and read again by position when a cell is tapped.
     */
    private ArrayList<String> imageList;

    private ColorAdapter colorAdapter;
    private ImageAdapter imageAdapter;


    /**
     * initPageData must run first, because both adapters and their click handlers read colorList and
     * imageList.
     */
    private void setupRecyclerViews() {
        colorAdapter = new ColorAdapter(colorList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position comes from the tapped view's tag_int tag, so the adapter must store
                // an Integer there; without that tag, the int cast throws on unboxing.
                int position = (int) v.getTag(R.id.tag_int);
                // The color goes in the first argument and the image in the second, with the
                // unused one left empty. The event is posted before finish, so listeners receive
                // it as this screen closes.
                BackgroundChosenEvent t = new BackgroundChosenEvent(colorList.get(position),"");
                postEvent(t);
                finish();
            }
        });

        imageAdapter = new ImageAdapter(this, imageList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_int);
                BackgroundChosenEvent t = new BackgroundChosenEvent("",imageList.get(position));
                postEvent(t);
                finish();
            }
        });

        // Both grids use three columns, so the eight colors fill rows of 3, 3 and 2, and the ten
        // images fill rows of 3, 3, 3 and 1.
        mColorRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        mColorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();

        mImageRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        mImageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Positions in these lists must match the adapter positions, because the click handlers index
     * them with the tapped position.
     */
    private void initPageData() {
        colorList = new ArrayList<>();
        colorList.add("#F5F5DC");
        colorList.add("#f3bf2f");
        colorList.add("#F4706B");
        colorList.add("#007aff");
        colorList.add("#025aff");
        colorList.add("#F5F5DC");
        colorList.add("#f3bf2f");
        colorList.add("#F4706B");

        imageList = new ArrayList<>();
        imageList.add("http://backgrounds.example/wall-1.jpg");
        imageList.add("http://backgrounds.example/wall-2.jpg");
        imageList.add("http://backgrounds.example/wall-3.jpg");
        imageList.add("http://backgrounds.example/wall-4.jpg");
        imageList.add("http://backgrounds.example/wall-5.jpg");
        imageList.add("http://backgrounds.example/wall-6.jpg");
        imageList.add("http://backgrounds.example/wall-7.jpg");
        imageList.add("http://backgrounds.example/wall-8.jpg");
        imageList.add("http://backgrounds.example/wall-9.jpg");
        imageList.add("http://backgrounds.example/wall-10.jpg");
    }

    @Override
    protected void initData() {
        super.initData();
        initPageData();
        setupRecyclerViews();
        // The right title button opens the system picker for any image type with request code 1,
        // which onActivityResult handles.
        titleBar.setRightBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked. The string form of the
        // picked uri becomes the event's image value.
        if (requestCode == 1 && data != null) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("imageUri", data.getData());
            BackgroundChosenEvent t = new BackgroundChosenEvent("",data.getData().toString());
            postEvent(t);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_background;
    }
}
