/*
 * Starts and binds the Processings service if it is not already running, then always sends message
 * 3 to the BlueConnect activity.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class ServiceStartClickListener implements View.OnClickListener {
    final BlueConnect activity;

    ServiceStartClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View view) {
        if (!Processings.isServiceRunning()) {
            // Binding comes before startService. When the service is already running, neither call
            // is made and only the message goes out.
            activity.bindToService();
            activity.startService(new Intent(activity,
                    Processings.class));
        }
        Message msg = new Message();
        msg.what = 3;
        activity.sendMessage(msg);
    }
}
