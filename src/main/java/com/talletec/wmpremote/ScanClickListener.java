/*
 * Hands a click on its view to BlueConnect.disconnect(). It has no logic of its own.
 */
package com.talletec.wmpremote;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final BlueConnect activity;

    ScanClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View v) {
        activity.disconnect();
    }
}
