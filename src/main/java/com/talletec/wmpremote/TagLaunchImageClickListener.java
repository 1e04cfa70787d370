/*
 * Starts the activity whose class is named by the clicked view's tag, using the adapter's connect
 * activity as the context. It then finishes that activity so it leaves the back stack.
 */
package com.talletec.wmpremote;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class TagLaunchImageClickListener implements View.OnClickListener {
    final OptionGridAdapter adapter;

    TagLaunchImageClickListener(OptionGridAdapter mOptionGridAdapter) {
        adapter = mOptionGridAdapter;
    }

    public void onClick(View v) {
        try {
            // Tag "X" names class "com.talletec.wmpremote.X"; a missing tag or class is only logged.
            String tag = "com.talletec.wmpremote" + "." + v.getTag().toString();

            Class cName = Class.forName(tag);
            Intent intent = new Intent(adapter.connect, cName);

            adapter.connect.startActivity(intent);
            // Reached only when class lookup and startActivity succeed, so a failed launch leaves
            // the current screen open.
            adapter.connect.finish();

        } catch (Exception e) {
            Log.i("com.example.", "error in intent " + e.getMessage(), e);
        }
    }
}
