package com.talletec.wmpremote;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talletec.wmperemote.R;

class WebsiteSetupClickListener implements View.OnClickListener {
	final BlueConnect activity;
	WebsiteSetupClickListener(BlueConnect x){
		activity=x; 
	}
	public void onClick(View v) {
    	String url = activity.getString(R.string.website_setup);
		// A bare host gives a Uri with no scheme, which a VIEW intent may not open in a browser.
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		    url = "http://" + url;
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(viewIntent);
	}
}
