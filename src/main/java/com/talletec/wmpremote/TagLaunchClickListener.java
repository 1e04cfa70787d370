package com.talletec.wmpremote;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Starts the activity named by the clicked view's tag, then finishes the current one.
 */
class TagLaunchClickListener implements View.OnClickListener {
    final OptionGridAdapter adapter;

    TagLaunchClickListener(OptionGridAdapter mOptionGridAdapter) {
        adapter = mOptionGridAdapter;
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
            Intent intent = new Intent(adapter.connect, cName);
            adapter.connect.startActivity(intent);
            adapter.connect.finish();

        } catch (Exception e) {
            Log.i("com.example.", "error in intent " + e.getMessage(), e);
        }
    }
}
