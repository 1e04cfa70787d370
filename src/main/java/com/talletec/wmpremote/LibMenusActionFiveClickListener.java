package com.talletec.wmpremote;

import android.view.View;

/**
 * Click forwards to LibMenus.openArtists; holds no state beyond that screen.
 */
class LibMenusActionFiveClickListener implements View.OnClickListener {
    final LibMenus menu;

    LibMenusActionFiveClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openArtists();
    }
}
