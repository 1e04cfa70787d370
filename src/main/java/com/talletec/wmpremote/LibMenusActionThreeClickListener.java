package com.talletec.wmpremote;

import android.view.View;

/**
 * Click forwards to LibMenus.openSongs; holds no state beyond that screen.
 */
class LibMenusActionThreeClickListener implements View.OnClickListener {
    final LibMenus menu;

    LibMenusActionThreeClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openSongs();
    }
}
