package com.talletec.wmpremote;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final Remote_WindowMediaPlayer player;

    NextClickListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onClick(View v) {
        String command = "next";
        // fastForwardHeld is set by FastForwardReleaseTask once a press has lasted 1000 ms. The
        // click that ends that hold sends "ffup" instead of "next".
        if (player.fastForwardHeld) {
            command = "ffup";
            try {
                if (Processings.connected) {
                    WmpCommands.sendCommand(command);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This was a short tap. Setting fastForwardTapped makes the pending
            // FastForwardReleaseTask skip "ffdown".
            player.fastForwardTapped = true;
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
