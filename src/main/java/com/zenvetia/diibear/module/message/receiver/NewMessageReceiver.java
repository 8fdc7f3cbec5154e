/*
 * Receives a broadcast and reads its action, doing nothing more with the intent.
 */
package com.zenvetia.diibear.module.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
