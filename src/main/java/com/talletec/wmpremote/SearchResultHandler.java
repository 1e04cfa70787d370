/*
 * Rebuilds the menu's search-result area when a Message with what 122 and a "work" string of
 * "searchresult" arrives. Messages with any other what code go to the base Handler. The album,
 * artist and songs counts from the message Bundle choose between a no-match notice and a list of
 * tappable result lines. Each line gets a click listener built with this handler and a count. The
 * songs line is added in both cases, while album and artist lines appear only for non-zero counts.
 */
package com.talletec.wmpremote;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class SearchResultHandler extends Handler {
    final LibMenus menu;

    SearchResultHandler(LibMenus mLibMenus) {
        menu = mLibMenus;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 122: {
                Bundle bundle = msg.getData();
                String res = bundle.getString("work");
                // Only the searchresult work type is handled; a 122 message with any other work
                // string leaves the layout as it was.
                if (res.equalsIgnoreCase("searchresult")) {
                    final int album = bundle.getInt("album");
                    final int artist = bundle.getInt("artist");
                    final int songs = bundle.getInt("songs");
                    final int totalsongs = bundle.getInt("totalsongs");

                    // Clearing first keeps the lines from a previous search from piling up under
                    // the new ones.
                    menu.searchLayout.removeAllViews();

                    // All three counts zero is the no-match case; totalsongs is still passed on,
                    // so the user can fall back to a song search.
                    if (songs == 0 & album == 0 & artist == 0) {
                        TextView txtView = new TextView(menu);
                        txtView
                                .setText("No album or artist match found in your library.");
                        txtView.setPadding(5, 3, 5, 5);
                        menu.searchLayout.addView(txtView);
                        TextView txtView2 = new TextView(menu);
                        txtView2.setTextColor(Color.BLUE);
                        txtView2.setTag("ssongs");
                        txtView2.setText("Search Songs");
                        txtView2
                                .setOnClickListener(new SongSearchClickListener(this, totalsongs));
                        txtView2.setPadding(5, 3, 5, 3);
                        menu.searchLayout.addView(txtView2);
                    } else if (songs != 0 || album != 0 || artist != 0) {
                        TextView txtView = new TextView(menu);
                        txtView.setText("Matches in your library for the search");
                        txtView.setPadding(5, 3, 5, 5);
                        menu.searchLayout.addView(txtView);


                        TextView txtView2 = new TextView(menu);
                        txtView2.setTextColor(Color.BLUE);
                        txtView2.setTag("ssongs");
                        // A positive count such as 20 gives the label 20+ Songs; zero or a
                        // negative count keeps the plain Search Songs text.
                        if (songs > 0) {
                            txtView2.setText(songs + "+ Songs");
                        } else if (songs <= 0) {
                            txtView2.setText("Search Songs");
                        }
                        txtView2
                                .setOnClickListener(new SongSearchFallbackListener(this, totalsongs));
                        txtView2.setPadding(5, 3, 5, 3);
                        menu.searchLayout.addView(txtView2);

                        // The != 0 test admits negative album counts too, unlike the songs > 0
                        // label test above.
                        if (album != 0) {
                            TextView txtView3 = new TextView(menu);
                            txtView3.setTextColor(Color.BLUE);
                            txtView3.setText(album + " Albums");
                            txtView3
                                    .setOnClickListener(new AlbumSearchClickListener(this, album));
                            txtView3.setPadding(5, 3, 5, 3);
                            menu.searchLayout.addView(txtView3);
                        }
                        if (artist != 0) {
                            TextView txtView4 = new TextView(menu);
                            txtView4.setTextColor(Color.BLUE);
                            txtView4.setText(artist + " Artist");
                            txtView4
                                    .setOnClickListener(new ArtistSearchClickListener(
                                            this, artist));
                            txtView4.setPadding(5, 3, 5, 3);
                            menu.searchLayout.addView(txtView4);
                        }


                    }
                }

                break;
            }

            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }
}
