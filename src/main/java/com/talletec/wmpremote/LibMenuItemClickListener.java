/*
 * Opens the Remote_WMPlaylist activity for a tapped library-menu row, passing that row's type
 * value, title and icon as extras, and then closes the menu activity.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LibMenuItemClickListener implements AdapterView.OnItemClickListener {
    final LibMenus menu;

    LibMenuItemClickListener(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int listpos,
                            long idInDb) {
        try {
            String tag = "com.talletec.wmpremote" + "." + "Remote_WMPlaylist";

            // Any exception in the launch, including a position outside the arrays, is caught and
            // silently dropped, so nothing opens.
            Class cName = Class.forName(tag);
            Intent intent = new Intent(menu, cName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            /**
             * value, title and icon arrays share the same index.
             */
            intent.putExtra("ptype", menu.values[listpos]);
            intent.putExtra("label", menu.titles[listpos]);
            intent.putExtra("defaulticon", menu.icons[listpos]);
            menu.startActivity(intent);
            // Finishing takes the menu off the back stack, so Back from the playlist screen does
            // not return to it.
            menu.finish();
        } catch (Exception e) {

        }
    }

}
