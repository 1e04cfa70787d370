/*
 * Robolectric tests of the waiting screen that the connect button opens, and of the connection
 * made from it. PcStandIn either connects in to the service's listening socket or takes the
 * phone's outgoing connection to a saved PC. The tests save the last PC's name and MAC in shared
 * preferences before launch. They then check the suggestion button, the intents sent outside the
 * app, the preferences written on connect and the version check that offers an update.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitingScreenTest {

    static Button waiting(User user, String name, String mac) {
        // A null MAC leaves the preferences unwritten, which in a fresh test means no saved PC.
        if (mac != null) {
            user.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0).edit()
                    .putString("LastName", name).putString("LastMAC", mac).commit();
        }
        user.phone.launch();
        user.phone.tap(R.id.button1);
        return (Button) user.phone.current().findViewById(R.id.wating_suggestbtn);
    }

    @Test
    public void savedPcShowsItsNameOrItsMac() throws Exception {
        assertEquals("Desk PC", waiting(new User(), "Desk PC", User.MAC).getText().toString());
        // An empty saved name makes the button fall back to the saved MAC.
        assertEquals(User.MAC, waiting(new User(), "", User.MAC).getText().toString());
    }

    @Test
    public void noSavedPcOffersTheDownload() throws Exception {
        User user = new User();
        Button button = waiting(user, null, null);
        assertEquals("Download Now", button.getText().toString());
        // With no saved PC, the button opens the download page in another app; the phone records
        // that intent for outside().
        button.performClick();
        user.phone.settle();
        assertEquals("http://www.example.com/setup", user.outside().getDataString());
    }

    @Test
    public void websiteOpensWithHttpBeforeTheHost() throws Exception {
        User user = new User();
        waiting(user, null, null);
        user.phone.tap(R.id.webtv);
        assertEquals("http://www.example.com", user.outside().getDataString());
    }

    @Test
    public void retryGoesBackToTheConnectScreen() throws Exception {
        User user = new User();
        waiting(user, null, null);
        user.phone.tap(R.id.bw1);
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
        assertTrue(user.phone.shows(R.id.button1));
    }

    @Test
    public void pcConnectsInAndTheConnectedScreenOpens() throws Exception {
        User user = new User();
        user.connected();
        assertTrue(Processings.isConnected());
        // The phone announces itself to the PC with version 2, equal to PcStandIn's default, so no
        // update dialog comes up on this path.
        assertTrue(user.pc.got("com.example.wmpremote version=\"2\""));
        assertEquals(R.layout.connected, Processings.screenLayoutId);
        // A PC that connects in is saved as the last PC, under its Bluetooth name and MAC, for the
        // waiting screen to offer next time.
        assertEquals("Desk PC", user.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastName", ""));
        assertEquals(User.MAC, user.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastMAC", ""));
    }

    @Test
    public void savedPcButtonConnectsOut() throws Exception {
        User user = new User();
        waiting(user, "Desk PC", User.MAC).performClick();
        // acceptOut turns true only once the phone's connect thread for this device exists and its
        // socket is attached, so until() keeps retrying it.
        user.phone.until(user.pc::acceptOut);
        user.phone.until(() -> user.phone.shows(R.id.connected_gridView1));
        assertTrue(Processings.isConnected());
        assertTrue(user.pc.got("com.example.wmpremote version=\"2\""));
    }

    static AlertDialog newerPc(User user) {
        // A PC announcing version 3, above the app's 2, makes the app show the Update Application
        // dialog.
        user.pc.version = 3;
        user.connectIn();
        user.phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Application", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void newerPcOffersTheUpdate() throws Exception {
        User user = new User();
        // The positive button opens the app's store page in another app.
        newerPc(user).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.phone.settle();
        assertEquals("http://market.android.com/details?id=com.talletec.wmperemote",
                user.outside().getDataString());
    }

    @Test
    public void cancellingTheUpdateResetsTheConnection() throws Exception {
        User user = new User();
        // The negative button drops the link and returns to the connect screen.
        newerPc(user).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        user.phone.until(() -> user.phone.shows(R.id.button1));
        assertFalse(Processings.isConnected());
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
    }
}
