/*
 * Lets the user send a feedback message together with a contact number, which is not checked. A
 * tap on the send button runs validateContent, which only requires non-empty message text and
 * shakes the button otherwise. When the text is present, submitFeedback posts both texts to
 * /api/feedback/. On success it switches the button to state 1 and shows a confirmation toast.
 */
package com.zenvetia.diibear.module.home;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.SendButton;
import com.zenvetia.diibear.view.TitleBar;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_content)
    EditText content;
    @BindView(R.id.feedback_tel)
    EditText tel;
    @BindView(R.id.feedback)
    SendButton feedbackBtn;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        titleBar.setCanSelectChild(false);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setTitle(R.string.feedback);

        // Validation runs before every submit, so an empty message never reaches the server.
        feedbackBtn.setOnSendClickListener(new SendButton.OnSendClickListener() {
            @Override
            public void onSendClick(View v) {
                if (validateContent()) {
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_name", 0);
        jsonObject.addProperty("content", content.getText().toString());
        jsonObject.addProperty("contact_no", tel.getText().toString());
        // Only onSuccess is overridden, so the button state and toast change only after a
        // successful reply; the returned body is not used.
        HttpClient.post("/api/feedback/", jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String content) {
                return content;
            }

            @Override
            public void onSuccess(String result) {
                feedbackBtn.setCurrentState(1);
                ToastUtils2.show(R.string.feedback_submitted);
            }
        });
    }

    private boolean validateContent() {
        // TextUtils.isEmpty checks length only, so a message of spaces passes validation.
        if (TextUtils.isEmpty(content.getText())){
            feedbackBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return false;
        }
        return true;
    }
}
