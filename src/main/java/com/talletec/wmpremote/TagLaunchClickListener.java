package com.talletec.wmpremote;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Starts the activity named by the clicked view's tag, then finishes the current one.
 */
class TagLaunchClickListener implements View.OnClickListener {
    final OptionGridAdapter activity;

    TagLaunchClickListener(OptionGridAdapter mOptionGridAdapter) {
        activity = mOptionGridAdapter;
    }

    public void onClick(View v) {
        try {
            // A view without a tag throws here, and the catch below only logs it.
            String tag = "com.talletec.wmpremote" + "." + v.getTag().toString();
            /**
             * loads the activity class named by the view's tag from this
             * package; a missing class ends in ClassNotFoundException
             */
            Class cName = Class.forName(tag);
            Intent intent = new Intent(activity.connect, cName);
            activity.connect.startActivity(intent);
            activity.connect.finish();

        } catch (Exception e) {
            Log.i("com.example.", "error in intent " + e.getMessage(), e);
        }
    }
}
