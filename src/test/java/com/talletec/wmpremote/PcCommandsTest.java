/*
 * Feeds PC-initiated commands to a connected phone and checks the effects. Clipboard text lands on
 * the phone's clipboard with a toast. An assign command replaces one entry of a stored list, and
 * does nothing when no list is stored under that key. A closed link shows "Disconnected" and
 * brings back the connect screen.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.talletec.wmperemote.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PcCommandsTest {

    @Test
    public void clipboardTextFromThePc() throws Exception {
        User user = new User();
        user.connected();
        user.pc.copyToPhone("meeting at 10");
        ClipboardManager clipboard = (ClipboardManager) user.phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        user.phone.until(() -> clipboard.hasPrimaryClip());
        assertEquals("meeting at 10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Some text has been copied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignReplacesAStoredEntry() throws Exception {
        User user = new User();
        user.connected();
        // The stored list is a, b, c; assigning "play" at index 1 replaces "b" and leaves the
        // other entries in place.
        user.phone.service().saveList("keys", new ArrayList<>(Arrays.asList("a", "b", "c")));
        user.pc.assign("keys", 1, "play");
        user.phone.until(() -> "Some command added. Reopen to continue.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("a", "play", "c"), user.phone.service().loadList("keys"));
    }

    @Test
    public void assignWithoutAStoredListChangesNothing() throws Exception {
        User user = new User();
        user.connected();
        user.pc.assign("none", 0, "play");
        // The clipboard copy is sent after the assign, so its toast shows the assign has already
        // been handled when the checks run.
        user.pc.copyToPhone("after");
        user.phone.until(() -> "Some text has been copied.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.phone.service().loadList("none").size());
        // Only the clipboard toast was shown, so the assign for a missing key showed no toast and
        // stored no list.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void lostLinkReturnsToTheConnectScreen() throws Exception {
        User user = new User();
        user.connected();
        // The PC closes the link; the phone must show the toast and the connect screen, drop its
        // connected flag and keep an activity open.
        user.pc.close();
        user.phone.until(() -> "Disconnected".equals(ShadowToast.getTextOfLatestToast())
                && user.phone.shows(R.id.button1));
        assertFalse(Processings.isConnected());
        assertEquals(R.layout.activity_blue_connect, Processings.screenLayoutId);
        assertNotEquals(null, user.phone.current());
    }
}
