package com.talletec.wmpremote;

import android.view.View;

/**
 * Click forwards to LibMenus.openPlaylists; holds no state beyond that screen.
 */
class LibMenusActionOneClickListener implements View.OnClickListener {
    final LibMenus menu;

    LibMenusActionOneClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openPlaylists();
    }
}
