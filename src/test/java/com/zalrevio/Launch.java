package com.zalrevio;

import android.app.ActionBar;
import android.widget.ListView;

import com.zalrevio.activities.MainActivity;
import com.zalrevio.model.LatestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// Starts the app as its launcher does and prints what its first screen shows (run by the README's start command)
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView lstVideo = (ListView) activity.findViewById(R.id.lstVideo);
        for (int i = 0; i < 100 && lstVideo.getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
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
