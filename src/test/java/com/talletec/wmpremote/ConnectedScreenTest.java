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
        Jobs jobs = new Jobs();
        GridView grid = (GridView) jobs.connected().findViewById(R.id.connected_gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.grid_imageView1).performClick();
        jobs.phone.settle();
        assertEquals("http://www.example.com", jobs.outside().getDataString());
        grid.getChildAt(0).findViewById(R.id.grid_imageView1).performClick();
        jobs.phone.settle();
        assertTrue(jobs.phone.current() instanceof Remote_WindowMediaPlayer);
    }

    @Test
    public void disconnectTellsThePcAndReturnsToTheConnectScreen() throws Exception {
        Jobs jobs = new Jobs();
        jobs.connected();
        jobs.phone.tap(R.id.imageView1);
        jobs.sent("disconnect");
        jobs.phone.until(() -> jobs.phone.shows(R.id.button1));
        assertFalse(Processings.isConnected());
        assertFalse(jobs.pc.open);
    }

    static void menu(BlueConnect activity, int item) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    @Test
    public void menuDisconnect() throws Exception {
        Jobs jobs = new Jobs();
        menu(jobs.connected(), R.id.menu_disconnect);
        jobs.sent("disconnect");
        jobs.phone.until(() -> jobs.phone.shows(R.id.button1));
    }

    @Test
    public void menuExitStopsTheServiceAndCloses() throws Exception {
        Jobs jobs = new Jobs();
        BlueConnect screen = jobs.connected();
        menu(screen, R.id.menu_exit);
        jobs.phone.settle();
        assertTrue(screen.isFinishing());
        assertFalse(Processings.isServiceRunning());
        assertEquals(null, jobs.phone.current());
    }

    @Test
    public void volumeKeysSetThePcVolume() throws Exception {
        Jobs jobs = new Jobs();
        jobs.connected();
        jobs.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        jobs.sent("setvolume voltype=\"up\"");
        jobs.key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN);
        jobs.sent("setvolume voltype=\"down\"");
        assertEquals(50, jobs.pc.volume);
    }
}
