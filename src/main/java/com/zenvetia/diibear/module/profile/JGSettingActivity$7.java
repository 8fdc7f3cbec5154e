package com.zenvetia.diibear.module.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvetia.diibear.R;

/**
 * Click handler for rateDialog. Any click dismisses the dialog. Only text_ok opens the app's Play
 * Store page, and it shows a toast when Play Store is missing or the launch throws.
 */
class JGSettingActivity$7 implements View.OnClickListener {
   JGSettingActivity activity;

   @Override
   public void onClick(View v) {
      activity.rateDialog.dismiss();
      if (v.getId() == R.id.text_ok) {
         if (activity.isPackageInstalled("com.android.vending")) {
            try {
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvetia.diibear.agape"));
               intent.setPackage("com.android.vending");
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               activity.startActivity(intent);
            } catch (Exception e) {
               e.printStackTrace();
               activity.showToast("Please make sure you have Google Play Store installed");
            }
         } else {
            activity.showToast("Please make sure you have Google Play Store installed");
         }
      }
   }
}
