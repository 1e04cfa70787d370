/*
 * Sends the play command when clicked, but only while Processings reports a connection; send
 * errors are printed.
 */
package com.talletec.wmpremote;

import android.view.View;

class PlayButtonListener implements View.OnClickListener {
	final Remote_WindowMediaPlayer player;
	PlayButtonListener(Remote_WindowMediaPlayer x){
		 player=x;
	}
	public void onClick(View v) {
		if (Processings.connected) {
			try {

				WmpCommands.sendCommand("play");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
