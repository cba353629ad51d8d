/*
 * Shows the videos of one category in a list that rotates into view, and opens a
 * VideoDescriptiuonActivity for the tapped video. onCreateView posts cat=cm.id with request code
 * 1. onTaskCompleted passes the response to readVideos, which rebuilds the adapter's list in
 * place. Taps go through next: with an interstitial loaded, the ad is shown and the
 * App.ONSHOWADBRODCAST2 receiver later opens the stored position; otherwise loadnext opens it at
 * once. descriptionIntent and readVideos are static, so they need no fragment instance.
 */
package com.zalrevio.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrevio.App;
import com.zalrevio.R;
import com.zalrevio.activities.VideoDescriptiuonActivity;
import com.zalrevio.adapter.LatestVideoAdapter;
import com.zalrevio.adapter.Rotate3dAnimation;
import com.zalrevio.api.AsyncTaskCompleteListener;
import com.zalrevio.api.RequestApiController;
import com.zalrevio.model.CategoryModel;
import com.zalrevio.model.LatestModel;
import com.zalrevio.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLatestFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AsyncTaskCompleteListener {
    private ListView lstVideo;
    private List<LatestModel> list = new ArrayList<LatestModel>();
    private LatestVideoAdapter adapter;

    CategoryModel cm = null;

    /**
     * Opens the position saved in indexs when the broadcast arrives after an ad shown by next.
     */
    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST1");
            loadnext(indexs);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            // loadnext unregistered it already
        }
    }

    /**
     * Position of the last tapped row, read by the receiver; 0 until a row is tapped.
     */
    int indexs;

    public void loadnext(int position) {
        // Unregistering first keeps a second broadcast from opening the video again; onResume
        // registers the receiver anew when the fragment returns.
        getActivity().unregisterReceiver(breciver);
        startActivity(descriptionIntent(getContext(), list, position, cm.name, "videolatest"));
    }

    // Opens the description screen of the video at position, with the list it was picked from
    public static Intent descriptionIntent(Context context, List<LatestModel> list, int position,
                                           String app_name, String video) {
        // Every per-video extra comes from the item at position, which must be within list, or get
        // throws IndexOutOfBoundsException.
        Intent in = new Intent(context, VideoDescriptiuonActivity.class);
        in.putExtra("keycode", list.get(position).KeyCode);
        in.putExtra("bigThumb", list.get(position).bigThumb);
        in.putExtra("name", list.get(position).name);
        in.putExtra("description", list.get(position).description);
        in.putExtra("app_name", app_name);
        in.putExtra("video", video);
        // The whole list is attached, which needs the List implementation to be Serializable, as
        // ArrayList is.
        in.putExtra("list", (Serializable) list);
        return in;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.screenindex = 2;
        getActivity().registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST2));
    }

    // With an interstitial ready, the item is opened later by the broadcast receiver
    public void next(final int index) {
        if (App.getInstance().interstitial.isLoaded()) {
            App.getInstance().showAd();
        } else {
            loadnext(index);
        }
    }

    public static VideoLatestFragment getInstance(CategoryModel cm) {
        VideoLatestFragment f = new VideoLatestFragment();
        Bundle b = new Bundle();
        b.putSerializable("category", cm);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        cm = (CategoryModel) getArguments().getSerializable("category");
        // activity is null unless the host is a BaseActionBarTabActivity, so this fragment needs
        // such a host.
        activity.setActionBarName(cm.name);
        View rootView = inflater.inflate(
                R.layout.activity_videolist, container, false);
        lstVideo = (ListView) rootView.findViewById(R.id.lstVideo);
        lstVideo.setOnItemClickListener(this);
        // The adapter holds this same list object, so readVideos filling it in place followed by
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new LatestVideoAdapter(getContext(), R.layout.video_list_item, list);
        lstVideo.setAdapter(adapter);

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://api.example/api.php?");
        map.put("cat", cm.id);
        new RequestApiController(getActivity(), map, true, 1,
                "POST", this);

        // Plays the rotation on the root view over 1000 ms each time the view is created.
        Animation anim = new Rotate3dAnimation(90, 0, 100, false, rootView);
        anim.setDuration(1000l);
        rootView.startAnimation(anim);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        indexs = index;

        next(index);
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {

    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        if (requestCode == 1 && response != null) {
            try {
                // Any JSONException from readVideos lands in the catch below; rows read before the
                // error stay in list.
                readVideos(response, list);

                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Fills list with the videos of an API answer, with their YouTube thumbnails
    public static void readVideos(String response, List<LatestModel> list) throws JSONException {
        JSONArray jsa = new JSONArray(response);
        // Cleared before parsing, so a repeated response replaces the rows instead of adding to
        // them.
        list.clear();

        for (int i = 0; i < jsa.length(); i++) {
            LatestModel video = new LatestModel();
            final JSONObject job = jsa.getJSONObject(i);
            // Each getString throws JSONException if its field is missing, ending the loop at that
            // item.
            video.id = job.getString("id");
            video.name = job.getString("name");
            video.KeyCode = job.getString("keycode");
            video.description = job.getString("description");
            // Thumbnails are built from the keycode alone, e.g. keycode "abc" gives
            // ".../vi/abc/default.jpg" as the small one and ".../vi/abc/0.jpg" as the big one.
            video.smallThumb = "http://img.youtube.com/vi/" + video.KeyCode + "/default.jpg";
            video.bigThumb = "http://img.youtube.com/vi/" + video.KeyCode + "/0.jpg";

            list.add(video);
        }
    }
}
