/*
 * Handles a dialog button in one of two modes fixed at construction. In upgrade mode it sends
 * message 18 to the BlueConnect activity. Otherwise it opens the store page for this app's package
 * name.
 */
package com.talletec.wmpremote;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

class RateDialogClickListener implements DialogInterface.OnClickListener {
    final BlueConnect activity;
    boolean upgradeMode;

    RateDialogClickListener(BlueConnect b, boolean f) {
        activity = b;
        upgradeMode = f;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (upgradeMode) {
            Message msg = new Message();
            msg.what = 18;
            activity.sendMessage(msg);
        } else {
            // The package name is read from the activity at click time, so the page follows the
            // installed application id.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + activity.getPackageName()));
            activity.startActivity(i);
        }
    }
}
