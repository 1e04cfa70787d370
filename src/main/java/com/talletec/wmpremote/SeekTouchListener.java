package com.talletec.wmpremote;

import android.view.MotionEvent;
import android.view.View;

class SeekTouchListener implements View.OnTouchListener {
    final Remote_WindowMediaPlayer player;

    SeekTouchListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // A touch on the bar seeks to the touched x, as a percentage of the bar's width. Touches
        // while disconnected are ignored.
        if (e.getAction() == MotionEvent.ACTION_DOWN && Processings.connected) {
            try {
                WmpCommands.sendSeek(e.getX() * 100 / player.barWidth);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
