/*
 * Forwards a click on the view it is attached to to LibMenus.openArtists().
 */
package com.talletec.wmpremote;

import android.view.View;

class OpenArtistsClickListener implements View.OnClickListener {
    final LibMenus menu;

    OpenArtistsClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        menu.openArtists();
    }
}
