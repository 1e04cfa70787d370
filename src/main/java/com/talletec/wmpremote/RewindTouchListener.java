package com.talletec.wmpremote;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class RewindTouchListener implements View.OnTouchListener {
    final Remote_WindowMediaPlayer player;
    final Handler handler = new Handler();

    RewindTouchListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            // Each press clears both flags, drops the check of an earlier press and schedules its
            // own one second later. Returning false still lets the click listener see the release.
            case MotionEvent.ACTION_DOWN:
                player.rewindTapped = false;
                player.rewindHeld = false;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new RewindReleaseTask(this), 1000);
        }
        return false;
    }

}
