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
    static final int PLAY = Color.rgb(46, 160, 67), PAUSE = Color.rgb(230, 140, 20),
            MUTE = Color.rgb(200, 40, 40), VOLUME = Color.rgb(30, 100, 200);

    /** The colour that an image view shows near its top edge, above its word. */
    static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(32, 4);
    }

    static void touch(Jobs jobs, ImageView view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        jobs.phone.settle();
    }

    @Test
    public void statusFillsThePlayerScreen() throws Exception {
        Jobs jobs = new Jobs();
        jobs.pc.current = 3;
        jobs.pc.position = 125.7;
        jobs.pc.state = 2;
        Remote_WindowMediaPlayer player = jobs.player();
        assertTrue(ShadowDialog.getShownDialogs().contains(player.connectDialog));
        assertTrue(jobs.phone.service().wmpClients.contains(player.replyMessenger));
        assertTrue(jobs.pc.got("wmp command=\"start\" width=\"96\" height=\"96\""));
        jobs.sent("wmp command=\"nowsend\"");
        assertEquals("Long Road", player.currentSongText.getText().toString());
        assertEquals("The Quiet Hours", player.line1Text.getText().toString());
        assertEquals("Rail Songs", player.line2Text.getText().toString());
        assertEquals("Rock", player.line3Text.getText().toString());
        assertEquals("2:05", player.timeText.getText().toString());
        assertEquals(7, player.playlistView.getAdapter().getCount());
        Bitmap cover = ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap();
        assertEquals(32, cover.getWidth());
        assertEquals(Color.rgb(200, 50, 40), cover.getPixel(1, 1));
        // The elapsed colour fills the bar to 125.7 of 240 seconds of its width.
        Bitmap bar = ((BitmapDrawable) player.seekBar.getDrawable()).getBitmap();
        int filled = (int) Math.round(125.7 * player.barWidth / 240);
        assertEquals(127, Color.red(bar.getPixel(filled - 12, 22)), 2);
        assertEquals(235, Color.red(bar.getPixel(filled + 2, 22)), 2);
    }

    @Test
    public void trackWithoutCoverShowsTheDefaultArt() throws Exception {
        Jobs jobs = new Jobs();
        jobs.pc.current = 4;
        Remote_WindowMediaPlayer player = jobs.player();
        assertEquals(128, ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void playlistRowsShowTitleAndDuration() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        jobs.phone.until(() -> "Night Train".equals(player.titles[2]));
        assertEquals("Night Train", player.titleLabels[2].getText().toString());
        assertEquals("62:05", player.durationLabels[2].getText().toString());
        assertEquals("2:05", player.durationLabels[0].getText().toString());
    }

    @Test
    public void lateRowAnswerLeavesARecycledRowAlone() throws Exception {
        Jobs jobs = new Jobs();
        jobs.pc.nowPlaying.addAll(jobs.pc.library);
        Remote_WindowMediaPlayer player = jobs.player();
        jobs.phone.until(() -> player.titles[0] != null);
        ListView list = player.playlistView;
        list.scrollListBy(list.getHeight());
        jobs.phone.until(() -> list.getFirstVisiblePosition() > 3
                && player.titles[list.getLastVisiblePosition()] != null);
        // The PC answers for the first row only now, after its view went to a row further down.
        jobs.pc.send(PcStandIn.command("wmpl").attr("work", "wmpnpl").attr("index", 0)
                .attr("title", "Late").attr("duration", 1).end());
        jobs.phone.until(() -> "Late".equals(player.titles[0]));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.playlist_songnametv);
            assertEquals(player.titles[list.getFirstVisiblePosition() + i], title.getText().toString());
        }
    }

    @Test
    public void playStateAndMuteIcons() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        assertEquals(PLAY, shown(player.playButton));
        assertFalse(player.stopButton.isEnabled());
        assertEquals(VOLUME, shown(player.muteButton));
        jobs.phone.tap(R.id.imgPlay);
        jobs.phone.until(() -> player.stopButton.isEnabled());
        assertEquals(PAUSE, shown(player.playButton));
        jobs.phone.tap(R.id.imgMute);
        jobs.phone.until(() -> shown(player.muteButton) == MUTE);
        jobs.phone.tap(R.id.imgPlay);
        jobs.phone.until(() -> shown(player.playButton) == PLAY);
        assertTrue(player.stopButton.isEnabled());
    }

    @Test
    public void controlsSendTheirCommands() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        jobs.phone.tap(R.id.imgstop);
        jobs.sent("wmp command=\"stop\"");
        jobs.phone.tap(R.id.imgff);
        jobs.sent("wmp command=\"next\"");
        jobs.phone.until(() -> "Harbour Walk".equals(player.currentSongText.getText().toString()));
        jobs.phone.tap(R.id.imgpre);
        jobs.sent("wmp command=\"previous\"");
        jobs.phone.until(() -> "Morning Light".equals(player.currentSongText.getText().toString()));
    }

    @Test
    public void tapsWhileDisconnectedSendNothing() throws Exception {
        Jobs jobs = new Jobs();
        jobs.player();
        Processings.connected = false;
        jobs.phone.tap(R.id.imgPlay);
        jobs.phone.tap(R.id.imgMute);
        Processings.connected = true;
        jobs.phone.tap(R.id.imgstop);
        jobs.sent("wmp command=\"stop\"");
        assertFalse(jobs.pc.got("wmp command=\"play\""));
        assertFalse(jobs.pc.got("wmp command=\"mute\""));
    }

    @Test
    public void holdingNextOrPreviousSeeks() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        touch(jobs, player.ffButton, 5);
        jobs.later(1000);
        jobs.sent("wmp command=\"ffdown\"");
        player.ffButton.performClick();
        jobs.sent("wmp command=\"ffup\"");
        touch(jobs, player.preButton, 5);
        jobs.later(1000);
        jobs.sent("wmp command=\"fpdown\"");
        player.preButton.performClick();
        jobs.sent("wmp command=\"fpup\"");
        assertFalse(jobs.pc.got("wmp command=\"next\""));
    }

    @Test
    public void shortTapIsNoHold() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        touch(jobs, player.ffButton, 5);
        player.ffButton.performClick();
        jobs.later(1000);
        jobs.sent("wmp command=\"next\"");
        jobs.phone.waitFor(200);
        assertFalse(jobs.pc.got("wmp command=\"ffdown\""));
    }

    @Test
    public void touchingTheSeekBarSeeks() throws Exception {
        Jobs jobs = new Jobs();
        jobs.pc.current = 3;
        Remote_WindowMediaPlayer player = jobs.player();
        touch(jobs, player.seekBar, player.barWidth / 2f);
        jobs.sent("wmp command=\"seek\" percentage=\"50.0\"");
        jobs.phone.until(() -> "2:00".equals(player.timeText.getText().toString()));
    }

    @Test
    public void playlistTapSelectsTheRow() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        player.playlistView.performItemClick(null, 2, 2);
        jobs.sent("wmp command=\"plsel\" index=\"2\"");
        jobs.phone.until(() -> "Night Train".equals(player.currentSongText.getText().toString()));
    }

    @Test
    public void menuRefreshesThePlaylistOrOpensTheLibrary() throws Exception {
        Jobs jobs = new Jobs();
        Remote_WindowMediaPlayer player = jobs.player();
        RoboMenu menu = new RoboMenu(player);
        player.onCreateOptionsMenu(menu);
        player.onOptionsItemSelected(menu.findItem(R.id.item1));
        jobs.sent("wmp command=\"refreshplaylist\"");
        player.onOptionsItemSelected(menu.findItem(R.id.item2));
        jobs.phone.settle();
        assertTrue(jobs.phone.current() instanceof LibMenus);
    }

    @Test
    public void backOrCancelReturnsToTheConnectedScreen() throws Exception {
        Jobs jobs = new Jobs();
        jobs.player().onBackPressed();
        jobs.phone.settle();
        assertTrue(jobs.phone.shows(R.id.connected_gridView1));
        Remote_WindowMediaPlayer player = jobs.openPlayer();
        player.connectDialog.cancel();
        jobs.phone.settle();
        assertTrue(jobs.phone.current() instanceof BlueConnect);
    }
}
