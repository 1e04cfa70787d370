package com.talletec.wmpremote;

import android.view.View;

/**
 * Click forwards to LibMenus.openGenres; holds no state beyond that screen.
 */
class LibMenusActionFourClickListener implements View.OnClickListener {
    final LibMenus menu;

    LibMenusActionFourClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openGenres();
    }
}
