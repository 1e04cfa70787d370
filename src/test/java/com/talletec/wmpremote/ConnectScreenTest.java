/*
 * Drives the first screen through Robolectric. One test taps the start button and expects the
 * background service to be running, its listener thread to be alive, the first screen to be
 * finishing and the waiting layout to be showing on a new screen. The other test turns Bluetooth
 * off and expects the launch to ask the system to enable it.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectScreenTest {

    @Test
    public void startListensAndShowsTheWaitingScreen() {
        Phone phone = new Phone();
        BlueConnect first = phone.launch();
        phone.tap(R.id.button1);
        assertTrue(Processings.isServiceRunning());
        assertTrue(phone.service().listenerThread.isAlive());
        assertTrue(first.isFinishing());
        assertEquals(R.layout.waiting, Processings.screenLayoutId);
        assertNotNull(phone.current().findViewById(R.id.bw1));
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        Phone phone = new Phone();
        // Bluetooth is switched off before launch, and the check reads index 0, so the enable
        // request must be the first intent recorded outside the app.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        phone.launch();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, phone.otherIntents.get(0).getAction());
    }
}
