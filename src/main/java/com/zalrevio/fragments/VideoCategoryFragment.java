/*
 * Lists the items of one category, fetched from the API and shown in name order, and opens a
 * CategoryVideoActivity for the item tapped. onCreateView reads the CategoryModel stored by
 * getInstance and posts type=cat and parent=cm.id with request code 1. onTaskCompleted then parses
 * the JSON array into the list behind the adapter. A tap stores its position in indexs and either
 * opens it directly or first shows an interstitial. In that case the App.ONSHOWADBRODCAST2
 * broadcast, registered in onResume, opens the stored position.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrevio.App;
import com.zalrevio.R;
import com.zalrevio.activities.CategoryVideoActivity;
import com.zalrevio.adapter.MovieListAdapter;
import com.zalrevio.api.AsyncTaskCompleteListener;
import com.zalrevio.api.RequestApiController;
import com.zalrevio.model.CategoryModel;
import com.zalrevio.model.Movies;
import com.zalrevio.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AsyncTaskCompleteListener {

    private ListView lstVideo;

    private List<Movies> list = new ArrayList<Movies>();
    private MovieListAdapter adapter;

    private CategoryModel cm;

    /**
     * Opens the position saved in indexs; this is how next continues after it showed an ad instead
     * of opening the item.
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
        // Unregistering first stops a later broadcast from opening the item again; onResume
        // registers the receiver anew when the fragment comes back.
        getActivity().unregisterReceiver(breciver);
        Intent in = new Intent(getActivity(), CategoryVideoActivity.class);
        // position must be within list, otherwise get throws IndexOutOfBoundsException.
        in.putExtra("catid", list.get(position).id);
        in.putExtra("name", list.get(position).name);
        in.putExtra("app_name", cm.name);
        startActivity(in);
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

    /**
     * The category is stored as a Serializable argument, so it survives fragment re-creation and
     * is read back in onCreateView.
     */
    public static VideoCategoryFragment getInstance(CategoryModel cm) {
        VideoCategoryFragment f = new VideoCategoryFragment();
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
                R.layout.fragment_category, container, false);
        lstVideo = (ListView) rootView.findViewById(R.id.lstVideo);
        lstVideo.setOnItemClickListener(this);
        adapter = new MovieListAdapter(getActivity(), R.layout.item_list_cat, list);
        lstVideo.setAdapter(adapter);

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://api.example/api.php?");
        map.put("type", "cat");
        map.put("parent", cm.id);
        // Request code 1 is the only one onTaskCompleted handles; true shows a progress dialog
        // while the request runs.
        new RequestApiController(getActivity(), map, true, 1, "POST", this);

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
                JSONArray jsa = new JSONArray(response);
                // list is cleared so a repeated response replaces the rows, while cm.mList is only
                // appended to.
                list.clear();
                for (int m = 0; m < jsa.length(); m++) {
                    JSONObject mJson = jsa.getJSONObject(m);
                    Movies movie = new Movies();
                    movie.id = mJson.getString("id");
                    movie.name = mJson.getString("name");
                    movie.slug = mJson.getString("slug");
                    cm.mList.add(movie);
                    list.add(movie);
                }

                // Sorting after the loop leaves cm.mList in server order and list in
                // case-insensitive name order, e.g. "beta", "Alpha" becomes "Alpha", "beta".
                Collections.sort(list, new Comparator<Movies>() {
                    @Override
                    public int compare(Movies p1, Movies p2) {
                        return p1.name.compareToIgnoreCase(p2.name);
                    }
                });

                adapter.notifyDataSetChanged();


            } catch (Exception e) {
                // A malformed array or missing field stops the loop; rows added before it stay and
                // are still shown.
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
