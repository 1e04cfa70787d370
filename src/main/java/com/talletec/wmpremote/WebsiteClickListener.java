/*
 * Opens the website named in the string resources in an app that can view it.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talletec.wmperemote.R;

class WebsiteClickListener implements View.OnClickListener {
    final BlueConnect activity;

    WebsiteClickListener(BlueConnect b) {
        activity = b;
    }

    @Override
    public void onClick(View v) {
        String website = activity.getString(R.string.website);
        if (!(website.startsWith("http://") || website.startsWith("https://")))
            website = "http://" + website;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        activity.startActivity(i);
    }

}
