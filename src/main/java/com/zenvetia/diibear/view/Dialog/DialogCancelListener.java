/*
 * Callback receiving a dialog together with a boolean cancel flag.
 */
package com.zenvetia.diibear.view.Dialog;

import android.app.Dialog;

public interface DialogCancelListener {
    void onClick(Dialog dialog, boolean cancel);
}
