/*
 * Dialog button listener that resets the Processings connection on any click; the button that was
 * pressed is ignored.
 */
package com.talletec.wmpremote;

import android.content.DialogInterface;

class ProcessingsDialogListener implements DialogInterface.OnClickListener {
	final Processings processings;


	ProcessingsDialogListener(Processings processings) {
		this.processings = processings;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		processings.resetConnection();
	}
}
