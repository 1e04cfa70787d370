/*
 * Keeps the Processings client lists up to date from messages sent by the app's screens, using
 * each message's replyTo messenger. Codes 1/2, 10/11, 12/13, 16/17, 21/22 and 19/20 add to or
 * remove from dialogClients, iconClients, wmpClients, libClients, menuClients and libMenuClients.
 * Code 9 re-registers a dialog client and, when not connected, starts the client with the MAc
 * string from the message data; 18 posts a retry bundle and 3 starts listening.
 */
package com.talletec.wmpremote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProcessingsClientHandler extends Handler {
	final Processings processings;
	ProcessingsClientHandler(Processings x){
		 processings=x;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9: // re-register dialog client and connect if needed
			// Removing before adding keeps one entry per messenger when a dialog client registers
			// again.
			if(processings.dialogClients.contains(msg.replyTo)){
			   processings.dialogClients.remove(msg.replyTo);
			  
			}
			processings.dialogClients.add(msg.replyTo);
			  if(!processings.connected){
				String mac=msg.getData().getString("MAc");
				processings.startClient(mac);
			  }
			  
			break;
		case 1:
			processings.dialogClients.add(msg.replyTo);
			break;
		case 2:
			processings.dialogClients.remove(msg.replyTo);
			break;
		case 10:
			processings.iconClients.add(msg.replyTo);
			break;
		case 11:
			processings.iconClients.remove(msg.replyTo);
			break;
		case 12:
			processings.wmpClients.add(msg.replyTo);
			break;
		case 13:
			processings.wmpClients.remove(msg.replyTo);
			break;
		case 16:
			processings.libClients.add(msg.replyTo);
			break;
		case 17:
			processings.libClients.remove(msg.replyTo);
			break;
		case 21:
			processings.menuClients.add(msg.replyTo);
			break;
		case 22:
			processings.menuClients.remove(msg.replyTo);
			break;
		case 19:
			processings.libMenuClients.add(msg.replyTo);
			break;
		case 20:
			processings.libMenuClients.remove(msg.replyTo);
			break;
		case 18:
            Bundle rbundle = new Bundle();
            rbundle.putString("command", "retrylisence");
            processings.postBundle(rbundle);
			break;
		case 3:
			processings.startListening();
	        break;
		default:
			super.handleMessage(msg);
		}
	}

}
