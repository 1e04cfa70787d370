/*
 * Robolectric tests of the player screen. Each test builds a User whose phone goes through the
 * connect flow to the player, while PcStandIn answers over the Bluetooth link. Fields of user.pc
 * (current track, position, state) are set before user.player(), so the first status the PC sends
 * carries them. The tests then tap, touch or call menu methods and wait, with sent(...) or
 * phone.until(...), for the element the PC received or for the view that changed. Icon and bar
 * colours are read from pixels of the drawn bitmaps, which needs native graphics mode.
 */
package com.talletec.wmpremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerScreenTest {
    /**
     * The exact colours that shown() expects at pixel (32, 4): PLAY and PAUSE for the play button,
     * MUTE and VOLUME for the mute button; the checks compare whole ints, so each must match the
     * app's icon pixel exactly.
     */
    static final int PLAY = Color.rgb(46, 160, 67), PAUSE = Color.rgb(230, 140, 20),
            MUTE = Color.rgb(200, 40, 40), VOLUME = Color.rgb(30, 100, 200);

    /** The colour that an image view shows near its top edge, above its word. */
    static int shown(ImageView view) {
        // getCurrent() resolves a state or level list to the drawable it shows now, so the pixel
        // follows the button's present state; the cast fails if that drawable is not a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(32, 4);
    }

    /**
     * Sends only an ACTION_DOWN at (x, 10) with no ACTION_UP, so a button sees a press that is
     * still held; the tests call performClick afterwards to stand for the release, and settle()
     * runs whatever the down posted.
     */
    static void touch(User user, ImageView view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        user.phone.settle();
    }

    @Test
    public void statusFillsThePlayerScreen() throws Exception {
        User user = new User();
        // PcStandIn counts state 0 as stopped, 1 as playing and 2 as paused, so these three lines
        // ask for track 3, paused at 125.7 seconds, in the first status after start.
        user.pc.current = 3;
        user.pc.position = 125.7;
        user.pc.state = 2;
        Remote_WindowMediaPlayer player = user.player();
        // getShownDialogs records every dialog shown during the test, so this holds although
        // openPlayer already waited for connectDialog to close.
        assertTrue(ShadowDialog.getShownDialogs().contains(player.connectDialog));
        assertTrue(user.phone.service().wmpClients.contains(player.replyMessenger));
        assertTrue(user.pc.got("wmp command=\"start\" width=\"96\" height=\"96\""));
        user.sent("wmp command=\"nowsend\"");
        assertEquals("Long Road", player.currentSongText.getText().toString());
        assertEquals("The Quiet Hours", player.line1Text.getText().toString());
        assertEquals("Rail Songs", player.line2Text.getText().toString());
        assertEquals("Rock", player.line3Text.getText().toString());
        // 125.7 seconds shows as 2:05, because 125 s is 2 min 5 s; the fraction is dropped, not
        // rounded up to 2:06.
        assertEquals("2:05", player.timeText.getText().toString());
        // The count comes from the status's curplaylist element, which is the length of
        // PcStandIn's now-playing list, its music tracks.
        assertEquals(7, player.playlistView.getAdapter().getCount());
        Bitmap cover = ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap();
        // Track 3 has a cover, so the status sends it as base64 and the view holds that decoded
        // 32-pixel image, not the 128-pixel default art of the next test.
        assertEquals(32, cover.getWidth());
        assertEquals(Color.rgb(200, 50, 40), cover.getPixel(1, 1));
        // The elapsed colour fills the bar to 125.7 of 240 seconds of its width.
        Bitmap bar = ((BitmapDrawable) player.seekBar.getDrawable()).getBitmap();
        // Worked example: for a 480-pixel bar, 125.7 * 480 / 240 = 251.4, which rounds to 251. The
        // samples at 12 px before and 2 px after that point keep off the edge pixel, where
        // rounding could give either colour.
        int filled = (int) Math.round(125.7 * player.barWidth / 240);
        assertEquals(127, Color.red(bar.getPixel(filled - 12, 22)), 2);
        assertEquals(235, Color.red(bar.getPixel(filled + 2, 22)), 2);
    }

    @Test
    public void trackWithoutCoverShowsTheDefaultArt() throws Exception {
        User user = new User();
        user.pc.current = 4;
        Remote_WindowMediaPlayer player = user.player();
        // PcStandIn sends isalbumart 0 for a track without a cover, so the player keeps its
        // default art, told apart here only by its 128-pixel width.
        assertEquals(128, ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void playlistRowsShowTitleAndDuration() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // Row titles arrive one request at a time: PcStandIn answers each nowplayingitem with a
        // wmpnpl element for that index, so row 2 has to be waited for before its labels are read.
        user.phone.until(() -> "Night Train".equals(player.titles[2]));
        assertEquals("Night Train", player.titleLabels[2].getText().toString());
        // Durations are shown as minutes:seconds with no hour field, so a 3725-second track shows
        // as 62:05, not 1:02:05.
        assertEquals("62:05", player.durationLabels[2].getText().toString());
        assertEquals("2:05", player.durationLabels[0].getText().toString());
    }

    @Test
    public void lateRowAnswerLeavesARecycledRowAlone() throws Exception {
        User user = new User();
        // Appending the whole library makes the now-playing list long enough to scroll well past
        // the first screen of rows.
        user.pc.nowPlaying.addAll(user.pc.library);
        Remote_WindowMediaPlayer player = user.player();
        user.phone.until(() -> player.titles[0] != null);
        ListView list = player.playlistView;
        // Scrolling one full height makes the ListView recycle the views of the top rows for rows
        // further down, which is the case this test needs.
        list.scrollListBy(list.getHeight());
        user.phone.until(() -> list.getFirstVisiblePosition() > 3
                && player.titles[list.getLastVisiblePosition()] != null);
        // The PC answers for the first row only now, after its view went to a row further down.
        user.pc.send(PcStandIn.command("wmpl").attr("work", "wmpnpl").attr("index", 0)
                .attr("title", "Late").attr("duration", 1).end());
        user.phone.until(() -> "Late".equals(player.titles[0]));
        // Each visible child must still show the title of the position it now holds; a late answer
        // written into a recycled view would show row 0's title here.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.playlist_songnametv);
            assertEquals(player.titles[list.getFirstVisiblePosition() + i], title.getText().toString());
        }
    }

    @Test
    public void playStateAndMuteIcons() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // At the start PcStandIn is stopped and unmuted, so the play icon shows, stop is disabled
        // and the mute button shows the volume icon.
        assertEquals(PLAY, shown(player.playButton));
        assertFalse(player.stopButton.isEnabled());
        assertEquals(VOLUME, shown(player.muteButton));
        // PcStandIn toggles play between playing and paused, so this tap gives playing (pause
        // icon, stop enabled) and the tap after mute gives paused.
        user.phone.tap(R.id.imgPlay);
        user.phone.until(() -> player.stopButton.isEnabled());
        assertEquals(PAUSE, shown(player.playButton));
        user.phone.tap(R.id.imgMute);
        user.phone.until(() -> shown(player.muteButton) == MUTE);
        user.phone.tap(R.id.imgPlay);
        user.phone.until(() -> shown(player.playButton) == PLAY);
        // Stop stays enabled while paused, unlike at the stopped start.
        assertTrue(player.stopButton.isEnabled());
    }

    @Test
    public void controlsSendTheirCommands() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        user.phone.tap(R.id.imgstop);
        user.sent("wmp command=\"stop\"");
        user.phone.tap(R.id.imgff);
        user.sent("wmp command=\"next\"");
        // next moves PcStandIn one track on and marks the track as changed, so the new title
        // arrives in the status that answers it; previous moves back the same way.
        user.phone.until(() -> "Harbour Walk".equals(player.currentSongText.getText().toString()));
        user.phone.tap(R.id.imgpre);
        user.sent("wmp command=\"previous\"");
        user.phone.until(() -> "Morning Light".equals(player.currentSongText.getText().toString()));
    }

    @Test
    public void tapsWhileDisconnectedSendNothing() throws Exception {
        User user = new User();
        user.player();
        // Processings.connected is a static flag that the taps check; clearing it makes play and
        // mute send nothing, and it is set again before stop, so the test can wait on a command
        // that does arrive.
        Processings.connected = false;
        user.phone.tap(R.id.imgPlay);
        user.phone.tap(R.id.imgMute);
        Processings.connected = true;
        user.phone.tap(R.id.imgstop);
        user.sent("wmp command=\"stop\"");
        // PcStandIn reads the phone's elements in order on one thread, so once stop has arrived, a
        // play or mute sent before it would already be in received.
        assertFalse(user.pc.got("wmp command=\"play\""));
        assertFalse(user.pc.got("wmp command=\"mute\""));
    }

    @Test
    public void holdingNextOrPreviousSeeks() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // A press still held after one second makes the app send ffdown; the click that follows
        // stands for the release and sends ffup, not next.
        touch(user, player.ffButton, 5);
        user.later(1000);
        user.sent("wmp command=\"ffdown\"");
        player.ffButton.performClick();
        user.sent("wmp command=\"ffup\"");
        touch(user, player.preButton, 5);
        user.later(1000);
        user.sent("wmp command=\"fpdown\"");
        player.preButton.performClick();
        user.sent("wmp command=\"fpup\"");
        assertFalse(user.pc.got("wmp command=\"next\""));
    }

    @Test
    public void shortTapIsNoHold() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // The click comes straight after the down, before the one-second hold timer has run, so
        // the press counts as a tap: next goes out and no ffdown follows.
        touch(user, player.ffButton, 5);
        player.ffButton.performClick();
        user.later(1000);
        user.sent("wmp command=\"next\"");
        // Lets time pass before the negative check, so a late ffdown would already have been
        // received.
        user.phone.waitFor(200);
        assertFalse(user.pc.got("wmp command=\"ffdown\""));
    }

    @Test
    public void touchingTheSeekBarSeeks() throws Exception {
        User user = new User();
        user.pc.current = 3;
        Remote_WindowMediaPlayer player = user.player();
        // A touch at half of barWidth sends percentage 50.0; PcStandIn sets position to 50% of the
        // track, and 2:00 means track 3 lasts 240 seconds (120 s in).
        touch(user, player.seekBar, player.barWidth / 2f);
        user.sent("wmp command=\"seek\" percentage=\"50.0\"");
        user.phone.until(() -> "2:00".equals(player.timeText.getText().toString()));
    }

    @Test
    public void playlistTapSelectsTheRow() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // performItemClick with position 2 sends plsel for index 2; PcStandIn selects that track
        // and starts playing, so its title becomes the current song.
        player.playlistView.performItemClick(null, 2, 2);
        user.sent("wmp command=\"plsel\" index=\"2\"");
        user.phone.until(() -> "Night Train".equals(player.currentSongText.getText().toString()));
    }

    @Test
    public void menuRefreshesThePlaylistOrOpensTheLibrary() throws Exception {
        User user = new User();
        Remote_WindowMediaPlayer player = user.player();
        // RoboMenu lets the menu be inflated and its items found without an action bar; item1
        // refreshes the playlist and item2 opens LibMenus.
        RoboMenu menu = new RoboMenu(player);
        player.onCreateOptionsMenu(menu);
        player.onOptionsItemSelected(menu.findItem(R.id.item1));
        user.sent("wmp command=\"refreshplaylist\"");
        player.onOptionsItemSelected(menu.findItem(R.id.item2));
        user.phone.settle();
        assertTrue(user.phone.current() instanceof LibMenus);
    }

    @Test
    public void backOrCancelReturnsToTheConnectedScreen() throws Exception {
        User user = new User();
        user.player().onBackPressed();
        user.phone.settle();
        assertTrue(user.phone.shows(R.id.connected_gridView1));
        Remote_WindowMediaPlayer player = user.openPlayer();
        // Dialog.cancel() still fires the cancel callback although openPlayer saw the dialog
        // close, and it leads to BlueConnect, not to the connected grid that back gives.
        player.connectDialog.cancel();
        user.phone.settle();
        assertTrue(user.phone.current() instanceof BlueConnect);
    }
}
