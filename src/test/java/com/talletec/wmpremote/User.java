package com.talletec.wmpremote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.talletec.wmperemote.R;

import java.io.IOException;
import java.time.Duration;

/** Test helper: the phone and the PC stand-in, and the ways to each screen as the user gets there. */
class User {
    static final String MAC = "00:11:22:33:44:55";
    final Phone phone = new Phone();
    final PcStandIn pc;

    User() throws IOException {
        pc = new PcStandIn(MAC, "Desk PC");
    }

    /** Start, then the PC connects in. */
    void connectIn() {
        phone.launch();
        phone.tap(R.id.button1);
        pc.connectIn(phone.service());
    }

    /** The connected screen that follows. */
    BlueConnect connected() {
        connectIn();
        phone.until(() -> phone.shows(R.id.connected_gridView1));
        return (BlueConnect) phone.current();
    }

    /** The connected screen's player cell, until the first status has arrived. */
    Remote_WindowMediaPlayer player() {
        connected();
        return openPlayer();
    }

    /** From the connected screen. */
    Remote_WindowMediaPlayer openPlayer() {
        GridView grid = (GridView) phone.current().findViewById(R.id.connected_gridView1);
        grid.getChildAt(0).findViewById(R.id.grid_textView1).performClick();
        phone.until(() -> phone.current() instanceof Remote_WindowMediaPlayer
                && !((Remote_WindowMediaPlayer) phone.current()).connectDialog.isShowing());
        return (Remote_WindowMediaPlayer) phone.current();
    }

    /** The player's library button. */
    LibMenus library() {
        player();
        phone.tap(R.id.imageView2);
        phone.until(() -> phone.current() instanceof LibMenus);
        return (LibMenus) phone.current();
    }

    /** A library entry's list, once its rows are there. */
    Remote_WMPlaylist list(int entry) {
        LibMenus menu = library();
        menu.listView.performItemClick(null, entry, entry);
        return rows();
    }

    /** The list screen that opens, once the PC has sent its length. */
    Remote_WMPlaylist rows() {
        phone.until(() -> phone.current() instanceof Remote_WMPlaylist
                && ((Remote_WMPlaylist) phone.current()).playlistView.getChildCount() > 0);
        return (Remote_WMPlaylist) phone.current();
    }

    /** Waits until the PC has received this element. */
    void sent(String element) {
        phone.until(() -> pc.got(element));
    }

    void key(int keyCode, int action) {
        phone.current().dispatchKeyEvent(new KeyEvent(action, keyCode));
        phone.settle();
    }

    /** The clock moves on, as for the app's one-second timers. */
    void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        phone.settle();
    }

    /** The newest intent for an activity outside the app. */
    Intent outside() {
        return phone.otherIntents.get(phone.otherIntents.size() - 1);
    }
}
