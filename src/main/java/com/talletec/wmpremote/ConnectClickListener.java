/*
 * Forwards a click on its view to BlueConnect.disconnect() and does nothing else.
 */
package com.talletec.wmpremote;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final BlueConnect activity;

    ConnectClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View v) {
        activity.disconnect();
    }
}
