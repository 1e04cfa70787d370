/*
 * List adapter for the library menu. The constructor stores the title and icon arrays on the given
 * LibMenus object, and the adapter reads them back from there. The count is the title array's
 * length, items and ids are just the position, and each row reuses or inflates a layout showing
 * the title and icon at that index, so icons must be at least as long as titles.
 */
package com.talletec.wmpremote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class LibMenuAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	final LibMenus menus;


	LibMenuAdapter(LibMenus menus, Context c, String titles[],
			String subtitles[], int icons[]) {
		this.menus = menus;
		context = c;
		inflater = LayoutInflater.from(context);
		menus.titles = titles;
		menus.icons = icons;
	}

	@Override
	public int getCount() {

		return menus.titles.length;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wmlibrary_adapter_2, null);
		}
		((TextView) convertView.findViewById(R.id.tvcurSong))
				.setText(menus.titles[index]);
		((ImageView) convertView.findViewById(R.id.imgAlbum))
				.setImageResource(menus.icons[index]);
		return convertView;
	}
	
}
