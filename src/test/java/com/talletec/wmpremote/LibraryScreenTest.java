/*
 * Covers the library menu. Its six entries each open a list screen that carries the entry's type,
 * label and icon. Searching sends the typed filter and shows links that lead to search lists, or
 * only a song-search link when nothing matches. Back leads to the player.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {

    /**
     * The child at that index must be a TextView, or the cast throws.
     */
    static String text(LinearLayout layout, int child) {
        return ((TextView) layout.getChildAt(child)).getText().toString();
    }

    /**
     * Shared with ListScreenTest. It types the filter, taps the search image and expects the
     * filter inside the search command exactly as typed. It then waits until the reply has added
     * views to searchLayout.
     */
    static LinearLayout search(User user, LibMenus menu, String filter) {
        menu.searchBox.setText(filter);
        user.phone.tap(R.id.imageView2);
        user.sent("wmplist command=\"search\" filter=\"" + filter + "\"");
        user.phone.until(() -> menu.searchLayout.getChildCount() > 0);
        return menu.searchLayout;
    }

    @Test
    public void entriesOpenTheirLists() throws Exception {
        User user = new User();
        LibMenus menu = user.library();
        assertEquals(6, menu.listView.getAdapter().getCount());
        // Position 2 picks the same index from the values, titles and icons arrays, so all three
        // extras below belong to the genres entry.
        menu.listView.performItemClick(null, 2, 2);
        Remote_WMPlaylist list = user.rows();
        Intent intent = list.getIntent();
        assertEquals("genere", intent.getStringExtra("ptype"));
        assertEquals("Generes", intent.getStringExtra("label"));
        assertEquals(R.drawable.ic_wmp_genere, intent.getIntExtra("defaulticon", 0));
        // Opening from the menu sends no filter, so the load command is expected to carry
        // filter="null".
        assertTrue(user.pc.got("wmplist command=\"load\" ptype=\"genere\" filter=\"null\""));
        assertEquals(4, list.playlistView.getAdapter().getCount());
    }

    @Test
    public void searchShowsLinksToItsLists() throws Exception {
        User user = new User();
        LibMenus menu = user.library();
        LinearLayout links = search(user, menu, "night");
        // For "night" the PC has song and album matches, so the layout holds a heading and two
        // links: three children.
        assertEquals("Matches in your library for the search", text(links, 0));
        assertEquals("1+ Songs", text(links, 1));
        assertEquals("1 Albums", text(links, 2));
        assertEquals(3, links.getChildCount());
        links.getChildAt(2).performClick();
        Remote_WMPlaylist albums = user.rows();
        assertEquals("salbum", albums.playType);
        user.phone.until(() -> "Night Drive".equals(albums.titles[0]));

        // Back from the list brings up a new library screen, so the second search reads it from
        // phone.current().
        albums.onBackPressed();
        user.phone.settle();
        links = search(user, (LibMenus) user.phone.current(), "ana");
        assertEquals("Search Songs", text(links, 1));
        assertEquals("1 Artist", text(links, 2));
        links.getChildAt(2).performClick();
        assertEquals("sartist", user.rows().playType);
    }

    @Test
    public void searchWithNoMatchOffersTheSongSearch() throws Exception {
        User user = new User();
        LinearLayout links = search(user, user.library(), "zzz");
        // With no match the heading says so and the only link is the song search, which opens an
        // empty ssongs list.
        assertEquals("No album or artist match found in your library.", text(links, 0));
        assertEquals("Search Songs", text(links, 1));
        links.getChildAt(1).performClick();
        user.phone.settle();
        Remote_WMPlaylist songs = (Remote_WMPlaylist) user.phone.current();
        assertEquals("ssongs", songs.playType);
        assertEquals(0, songs.playlistView.getAdapter().getCount());
    }

    @Test
    public void backReturnsToThePlayer() throws Exception {
        User user = new User();
        user.library().onBackPressed();
        user.phone.settle();
        assertTrue(user.phone.current() instanceof Remote_WindowMediaPlayer);
    }
}
