/*
 * Copies the seek bar's measured width and height into the player after layout, then unregisters
 * itself, so this runs only once.
 */
package com.talletec.wmpremote;

import android.view.ViewTreeObserver;

class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Remote_WindowMediaPlayer player;
	SeekBarLayoutListener(Remote_WindowMediaPlayer x){
		player=x;
	}
	public void onGlobalLayout() {
		player.barWidth = player.seekBar.getWidth();
		player.barHeight = player.seekBar.getHeight();
		player.seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
