/*
 * Edits one text item for a drawing page. Optional text and colour come in through the intent,
 * every edit is mirrored into a preview, and input is held to three lines. ChangeTextStyleEvent
 * posts received in handleEvent restyle the preview. The OK button posts a final
 * ChangeTextStyleEvent with the last style, last font, preview text, an edit flag and the colour,
 * then finishes. The keyboard, style and font tabs are exclusive: the chosen one is highlighted
 * and either the keyboard or the fragment panel is shown.
 */
package com.zenvetia.diibear.module.portfolio;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChangeTextStyleEvent;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.fragment.TextFontFragment;
import com.zenvetia.diibear.module.portfolio.fragment.TextStyleFragment;
import com.zenvetia.diibear.util.KeyboardUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditTextActivity extends BaseActivity {

    @BindView(R.id.tv_preview)
    TextView mPreviewTv;
    @BindView(R.id.bottom_button_layout)
    LinearLayout mButtonLayout;
    @BindView(R.id.et_text)
    EditText mEditText;
    @BindView(R.id.keyboard)
    TextView keyboard;
    @BindView(R.id.style)
    TextView style;
    @BindView(R.id.font)
    TextView font;
    @BindView(R.id.edittext_layout)
    LinearLayout mEditTextLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.fram_content)
    FrameLayout mFragmentLayout;

    /**
     * Last bold, italic or underline choice; it stays null until one is picked and is sent as-is
     * on OK.
     */
    private String styleName;
    private String previewText;
    private SpannableStringBuilder spannableText;
    /**
     * Last monospace, serif or sans_serif choice; these are the names DrawActivity maps to
     * typefaces.
     */
    private String fontName;
    private int textColor;
    /**
     * True only when the intent carried textContent; it is sent as the edit flag on OK.
     */
    private boolean hasInitialText;

    @Override
    protected void initData() {
        String initialText = getIntent().getStringExtra("textContent");
        // Without a textColor extra, the dark_black colour resource is used.
        textColor = getIntent().getIntExtra("textColor", getResources().getColor(R.color.dark_black));

        if (initialText != null) {
            hasInitialText = true;
            mPreviewTv.setText(initialText);
            mEditText.setText(initialText);
            // The caret goes to the end of the prefilled text.
            mEditText.setSelection(initialText.length());
        }
        // The keyboard tab starts highlighted, matching what click does for that tab.
        keyboard.setTextColor(getResources().getColor(R.color.chart_bg_color));

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty editor shows the empty_text placeholder. Otherwise the preview is
                // replaced by the editor's content, which discards any span added by handleEvent,
                // while styleName and fontName keep their values.
                if (TextUtils.isEmpty(s)) {
                    mPreviewTv.setText(R.string.empty_text);
                } else {
                    mPreviewTv.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // limit the input to three lines by dropping the last typed character
                if (mEditText.getLineCount() > 3) {
                    String text = s.toString();
                    int newPosition;
                    String selectedText;
                    newPosition = mEditText.getSelectionStart();
                    // A plain caret strictly inside the text removes the character just before it:
                    // with ten characters and the caret at 5, characters 0 to 3 and 5 to 9 are
                    // kept. A caret at 0 or at the end, or a selected range, removes the last
                    // character instead.
                    if (newPosition == mEditText.getSelectionEnd()) {
                        if (newPosition < text.length() && newPosition >= 1) {
                            selectedText = text.substring(0, newPosition - 1) + text.substring(newPosition);
                        } else {
                            selectedText = text.substring(0, s.length() - 1);
                        }
                    } else {
                        selectedText = text.substring(0, s.length() - 1);
                    }

                    // setText fires this watcher again, and the caret then goes to the end rather
                    // than to where the deletion happened.
                    mEditText.setText(selectedText);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity state is saved, but
     * the change is lost if the activity is later restored.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fram_content, fragment).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ChangeTextStyleEvent event) {
        // toString drops spans, so each event starts from plain text and applies only its own
        // span: bold followed by italic leaves just italic on the preview.
        previewText = mPreviewTv.getText().toString();
        spannableText = new SpannableStringBuilder(previewText);
        if (TextUtils.isEmpty(previewText)) {
            return;
        }
        // Style names set styleName and font names set fontName; any other value leaves the
        // preview and both fields unchanged.
        switch (event.getStyle()) {
            case "bold":
                styleName = event.getStyle();
                spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
            case "italic":
                styleName = event.getStyle();
                spannableText.setSpan(new StyleSpan(Typeface.ITALIC), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
            case "underline":
                styleName = event.getStyle();
                spannableText.setSpan(new UnderlineSpan(), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
            case "monospace":
                fontName = event.getStyle();
                spannableText.setSpan(new TypefaceSpan("monospace"), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
            case "serif":
                fontName = event.getStyle();
                spannableText.setSpan(new TypefaceSpan("serif"), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
            case "sans_serif":
                fontName = event.getStyle();
                spannableText.setSpan(new TypefaceSpan("sans_serif"), 0, previewText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPreviewTv.setText(spannableText);
                break;
        }
    }

    @OnClick({R.id.et_text, R.id.keyboard, R.id.style, R.id.font, R.id.tv_ok})
    void click(View v) {
        switch (v.getId()) {
            // Tapping the editor hides the panel and shows the keyboard without changing which tab
            // is highlighted.
            case R.id.et_text:
                mFragmentLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftKeyboard(EditTextActivity.this, mEditText);
                break;
            case R.id.keyboard:
                keyboard.setTextColor(getResources().getColor(R.color.chart_bg_color));
                style.setTextColor(getResources().getColor(R.color.content_text_color));
                font.setTextColor(getResources().getColor(R.color.content_text_color));
                mFragmentLayout.setVisibility(View.GONE);
                KeyboardUtils.showSoftKeyboard(EditTextActivity.this, mEditText);
                break;
            // A new TextStyleFragment replaces whatever the panel held on each tap, and the
            // keyboard is hidden so the panel can be seen.
            case R.id.style:
                style.setTextColor(getResources().getColor(R.color.chart_bg_color));
                keyboard.setTextColor(getResources().getColor(R.color.content_text_color));
                font.setTextColor(getResources().getColor(R.color.content_text_color));
                mFragmentLayout.setVisibility(View.VISIBLE);
                replaceFragment(new TextStyleFragment());
                KeyboardUtils.hideSoftKeyboard(EditTextActivity.this, mEditText);
                break;
            case R.id.font:
                font.setTextColor(getResources().getColor(R.color.chart_bg_color));
                style.setTextColor(getResources().getColor(R.color.content_text_color));
                keyboard.setTextColor(getResources().getColor(R.color.content_text_color));
                mFragmentLayout.setVisibility(View.VISIBLE);
                replaceFragment(new TextFontFragment());
                KeyboardUtils.hideSoftKeyboard(EditTextActivity.this, mEditText);
                break;
            // The preview's plain text is sent without spans, and style and font travel only as
            // names.
            case R.id.tv_ok:
                String text = mPreviewTv.getText().toString();
                postEvent(new ChangeTextStyleEvent(styleName, fontName, text, hasInitialText, textColor));
                KeyboardUtils.hideSoftKeyboard(EditTextActivity.this, mEditText);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the edit view still exists, before super.onDestroy runs.
        KeyboardUtils.hideSoftKeyboard(EditTextActivity.this, mEditText);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text;
    }
}
