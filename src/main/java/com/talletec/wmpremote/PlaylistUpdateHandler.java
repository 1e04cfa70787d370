/*
 * Applies library updates posted as message 122 to the playlist screen. Each message's bundle has
 * a work value that picks the update: newlist rebuilds the adapter at a new length, id3del and
 * sublistitem fill row text, id3delimg and sublistitemimg fill row icons, and endofplaylist sets
 * the final row count. Text and bitmaps are cached in the playlist's arrays so that getView can
 * restore rows, while visible rows are changed through the view arrays the adapter records. Any
 * exception drops the message silently.
 */
package com.talletec.wmpremote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.talletec.wmperemote.R;

class PlaylistUpdateHandler extends Handler {
	final Remote_WMPlaylist playlist;
	PlaylistUpdateHandler(Remote_WMPlaylist x){
		playlist=x;
	}
	public void handleMessage(Message msg) {
		try{
			switch (msg.what) {

			case 122:
	           
	             // The loading dialog is dismissed on every 122 message, before the work value is
	             // checked.
	             playlist.progressDialog.dismiss();
	             Bundle bundle = msg.getData();
	             // The new length goes into listLength, and into length when searching. The new
	             // adapter resizes every array to it, so a length of 40 gives valid indexes 0 to
	             // 39.
	             if(bundle.getString("work").equalsIgnoreCase("newlist")){
	     			// Drops the previous list's cached rows; the adapter built below allocates new
	     			// arrays of the new length.
	     			playlist.titles = null;
	     			playlist.subtitles = null;
	     			playlist.icons=null;
	     			playlist.listLength=bundle.getInt("length");
	     			if(playlist.searchMode){
	     					playlist.length=playlist.listLength;
	     				}
	     			playlist.adapter  = new PlaylistAdapter(playlist, playlist, playlist.listLength);
	     			playlist.playlistView.setAdapter(playlist.adapter);
	     		 }else if(bundle.getString("work").equalsIgnoreCase("id3del")){
	     			 int songdataindex = bundle.getInt("songdataindex");
	     			 Log.i("com.talletec", "songindex id3 " + songdataindex);
	     			 // The view entry is null until getView has run for this index, and again once
	     			 // its row shows another index. Then setText throws, and the update is dropped.
	     			 playlist.titleViews[songdataindex].setText(bundle.getString("songname"));
	     			 playlist.subtitleViews[songdataindex].setText(bundle.getString("songartist"));
	     			
	     			 // Caching the text lets getView fill this row again after it scrolls away and
	     			 // its view is recycled.
	     			 playlist.titles[songdataindex] = bundle.getString("songname");
	     			 playlist.subtitles[songdataindex]= bundle.getString("songartist");
	     			
	     		 }else if(bundle.getString("work").equalsIgnoreCase("sublistitem")){
	     			int index = bundle.getInt("dataindex");
	     			playlist.titleViews[index].setText(bundle.getString("name"));
	     			playlist.titles[index]=bundle.getString("name");
	     		 }else if(bundle.getString("work").equalsIgnoreCase("id3delimg")){
	     			int artindex =bundle.getInt("artdataindex");
	     			int isalbum= bundle.getInt("isalbum");
	     			String imgstring = bundle.getString("imgstring");
	     			Bitmap albumBitmap;
	     			// isalbum 0 shows the playlist's default icon, or the built-in small album art
	     			// when none is set, and caches a bitmap decoded from that resource; 1 decodes
	     			// the Base64 image string; any other value changes nothing.
	     			if(isalbum ==0){
	     				if(playlist.defaultIcon !=0){
	     					 playlist.iconViews[artindex].setImageResource(playlist.defaultIcon);
	     					 albumBitmap=BitmapFactory.decodeStream(playlist.getResources().openRawResource(playlist.defaultIcon));
	       				     playlist.icons[artindex] = albumBitmap;
	     				 }else {
	     					 playlist.iconViews[artindex].setImageResource(R.drawable.ic_albumartsmall);
	     					 albumBitmap=BitmapFactory.decodeStream(playlist.getResources().openRawResource(R.drawable.ic_albumartsmall));
	       				     playlist.icons[artindex] = albumBitmap;
	    				}	
	    			}else if(isalbum == 1){
	    				
	    			   byte[] dec = Base64.decode(imgstring.getBytes(), Base64.DEFAULT);
						albumBitmap=BitmapFactory.decodeByteArray(dec, 0 ,dec.length);
						playlist.iconViews[artindex].setImageBitmap(albumBitmap);
						playlist.icons[artindex] = albumBitmap;
						
					}
	     		 }else if(bundle.getString("work").equalsIgnoreCase("sublistitemimg")){
	     			 int artindex =bundle.getInt("artdataindex");
	     			 // Unlike id3delimg, a missing isalbum reads as 0 here and gives the default
	     			 // icon.
	     			 int isalbum= bundle.getInt("isalbum", 0);
	     			 
	     			 String imgstring = bundle.getString("imgstring");
	     			Bitmap albumBitmap;
	     			if(isalbum ==0){
	     				 if(playlist.defaultIcon !=0){
	     					 playlist.iconViews[artindex].setImageResource(playlist.defaultIcon);
	     					 albumBitmap=BitmapFactory.decodeStream(playlist.getResources().openRawResource(playlist.defaultIcon));
	       				     playlist.icons[artindex] = albumBitmap;
	     				 }else {
	     					 playlist.iconViews[artindex].setImageResource(R.drawable.ic_albumartsmall);
	     					albumBitmap=BitmapFactory.decodeStream(playlist.getResources().openRawResource(R.drawable.ic_albumartsmall));
	       				    playlist.icons[artindex] = albumBitmap;
	    				}
	     			}else if(isalbum == 1){
	    				
						 	byte[] dec = Base64.decode(imgstring.getBytes(), Base64.DEFAULT);
						    albumBitmap=BitmapFactory.decodeByteArray(dec, 0 ,dec.length);
						    playlist.iconViews[artindex].setImageBitmap(albumBitmap);
						    playlist.icons[artindex] = albumBitmap;
						}
	     			 
	     		 }else if(bundle.getString("work").equalsIgnoreCase("endofplaylist")){
	     			 // The sent index becomes the row count in both modes, e.g. index 25 shows
	     			 // rows 0 to 24; a missing index gives 0 and an empty list.
	     			 int length = bundle.getInt("index",0);
	     			 playlist.length=length;
	     			 playlist.listLength = length;
	     			 playlist.adapter.notifyDataSetChanged();
	     		 }
	             break;
	             
			default:
				super.handleMessage(msg);
			}
		}catch(Exception e){
			
		}
	}
}
