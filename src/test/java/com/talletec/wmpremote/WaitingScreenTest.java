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

    static Button waiting(Jobs jobs, String name, String mac) {
        if (mac != null) {
            jobs.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0).edit()
                    .putString("LastName", name).putString("LastMAC", mac).commit();
        }
        jobs.phone.launch();
        jobs.phone.tap(R.id.button1);
        return (Button) jobs.phone.current().findViewById(R.id.wating_suggestbtn);
    }

    @Test
    public void savedPcShowsItsNameOrItsMac() throws Exception {
        assertEquals("Desk PC", waiting(new Jobs(), "Desk PC", Jobs.MAC).getText().toString());
        assertEquals(Jobs.MAC, waiting(new Jobs(), "", Jobs.MAC).getText().toString());
    }

    @Test
    public void noSavedPcOffersTheDownload() throws Exception {
        Jobs jobs = new Jobs();
        Button button = waiting(jobs, null, null);
        assertEquals("Download Now", button.getText().toString());
        button.performClick();
        jobs.phone.settle();
        assertEquals("http://www.example.com/setup", jobs.outside().getDataString());
    }

    @Test
    public void websiteOpensWithHttpBeforeTheHost() throws Exception {
        Jobs jobs = new Jobs();
        waiting(jobs, null, null);
        jobs.phone.tap(R.id.webtv);
        assertEquals("http://www.example.com", jobs.outside().getDataString());
    }

    @Test
    public void retryGoesBackToTheConnectScreen() throws Exception {
        Jobs jobs = new Jobs();
        waiting(jobs, null, null);
        jobs.phone.tap(R.id.bw1);
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
        assertTrue(jobs.phone.shows(R.id.button1));
    }

    @Test
    public void pcConnectsInAndTheConnectedScreenOpens() throws Exception {
        Jobs jobs = new Jobs();
        jobs.connected();
        assertTrue(Processings.isConnected());
        assertTrue(jobs.pc.got("com.example.wmpremote version=\"2\""));
        assertEquals(R.layout.connected, Processings.screenLayoutId);
        assertEquals("Desk PC", jobs.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastName", ""));
        assertEquals(Jobs.MAC, jobs.phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastMAC", ""));
    }

    @Test
    public void savedPcButtonConnectsOut() throws Exception {
        Jobs jobs = new Jobs();
        waiting(jobs, "Desk PC", Jobs.MAC).performClick();
        jobs.phone.until(jobs.pc::acceptOut);
        jobs.phone.until(() -> jobs.phone.shows(R.id.connected_gridView1));
        assertTrue(Processings.isConnected());
        assertTrue(jobs.pc.got("com.example.wmpremote version=\"2\""));
    }

    static AlertDialog newerPc(Jobs jobs) {
        jobs.pc.version = 3;
        jobs.connectIn();
        jobs.phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Application", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void newerPcOffersTheUpdate() throws Exception {
        Jobs jobs = new Jobs();
        newerPc(jobs).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        jobs.phone.settle();
        assertEquals("http://market.android.com/details?id=com.talletec.wmperemote",
                jobs.outside().getDataString());
    }

    @Test
    public void cancellingTheUpdateResetsTheConnection() throws Exception {
        Jobs jobs = new Jobs();
        newerPc(jobs).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        jobs.phone.until(() -> jobs.phone.shows(R.id.button1));
        assertFalse(Processings.isConnected());
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
    }
}
