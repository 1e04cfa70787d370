/*
 * Handler that forwards the bundle's "title" and "message" strings to Processings.sendDialog for
 * every message, whatever its what code.
 */
package com.talletec.wmpremote;

import android.os.Handler;
import android.os.Message;

class ProcessingsMessageHandler extends Handler {
	final Processings processings;

	ProcessingsMessageHandler(Processings processings) {
		this.processings = processings;
	}

	@Override
	public void handleMessage(Message msg) {
		processings.sendDialog(msg.getData().getString("title"), msg.getData()
				.getString("message"));
	}
}
