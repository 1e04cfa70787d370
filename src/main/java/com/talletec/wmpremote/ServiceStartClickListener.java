package com.talletec.wmpremote;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class ServiceStartClickListener implements View.OnClickListener {
    final BlueConnect bluetoothAdapter;

    ServiceStartClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(View view) {
        // Binds and starts the service only when it is not already running. Message 3 is posted
        // either way.
        if (!Processings.isServiceRunning()) {
            bluetoothAdapter.bindToService();
            bluetoothAdapter.startService(new Intent(bluetoothAdapter,
                    Processings.class));
        }
        Message msg = new Message();
        msg.what = 3;
        bluetoothAdapter.sendMessage(msg);
    }
}
