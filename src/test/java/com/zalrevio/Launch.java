/*
 * Prints the start screen. setupActivity creates and shows MainActivity, list waits until the
 * first tab's list has rows, and then the title, each tab label and each row's name go to standard
 * output. Rows are cast to LatestModel, so the first tab's list must hold those.
 */
package com.zalrevio;

import android.app.ActionBar;
import android.widget.ListView;

import com.zalrevio.activities.MainActivity;
import com.zalrevio.activities.MainActivityTest;
import com.zalrevio.model.LatestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as its launcher does and prints what its first screen shows (run by the README's start command)
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView lstVideo = MainActivityTest.list(activity);
        ActionBar actionBar = activity.getActionBar();
        System.out.println("Title: " + actionBar.getTitle());
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("Tab: " + actionBar.getTabAt(i).getText());
        }
        for (int i = 0; i < lstVideo.getCount(); i++) {
            System.out.println("  " + ((LatestModel) lstVideo.getItemAtPosition(i)).name);
        }
    }
}
