package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingScreenTest {

    @Test
    public void pcConnectsInAndTheConnectedScreenOpens() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.button1);
        PcStandIn pc = new PcStandIn("00:11:22:33:44:55", "Desk PC");
        pc.connectIn(phone.service());
        phone.until(() -> Processings.screenLayoutId == R.layout.connected
                && phone.current().findViewById(R.id.connected_gridView1) != null);
        assertTrue(Processings.isConnected());
        assertTrue(pc.got("com.example.wmpremote version=\"2\""));
        System.out.println(phone.screenText());
        assertEquals("Desk PC", phone.app.getSharedPreferences("MyPrefs_BlueConnect24_MacAddress", 0)
                .getString("LastName", ""));
    }
}
