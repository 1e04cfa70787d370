/*
 * Forwards a click on the view it is attached to to LibMenus.openPlaylists().
 */
package com.talletec.wmpremote;

import android.view.View;

class OpenPlaylistsClickListener implements View.OnClickListener {
    final LibMenus menu;

    OpenPlaylistsClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openPlaylists();
    }
}
