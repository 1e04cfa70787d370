/*
 * When the player's dialog is cancelled, opens the BlueConnect screen in a new task and finishes
 * the player activity; a failed class lookup or start is silently ignored.
 */
package com.talletec.wmpremote;

import android.content.DialogInterface;
import android.content.Intent;

class PlayerCancelListener implements DialogInterface.OnCancelListener {
	final Remote_WindowMediaPlayer player;
	PlayerCancelListener(Remote_WindowMediaPlayer x){
		this.player=x; 
	}
	public void onCancel(DialogInterface dialog) {
        try {
        	Class<?> clt = Class.forName("com.talletec.wmpremote.BlueConnect");
        	Intent intent = new Intent(player, clt);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	
        	player.startActivity(intent);
        	player.finish();
        } catch (Exception e) {
        	
        }
	}
}
