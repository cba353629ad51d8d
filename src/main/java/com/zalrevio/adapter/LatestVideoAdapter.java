/*
 * Fills each row of a video list with the item's name and its small thumbnail; the name is
 * rendered from HTML in a bundled font. getView reuses row views through a Holder stored as the
 * view's tag, and each Holder has its own Picasso target. When a bitmap arrives, the target passes
 * it to logoBitmap, which sizes that row's image view to fit the screen before showing it. The
 * context must be an Activity, since the constructor casts it to read display metrics.
 */
package com.zalrevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.model.LatestModel;
import com.zalrevio.utils.L;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class LatestVideoAdapter extends ArrayAdapter<LatestModel> {

    public Holder holder;
    private LayoutInflater inflater;
    private Context mContext;
    private int resourceId;

    private List<LatestModel> list;
	private Activity dispContxt;
	
    public LatestVideoAdapter(Context context, int resource,
                              List<LatestModel> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.dispContxt = (Activity) context;
        this.list = objects;
        this.resourceId = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        L.e("listsize===" + list.size());
        // A fresh row builds its Holder and target once; a recycled row takes both back from its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new Holder();
            holder.videoName = (TextView) convertView
                    .findViewById(R.id.videoName);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.thumbnail);
            holder.target = target(holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LatestModel video = list.get(position);
        holder.videoName.setText(Html.fromHtml(video.name));
        Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Sansation-Regular.ttf");
        holder.videoName.setTypeface(face);
        // Items with no small thumbnail load the bundled placeholder straight into the image view
        // and skip the sizing target.
        if (TextUtils.isEmpty(video.smallThumb)) {
            Picasso.with(mContext).load(R.drawable.no_thumbnail).into(holder.thumbnail);
        } else {
            Picasso.with(getContext())
                    .load(video.smallThumb)
                    .into(holder.target);
        }
        return convertView;
    }

    // A target for each row's holder: Picasso keeps one load a target, and the bitmap goes to that row
    private Target target(final Holder holder) {
        return new Target() {

            @Override
            public void onPrepareLoad(Drawable placeholderDrawable) {
            }

            public void onBitmapLoaded(Bitmap bitmap,
                                       com.squareup.picasso.Picasso.LoadedFrom from) {
                logoBitmap(bitmap, holder);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

        };
    }
    /**
     * Scales by densityDpi over 160, so at 480 dpi a value of 100 becomes 300.
     */
    public float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
    /**
     * Treats the bitmap's pixel size as dp, so at 480 dpi a 320x180 bitmap becomes 960x540. On a
     * 720-pixel-wide screen that wide image exceeds the width and is set to 720x405. On a
     * 1080-wide screen it keeps 960x540. Tall images over two thirds of the screen height take
     * that height instead.
     */
    public void logoBitmap(Bitmap bitmap, Holder holder) {
        int heightBitmap = bitmap.getHeight();
        int widthBitmap = bitmap.getWidth();
        int heightLogo = (int) convertDpToPixel(heightBitmap,getContext());
        int widthLogo = (int) convertDpToPixel(widthBitmap,getContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        dispContxt.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int widthScreen = displaymetrics.widthPixels;
        int heightScreen = (int) (displaymetrics.heightPixels - (displaymetrics.heightPixels * 0.33));
        boolean isPortrait = true;
        if (widthLogo > heightLogo) {
            isPortrait = false;
        }
        ViewGroup.LayoutParams lp = holder.thumbnail
                .getLayoutParams();
        if (widthLogo > widthScreen && !isPortrait) {
            float dim = (float) heightLogo / widthLogo;
            float heightdim = (widthScreen * dim);
            lp.width = widthScreen;
            lp.height = (int) heightdim;
        } else if (heightLogo > heightScreen && isPortrait) {
            float dim = (float) heightLogo / widthLogo;
            float widthtdim = (widthScreen * dim);
            lp.width = (int) widthtdim;
            lp.height = heightScreen;
        } else {
            lp.height = heightLogo;
            lp.width = widthLogo;
        }

        holder.thumbnail.setLayoutParams(lp);
        holder.thumbnail.setImageBitmap(bitmap);
    }

    /**
     * One per row view, reached through the view's tag; the target is kept here so a row keeps the
     * same target across reuses.
     */
    private static class Holder {
        TextView videoName;
        ImageView thumbnail;
        Target target;
    }
}
