/*
 * Makes the base screen tabbed. onCreate switches the action bar to tab navigation, and each
 * addTab call adds a tab whose selection swaps its fragment into rlAddView. The action bar selects
 * the first tab added, so that fragment shows without any tap.
 */
package com.zalrevio.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalrevio.R;

public class BaseActionBarTabActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    // Each tab shows its fragment in rlAddView while it is selected
    public void addTab(String name, final Fragment fragment) {
        ActionBar actionBar = getActionBar();
        actionBar.addTab(actionBar.newTab().setText(name)
                .setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.rlAddView, fragment).commit();
                    }

                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                    }

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                    }
                }));
    }
}
