/*
 * When the playlist's dialog is cancelled, opens the LibMenus screen in a new task and finishes
 * the playlist activity, silently ignoring any lookup or start failure.
 */
package com.talletec.wmpremote;

import android.content.DialogInterface;
import android.content.Intent;

class PlaylistCancelListener implements DialogInterface.OnCancelListener {
	final Remote_WMPlaylist playlist;
	PlaylistCancelListener(Remote_WMPlaylist x){
		this.playlist=x; 
	}
	public void onCancel(DialogInterface dialog) {
		try{
			Class<?> clt = Class.forName("com.talletec.wmpremote.LibMenus");
	        Intent intent = new Intent(playlist, clt);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        playlist.startActivity(intent);
	        playlist.finish();
		}catch(Exception e){
			
		}
       
	}
}
