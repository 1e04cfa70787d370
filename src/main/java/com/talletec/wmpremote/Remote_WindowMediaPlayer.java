/*
 * Activity that remotely drives a media player: it binds to the Processings service, exchanges
 * messages through serviceMessenger and replyMessenger, and sends commands through static
 * WmpCommands calls. onCreate shows a connecting dialog, inflates the layout, binds to the
 * service, looks up the views and attaches listener objects that each hold this activity. Helper
 * methods write values passed to them into those views, so they need bindViews to have run first.
 * Back and the library menu item move to other activities and finish this one, and onDestroy
 * unbinds from the service.
 */
package com.talletec.wmpremote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class Remote_WindowMediaPlayer extends Activity {

	/**
	 * Asks the PC for playlist row i; the reply (message 123) fills the row. A failure is only
	 * printed, so the screen stays usable.
	 */
	final void requestPlaylistItem(final int i) {
		try {
			WmpCommands.sendNowPlayingItem(i);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

	}

	ImageView playButton, ffButton, preButton, stopButton, muteButton,
			seekBar, albumArt, extraImage;
	TextView currentSongText, line1Text, line2Text, line3Text, timeText;
	ListView playlistView;
	String[] titles, subtitles;
	TextView[] titleLabels, durationLabels;
	/**
	 * Pixel sizes of the seek bar and album art; they start at zero and are not assigned in this
	 * class. updateSeekBar scales by barWidth and barHeight, and sendStart sends artWidth and
	 * artHeight.
	 */
	int barWidth = 0, barHeight = 0, artWidth = 0,
			artHeight = 0;
	boolean pendingRefresh = false;

	/**
	 * Must run after setContentView, since each findViewById searches the inflated layout; until
	 * then the view fields are null and every update helper dereferences them.
	 */
	void bindViews() {
		playButton = (ImageView) findViewById(R.id.imgPlay);
		ffButton = (ImageView) findViewById(R.id.imgff);
		preButton = (ImageView) findViewById(R.id.imgpre);
		stopButton = (ImageView) findViewById(R.id.imgstop);
		muteButton = (ImageView) findViewById(R.id.imgMute);
		seekBar = (ImageView) findViewById(R.id.imgProbar);
		albumArt = (ImageView) findViewById(R.id.imgAlbum);
		currentSongText = (TextView) findViewById(R.id.tvcurSong);
		line1Text = (TextView) findViewById(R.id.curline1);
		line2Text = (TextView) findViewById(R.id.curline2);
		line3Text = (TextView) findViewById(R.id.curline3);
		timeText = (TextView) findViewById(R.id.timetv);
		playlistView = (ListView) findViewById(R.id.plalistview);
		extraImage = (ImageView) findViewById(R.id.imageView2);

	}

	ProgressDialog connectDialog;

	/**
	 * Redraws the seek bar as a bitmap for d elapsed seconds out of t total seconds and shows d as
	 * m:ss in timeText. Example: d=125, t=250, barWidth=200 gives "2:05" and a fill edge at
	 * dsh=100.
	 */
	void updateSeekBar(final double d, final double t) {
		if (seekBar.getVisibility() == View.INVISIBLE)
			seekBar.setVisibility(View.VISIBLE);
		// Nothing is drawn when either value is zero, which also keeps the division by t below
		// from dividing by zero.
		if (d != 0 & t != 0) {
			final int dmin = (int) Math.floor(d / 60);
			// The cast binds tighter than %, so d is truncated before the modulo; 125.7 gives 2
			// minutes and 5 seconds, padded to "05" below.
			final int dsec = (int) d % 60;
			String dsecs = String.valueOf(dsec);
			if (dsecs.length() == 1)
				dsecs = "0" + dsecs;
			final String dstring = dmin + ":" + dsecs;

			timeText.setText(dstring);
			final int dsh = (int) Math.round(d * barWidth / t);
			// Bands are laid out from row 5 in units of height = bandsHeight/8, and the first
			// light band also covers rows 0 to 4. With barHeight=45: bandsHeight=40 and height=5.
			final int bandsHeight = barHeight - 5;
			final int height = bandsHeight / 8;
			Bitmap bmp = Bitmap.createBitmap(barWidth, barHeight,
					Bitmap.Config.ARGB_8888);
			final Canvas bmpDraw = new Canvas(bmp);
			bmpDraw.drawARGB(0, 0, 0, 0);
			final Paint linePaint = new Paint();
			// Rows 0 to 2*height+4 are light background across the full width; with height=5 that
			// is rows 0 to 14.
			for (int y = 0; y < height + height + 5; y++) {
				linePaint.setColor(Color.rgb(244, 248, 252));
				bmpDraw.drawLine(0, y, barWidth, y, linePaint);
			}
			int top = height + height + height;
			// Rows 15 to 19 in the example form a grey stripe across the full width.
			for (int y = height + height + 5; y < top + 5; y++) {
				linePaint.setColor(Color.rgb(157, 161, 166));
				bmpDraw.drawLine(0, y, barWidth, y, linePaint);
			}
			top = height + height + height + height;
			// This band and the next two are split at dsh: the played part left of dsh is blue,
			// the rest lighter. This one covers rows 20 to 24 in the example.
			for (int y = height + height + height + 5; y < top + 5; y++) {
				linePaint.setColor(Color.rgb(127, 201, 250));
				bmpDraw.drawLine(0, y, dsh, y, linePaint);
				linePaint.setColor(Color.rgb(235, 242, 250));
				bmpDraw.drawLine(dsh, y, barWidth, y, linePaint);
			}

			top = height + height + height + height + height;

			// Rows 25 to 29 in the example, with a dark blue played part.
			for (int y = height + height + height + height + 5; y < top + 5; y++) {
				linePaint.setColor(Color.rgb(1, 76, 182));
				bmpDraw.drawLine(0, y, dsh, y, linePaint);
				linePaint.setColor(Color.rgb(235, 242, 250));
				bmpDraw.drawLine(dsh, y, barWidth, y, linePaint);
			}
			top = height + height + height + height + height + height;

			// Rows 30 to 34 in the example, with a grey unplayed part.
			for (int y = height + height + height + height + height + 5; y < top + 5; y++) {
				linePaint.setColor(Color.rgb(127, 201, 250));
				bmpDraw.drawLine(0, y, dsh, y, linePaint);
				linePaint.setColor(Color.rgb(190, 195, 203));
				bmpDraw.drawLine(dsh, y, barWidth, y, linePaint);
			}
			top = height + height + height + height + height + height + height
					+ height;

			// Rows 6*height+5 to 8*height+4 (35 to 44 in the example) are light background, two
			// bands tall.
			for (int y = height + height + height + height + height + height
					+ 5; y < top + 5; y++) {
				linePaint.setColor(Color.rgb(231, 240, 249));
				bmpDraw.drawLine(0, y, barWidth, y, linePaint);
			}

			// rem adds back the rows lost when bandsHeight is divided by 8, so the fill reaches
			// the bitmap's bottom. With bandsHeight=40, rem=0 and this loop draws nothing; with 43
			// it draws rows 45 to 47.
			int rem = bandsHeight % 8;
			top = height + height + height + height + height + height + height
					+ height + 5 + rem;
			for (int y = height + height + height + height + height + height
					+ height + height + 5; y < top; y++) {
				linePaint.setColor(Color.rgb(244, 248, 252));
				bmpDraw.drawLine(0, y, barWidth, y, linePaint);
			}
			Bitmap cursorBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_wmp_seek2);
			// The cursor's right edge sits on dsh and its top on row 5; near the start of a track
			// its left part falls outside the bitmap and is clipped.
			bmpDraw.drawBitmap(cursorBmp, dsh - cursorBmp.getWidth(), 5, null);
			bmpDraw.save();
			seekBar.setImageBitmap(bmp);
		}
	}

	int lastPlayIcon = 0, lastMuteIcon = 0;

	/**
	 * Values other than 0 to 2 leave newPlayIcon at 0, the initial lastPlayIcon, so the icon is
	 * left alone while stop is enabled.
	 */
	void updatePlayState(int playState) {
		// 0 -> play icon, stop button disabled
		// 1 -> pause icon
		// 2 -> play icon
		int newPlayIcon = 0;
		boolean enStop = true;
		switch (playState) {
		case 0:
			newPlayIcon = R.drawable.ic_play;
			enStop = false;
			break;
		case 1:
			newPlayIcon = R.drawable.ic_wmpl_pause;
			break;
		case 2:
			newPlayIcon = R.drawable.ic_play;
			break;
		}
		if (lastPlayIcon != newPlayIcon)
			playButton.setImageResource(newPlayIcon);
		// The enabled state is only written when it differs from the current one.
		if (enStop != stopButton.isEnabled())
			stopButton.setEnabled(enStop);
	}

	/**
	 * Writes the four values to the song line and the three detail lines, in argument order.
	 */
	void setTrackInfo(String song, String album, String alcover, String genre) {
		currentSongText.setText(song);
		line1Text.setText(album);
		line2Text.setText(alcover);
		line3Text.setText(genre);
	}

	/**
	 * Sends the album art's width and height to the server. onRestart calls this again so the
	 * screen catches up after being hidden.
	 */
	void sendStart() {

		try {
			WmpCommands.sendStart(artWidth, artHeight);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * These listener objects are built during construction with this activity, before onCreate
	 * runs; onCreate attaches them to the views.
	 */
	View.OnClickListener playClickListener = new PlayButtonListener(this);
	View.OnClickListener stopClickListener = new StopClickListener(this);
	View.OnClickListener muteClickListener = new MuteClickListener(this);
	View.OnClickListener libraryClickListener = new LibMenusClickListener(this);
	View.OnClickListener previousClickListener = new PreviousClickListener(this);
	View.OnClickListener fastForwardClickListener = new NextClickListener(this);
	/**
	 * Package-visible, so the listener objects given this activity can reach them.
	 */
	boolean fastForwardHeld = false, fastForwardTapped = false;
	View.OnTouchListener fastForwardTouchListener = new FastForwardTouchListener(
			this);
	boolean rewindHeld = false, rewindTapped = false;
	View.OnTouchListener previousTouchListener = new RewindTouchListener(this);
	View.OnTouchListener seekTouchListener = new SeekTouchListener(this);

	/**
	 * Redraws only when mute differs from lastMuteIcon: 0 shows the volume icon, 1 the mute icon.
	 * Any other value is still recorded without changing the image, so a later 0 or 1 still
	 * redraws.
	 */
	void updateMuteIcon(int mute) {
		if (lastMuteIcon != mute) {
			switch (mute) {
			case 0:
				muteButton.setImageResource(R.drawable.ic_wmpl_volume2);
				break;
			case 1:
				muteButton.setImageResource(R.drawable.ic_wmp_mute);
				break;
			}
			lastMuteIcon = mute;
		}
	}

	/**
	 * Sends "nowsend"; as with the other senders here, a failure is only printed.
	 */
	void sendNowPlaying() {
		try {
			WmpCommands.sendCommand("nowsend");
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Replaces the playlist adapter with one for trackcount rows; the activity is passed twice, as
	 * context and as owner.
	 */
	void setPlaylistAdapter(int trackcount) {
		PlayerPlaylistAdapter adapter = new PlayerPlaylistAdapter(this, this, trackcount);
		playlistView.setAdapter(adapter);
	}

	/**
	 * serviceMessenger starts null and is not set in this class; unbindFromService skips sending
	 * message 13 while it is null.
	 */
	Messenger serviceMessenger = null;
	final Messenger replyMessenger = new Messenger(new PlayerMessageHandler(this));

	boolean isBound;

	private final ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	/**
	 * isBound is set right after the bind request, so unbindFromService knows to call
	 * unbindService; it is cleared there, so a second call does not unbind again.
	 */
	void bindToService() {
		bindService(new Intent(this, Processings.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		isBound = true;
	}

	/**
	 * Volume keys are consumed for both press and release, because result stays true, and are
	 * turned into remote volume commands; all other keys get default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		final int action = event.getAction();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume up is sent once per press, when the key is released.
			if (action == KeyEvent.ACTION_UP) {
				try {
					WmpCommands.sendCommand("volup");
				} catch (final Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume down is sent on key press, so a held key that repeats ACTION_DOWN sends it
			// repeatedly.
			if (action == KeyEvent.ACTION_DOWN) {
				try {
					WmpCommands.sendCommand("voldown");
				} catch (final Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	/**
	 * Message what=13, with replyMessenger as replyTo, is sent while the service is still bound; a
	 * RemoteException is ignored, so unbinding still happens.
	 */
	void unbindFromService() {
		if (isBound) {
			if (serviceMessenger != null) {
				try {
					Message msg = Message.obtain(null, 13);
					msg.replyTo = replyMessenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {

				}
			}
			unbindService(serviceConnection);
			isBound = false;
		}
	}

	/**
	 * Replaces the default back behaviour: it opens BlueConnect in a new task and finishes this
	 * screen, and any exception is swallowed.
	 */
	@Override
	public void onBackPressed() {
		try {
			final Intent detailsIntent = new Intent(this, BlueConnect.class);
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(detailsIntent);
			finish();
		} catch (final Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Backing out of this dialog runs PlayerCancelListener with this activity.
		connectDialog = new ProgressDialog(this);
		connectDialog.setMessage("Connecting...Press back if it continues");
		connectDialog.setOnCancelListener(new PlayerCancelListener(this));
		connectDialog.show();
		// Order matters: setContentView must come before bindViews, and bindViews before any
		// listener is attached or seekBar is observed, or the view fields are still null.
		setContentView(R.layout.activity_remote__window_media_player);
		bindToService();
		bindViews();
		// Both layout listeners hang on seekBar's tree observer, so they run after layout passes,
		// once view sizes are known.
		seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new SeekBarLayoutListener(this));
		seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new AlbumArtLayoutListener(this));

		playButton.setOnClickListener(playClickListener);
		ffButton.setOnClickListener(fastForwardClickListener);
		ffButton.setOnTouchListener(fastForwardTouchListener);
		preButton.setOnClickListener(previousClickListener);
		preButton.setOnTouchListener(previousTouchListener);
		stopButton.setOnClickListener(stopClickListener);
		muteButton.setOnClickListener(muteClickListener);
		seekBar.setOnTouchListener(seekTouchListener);
		extraImage.setOnClickListener(libraryClickListener);
		playlistView.setOnItemClickListener(new PlayerPlaylistItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_remote__window_media_player,
				menu);
		return true;
	}

	/**
	 * super.onDestroy runs first; any Throwable from unbinding is logged, so it does not escape
	 * onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unbindFromService();
		} catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}

	/**
	 * item1 asks for a playlist refresh; item2 opens LibMenus, loaded by class name, in a new task
	 * and closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item1) {
			try {
				WmpCommands.sendCommand("refreshplaylist");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
		} else if (item.getItemId() == R.id.item2) {
			try {
				final Class<?> mActivity = Class
						.forName("com.talletec.wmpremote.LibMenus");
				final Intent detailsIntent = new Intent(this, mActivity);
				detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(detailsIntent);
				finish();
			} catch (final Exception e) {

			}
		}
		// false is returned for every item, so the framework goes on with its own menu handling.
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sendStart();
	}

}
