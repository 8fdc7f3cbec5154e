package com.zenvetia.diibear.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;

/**
 * Plain title bar: a back button on the left, the title in the middle and an optional text button
 * on the right (hidden until setRightTxtBtn gives it a text). Until a left listener is set, the
 * back button finishes the host activity.
 */
public class CommonTitleBar extends RelativeLayout {

    private final ImageView leftButton;
    private final TextView titleText;
    private final TextView rightTextButton;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_common_title_bar, this);
        leftButton = findViewById(R.id.img_common_title_left);
        titleText = findViewById(R.id.text_common_title);
        rightTextButton = findViewById(R.id.text_common_title_right);
        // This is only the default back action. Inside a context that is not an Activity, such as
        // a wrapper, the tap does nothing.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitleTxt(String title) {
        titleText.setText(title);
    }

    public void setLeftBtnOnclickListener(OnClickListener listener) {
        // This replaces the default action completely, so a listener that should also leave the
        // screen must call finish itself.
        leftButton.setOnClickListener(listener);
    }

    public void setRightTxtBtn(String text) {
        // Setting a text is the only place that shows the right button. Nothing in this class
        // hides it again.
        rightTextButton.setText(text);
        rightTextButton.setVisibility(VISIBLE);
    }

    public void setRightBtnOnclickListener(OnClickListener listener) {
        rightTextButton.setOnClickListener(listener);
    }
}
