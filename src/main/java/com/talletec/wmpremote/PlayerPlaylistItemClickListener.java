/*
 * Sends a playlist selection for the tapped row's position, but only while connected. Positions
 * match the adapter's indices, and an I/O failure is only printed.
 */
package com.talletec.wmpremote;

import android.view.View;
import android.widget.AdapterView;

class PlayerPlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final Remote_WindowMediaPlayer player;

    PlayerPlaylistItemClickListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (Processings.connected) {
            try {
                WmpCommands.sendPlaylistSelect(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
