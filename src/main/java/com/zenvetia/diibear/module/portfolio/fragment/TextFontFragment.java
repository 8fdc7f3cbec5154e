/*
 * Lets the user choose one of three font families for text. Each font button posts a
 * ChangeTextStyleEvent naming the family and redraws the preview text in that family, while a tap
 * on the preview itself reaches the empty default branch.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChangeTextStyleEvent;
import com.zenvetia.diibear.module.base.BaseFragment;

public class TextFontFragment extends BaseFragment {
    @BindView(R.id.tv_font_monospace)
    TextView fontMonospace;
    @BindView(R.id.tv_font_sans_serif)
    TextView fontSansSerif;
    @BindView(R.id.tv_font_serif)
    TextView fontSerif;
    @BindView(R.id.tv_preview)
    TextView previewTv;

    @OnClick({R.id.tv_font_monospace, R.id.tv_font_sans_serif, R.id.tv_font_serif, R.id.tv_preview})
    public void onClick(View view) {
        // The builder starts from the plain string, so a span from an earlier choice is dropped
        // and the preview shows only the latest family.
        String text = previewTv.getText().toString();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        switch (view.getId()) {
            case R.id.tv_font_monospace:
                postEvent(new ChangeTextStyleEvent("monospace"));
                // The span covers the whole text from 0 to its length; with
                // SPAN_INCLUSIVE_INCLUSIVE, text inserted at either end would take the font as
                // well.
                stringBuilder.setSpan(new TypefaceSpan("monospace"), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            case R.id.tv_font_sans_serif:
                // The same string is used both in the event and as the TypefaceSpan family name.
                postEvent(new ChangeTextStyleEvent("sans_serif"));
                stringBuilder.setSpan(new TypefaceSpan("sans_serif"), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            case R.id.tv_font_serif:
                postEvent(new ChangeTextStyleEvent("serif"));
                stringBuilder.setSpan(new TypefaceSpan("serif"), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_font;
    }
}
