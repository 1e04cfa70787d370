package com.talletec.wmpremote;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Same tag-based launch as TagLaunchClickListener.
 */
class TagLaunchClickListener2 implements View.OnClickListener {
    final OptionGridAdapter activity;

    TagLaunchClickListener2(OptionGridAdapter mOptionGridAdapter) {
        activity = mOptionGridAdapter;
    }

    public void onClick(View v) {
        try {
            // Tag "X" names class "com.talletec.wmpremote.X"; a missing tag or class is only logged.
            String tag = "com.talletec.wmpremote" + "." + v.getTag().toString();

            Class cName = Class.forName(tag);
            Intent intent = new Intent(activity.connect, cName);

            activity.connect.startActivity(intent);
            activity.connect.finish();

        } catch (Exception e) {
            Log.i("com.example.", "error in intent " + e.getMessage(), e);
        }
    }
}
