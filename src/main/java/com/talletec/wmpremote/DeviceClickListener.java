/*
 * Sends the tapped device's tag, as text, to the BlueConnect activity in message 9 under the key
 * "MAc".
 */
package com.talletec.wmpremote;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

class DeviceClickListener implements View.OnClickListener {
    final BlueConnect activity;

    DeviceClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // A view with no tag throws here. The exception is logged and nothing is sent.
            String s = arg0.getTag().toString();
            Message msg = new Message();
            msg.what = 9;
            Bundle b = new Bundle();
            b.putString("MAc", s);
            msg.setData(b);
            activity.sendMessage(msg);
        } catch (Exception e) {
            Log.e("com.talletec", "MacSendtoProerr", e);
        }
    }

}
