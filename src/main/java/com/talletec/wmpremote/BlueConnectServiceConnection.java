/*
 * Links the bound service and the BlueConnect activity. On connect it wraps the binder in a
 * Messenger and registers the activity's reply Messenger by sending message 1. On disconnect it
 * clears the service messenger.
 */
package com.talletec.wmpremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class BlueConnectServiceConnection implements ServiceConnection {

    final BlueConnect activity;

    BlueConnectServiceConnection(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onServiceConnected(ComponentName class1, IBinder service) {
        activity.serviceMessenger = new Messenger(service);
        try {
            // replyTo lets the service answer through the activity's own messenger. A
            // RemoteException from send is ignored.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = activity.replyMessenger;
            activity.serviceMessenger.send(msg);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
    }
}
