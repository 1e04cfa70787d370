/*
 * Handler that forwards "title" and "message" from the data bundle to Processings.sendDialog only
 * for messages whose what is 0; all other codes are ignored.
 */
package com.talletec.wmpremote;

import android.os.Handler;
import android.os.Message;

class ProcessingsStatusHandler extends Handler {
	final Processings processings;

	ProcessingsStatusHandler(Processings processings) {
		this.processings = processings;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			processings.sendDialog(msg.getData().getString("title"), msg.getData()
					.getString("message"));
			break;
		}
	}
}
