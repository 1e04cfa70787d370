/*
 * Opens the LibMenus screen in place of the player. It loads the class by name, starts it with a
 * new-task intent and finishes the player activity. Any failure is dropped silently.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;

class LibMenusClickListener implements View.OnClickListener {
    final Remote_WindowMediaPlayer player;

    LibMenusClickListener(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void onClick(View v) {
        Class<?> libmenu;
        try {
            libmenu = Class.forName("com.talletec.wmpremote.LibMenus");
            Intent intent = new Intent(player, libmenu);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            player.startActivity(intent);
            player.finish();
        } catch (Exception e) {
        }
    }
}
