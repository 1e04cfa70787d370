package com.talletec.wmpremote;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final Processings processings;

    UpdateClickListener(Processings processings) {
        this.processings = processings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens this app's store page; a service needs a new task to start an activity.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + processings.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        processings.startActivity(i);
    }
}
