/*
 * Click handler for artist search results. It opens Remote_WMPlaylist, loaded by class name, in a
 * new task with extras for an artist search ("sartist"), the length given at construction, search
 * mode and the artist default icon, then finishes the holder's menu activity.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.view.View;

import com.talletec.wmperemote.R;

class ArtistSearchClickListener implements View.OnClickListener {
	final SearchResultHandler holder;
	private final int length;


	ArtistSearchClickListener(SearchResultHandler holder, int length) {
		this.holder = holder;
		this.length = length;
	}

	@Override
	public void onClick(View view) {
		// Any exception, including a missing class, is swallowed, so a failed click leaves the
		// current screen as it is.
		try {
			final Class<?> mActivity = Class
					.forName("com.talletec.wmpremote.Remote_WMPlaylist");
			final Intent detailsIntent = new Intent(holder.menu, mActivity);
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detailsIntent.putExtra("ptype", "sartist");
			detailsIntent.putExtra("length", length);
			detailsIntent.putExtra("searchmode", true);
			detailsIntent.putExtra("defaulticon", R.drawable.ic_wmp_artist);
			holder.menu.startActivity(detailsIntent);
			holder.menu.finish();
		} catch (final Exception e) {

		}
	}
}
