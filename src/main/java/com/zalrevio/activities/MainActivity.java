/*
 * Builds the start screen as two tabs whose fragments both start from a root CategoryModel with id
 * "0", named after the app. The order of the addTab calls decides which fragment shows first,
 * since the first tab added is the one selected.
 */
package com.zalrevio.activities;

import android.os.Bundle;

import com.zalrevio.R;
import com.zalrevio.fragments.VideoCategoryFragment;
import com.zalrevio.fragments.VideoLatestFragment;
import com.zalrevio.model.CategoryModel;
import com.zalrevio.utils.AppConstant;

public class MainActivity extends BaseActionBarTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoryModel root = new CategoryModel();
        root.id = "0";
        root.name = getString(R.string.app_name);
        addTab(AppConstant.TAB_FIRST, VideoLatestFragment.getInstance(root));
        addTab(AppConstant.TAB_SECOND, VideoCategoryFragment.getInstance(root));
    }
}
