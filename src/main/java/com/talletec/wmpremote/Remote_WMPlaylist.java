/*
 * Shows one list from the PC's media player: a playlist, a browse category, a sub-list or search
 * results, chosen by the "ptype" extra. onCreate binds to Processings and sends the initial load
 * or search request through WmpCommands. requestRow and requestRowImage later ask for each row's
 * details and art, picking the command from searchMode and browseMode. onDestroy sends an
 * unregister message to the service and unbinds.
 */
package com.talletec.wmpremote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class Remote_WMPlaylist extends Activity {
	String[] titles;
	String[] subtitles;
	Bitmap[] icons;
	TextView[] titleViews;
	TextView[] subtitleViews;
	ImageView[] iconViews;
	ListView playlistView;
	PlaylistAdapter adapter;
	public ThumbnailRetryScheduler loader;
	/**
	 * Chooses the unregister message unbindFromService sends: 22 when true, 17 otherwise.
	 */
	Boolean registerNew = false;
	ProgressDialog progressDialog;
	String playType;
	String filter;
	Boolean browseMode = false;
	Boolean searchMode = false;
	String filterType;
	int listLength = -1;
	int length = 0;
	int defaultIcon = 0;
	boolean bound;
	Messenger remoteMessenger = null;
	final Messenger replyMessenger = new Messenger(new PlaylistUpdateHandler(
			this));
	private ServiceConnection connection = new PlaylistServiceConnection(this);

	/**
	 * bound is set as soon as bindService is called, without waiting for the connection;
	 * unbindFromService relies on it to decide whether to unbind.
	 */
	void bindToService() {
		bindService(new Intent(this, Processings.class), connection,
				Context.BIND_AUTO_CREATE);
		bound = true;
	}

	void requestRow(int index) {
		// Search results other than "subs" request details for the hit. Otherwise browse lists
		// request the entry's details and plain lists the track's.
		if (!playType.equalsIgnoreCase("subs") & searchMode) {
			try {
				WmpCommands.sendSearchDetails(index, playType);
			} catch (Exception e) {
				Log.e("com.talletec", "error in playitem", e);
			}
		} else {
			if (browseMode) {
				requestEntryRow(index);
			} else {
				requestTrackRow(index);
			}
		}
	}

	/**
	 * The unregister message is sent only if the service connection has supplied remoteMessenger.
	 * A RemoteException is ignored, so unbinding still happens.
	 */
	void unbindFromService() {
		if (bound) {
			if (remoteMessenger != null) {
				try {
					Message msg;
					if (registerNew) {
						msg = Message.obtain(null, 22);
					} else {
						msg = Message.obtain(null, 17);
					}
					// replyMessenger is created once per activity, so this is the same Messenger
					// the activity used for the whole session.
					msg.replyTo = replyMessenger;
					remoteMessenger.send(msg);

				} catch (RemoteException e) {
				}
			}
			unbindService(connection);
			bound = false;
		}
	}

	/**
	 * Each call replaces loader with a new scheduler for that row and schedules it.
	 */
	void startLoader(int index) {
		loader = new ThumbnailRetryScheduler(this, index);
		loader.schedule();
	}

	void requestRowImage(int index) {
		if (!playType.equalsIgnoreCase("subs") & searchMode) {
			try {
				// The screen's densityDpi is passed along with the image request.
				WmpCommands.sendSearchDetailsImage(index, playType, getResources().getDisplayMetrics().densityDpi);
			} catch (Exception e) {
			}
		} else {
			// In browse mode no image is requested. Only track lists request each row's art.
			if (!browseMode) {
				requestTrackImage(index);
			}
		}
	}

	/**
	 * Volume keys are consumed (returning true), so only the PC's volume changes. Volume up fires
	 * on key release and volume down on key press. All other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		boolean returnValue = true;
		int action = e.getAction();

		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP) {
				try {
					WmpCommands.sendCommand("volup");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				try {
					WmpCommands.sendCommand("voldown");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		default:
			returnValue = super.dispatchKeyEvent(e);
			break;
		}

		return returnValue;
	}

	void requestEntryRow(int index) {
		try {

			WmpCommands.sendDetailsSub(index);

		} catch (Exception e) {
			Log.e("com.talletec", "error in queuetrack", e);
		}
	}

	void requestTrackImage(int index) {
		try {

			WmpCommands.sendDetailsImage(index, getResources().getDisplayMetrics().densityDpi);

		} catch (Exception e) {
		}
	}

	void requestTrackRow(int index) {
		try {

			WmpCommands.sendDetails(index);

		} catch (Exception e) {
			Log.e("com.talletec", "error in playtrack", e);
		}
	}

	/**
	 * Back always returns to LibMenus in a new task and finishes this list.
	 */
	@Override
	public void onBackPressed() {

		try {
			Intent nxtActIntent;

			nxtActIntent = new Intent(this, LibMenus.class);
			nxtActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(nxtActIntent);
			finish();

		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The intent must carry extras; getExtras() returning null would throw here.
		playType = getIntent().getExtras().getString("ptype");
		filter = getIntent().getExtras().getString("filter");
		setContentView(R.layout.activity_remote__wmplaylist);
		playlistView = (ListView) findViewById(R.id.plalistview);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Connecting...Press back if it continues");
		progressDialog
				.setOnCancelListener(new PlaylistCancelListener(this));
		progressDialog.show();
		searchMode = getIntent().getBooleanExtra("searchmode", false);
		registerNew = getIntent().getBooleanExtra("registernew", false);
		defaultIcon = getIntent().getIntExtra("defaulticon", 0);

		bindToService();

		// For example, with ptype "salbum" this block sets searchMode and browseMode to true and
		// sizes the adapter from the "length" extra. The else branch below then skips sendLoad and
		// reads "fptype", but resets browseMode to false, because salbum is not in its list. The
		// final block sets it back to true.
		if (playType.equalsIgnoreCase("ssongs") | playType.equalsIgnoreCase("salbum") | playType.equalsIgnoreCase("sartist")) {
			searchMode = true;
			length = getIntent().getIntExtra("length", 0);
			adapter = new PlaylistAdapter(this, this, length);
			playlistView.setAdapter(adapter);
			if (playType.equalsIgnoreCase("ssongs")) {
				browseMode = false;
			} else {
				browseMode = true;
			}
		}

		// Sub-lists are never browse lists. "index" picks the parent row, sent as a sub-search
		// with "fptype" in search mode and as a plain sub-list request otherwise.
		if (playType.equalsIgnoreCase("subs")) {
			browseMode = false;
			try {
				int position = getIntent().getExtras().getInt("index");

				if (searchMode) {
					filterType = getIntent().getExtras().getString("fptype");
					WmpCommands.sendSubSearch(position, filterType);
				} else {
					WmpCommands.sendSubs(position);
				}

			} catch (Exception e) {
				Log.e("com.talletec", "error in oncreate", e);
			}
		} else {
			try {
				if (!searchMode) {
					WmpCommands.sendLoad(playType, filter);
				} else {
					filterType = getIntent().getExtras().getString("fptype");
				}
				// Only these four categories open in browse mode, where rows request entry details
				// and no images.
				if (playType.equalsIgnoreCase("playlist")
						| playType.equalsIgnoreCase("album")
						| playType.equalsIgnoreCase("artist")
						| playType.equalsIgnoreCase("genere")) {
					browseMode = true;
				} else {
					browseMode = false;
				}
			} catch (Exception e) {
				Log.e("com.talletec", "error in oncreate", e);
			}
		}
		if (playType.equalsIgnoreCase("ssongs") | playType.equalsIgnoreCase("salbum") | playType.equalsIgnoreCase("sartist")) {
			searchMode = true;
			length = getIntent().getIntExtra("length", 0);

			if (playType.equalsIgnoreCase("ssongs")) {
				browseMode = false;
			} else {
				browseMode = true;
			}
		}
		playlistView.setOnItemClickListener(new PlaylistItemClickListener(
				this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_remote__wmplaylist, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Throwable is caught so a failed unbind is only logged and cannot break destruction.
			unbindFromService();
		} catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}

}
