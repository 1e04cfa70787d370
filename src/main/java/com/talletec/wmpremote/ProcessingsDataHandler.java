/*
 * Handler that passes each message's data bundle to Processings.handleCommand on the handler's
 * thread, logging and dropping any exception that call throws.
 */
package com.talletec.wmpremote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProcessingsDataHandler extends Handler {
	final Processings processings;

	ProcessingsDataHandler(Processings processings) {
		this.processings = processings;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			processings.handleCommand(msg.getData());
		} catch (Exception e) {
			Log.e("com.example", e.getMessage(), e);
		}
	}
}
