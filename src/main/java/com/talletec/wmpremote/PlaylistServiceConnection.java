package com.talletec.wmpremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class PlaylistServiceConnection implements ServiceConnection {
	final Remote_WMPlaylist playlist;
	 PlaylistServiceConnection(Remote_WMPlaylist x){
		playlist=x; 
	 }
	/**
	 * Registers replyMessenger with the service: code 21 when registerNew is set, else code 16.
	 * The service handler adds these to menuClients and libClients respectively.
	 */
	public void onServiceConnected(ComponentName className, IBinder service) {
		playlist.remoteMessenger = new Messenger(service);
		try {
			Message msg;
			if(playlist.registerNew){
				msg = Message.obtain(null,21);
			}else{
				msg= Message.obtain(null,16);
			}
			msg.replyTo = playlist.replyMessenger;
			playlist.remoteMessenger.send(msg);
		} catch (RemoteException e) {
			// In this case the service has crashed before we could even do
			// anything with it
		}
	}

	/**
	 * Clearing the messenger keeps a dead binder from being used after the service process is
	 * gone.
	 */
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		playlist.remoteMessenger = null;

	}
}
