/*
 * Fills each row of a movie list with the movie's name, rendered from HTML in a bundled font. Row
 * views are reused through a Holder kept in the view's tag.
 */
package com.zalrevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.model.Movies;

import java.util.List;

public class MovieListAdapter extends ArrayAdapter<Movies> {

    private LayoutInflater inflater;
    private Context mContext;

    private List<Movies> list;
    private int resourceId;

    public MovieListAdapter(Context context, int resource,
                            List<Movies> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.list = objects;
        this.resourceId = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and look up the name view once; recycled rows take it back
        // from the tag.
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new Holder();
            holder.videoName = (TextView) convertView
                    .findViewById(R.id.videoName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Reads from the same list given to the constructor, so position must lie within it.
        Movies movie = list.get(position);
        holder.videoName.setText(Html.fromHtml(movie.name));
        // The font is loaded from assets again on every getView call.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Sansation-Regular.ttf");
        holder.videoName.setTypeface(face);

        mContext.getResources().getDimensionPixelSize(
                R.dimen.letter_tile_size);
        movie.name.charAt(0);
        return convertView;
    }

    private static class Holder {
        TextView videoName;
        ImageView thumbnail;
    }
}
