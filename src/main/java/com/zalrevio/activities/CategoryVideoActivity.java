/*
 * Lists the videos of one category. onCreate inflates the list into the base container, binds the
 * adapter to the list field, takes the title from the name extra and posts the catid extra to the
 * API with request code 1. onTaskCompleted parses the answer into that same list and refreshes the
 * adapter. Tapping a row opens the description screen built from the list and the tapped index.
 */
package com.zalrevio.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrevio.R;
import com.zalrevio.adapter.LatestVideoAdapter;
import com.zalrevio.api.AsyncTaskCompleteListener;
import com.zalrevio.api.RequestApiController;
import com.zalrevio.fragments.VideoLatestFragment;
import com.zalrevio.model.LatestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryVideoActivity extends BaseActionBarActivity
        implements AdapterView.OnItemClickListener, AsyncTaskCompleteListener {
    /**
     * The adapter holds this same list object, so rows appear only because readVideos adds into it
     * and notifyDataSetChanged follows.
     */
    private List<LatestModel> list = new ArrayList<LatestModel>();
    private LatestVideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_videolist, null, false);
        rlAddView.addView(view);
        ListView lstVideo = (ListView) view.findViewById(R.id.lstVideo);
        lstVideo.setOnItemClickListener(this);
        adapter = new LatestVideoAdapter(getContext(), R.layout.video_list_item, list);
        lstVideo.setAdapter(adapter);
        setActionBarName(getIntent().getStringExtra("name"));

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://api.example/api.php?");
        map.put("cat", getIntent().getStringExtra("catid"));
        // Request code 1 is the code onTaskCompleted matches.
        new RequestApiController(this, map, true, 1, "POST", this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        startActivity(VideoLatestFragment.descriptionIntent(getContext(), list, index,
                getIntent().getStringExtra("app_name"), "videocategory"));
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {

    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
        // Any other request code, or a null response, is ignored.
        if (requestCode == 1 && response != null) {
            try {
                VideoLatestFragment.readVideos(response, list);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // The adapter is refreshed after a failure too, so the ListView's count keeps
                // matching whatever the list holds by then.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
