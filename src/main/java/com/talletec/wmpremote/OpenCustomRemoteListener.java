/*
 * Click handler that opens the Custom_Remote activity, loaded by class name, in a new task and
 * finishes the BlueConnect activity it was given; any exception, such as a missing class, is
 * swallowed, so the click then does nothing.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;

class OpenCustomRemoteListener implements View.OnClickListener {
	final BlueConnect connectActivity;

	OpenCustomRemoteListener(BlueConnect connect) {
		connectActivity = connect;
	}

	@Override
	public void onClick(View view) {
		try {
			Class<?> mActivity = Class.forName("com.talletec.wmpremote.Custom_Remote");
			Intent detailsIntent = new Intent(connectActivity, mActivity);
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			connectActivity.startActivity(detailsIntent);
			connectActivity.finish();
		} catch (Exception e) {

		}
	}
}
