package com.talletec.wmpremote;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

/**
 * The row views and cached data live in arrays on the activity, sized here to count. getCount must
 * never return more than that count.
 */
public class PlaylistAdapter extends BaseAdapter {

	final Remote_WMPlaylist playlist;
	private LayoutInflater inflater;
	private Context context;
	int count = 0;
	PlaylistAdapter(Remote_WMPlaylist x, Context con, int count) {
		 playlist=x;
		 this.context = con;
		 this.inflater= LayoutInflater.from(this.context);
		 this.count=count;
		 
		 playlist.titleViews= new TextView[count];
		 playlist.subtitleViews= new TextView[count];
		 playlist.iconViews = new ImageView[count];
		 
		 playlist.titles = new String[count];
		 playlist.subtitles=new String[count];
		 playlist.icons=new Bitmap[count];
	}

	/**
	 * The count field is not read here. Search mode uses length, otherwise listLength, and the
	 * update handler sets both.
	 */
	public int getCount() {
		if (playlist.searchMode) {
			return this.playlist.length;
		} else {
			return this.playlist.listLength;
		}
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		
		if (arg1 == null) {
			
				arg1 = this.inflater.inflate(R.layout.wmlibrary_adapter, null);
			
		
		}
		// Recording the row at this position lets the update handler change it in place when data
		// arrives. The position a recycled row showed before gives up its views, so a late update
		// for that position no longer lands in this row.
		if (arg1.getTag() != null) {
			int old = (Integer) arg1.getTag();
			playlist.titleViews[old] = null;
			playlist.subtitleViews[old] = null;
			playlist.iconViews[old] = null;
		}
		arg1.setTag(arg0);
		playlist.titleViews[arg0]=(TextView) arg1.findViewById(R.id.tvcurSong);
		playlist.subtitleViews[arg0] = (TextView)arg1.findViewById(R.id.curline1);
		playlist.iconViews[arg0] = (ImageView)arg1.findViewById(R.id.imgAlbum);
		// Clearing first keeps a recycled row from showing the previous item's text or icon.
		playlist.titleViews[arg0].setText("");
		playlist.subtitleViews[arg0].setText("");
		if(playlist.defaultIcon !=0){
		 playlist.iconViews[arg0].setImageResource(playlist.defaultIcon);
		}else {
			playlist.iconViews[arg0].setImageResource(R.drawable.ic_albumartsmall);
		}
		
		
        
		 if(playlist.titles[arg0] !=null){
			 
			playlist.titleViews[arg0].setText(playlist.titles[arg0]);
			 if(!playlist.browseMode){
				 playlist.subtitleViews[arg0].setText(playlist.subtitles[arg0]);
			 }
         }else{
        	 // Data is requested again on every getView of a row that is not yet cached.
        	 playlist.requestRow(arg0);
         }
		 
		 if(playlist.icons[arg0] !=null){
			 
			 playlist.iconViews[arg0].setImageBitmap(playlist.icons[arg0]);
			 
         }else{
        	 // Art is requested again on every getView of a row that is not yet cached.
        	 playlist.startLoader(arg0);
         }
        
		return arg1;
	}

}
