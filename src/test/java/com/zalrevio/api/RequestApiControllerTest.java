/*
 * Checks the dialogs RequestApiController shows when a request gets no answer. request posts with
 * request code 7 from a plain activity, records the code onError receives, and waits until the
 * latest alert dialog carries the expected message. One test removes the network and presses OK,
 * expecting onError with code 7. The other asks a port where nothing answers and only waits for
 * the timeout dialog.
 */
package com.zalrevio.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.zalrevio.R;
import com.zalrevio.activities.MainActivityTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestApiControllerTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own activity, built before the
     * test method runs.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Stays 0 until onError runs, so 7 shows that the OK button reached it.
     */
    private int failedRequest;

    // Asks url as the screens do and returns the dialog that shows message
    private AlertDialog request(String url, int message) throws InterruptedException {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        new RequestApiController(activity, map, true, 7, "POST", new AsyncTaskCompleteListener() {
            @Override
            public void onError(Object object, boolean requestLoading, int requestCode) {
                failedRequest = requestCode;
            }

            @Override
            public void onTaskCompleted(String object, boolean requestLoading, int requestCode) {
            }
        });
        String text = activity.getString(message);
        // The message is compared as well as the dialog's presence, so a dialog shown for another
        // reason does not end the wait.
        MainActivityTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noNetworkShowsConnectionLostWhoseOkReachesOnError() throws InterruptedException {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        request("http://api.example/api.php?", R.string.connection_lost_message)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that work posted by the OK click, including the onError call, is
        // done before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(7, failedRequest);
    }

    @Test
    public void apiThatAnswersNothingShowsConnectionTimeout() throws InterruptedException {
        // ApiServer listens only on port 80, so a request to port 1 gets no answer and the dialog
        // expected is the timeout one.
        request("http://api.example:1/api.php?", R.string.connection_timeout);
    }
}
