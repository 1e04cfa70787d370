/*
 * Sends the "stop" command when a connection is flagged. Without a connection the click does
 * nothing, and an I/O failure is only printed.
 */
package com.talletec.wmpremote;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final Remote_WindowMediaPlayer player;

    StopClickListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onClick(View v) {
        if (Processings.connected) {
            try {
                WmpCommands.sendCommand("stop");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
