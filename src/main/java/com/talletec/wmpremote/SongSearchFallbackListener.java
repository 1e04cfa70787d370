/*
 * Click handler that opens Remote_WMPlaylist, loaded by class name, in a new task with the same
 * extras as the song search click handler: "ssongs", the length given at construction and search
 * mode, but no default icon. It then finishes the holder's menu activity, and any exception is
 * swallowed.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;

class SongSearchFallbackListener implements View.OnClickListener {
	final SearchResultHandler holder;
	private final int length;


	SongSearchFallbackListener(SearchResultHandler holder, int length) {
		this.holder = holder;
		this.length = length;
	}

	@Override
	public void onClick(View view) {
		try {
			final Class<?> mActivity = Class
					.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			final Intent detailsIntent = new Intent(holder.menu, mActivity);
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detailsIntent.putExtra("ptype", "ssongs");
			detailsIntent.putExtra("length", length);
			detailsIntent.putExtra("searchmode", true);
			holder.menu.startActivity(detailsIntent);
			holder.menu.finish();
		} catch (final Exception e) {

		}
	}
}
