/*
 * Applies status replies from the remote player to the Remote_WindowMediaPlayer screen on its
 * thread. Message 119 carries a status snapshot: play state, mute and seek position, plus, only
 * when flagged, track text, album art and a new playlist length. After applying it, the handler
 * closes the connect dialog if it is open and calls sendNowPlaying. Message 123 fills one playlist
 * row. It writes to the row's label when one is bound and always caches the text for later
 * rebinding.
 */
package com.talletec.wmpremote;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.talletec.wmperemote.R;

@SuppressLint("HandlerLeak")
class PlayerMessageHandler extends Handler {
    final Remote_WindowMediaPlayer player;

    PlayerMessageHandler(Remote_WindowMediaPlayer r) {
        player = r;
    }

    @Override
    public void handleMessage(Message msg) {
        String cur_line2, cur_line1 = "", cur_line3 = "", cur_title = "";
        switch (msg.what) {

            case 119:
                // Values arrive as strings in the bundle. A missing or non-numeric field makes
                // parseInt or parseDouble throw, and nothing in this case catches it.
                int state2 = Integer.parseInt(msg.getData().getString("state"));
                player.updatePlayState(state2);
                int mute2 = Integer.parseInt(msg.getData().getString("mute"));
                player.updateMuteIcon(mute2);
                double pro_cur = Double.parseDouble(msg.getData().getString("pro_cur"));
                double pro_max = Double.parseDouble(msg.getData().getString("pro_max"));
                player.updateSeekBar(pro_cur, pro_max);
                int curchange = Integer.parseInt(msg.getData().getString("curchange"));
                // Track text and art are read only when this flag is 1, so other snapshots leave
                // the current labels and image as they are.
                if (curchange == 1) {

                    cur_title = msg.getData().getString("cur_title");
                    cur_line1 = msg.getData().getString("cur_line1");
                    cur_line2 = msg.getData().getString("cur_line2");
                    cur_line3 = msg.getData().getString("cur_line3");
                    player.setTrackInfo(cur_title, cur_line1, cur_line2, cur_line3);
                    int isimg = Integer.parseInt(msg.getData().getString("isalbumart"));
                    if (isimg == 1) {
                        String albumimgbase64 = msg.getData().getString("albumimage");
                        // The art arrives as Base64 text. Decoding gives the image bytes, which
                        // BitmapFactory turns into a Bitmap.
                        byte[] decodedString = Base64.decode(albumimgbase64.getBytes(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        player.albumArt.setImageBitmap(decodedByte);
                    } else
                        player.albumArt.setImageResource(R.drawable.ic_wmpl_albumart);
                }
                try {
                    int curindex = Integer.parseInt(msg.getData().getString("curindex"));
                } catch (Exception e) {
                }
                // Only when this flag is 1 is the playlist rebuilt. The length is read with
                // getInt, unlike the string fields above.
                int curchangeplaylist = Integer.parseInt(msg.getData().getString("curchangeplaylist"));
                if (curchangeplaylist == 1) {
                    int length = msg.getData().getInt("length");
                    Log.d("com.talletec.", "length " + length);
                    player.setPlaylistAdapter(length);
                }
                if (player.connectDialog.isShowing())
                    player.connectDialog.dismiss();
                // Called after every 119 reply, once the whole snapshot has been applied.
                player.sendNowPlaying();
                break;
            // Reply for one playlist row. index must lie within the arrays sized by the current
            // PlayerPlaylistAdapter. A row whose view went to another position is only cached.
            case 123:
                String title, duration;
                int index = Integer.valueOf(msg.getData().getString("index"));
                title = msg.getData().getString("title");
                duration = msg.getData().getString("duration");
                // titleLabels holds only rows the adapter has currently bound. titles keeps the
                // text so getView can show it without a new request.
                if (player.titleLabels[index] != null)
                    player.titleLabels[index].setText(title);
                player.titles[index] = title;
                int dur = 0;
                try {
                    dur = Integer.parseInt(duration);
                } catch (Exception e) {
                }
                // Duration is in whole seconds. 125 gives min 2 and sec 5, padded to "2:05". A
                // missing or unparsable duration stays 0 and shows "0:00".
                int min = dur / 60;
                int sec = dur % 60;
                String s = String.valueOf(sec);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                if (player.durationLabels[index] != null)
                    player.durationLabels[index].setText(min + ":" + s);
                player.subtitles[index] = min + ":" + s;
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
