/*
 * On click, sends the current text of the menu's search box to WmpCommands.sendSearch. Any
 * exception along the way is only printed.
 */
package com.talletec.wmpremote;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final LibMenus menu;

    SearchClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onClick(View v) {
        try {
            String stxt = menu.searchBox.getText().toString();
            WmpCommands.sendSearch(stxt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
