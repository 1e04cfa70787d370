package com.talletec.wmpremote;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BlueConnect bluetoothAdapter;

    RetryClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(View v) {
        // Only disconnects; no new attempt starts from this click.
        bluetoothAdapter.disconnect();
    }

}
