/*
 * Provides a one-field text editor for a caller that starts it for a result. The launching Intent
 * supplies the title and the starting text in the extras "title" and "editcontent", and the edited
 * text goes back under "content". The title bar's save action and the release button apply the
 * same rule. Text that is blank after trimming shows a toast and the screen stays open; otherwise
 * the screen returns RESULT_OK and closes. ButterKnife binds the views in onCreate.
 */
package com.zenvetia.diibear.module.study_tour;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

public class AddContentActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.iv_speech)
    ImageView ivSpeech;
    @BindView(R.id.btn_release)
    Button btnRelease;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_content;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    private void initView() {
        titleBar.setTitle(getIntent().getStringExtra("title"));
        editContent.setText(getIntent().getStringExtra("editcontent"));
        // Puts the cursor after the passed text. "editcontent" must be present, because a missing
        // extra yields null and length() would then throw.
        editContent.setSelection(getIntent().getStringExtra("editcontent").length());
        titleBar.setRightTextAction(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editContent.getText().toString().trim()))
                {
                    showToast(getResources().getString(R.string.family_task_full));
                }
                else
                {
                    // The launching Intent is reused as the result, so the caller gets its own
                    // extras back along with "content".
                    Intent intent = getIntent();
                    intent.putExtra("content",editContent.getText().toString().trim());
                    // RESULT_OK is what AddStudyTourActivity.onActivityResult checks before it
                    // reads "content".
                    activity.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({ R.id.iv_speech, R.id.btn_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                // Same check and same result as the save action set up in initView.
                if(TextUtils.isEmpty(editContent.getText().toString().trim()))
                {
                    showToast(getResources().getString(R.string.family_task_full));
                }
                else
                {
                    Intent intent = getIntent();
                    intent.putExtra("content",editContent.getText().toString().trim());
                    activity.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
