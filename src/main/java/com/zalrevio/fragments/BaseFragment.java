/*
 * Base for fragments that keeps a typed reference to the host activity if it is a
 * BaseActionBarTabActivity, leaving it null otherwise.
 */
package com.zalrevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalrevio.activities.BaseActionBarTabActivity;

public class BaseFragment extends Fragment {
    BaseActionBarTabActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof BaseActionBarTabActivity) {
            activity = ((BaseActionBarTabActivity) getActivity());
        }
    }

    public Context getContext() {
        return getActivity();
    }
}
