/*
 * Starts from a connected phone and checks each way off the connected screen. The grid opens the
 * website or the player. The disconnect image and the menu entry both send "disconnect" and return
 * to the connect screen. Menu exit stops the service and leaves no screen. The volume keys send
 * set-volume commands to the PC.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ConnectedScreenTest {

    @Test
    public void gridOpensThePlayerAndTheWebsite() throws Exception {
        User user = new User();
        GridView grid = (GridView) user.connected().findViewById(R.id.connected_gridView1);
        // Index 1 is the website and index 0 is the player; settle lets the resulting intent or
        // activity start before it is checked.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.grid_imageView1).performClick();
        user.phone.settle();
        assertEquals("http://www.example.com", user.outside().getDataString());
        grid.getChildAt(0).findViewById(R.id.grid_imageView1).performClick();
        user.phone.settle();
        assertTrue(user.phone.current() instanceof Remote_WindowMediaPlayer);
    }

    @Test
    public void disconnectTellsThePcAndReturnsToTheConnectScreen() throws Exception {
        User user = new User();
        user.connected();
        user.phone.tap(R.id.imageView1);
        user.sent("disconnect");
        // The disconnect is handled asynchronously, so the test waits for the connect button
        // instead of checking at once.
        user.phone.until(() -> user.phone.shows(R.id.button1));
        assertFalse(Processings.isConnected());
        assertFalse(user.pc.open);
    }

    /**
     * The menu must be built by onCreateOptionsMenu first, because findItem only finds items
     * created there.
     */
    static void menu(BlueConnect activity, int item) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    @Test
    public void menuDisconnect() throws Exception {
        User user = new User();
        menu(user.connected(), R.id.menu_disconnect);
        user.sent("disconnect");
        user.phone.until(() -> user.phone.shows(R.id.button1));
    }

    @Test
    public void menuExitStopsTheServiceAndCloses() throws Exception {
        User user = new User();
        BlueConnect screen = user.connected();
        menu(screen, R.id.menu_exit);
        user.phone.settle();
        assertTrue(screen.isFinishing());
        assertFalse(Processings.isServiceRunning());
        assertEquals(null, user.phone.current());
    }

    @Test
    public void volumeKeysSetThePcVolume() throws Exception {
        User user = new User();
        user.connected();
        // Volume up is sent on key-up and volume down on key-down; after both, the PC is expected
        // to report 50.
        user.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        user.sent("setvolume voltype=\"up\"");
        user.key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN);
        user.sent("setvolume voltype=\"down\"");
        assertEquals(50, user.pc.volume);
    }
}
