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
    static final int ALBUMS = 0, ALL_MUSIC = 3;

    @Test
    public void browseListShowsNamesAndNoArt() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WMPlaylist list = jobs.list(ALBUMS);
        assertEquals(4, list.playlistView.getAdapter().getCount());
        jobs.phone.until(() -> "Night Drive".equals(list.titleViews[3].getText().toString()));
        assertEquals("Open Sky", list.titleViews[0].getText().toString());
        jobs.later(1000);
        assertFalse(jobs.pc.received.toString().contains("detailsimg"));
    }

    @Test
    public void trackListShowsTitlesArtistsThenArt() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WMPlaylist list = jobs.list(ALL_MUSIC);
        assertEquals(7, list.playlistView.getAdapter().getCount());
        jobs.phone.until(() -> "Ana Reyes".equals(list.subtitleViews[0].getText().toString()));
        assertEquals("Morning Light", list.titleViews[0].getText().toString());
        jobs.later(1000);
        jobs.phone.until(() -> list.icons[0] != null && list.icons[4] != null);
        assertEquals(32, list.icons[0].getWidth());
        assertEquals(48, list.icons[4].getWidth());
    }

    @Test
    public void lateRowAnswerLeavesARecycledRowAlone() throws Exception {
        Jobs jobs = new Jobs();
        jobs.pc.library.addAll(new ArrayList<>(jobs.pc.library));
        Remote_WMPlaylist list = jobs.list(ALL_MUSIC);
        ListView rows = list.playlistView;
        jobs.phone.until(() -> list.titles[0] != null);
        // Two moves down: the rows that the first leaves are reused by the second.
        rows.setSelection(5);
        jobs.phone.until(() -> list.titles[9] != null);
        rows.setSelection(10);
        jobs.phone.until(() -> list.titles[13] != null);
        // The PC answers for the first row only now, after its view went to a row further down.
        // The answer sent after it shows that it has been handled.
        jobs.pc.details(0, jobs.pc.library.get(2));
        jobs.pc.details(13, jobs.pc.library.get(2));
        jobs.phone.until(() -> "Night Train".equals(list.titles[13]));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.tvcurSong);
            assertEquals(list.titles[rows.getFirstVisiblePosition() + i], title.getText().toString());
        }
    }

    @Test
    public void browseRowOpensItsTracks() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WMPlaylist albums = jobs.list(ALBUMS);
        jobs.phone.until(() -> albums.titles[1] != null);
        albums.playlistView.performItemClick(null, 1, 1);
        jobs.sent("wmplist command=\"subs\" index=\"1\"");
        Remote_WMPlaylist tracks = jobs.rows();
        assertTrue(tracks.registerNew);
        jobs.phone.until(() -> "Long Road".equals(tracks.titles[1]));
        assertEquals(2, tracks.playlistView.getAdapter().getCount());
        tracks.playlistView.performItemClick(null, 1, 1);
        jobs.sent("wmplist command=\"run\" index=\"1\"");
        assertEquals("Long Road", jobs.pc.nowPlaying.get(jobs.pc.current).title);
    }

    @Test
    public void doubleTapStillLoadsTheListOnTop() throws Exception {
        Jobs jobs = new Jobs();
        LibMenus menu = jobs.library();
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        Remote_WMPlaylist list = jobs.rows();
        assertEquals(2, jobs.phone.service().libClients.size());
        assertEquals(7, list.playlistView.getAdapter().getCount());
    }

    @Test
    public void searchListsRunSongsAndOpenAlbums() throws Exception {
        Jobs jobs = new Jobs();
        LibMenus menu = jobs.library();
        LibraryScreenTest.search(jobs, menu, "night").getChildAt(1).performClick();
        Remote_WMPlaylist songs = jobs.rows();
        jobs.phone.until(() -> "City Lights".equals(songs.titles[1]));
        assertTrue(jobs.pc.got("wmplist command=\"searchdetails\" index=\"1\" ptype=\"ssongs\""));
        songs.playlistView.performItemClick(null, 1, 1);
        jobs.sent("wmplist command=\"runs\" index=\"1\" ptype=\"null\"");
        assertEquals("City Lights", jobs.pc.nowPlaying.get(jobs.pc.current).title);

        songs.onBackPressed();
        jobs.phone.settle();
        LibraryScreenTest.search(jobs, (LibMenus) jobs.phone.current(), "night").getChildAt(2).performClick();
        Remote_WMPlaylist albums = jobs.rows();
        jobs.phone.until(() -> albums.titles[0] != null);
        albums.playlistView.performItemClick(null, 0, 0);
        jobs.sent("wmplist command=\"subsearch\" index=\"0\" ptype=\"salbum\"");
        Remote_WMPlaylist tracks = jobs.rows();
        jobs.phone.until(() -> "City Lights".equals(tracks.titles[0]));
    }

    @Test
    public void endOfPlaylistShortensTheList() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WMPlaylist list = jobs.list(ALL_MUSIC);
        jobs.pc.endOfList(3);
        jobs.phone.until(() -> list.playlistView.getAdapter().getCount() == 3);
        assertEquals(3, list.playlistView.getChildCount());
    }

    @Test
    public void backOrCancelReturnsToTheLibrary() throws Exception {
        Jobs jobs = new Jobs();
        jobs.list(ALBUMS).onBackPressed();
        jobs.phone.settle();
        LibMenus menu = (LibMenus) jobs.phone.current();
        menu.listView.performItemClick(null, ALL_MUSIC, ALL_MUSIC);
        jobs.rows().progressDialog.cancel();
        jobs.phone.settle();
        assertTrue(jobs.phone.current() instanceof LibMenus);
    }

    @Test
    public void volumeKeysOnPlayerLibraryAndList() throws Exception {
        Jobs jobs = new Jobs();
        jobs.player();
        jobs.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        jobs.sent("wmp command=\"volup\"");
        jobs.phone.tap(R.id.imageView2);
        jobs.key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN);
        jobs.sent("wmp command=\"voldown\"");
        ((LibMenus) jobs.phone.current()).listView.performItemClick(null, ALBUMS, ALBUMS);
        jobs.rows();
        jobs.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN);
        jobs.key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP);
        jobs.phone.until(() -> jobs.pc.volume == 60);
        assertEquals(3, jobs.pc.received.toString().split("command=\"vol").length - 1);
    }
}
