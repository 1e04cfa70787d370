package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
        phone.tap(R.id.button1);
        assertTrue(Processings.isServiceRunning());
        assertNotNull(phone.service().listenerThread);
        assertTrue(phone.service().listenerThread.isAlive());
        assertTrue(first.isFinishing());
        assertEquals(R.layout.waiting, Processings.screenLayoutId);
        assertNotNull(phone.current().findViewById(R.id.bw1));
        System.out.println(phone.screenText());
    }
}
