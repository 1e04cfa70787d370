package com.talletec.wmpremote;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final BlueConnect bluetoothAdapter;

    ConnectClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(View v) {
        // Only disconnects; nothing is connected from this click.
        bluetoothAdapter.disconnect();
    }
}
