/*
 * Runs on the BlueConnect activity's thread and turns numbered messages into activity actions:
 * relaunching the screen with a new layout id, enabling Bluetooth, showing an alert, or
 * disconnecting. Codes it does not know are passed to the base Handler.
 */
package com.talletec.wmpremote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

@SuppressLint("HandlerLeak")
class BlueConnectHandler extends Handler {
    final BlueConnect activity;

    BlueConnectHandler(BlueConnect b) {
        activity = b;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                // The layout id goes into the static Processings field before the activity is
                // recreated.
                Processings.screenLayoutId = msg.getData().getInt("ID");
                try {
                    // An unbind failure is only logged, so the relaunch below still runs.
                    try {
                        activity.unbindFromService();
                    } catch (Throwable t) {
                        Log.e("MainActivity", "Failed to unbind from the service", t);
                    }
                    Class screen = Class.forName("com.talletec.wmpremote.BlueConnect");
                    Intent intent = new Intent(this.activity, screen);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // finish() after startActivity leaves the new instance in place of the current
                    // one.
                    activity.finish();
                } catch (Exception e) {
                    Log.e("com.talletec.", "errorinchangelay", e);
                }
                break;
            case 111:
                activity.enableBluetooth();
                break;
            case 112:
                activity.showAlert(msg.getData().getString("title"), msg.getData().getString("message"));
                break;
            case 120:
                activity.disconnect();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
