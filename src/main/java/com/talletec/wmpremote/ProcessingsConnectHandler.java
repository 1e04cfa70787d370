/*
 * Handler that takes the "address" string from a message's data bundle and passes it to
 * Processings.startClient on the handler's thread; any exception is logged and dropped.
 */
package com.talletec.wmpremote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProcessingsConnectHandler extends Handler {
	final Processings processings;

	ProcessingsConnectHandler(Processings processings) {
		this.processings = processings;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			processings.startClient(msg.getData().getString("address"));
		} catch (Exception ex) {
			Log.e("com.example", ex.getMessage(), ex);
		}
	}

}
