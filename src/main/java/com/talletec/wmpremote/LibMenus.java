/*
 * A library browser activity that lists media categories with a search box and binds to the
 * Processings service on creation through LibMenusServiceConnection, with replies handled by
 * SearchResultHandler. Each open method starts Remote_WMPlaylist with a "ptype" extra and, except
 * for playlists, a "filter" taken from the search box, then finishes itself. Back returns to
 * Remote_WindowMediaPlayer, and volume keys send remote volume commands. The service connection is
 * created in onCreate before binding, and onDestroy unbinds.
 */
package com.talletec.wmpremote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletec.wmperemote.R;

public class LibMenus extends Activity {

	EditText searchBox;
	ImageView searchImage;
	LinearLayout searchLayout;
	ListView listView;
	
	/**
	 * Parallel arrays indexed by row: the same position in all three describes one list entry.
	 */
	String[] titles;
	String[] values;
	int[] icons;
	/**
	 * Whether we are bound to the service.
	 */
	boolean bound;
	/**
	 * Each listener is built with this activity; searchClickListener is attached to the search
	 * image in onCreate.
	 */
	View.OnClickListener searchClickListener=new SearchClickListener(this),
			playlistsClickListener=new OpenPlaylistsClickListener(this),
			albumsClickListener=new OpenAlbumsClickListener(this),
			songsClickListener=new OpenSongsClickListener(this),
			genresClickListener=new OpenGenresClickListener(this),
			artistsClickListener=new OpenArtistsClickListener(this);
	
	Messenger serviceMessenger = null;
	final Messenger replyMessenger = new Messenger(new SearchResultHandler(this));
	/**
	 * Assigned in onCreate just before bindToService; binding earlier would pass null.
	 */
	private ServiceConnection serviceConnection;

	void openPlaylists()
	{
		// Any failure, such as the class not loading, leaves this activity open and starts
		// nothing.
		try
		{
			Class<?> cl=Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			Intent intent=new Intent(this,cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Playlists get no filter extra, unlike the other categories.
			intent.putExtra("ptype", "playlist");
			startActivity(intent);
			finish();
		}
		catch(Exception ex)
		{
			return;
		}
	}
	
	void openAlbums()
	{
		try
		{
			Class<?> cl=Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			Intent intent=new Intent(this,cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ptype", "album");
			// The filter is the current search text and may be empty.
			intent.putExtra("filter", searchBox.getText().toString());
			startActivity(intent);
			finish();
		}
		catch(Exception ex)
		{
			return;
		}
	}
		
	void openSongs()
	{
		try
		{
			Class<?> cl=Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			Intent intent=new Intent(this,cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ptype", "song");
			intent.putExtra("filter", searchBox.getText().toString());
			startActivity(intent);
			finish();
		}
		catch(Exception ex)
		{
			return;
		}
	}
		
	void openGenres()
	{
		try
		{
			Class<?> cl=Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			Intent intent=new Intent(this,cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The ptype string matches the "genere" entry in the values array.
			intent.putExtra("ptype", "genere");
			intent.putExtra("filter", searchBox.getText().toString());
			startActivity(intent);
			finish();
		}
		catch(Exception ex)
		{
			return;
		}
	}
		
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// As in BlueConnect, both volume keys are consumed on every action, but here they send the
		// "volup" and "voldown" commands.
		boolean result=true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
						if(action==KeyEvent.ACTION_UP)
						{
							try
							{
								WmpCommands.sendCommand("volup");		
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
						if(action==KeyEvent.ACTION_DOWN)
						{
							try {
								WmpCommands.sendCommand("voldown");
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;
			default:
							result=super.dispatchKeyEvent(event);
		}
		return result;

	}

	void openArtists()
	{
		try
		{
			Class<?> cl=Class.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			Intent intent=new Intent(this,cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ptype", "artist");
			intent.putExtra("filter", searchBox.getText().toString());
			startActivity(intent);
			finish();

		}
		catch(Exception ex)
		{
			return;
		}
	}

	void bindToService()
	{
		bindService(new Intent(this, Processings.class), serviceConnection, Context.BIND_AUTO_CREATE);
		// Set immediately, not when the connection callback arrives.
		bound = true;
	}

	void unbindFromService()
	{
		if (bound) {
			if (serviceMessenger != null) {
				try {
					// Sent before unbindService while the connection is still open.
					Message msg = Message.obtain(null, 20);
					msg.replyTo = replyMessenger;
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has crashed.
				}	
			}
			unbindService(serviceConnection);
			bound = false;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		try
		{
			// Back opens Remote_WindowMediaPlayer in a new task and finishes this activity instead
			// of popping the stack.
			Intent intent=new Intent(this,Remote_WindowMediaPlayer.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		catch(Exception ex)
		{
			return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lib_menus);
		// Must be created before bindToService, which passes it to bindService.
		serviceConnection= new LibMenusServiceConnection(this);
		this.bindToService();
		searchBox=(EditText)this.findViewById(R.id.editText1);
		searchImage=(ImageView)this.findViewById(R.id.imageView2);
		searchLayout=(LinearLayout)this.findViewById(R.id.linearlayoutsearch);
		listView=(ListView)this.findViewById(R.id.listView1);
		searchImage.setOnClickListener(searchClickListener);
		// Row order ties the arrays: for example index 2 gives the title "Generes", the value
		// "genere" and the genre icon.
		titles=new String[]{"Albums","Artists","Generes","All Music","All Videos","Playlists"};
		values=new String[]{"album","artist","genere","allmusic","allvideos","playlist"};
		icons=new int[]{R.drawable.ic_wmp_album,R.drawable.ic_wmp_artist,R.drawable.ic_wmp_genere,
				R.drawable.ic_wmp_allmusic,R.drawable.ic_wmpl_allvideos,R.drawable.ic_wmpl_playlist};
		LibMenuAdapter libMenuAdapter=new LibMenuAdapter(this, this, titles,values,icons);
		listView.setAdapter(libMenuAdapter);
		listView.setOnItemClickListener(new LibMenuItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Confirm that we've disconnected from the service
		try {
			// Throwable is caught so a failed unbind cannot break destruction.
			unbindFromService();
		} catch (Throwable t) {
			Log.e("MainActivity", "Failed to unbind from the service", t);
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_lib_menus, menu);
		return true;
	}

}
