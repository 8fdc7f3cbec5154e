package com.zenvetia.diibear.module.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Click handler for marketDialog. Any click closes it; only text_ok goes on to open the store
 * listing.
 */
class SettingActivity$7 implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        settingActivity.marketDialog.dismiss();
        if (v.getId() == R.id.text_ok) {
            // The store is opened only when its package is installed. A failed start shows the
            // same toast as a missing store.
            if (settingActivity.isPackageInstalled("com.android.vending")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=com.zenvetia.diibear.agape"));
                    intent.setPackage("com.android.vending");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    settingActivity.showToast("Please make sure you have Google Play Store installed");
                }
            } else {
                settingActivity.showToast("Please make sure you have Google Play Store installed");
            }
        }
    }

    SettingActivity settingActivity;

}
