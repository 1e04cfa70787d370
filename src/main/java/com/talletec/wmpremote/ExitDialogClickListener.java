package com.talletec.wmpremote;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final BlueConnect bluetoothAdapter;

    ExitDialogClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Whichever button was pressed, the activity finishes.
        bluetoothAdapter.finish();
    }
}
