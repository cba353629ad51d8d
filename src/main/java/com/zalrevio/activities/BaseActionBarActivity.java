/*
 * Base screen for the app's activities. onCreate sets the shared activity_base layout and keeps
 * its inflater and the rlAddView container, so subclasses add their own views there after calling
 * super.onCreate. It also offers font and title helpers.
 */
package com.zalrevio.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;

public class BaseActionBarActivity extends FragmentActivity {
    protected LayoutInflater inflater;
    protected RelativeLayout rlAddView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        inflater = getLayoutInflater();
        rlAddView = (RelativeLayout) findViewById(R.id.rlAddView);
    }

    public Context getContext() {
        return this;
    }

    public void setFont(TextView textView) {
        // The typeface is loaded from assets on every call, and createFromAsset throws if the file
        // is not there.
        textView.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Sansation-Regular.ttf"));
    }

    public void setActionBarName(String name) {
        getActionBar().setTitle(name);
    }
}
