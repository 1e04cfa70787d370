package com.talletec.wmpremote;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final BlueConnect bluetoothAdapter;

    ScanClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(View v) {
        // Only disconnects; no scan starts from this click.
        bluetoothAdapter.disconnect();
    }
}
