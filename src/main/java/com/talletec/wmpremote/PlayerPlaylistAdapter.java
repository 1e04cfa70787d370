/*
 * Shows the remote playlist as rows that fill in lazily. The constructor sizes four per-position
 * arrays on the player. getView binds a row's labels into those arrays and either shows cached
 * text or requests the item. PlayerMessageHandler later fills the labels and the cache from each
 * reply. Creating a new adapter replaces all four arrays, which drops every cached row.
 */
package com.talletec.wmpremote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class PlayerPlaylistAdapter extends BaseAdapter {
    int count;
    private Context context;
    private LayoutInflater inflater;
    final Remote_WindowMediaPlayer player;

    PlayerPlaylistAdapter(Remote_WindowMediaPlayer r, Context c, int l) {
        player = r;
        context = c;
        inflater = LayoutInflater.from(context);
        count = l;
        // All four arrays have length count, so each position from 0 to count-1 is valid in each.
        // A count of zero gives empty arrays and no rows.
        player.titleLabels = new TextView[count];
        player.durationLabels = new TextView[count];
        player.titles = new String[count];
        player.subtitles = new String[count];
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wmp_lst_playlist, null);
        }
        // A recycled view is rebound to this position, so the label slots always point at the row
        // currently showing it. The position it showed before gives up its slots, so a late reply
        // for that position no longer writes into this row.
        if (convertView.getTag() != null) {
            // The tag is the Integer position set below on an earlier bind, so the cast holds for
            // views inflated here.
            int old = (Integer) convertView.getTag();
            player.titleLabels[old] = null;
            player.durationLabels[old] = null;
        }
        convertView.setTag(position);
        player.titleLabels[position] = (TextView) convertView.findViewById(R.id.playlist_songnametv);
        player.durationLabels[position] = (TextView) convertView.findViewById(R.id.playlist_timingtv);
        // Cleared first so a recycled row does not keep the previous position's text while its own
        // reply is pending.
        player.durationLabels[position].setText("");
        player.titleLabels[position].setText("");
        if (player.titles[position] != null) {
            player.titleLabels[position].setText(player.titles[position]);
            player.durationLabels[position].setText(player.subtitles[position]);
        } else {
            // Only an uncached position triggers a request. Once its reply fills titles, scrolling
            // back shows it from the cache.
            player.requestPlaylistItem(position);
        }
        return convertView;
    }
}
