/*
 * Forwards a click on the view it is attached to to LibMenus.openGenres().
 */
package com.talletec.wmpremote;

import android.view.View;

class OpenGenresClickListener implements View.OnClickListener {
    final LibMenus menu;

    OpenGenresClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openGenres();
    }
}
