/*
 * Lets the user type a tag and hands it back to the caller. If the text is not empty, the title
 * bar's finish action returns the trimmed text as "result_tag" with result code 1 and closes. The
 * back action closes without setting a result.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

public class AddTagActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_tag)
    EditText editTag;

    @Override protected int getLayoutId() {
        // Makes the soft keyboard show as soon as the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return R.layout.activity_add_tag;
    }

    @Override protected void initData() {
        titleBar.setTitle(R.string.add_tag);
        titleBar.setCanSelectChild(false);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightActionIconOrText(0, R.string.finish, new View.OnClickListener() {
            @Override public void onClick(View v) {
                String tag = editTag.getText().toString();
                // The check runs on the untrimmed text, so input of only spaces passes and comes
                // back as an empty string.
                if (!TextUtils.isEmpty(tag)) {
                    Intent data = new Intent();
                    data.putExtra("result_tag", tag.trim());
                    // The result code is 1, not `RESULT_OK`, so callers must test for 1.
                    setResult(1, data);
                    finish();
                }
            }
        });
    }
}
