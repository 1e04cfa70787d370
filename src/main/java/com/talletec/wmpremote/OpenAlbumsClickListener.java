/*
 * Forwards a click on the view it is attached to to LibMenus.openAlbums().
 */
package com.talletec.wmpremote;

import android.view.View;

class OpenAlbumsClickListener implements View.OnClickListener {
    final LibMenus menu;

    OpenAlbumsClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openAlbums();
    }
}
