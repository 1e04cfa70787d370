package com.talletec.wmpremote;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talletec.wmperemote.R;

class WebsiteClickListener implements View.OnClickListener {
    final BlueConnect bluetoothAdapter;

    WebsiteClickListener(BlueConnect b) {
        bluetoothAdapter = b;
    }

    @Override
    public void onClick(View v) {
        String website = bluetoothAdapter.getString(R.string.website);
        if (!(website.startsWith("http://") || website.startsWith("https://")))
            website = "http://" + website;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        bluetoothAdapter.startActivity(i);
    }

}
