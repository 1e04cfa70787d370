package com.talletec.wmpremote;

import android.view.ViewTreeObserver;

class PlayerLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final Remote_WindowMediaPlayer vlc;

    PlayerLayoutListener2(Remote_WindowMediaPlayer r) {
        vlc = r;
    }

    @Override
    public void onGlobalLayout() {
        vlc.trackIndex = vlc.albumArt.getWidth();
        vlc.trackOffset = vlc.albumArt.getHeight();
        vlc.sendRange();
        // Unregisters itself, so the size is read and sent only on the first layout pass.
        vlc.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
