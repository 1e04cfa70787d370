package com.talletec.wmpremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class PlayerServiceConnection implements ServiceConnection {
	 final Remote_WindowMediaPlayer player;
	
	PlayerServiceConnection(Remote_WindowMediaPlayer x){
		player=x; 
	 }
	/**
	 * Code 12 makes the service handler add replyMessenger to wmpClients, so this screen receives
	 * player updates.
	 */
	public void onServiceConnected(ComponentName className, IBinder service) {
		player.serviceMessenger = new Messenger(service);
		try {
			Message msg = Message.obtain(null, 12);
			msg.replyTo = player.replyMessenger;
			player.serviceMessenger.send(msg);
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
		player.serviceMessenger = null;
		
	}
}
