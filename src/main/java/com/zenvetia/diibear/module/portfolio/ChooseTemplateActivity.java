/*
 * Shows thirteen templates in a two-column grid. On a tap it opens DrawActivity and then posts a
 * TemplateEvent with the template's image URL. The first entry is a separate mode that opens
 * DrawActivity without any event.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.TemplateEvent;
import com.zenvetia.diibear.model.Template;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.TemplateAdapter;

import java.util.ArrayList;

public class ChooseTemplateActivity extends BaseActivity {

    @BindView(R.id.rv_template)
    RecyclerView mRecyclerView;

    private ArrayList<Template> templates;
    TemplateAdapter adapter;

    @Override
    protected void initData() {
        templates =new ArrayList<>();
        // Position 0 is the special first entry. The loop then adds name1 to name12 with wall-1 to
        // wall-12, so positions 1 to 12 map to those images.
        templates.add(new Template("自由模式",  "http://backgrounds.example/wall-13.jpg"));
        for(int i=1;i<=12;i++){
            templates.add(new Template("name"+i,  "http://backgrounds.example/wall-"+i+".jpg"));
        }
        adapter = new TemplateAdapter(this, templates, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is read from the view's tag_int tag, which the adapter must
                // store as an Integer.
                final int position =(int) v.getTag(R.id.tag_int);
                final String  url = templates.get(position).getUrl();
                Toast.makeText(ChooseTemplateActivity.this,url,Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ChooseTemplateActivity.this, DrawActivity.class);
                startActivity(intent);
                // The event is posted 55 ms after startActivity, on the looper of the clicking
                // thread, and only for positions other than 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(position!=0){
                            TemplateEvent t = new TemplateEvent(url);
                            postEvent(t);
                        }

                    }
                }, 55);

            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_template;
    }

}
