/*
 * Handler that shows the data bundle's "message" string through Processings.showToast, logging and
 * dropping any exception thrown.
 */
package com.talletec.wmpremote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProcessingsErrorHandler extends Handler {
	final Processings processings;



	ProcessingsErrorHandler(Processings processings) {
		this.processings = processings;

	}

	@Override
	public void handleMessage(Message msg) {
		try {
			processings.showToast(msg.getData().getString("message"));
		} catch (Exception e) {
			Log.e("com.example", e.getMessage(), e);
		}
	}

}
