/*
 * Lets the user choose bold, italic or underline text. Each button posts a ChangeTextStyleEvent
 * with the style name and redraws the preview with that one style over the whole string. A tap on
 * the preview matches no case and changes nothing on screen.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChangeTextStyleEvent;
import com.zenvetia.diibear.module.base.BaseFragment;

public class TextStyleFragment extends BaseFragment {
    @BindView(R.id.tv_font_bold)
    TextView fontBold;
    @BindView(R.id.tv_font_italic)
    TextView fontItalic;
    @BindView(R.id.tv_font_underline)
    TextView fontUnderline;
    @BindView(R.id.tv_preview)
    TextView previewTv;


    @OnClick({R.id.tv_font_bold, R.id.tv_font_italic, R.id.tv_font_underline, R.id.tv_preview})
    public void onClick(View view) {
        // Building from the plain string drops earlier spans, so picking italic after bold shows
        // italic only and not both.
        String text = previewTv.getText().toString();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        switch (view.getId()) {
            case R.id.tv_font_bold:
                postEvent(new ChangeTextStyleEvent("bold"));
                // The bold StyleSpan covers indices 0 to the length of the text, with inclusive
                // ends.
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            case R.id.tv_font_italic:
                postEvent(new ChangeTextStyleEvent("italic"));
                stringBuilder.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                        text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            case R.id.tv_font_underline:
                postEvent(new ChangeTextStyleEvent("underline"));
                // The end index comes from the preview's current text, which has the same length
                // as text because text was read from it at the start of this call.
                stringBuilder.setSpan(new UnderlineSpan(), 0, previewTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                previewTv.setText(stringBuilder);
                break;
            default:

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_style;
    }
}
