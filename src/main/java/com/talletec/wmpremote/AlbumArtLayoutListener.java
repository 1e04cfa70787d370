/*
 * Waits for the first layout pass so the album art view has real dimensions, stores them on the
 * player, sends the start request, then unregisters itself.
 */
package com.talletec.wmpremote;

import android.view.ViewTreeObserver;

class AlbumArtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Remote_WindowMediaPlayer player;

    AlbumArtLayoutListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onGlobalLayout() {
        player.artWidth = player.albumArt.getWidth();
        player.artHeight = player.albumArt.getHeight();
        player.sendStart();
        player.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
