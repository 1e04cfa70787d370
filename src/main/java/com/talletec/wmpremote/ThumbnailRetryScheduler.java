/*
 * Holds a playlist row index and, when scheduled, retries its thumbnail request one second later
 * on the creating thread's Handler.
 */
package com.talletec.wmpremote;

import android.os.Handler;

class ThumbnailRetryScheduler{
	
	final Remote_WMPlaylist playlist;
	 Handler handler;
	 public int index;
	 
	 public ThumbnailRetryScheduler(Remote_WMPlaylist x,int index){
		 playlist=x;
		 handler= new Handler();
		 this.index=index;
		
	 }
	 public void schedule(){
		  handler.postDelayed(new ThumbnailRetryRunnable(this), 1000);
	 }
	 
}
