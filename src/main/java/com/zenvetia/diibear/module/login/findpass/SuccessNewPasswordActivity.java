/*
 * Shows the screen that confirms a new password was set; its only button closes the screen.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

public class SuccessNewPasswordActivity extends BaseActivity {


  @Override
  protected int getLayoutId() {
    return R.layout.activity_successnew_password;
  }

  @Override
  protected void initData() {

  }


  @BindView(R.id.btn_reset_password)
  Button btn_reset_password;

  /**
   * Finishing returns the user to whatever activity is under this one on the back stack.
   */
  @OnClick({R.id.btn_reset_password})
  void click(View v) {
    switch (v.getId()) {
      case R.id.btn_reset_password:
        finish();
        break;
      default:
        break;
    }
  }
}
