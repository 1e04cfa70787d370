/*
 * Requests the row image for the scheduler's index again, only if that row's icon view is shown;
 * errors are ignored.
 */
package com.talletec.wmpremote;

class ThumbnailRetryRunnable implements Runnable {
	
	final ThumbnailRetryScheduler scheduler;
	ThumbnailRetryRunnable(ThumbnailRetryScheduler x){
		this.scheduler=x;
	}
	public void run() {
		try{
		   if(scheduler.playlist.iconViews[scheduler.index].isShown())
			   scheduler.playlist.requestRowImage(scheduler.index);
		   
		}catch(Exception e){
			 
		}
	}
	
   
}
