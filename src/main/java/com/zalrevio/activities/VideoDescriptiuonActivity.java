/*
 * Shows one video's title, description and large thumbnail, with up to ten related videos below.
 * It opens the player screen for either the shown video or a tapped row. The play button goes
 * through next(), which may first show an interstitial ad. The player then opens from loadnext(),
 * either at once or when the broadcast registered in onResume arrives. isflag, index and list are
 * set before next() runs and decide which video loadnext() sends. The player can return a video
 * through onActivityResult, which replaces the shown details and list.
 */
package com.zalrevio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.App;
import com.zalrevio.R;
import com.zalrevio.adapter.LatestVideoAdapter;
import com.zalrevio.model.LatestModel;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.L;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDescriptiuonActivity extends BaseActionBarActivity implements
        AdapterView.OnItemClickListener {
    private LatestVideoAdapter adapter;
    private ImageView imgVideoPlay;
    private ImageView imgVideoThumb;
    private String app_name;
    private String description;
    private String bigThumb;
    private String name;
    private String currentlySelectedId;
    TextView cat_title;
    private TextView txtDescription;
    private ListView lstVideo;
    /**
     * True when the play button chose the shown video and false when a list row was tapped;
     * loadnext() reads it to pick which video's extras to send.
     */
    boolean isflag;
    /**
     * 0 when the play button started the move, which lets next() show a ready interstitial ad
     * first; 1 for list taps, which open the player straight away.
     */
    int adclose;
    /**
     * Position of the tapped row in list, read by loadnext() only when isflag is false.
     */
    int index;
    /**
     * Registered in onResume for App.ONSHOWADBRODCAST3 and removed again in loadnext(), so one
     * resume opens the player at most once through this receiver.
     */
    BroadcastReceiver breciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST1");
            if (isflag) {
                loadnext();

            } else {

                loadnext();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            // loadnext unregistered it already
        }
    }
    /**
     * With isflag true it sends the shown video's keycode, name and description, and otherwise
     * those of the list entry at index. In both cases the whole list goes along under request code
     * 1, the code onActivityResult checks. The receiver is removed first, so another broadcast
     * cannot start a second player before onResume runs again.
     */
    public void loadnext() {
        unregisterReceiver(breciver);
        if (isflag) {
            Intent in = new Intent(getContext(), PlayerControlsDemoActivity.class);
            in.putExtra("keycode", currentlySelectedId);
            in.putExtra("name", name);
            in.putExtra("description", description);
            in.putExtra("isflag", true);
            // The cast holds because list is an ArrayList, either taken from the intent or built
            // in onCreate.
            in.putExtra("list", (Serializable) list);
            startActivityForResult(in, 1);
        } else {
            Intent in = new Intent(getContext(), PlayerControlsDemoActivity.class);
            in.putExtra("keycode", list.get(index).KeyCode);
            in.putExtra("name", list.get(index).name);
            in.putExtra("description",
                    list.get(index).description);
            in.putExtra("isflag", false);
            in.putExtra("list", (Serializable) list);
            startActivityForResult(in, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1 whose isflag extra is true replaces the shown
        // video; any other result leaves the screen unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String keycode = data.getStringExtra("keycode");
            String intentName = data.getStringExtra("name");
            String intentDescription = data.getStringExtra("description");
            String intentbigThumb = data.getStringExtra("bigThumb");
            flag = data.getExtras().getBoolean("isflag");
            if (flag) {
                currentlySelectedId = keycode;
                bigThumb = intentbigThumb;
                Picasso.with(getContext()).load(bigThumb).into(target);
                description = intentDescription;
                name = intentName;
                app_name = getString(R.string.app_name);
                cat_title.setText(Html.fromHtml(name));
                txtDescription.setText(Html.fromHtml(description));
                setFont(cat_title);
                setFont(txtDescription);
                // Clearing empties the list the old adapter still holds. The returned list is then
                // shown as sent, without the ten-item cut made in onCreate.
                list.clear();
                list = (ArrayList<LatestModel>) data.getSerializableExtra("list");

                adapter = new LatestVideoAdapter(getContext(),
                        R.layout.video_list_item, list);
                lstVideo.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.screenindex = 3;
        // Registered again on every resume because loadnext() unregisters it before leaving for
        // the player.
        registerReceiver(breciver, new IntentFilter(
                App.ONSHOWADBRODCAST3));
    }
    /**
     * With adclose 0, a loaded interstitial is shown and the player opens later, when the receiver
     * gets the broadcast; otherwise loadnext() runs at once. With adclose 1, as set for list taps,
     * no ad is tried.
     */
    public void next() {
        if(adclose == 0) {
            if (App.getInstance().interstitial.isLoaded()) {
                App.getInstance().showAd();
            } else {
                loadnext();
            }
        }else {
            loadnext();
        }
    }
    /**
     * Set from the player's returned isflag extra; it starts false, so onCreate fills the screen
     * from the launching intent.
     */
    Boolean flag = false;
    private List<LatestModel> list = new ArrayList<LatestModel>();
    /**
     * Holds the first ten entries; after onCreate, list points to this same object.
     */
    private List<LatestModel> listFixed = new ArrayList<LatestModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_description, null,
                false);
        rlAddView.addView(view);
        cat_title = (TextView) view.findViewById(R.id.cat_title);
        imgVideoThumb = (ImageView) view.findViewById(R.id.imgVideoThumb);
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        imgVideoPlay = (ImageView) view.findViewById(R.id.imgVideoPlay);
        lstVideo = (ListView) view.findViewById(R.id.lstVideo);
        lstVideo.setOnItemClickListener(this);
        if (!flag) {
            currentlySelectedId = getIntent().getStringExtra(
                    "keycode");
            bigThumb = getIntent().getStringExtra("bigThumb");
            description = getIntent().getStringExtra(
                    "description");
            name = getIntent().getStringExtra("name");
            app_name = getString(R.string.app_name);
            cat_title.setText(Html.fromHtml(name));
            txtDescription.setText(Html.fromHtml(description));
            setFont(cat_title);
            setFont(txtDescription);
            // The video extra names the source screen. For either recognised value the list extra
            // replaces list, and for any other value list stays the empty starting list.
            String video = getIntent().getStringExtra("video");
            if (video.equals("videolatest")) {
                list.clear();
                listFixed.clear();
                list = (ArrayList<LatestModel>) getIntent().getSerializableExtra("list");
                L.e("listfixedsize===" + listFixed.size());
            }
            if (video.equals("videocategory")) {
                list.clear();
                listFixed.clear();
                list = (ArrayList<LatestModel>) getIntent().getSerializableExtra("list");
            }
            // Only the first ten videos are shown below the description
            int i = 1;
            // i counts from 1 and the loop stops once it passes 10, so a list of 25 yields entries
            // 0 to 9 and a list of 4 yields all 4.
            for (LatestModel latestModel : list) {
                if (i > 10) {
                    break;
                } else {
                    listFixed.add(latestModel);
                }
                i++;
            }
            list = listFixed;
            adapter = new LatestVideoAdapter(getContext(), R.layout.video_list_item, list);

            lstVideo.setAdapter(adapter);
            // The bitmap goes to the target field, which sizes the thumbnail view to fit before
            // showing it.
            Picasso.with(getContext()).load(bigThumb).into(target);
        }
        imgVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isflag = true;
                adclose = 0;
                next();
            }
        });
        setActionBarName(app_name);
    }

    /**
     * Kept as a field, so the loads in onCreate and onActivityResult both deliver to the same
     * target.
     */
    Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeholderDrawable) {
            L.e("onPrepareLoad");
        }

        @Override
        public void onBitmapLoaded(Bitmap bmap,
                                   com.squareup.picasso.Picasso.LoadedFrom from) {
            L.e("onBitmapLoaded");
            // The placeholder is set first and replaced by bmap at the end of this method.
            imgVideoThumb.setImageResource(R.drawable.no_thumbnail);
            int heightBitmap = bmap.getHeight();
            int widthBitmap = bmap.getWidth();
            int heightLogo = (int) AppUtils.convertDpToPixel(
                    heightBitmap, getContext());
            int widthLogo = (int) AppUtils.convertDpToPixel(
                    widthBitmap, getContext());
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(
                    displaymetrics);
            // The usable box is the screen width less 20 pixels by two thirds of the screen
            // height. On a 1080x1920 screen that is 1060 wide and 1920 - 633.6 = 1286 high.
            int widthScreen = displaymetrics.widthPixels - 20;
            int heightScreen = (int) (displaymetrics.heightPixels - (displaymetrics.heightPixels * 0.33));
            boolean isPortrait = true;
            if (widthLogo > heightLogo) {
                isPortrait = false;
            }
            ViewGroup.LayoutParams lp = imgVideoThumb
                    .getLayoutParams();
            // A wide image larger than the box is scaled to the box width with its aspect kept:
            // 1500x900 becomes 1060x636. A tall image over the box height gets the box height and
            // a width of box width times height over width. Anything else keeps its converted
            // size.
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

            imgVideoThumb.setLayoutParams(lp);
            imgVideoThumb.setImageBitmap(bmap);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            L.e("onBitmapFailed");
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row taps skip the ad path (adclose 1) and open the video at this position, which indexes
        // the same list the adapter shows.
        isflag = false;
        index = position;
        adclose = 1;
        next();
    }
}
