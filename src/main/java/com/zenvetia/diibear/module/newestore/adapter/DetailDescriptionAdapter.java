/*
 * Shows a detail description built from two row kinds. Type 1 rows render HTML content in a
 * WebView, and type 2 rows load a single image. Each DetailDescriptionModel's type selects one of
 * the two layouts registered in the constructor.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.DetailDescriptionModel;

import java.util.List;

public class DetailDescriptionAdapter extends BaseMultiItemQuickAdapter<DetailDescriptionModel, BaseViewHolder> {
    private Context context;

    public DetailDescriptionAdapter(List<DetailDescriptionModel> data,Context context) {
        super(data);
        addItemType(1, R.layout.item_table_detail1);
        addItemType(2, R.layout.item_table_detail2);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DetailDescriptionModel item) {
        switch (holder.getItemViewType()) {
            case 1:
                ((WebView) holder.getView(R.id.webview)).loadDataWithBaseURL("", rewriteImageWidths(item.getContent()), "text/html", "utf-8", null);
                break;
            case 2:
                Glide.with(context).load(item.getImg()).into((ImageView) holder.getView(R.id.iv_description));
                break;
        }
    }

    /**
     * 重设富文本中图片的宽
     */
    private String rewriteImageWidths(String source) {
        // Jsoup parses the fragment into a full document, and every img gets width 100% and height
        // auto, so <img width="800"> scales to the WebView's width. The result is the whole
        // rebuilt document, not just the fragment.
        org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(source);
        for (org.jsoup.nodes.Element img : doc.select("img")) {
            img.attr("width", "100%");
            img.attr("height", "auto");
        }
        return doc.toString();
    }
}
