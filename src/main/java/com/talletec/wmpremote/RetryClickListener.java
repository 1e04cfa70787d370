/*
 * Passes a click on its view to BlueConnect.disconnect() and does no other work itself.
 */
package com.talletec.wmpremote;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BlueConnect activity;

    RetryClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View v) {
        activity.disconnect();
    }

}
