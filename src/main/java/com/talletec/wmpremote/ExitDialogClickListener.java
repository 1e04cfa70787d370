/*
 * Closes the BlueConnect activity when a dialog button using this listener is pressed, whatever
 * button index arrives.
 */
package com.talletec.wmpremote;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final BlueConnect activity;

    ExitDialogClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
