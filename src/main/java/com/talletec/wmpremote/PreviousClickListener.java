package com.talletec.wmpremote;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final Remote_WindowMediaPlayer player;

    PreviousClickListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onClick(View v) {
        String command = "previous";
        // rewindHeld is set by RewindReleaseTask once a press has lasted 1000 ms. The click that
        // ends that hold sends "fpup" instead of "previous".
        if (player.rewindHeld) {
            command = "fpup";
            try {
                if (Processings.connected) {
                    WmpCommands.sendCommand(command);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This was a short tap. Setting rewindTapped makes the pending RewindReleaseTask skip
            // "fpdown".
            player.rewindTapped = true;
            try {
                if (Processings.connected) {
                    WmpCommands.sendCommand(command);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
