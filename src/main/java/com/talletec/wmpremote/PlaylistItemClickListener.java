/*
 * Handles a tap on a playlist row. In browse mode it reopens the playlist screen as a subs list
 * for the tapped position, carrying search mode and play type, and finishes the current screen.
 * Otherwise it asks the remote player to run that position. Failures are ignored.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	final Remote_WMPlaylist playlist;
	PlaylistItemClickListener(Remote_WMPlaylist x){
		playlist=x; 
	}
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		if (playlist.browseMode) {
			
			try {
				Class<?> clt = Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
				 Intent intent = new Intent(playlist, clt);
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 intent.putExtra("ptype", "subs");
				 intent.putExtra("index", position);
				 intent.putExtra("registernew", true);
				 intent.putExtra("searchmode", playlist.searchMode);
				 intent.putExtra("fptype", playlist.playType);
	    		 
	    		 playlist.startActivity(intent);
				 playlist.finish();
			} catch (Exception e) {
				
				
			}
			
				
			
		} else {
			try {
				// In search mode outside a subs list the position goes with the filter type via
				// sendRuns; otherwise sendRun sends it alone.
				if (playlist.searchMode & !playlist.playType.equalsIgnoreCase("subs")) {
					WmpCommands.sendRuns(position, playlist.filterType);
				} else {
					WmpCommands.sendRun(position);
				}
			} catch (Exception e) {

			}
		}

	}
}
