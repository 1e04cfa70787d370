/*
 * Forwards a click on the view it is attached to to LibMenus.openSongs().
 */
package com.talletec.wmpremote;

import android.view.View;

class OpenSongsClickListener implements View.OnClickListener {
    final LibMenus menu;

    OpenSongsClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openSongs();
    }
}
