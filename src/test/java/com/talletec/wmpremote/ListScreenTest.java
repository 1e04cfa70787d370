package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    /**
     * Positions in the library menu: 0 opens albums, 3 opens all tracks.
     */
    static final int ALBUMS = 0, ALL_MUSIC = 3;

    /**
     * Browse lists such as albums show names only; a second after the rows fill, no detailsimg
     * request should have reached the PC.
     */
    @Test
    public void browseListShowsNamesAndNoArt() throws Exception {
        User user = new User();
        Remote_WMPlaylist list = user.list(ALBUMS);
        assertEquals(4, list.playlistView.getAdapter().getCount());
        user.phone.until(() -> "Night Drive".equals(list.titleViews[3].getText().toString()));
        assertEquals("Open Sky", list.titleViews[0].getText().toString());
        user.later(1000);
        assertFalse(user.pc.received.toString().contains("detailsimg"));
    }

    @Test
    public void trackListShowsTitlesArtistsThenArt() throws Exception {
        User user = new User();
        // All seven tracks are listed. Titles and artists arrive first and icons a second later;
        // rows 0 and 4 get icons of different widths, 32 and 48.
        Remote_WMPlaylist list = user.list(ALL_MUSIC);
        assertEquals(7, list.playlistView.getAdapter().getCount());
        user.phone.until(() -> "Ana Reyes".equals(list.subtitleViews[0].getText().toString()));
        assertEquals("Morning Light", list.titleViews[0].getText().toString());
        user.later(1000);
        user.phone.until(() -> list.icons[0] != null && list.icons[4] != null);
        assertEquals(32, list.icons[0].getWidth());
        assertEquals(48, list.icons[4].getWidth());
    }

    @Test
    public void lateRowAnswerLeavesARecycledRowAlone() throws Exception {
        User user = new User();
        // Adding a copy of the library doubles it from 7 to 14 tracks, so the list is long enough
        // to scroll and reuse row views.
        user.pc.library.addAll(new ArrayList<>(user.pc.library));
        Remote_WMPlaylist list = user.list(ALL_MUSIC);
        ListView rows = list.playlistView;
        user.phone.until(() -> list.titles[0] != null);
        // Two moves down: the rows that the first leaves are reused by the second.
        rows.setSelection(5);
        user.phone.until(() -> list.titles[9] != null);
        rows.setSelection(10);
        user.phone.until(() -> list.titles[13] != null);
        // The PC answers for the first row only now, after its view went to a row further down.
        // The answer sent after it shows that it has been handled.
        user.pc.details(0, user.pc.library.get(2));
        // The second answer is sent after the late one for row 0, so when row 13 shows "Night
        // Train" the late answer has been handled too.
        user.pc.details(13, user.pc.library.get(2));
        user.phone.until(() -> "Night Train".equals(list.titles[13]));
        // Each visible row must show the cached title for the position it is bound to now, so the
        // late answer for row 0 cannot have written into a reused view.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.tvcurSong);
            assertEquals(list.titles[rows.getFirstVisiblePosition() + i], title.getText().toString());
        }
    }

    /**
     * Tapping album 1 sends "subs" with that index and opens a new list that registers itself. Its
     * two tracks load, and tapping the second sends "run" index 1, which makes "Long Road" the
     * PC's current track.
     */
    @Test
    public void browseRowOpensItsTracks() throws Exception {
        User user = new User();
        Remote_WMPlaylist albums = user.list(ALBUMS);
        user.phone.until(() -> albums.titles[1] != null);
        albums.playlistView.performItemClick(null, 1, 1);
        user.sent("wmplist command=\"subs\" index=\"1\"");
        Remote_WMPlaylist tracks = user.rows();
        assertTrue(tracks.registerNew);
        user.phone.until(() -> "Long Road".equals(tracks.titles[1]));
        assertEquals(2, tracks.playlistView.getAdapter().getCount());
        tracks.playlistView.performItemClick(null, 1, 1);
        user.sent("wmplist command=\"run\" index=\"1\"");
        assertEquals("Long Road", user.pc.nowPlaying.get(user.pc.current).title);
    }

    @Test
    public void doubleTapStillLoadsTheListOnTop() throws Exception {
        User user = new User();
        LibMenus menu = user.library();
        // Two quick taps leave two library clients registered with the service, yet the list on
        // top still receives all seven rows.
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        Remote_WMPlaylist list = user.rows();
        assertEquals(2, user.phone.service().libClients.size());
        assertEquals(7, list.playlistView.getAdapter().getCount());
    }

    /**
     * Search lists use their own commands. Song rows load through searchdetails and play through
     * "runs" with ptype="null". Album rows open their tracks through subsearch with
     * ptype="salbum".
     */
    @Test
    public void searchListsRunSongsAndOpenAlbums() throws Exception {
        User user = new User();
        LibMenus menu = user.library();
        LibraryScreenTest.search(user, menu, "night").getChildAt(1).performClick();
        Remote_WMPlaylist songs = user.rows();
        user.phone.until(() -> "City Lights".equals(songs.titles[1]));
        assertTrue(user.pc.got("wmplist command=\"searchdetails\" index=\"1\" ptype=\"ssongs\""));
        songs.playlistView.performItemClick(null, 1, 1);
        user.sent("wmplist command=\"runs\" index=\"1\" ptype=\"null\"");
        assertEquals("City Lights", user.pc.nowPlaying.get(user.pc.current).title);

        songs.onBackPressed();
        user.phone.settle();
        LibraryScreenTest.search(user, (LibMenus) user.phone.current(), "night").getChildAt(2).performClick();
        Remote_WMPlaylist albums = user.rows();
        user.phone.until(() -> albums.titles[0] != null);
        albums.playlistView.performItemClick(null, 0, 0);
        user.sent("wmplist command=\"subsearch\" index=\"0\" ptype=\"salbum\"");
        Remote_WMPlaylist tracks = user.rows();
        user.phone.until(() -> "City Lights".equals(tracks.titles[0]));
    }

    @Test
    public void endOfPlaylistShortensTheList() throws Exception {
        User user = new User();
        Remote_WMPlaylist list = user.list(ALL_MUSIC);
        // The PC reports the playlist ending after 3 items, so the adapter count drops from 7 to 3
        // and exactly three row views are laid out.
        user.pc.endOfList(3);
        user.phone.until(() -> list.playlistView.getAdapter().getCount() == 3);
        assertEquals(3, list.playlistView.getChildCount());
    }

    /**
     * Both back and cancelling the loading dialog of a new list return to a library screen.
     */
    @Test
    public void backOrCancelReturnsToTheLibrary() throws Exception {
        User user = new User();
        user.list(ALBUMS).onBackPressed();
        user.phone.settle();
        LibMenus menu = (LibMenus) user.phone.current();
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        user.rows().progressDialog.cancel();
        user.phone.settle();
        assertTrue(user.phone.current() instanceof LibMenus);
    }

    @Test
    public void volumeKeysOnPlayerLibraryAndList() throws Exception {
        User user = new User();
        user.player();
        // The player sends volup on key-up and the library sends voldown on key-down.
        user.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        user.sent("wmp command=\"volup\"");
        user.phone.tap(R.id.imageView2);
        user.key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN);
        user.sent("wmp command=\"voldown\"");
        ((LibMenus) user.phone.current()).listView.performItemClick(null, ALBUMS, ALBUMS);
        user.rows();
        // On the list the volume-up key is pressed down and up, and the PC is expected to reach
        // 60.
        user.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN);
        user.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        user.phone.until(() -> user.pc.volume == 60);
        // Splitting on the command prefix gives one more piece than there are matches: three vol
        // commands give four pieces, so the list's key pair sent only one.
        assertEquals(3, user.pc.received.toString().split("command=\"vol").length - 1);
    }
}
