/*
 * Connects LibMenus to a service through Messengers. On connect, it stores a Messenger for the
 * service and sends message code 19 with the menu's reply Messenger, so the service can answer. On
 * disconnect, it clears the stored Messenger.
 */
package com.talletec.wmpremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class LibMenusServiceConnection implements ServiceConnection {
    final LibMenus menu;

    LibMenusServiceConnection(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        menu.serviceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 19);
            msg.replyTo = menu.replyMessenger;
            menu.serviceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        menu.serviceMessenger = null;
    }
}
