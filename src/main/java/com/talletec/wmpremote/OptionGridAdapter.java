/*
 * Fills the option grid from parallel arrays: each image id pairs with the title and tag at the
 * same index, and one extra trailing cell links to the website. Both child views of each cell get
 * their own click listener.
 */
package com.talletec.wmpremote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletec.wmperemote.R;

public class OptionGridAdapter extends BaseAdapter {
    /**
     * titles and tags must be at least as long as imageIds, because getView indexes all three with
     * the same position.
     */
    String[] tags, titles;
    final BlueConnect connect;
    private Context context;
    int[] imageIds;
    private LayoutInflater inflater;

    OptionGridAdapter(BlueConnect b, Context c, int[] ids, String[] tag,
                      String[] title) {
        connect = b;
        context = c;
        inflater = LayoutInflater.from(context);
        imageIds = ids;
        titles = title;
        tags = tag;
    }

    @Override
    public int getCount() {
        // One more than the number of images. With 3 images, positions 0 to 2 show options and
        // position 3 shows the website cell.
        return imageIds.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed, because getView reads each cell's data straight from the
        // arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Both branches below set its text, image and
        // listeners again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.option_grid_layout, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.grid_textView1);
        ImageView iv = (ImageView) convertView.findViewById(R.id.grid_imageView1);
        if (position < imageIds.length) {
            tv.setText(titles[position]);
            iv.setImageResource(imageIds[position]);
            // Both views carry the tag, since each listener reads the tag of the view clicked.
            iv.setTag(tags[position]);
            tv.setTag(tags[position]);
            tv.setOnClickListener(new TagLaunchClickListener(this));
            iv.setOnClickListener(new TagLaunchImageClickListener(this));
        } else {
            // The trailing cell gets no tag, because its listeners open the website and do not
            // read one.
            tv.setText("Full Version PC Peregrinato");
            iv.setImageResource(R.drawable.ic_dpcperegrinato);
            tv.setOnClickListener(new WebsiteClickListener(connect));
            iv.setOnClickListener(new WebsiteClickListener(connect));
        }
        return convertView;
    }

}
