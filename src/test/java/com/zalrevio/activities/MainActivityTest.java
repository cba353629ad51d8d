/*
 * Drives the app's screens under Robolectric and checks what they show. Helpers wait on the main
 * looper for network results, copy intents through a Parcel as the system would, and open the
 * screen an activity started. The tests go from the two start tabs to a description, the player
 * and back, and into a category's list. Several finish by feeding one more answer to a list's
 * listener and checking that the ListView still counts the adapter's rows.
 */
package com.zalrevio.activities;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.adapter.Rotate3dAnimation;
import com.zalrevio.api.AsyncTaskCompleteListener;
import com.zalrevio.model.LatestModel;
import com.zalrevio.model.Movies;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Runs against the API stand-in (stubs/api), as the README's test command starts it
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // A new Picasso a test, as at a new start: no thumbnail comes from an earlier test's memory cache
    @Before
    public void newPicasso() throws ReflectiveOperationException {
        // Picasso's private static singleton is cleared by reflection, so the next request for its
        // shared instance builds a new one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Polls up to 100 times. Each pass sleeps 50 ms of real time for background threads, then runs
     * 250 ms of the main looper's clock, so a wait lasts at most about 5 s real and 25 s looper
     * time. If done still fails after that, the final assert reports "timed out".
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // Extras as Android hands them on: copies, not the same objects
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is reset to 0 so createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    // Opens the screen that activity started
    static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, unlike the
        // peekNextStartedActivity used in the waits.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(type, parcelled(started)).setup();
    }

    // Taps a row of the Latest tab and, once the ad has closed, opens the description screen it starts
    static ActivityController<VideoDescriptiuonActivity> openDescription(int position) throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // performItemClick with a null view only runs the list's click listener for that position
        // and id.
        list(main.get()).performItemClick(null, position, position);
        // Checks that the click itself starts nothing; the description appears only after the main
        // looper has run.
        assertNull(shadowOf(main.get()).peekNextStartedActivity());
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        main.pause().stop().destroy();
        return next(main.get(), VideoDescriptiuonActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity activity) throws InterruptedException {
        // A fragment commit runs later on the main looper, so pending work is run first to attach
        // the tab's fragment before lstVideo is looked up.
        shadowOf(getMainLooper()).idle();
        ListView lstVideo = (ListView) activity.findViewById(R.id.lstVideo);
        // Rows arrive only once the API answer is delivered; a list that stays empty fails with
        // "timed out".
        idleUntil(() -> lstVideo.getCount() > 0);
        return lstVideo;
    }

    static String name(ListView lstVideo, int position) {
        Object item = lstVideo.getItemAtPosition(position);
        // Handles rows of either model type, so one helper serves both tabs; a row of any other
        // type throws ClassCastException.
        return item instanceof Movies ? ((Movies) item).name : ((LatestModel) item).name;
    }

    // The tab's fragment, which the API's answer reaches
    static AsyncTaskCompleteListener fragment(MainActivity activity) {
        // rlAddView holds the fragment of the tab selected last. It is cast to the listener so a
        // test can push an answer into it directly.
        return (AsyncTaskCompleteListener) activity.getSupportFragmentManager().findFragmentById(R.id.rlAddView);
    }

    static boolean hasBitmap(View view, int id) {
        // True once the ImageView holds a BitmapDrawable; a null drawable gives false, since
        // instanceof is false for null.
        return ((ImageView) view.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void startListsEveryVideoNewestFirstTurningIn() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView lstVideo = list(activity);
        ActionBar actionBar = activity.getActionBar();
        assertEquals("Zalrevio", actionBar.getTitle());
        assertEquals("Latest Video", actionBar.getTabAt(0).getText());
        assertEquals("  Category  ", actionBar.getTabAt(1).getText());
        // Twelve rows; the names at positions 0 and 11 fix both ends of the order.
        assertEquals(12, lstVideo.getCount());
        assertEquals("Harbour live set", name(lstVideo, 0));
        assertEquals("Gorillas at play", name(lstVideo, 11));
        // Only rows on screen are children, so only their thumbnails are awaited, and
        // getChildCount can be below 12.
        for (int i = 0; i < lstVideo.getChildCount(); i++) {
            View row = lstVideo.getChildAt(i);
            // row is a new variable on each pass, so the lambda can capture it as effectively
            // final.
            idleUntil(() -> hasBitmap(row, R.id.thumbnail));
        }

        // Takes the first animation recorded on the list, checks its type and waits until it has
        // ended.
        Animation turnIn = shadowOf(lstVideo).getAnimations().get(0);
        assertTrue(turnIn instanceof Rotate3dAnimation);
        idleUntil(turnIn::hasEnded);

        // Feeds one more answer with request code 1. The ListView's count must then equal the
        // adapter's, which holds only if the list was refreshed, however the answer changed it.
        fragment(activity).onTaskCompleted("[{\"id\":\"13\"}]", true, 1);
        assertEquals(lstVideo.getAdapter().getCount(), lstVideo.getCount());
    }

    @Test
    public void categoryTabListsSubCategoriesByNameIgnoringCase() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Selecting tab 1 replaces the Latest fragment in rlAddView with the category fragment.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        ListView lstVideo = list(activity);
        // apes, Music, Trailers is alphabetical order ignoring case; a case-sensitive sort would
        // put apes last, because lowercase letters sort after uppercase ones.
        assertEquals(3, lstVideo.getCount());
        assertEquals("apes", name(lstVideo, 0));
        assertEquals("Music", name(lstVideo, 1));
        assertEquals("Trailers", name(lstVideo, 2));

        // The same refresh check as on the Latest tab.
        fragment(activity).onTaskCompleted("[{\"id\":\"9\"}]", true, 1);
        assertEquals(lstVideo.getAdapter().getCount(), lstVideo.getCount());
    }

    @Test
    public void tappingVideoShowsAdThenOpensItsDescription() throws InterruptedException {
        VideoDescriptiuonActivity description = openDescription(2).get();
        assertEquals("Campfire strings", text(description, R.id.cat_title));
        assertEquals("Guitar by the campfire.", text(description, R.id.txtDescription));
        assertEquals(10, ((ListView) description.findViewById(R.id.lstVideo)).getCount());
        idleUntil(() -> hasBitmap(description.getWindow().getDecorView(), R.id.imgVideoThumb));
    }

    @Test
    public void playerPlaysVideoAndHandsThePlayedRowBack() throws InterruptedException {
        // Opens the first, newest, Latest row; its keycode makes up the embed URL checked below.
        ActivityController<VideoDescriptiuonActivity> description = openDescription(0);
        description.get().findViewById(R.id.imgVideoPlay).performClick();
        // The player's start is polled for instead of being expected right after the click.
        idleUntil(() -> shadowOf(description.get()).peekNextStartedActivity() != null);
        // The description is paused before the player opens, as the system pauses a screen that
        // another covers.
        description.pause();
        PlayerControlsDemoActivity player = next(description.get(), PlayerControlsDemoActivity.class).get();
        assertEquals("Harbour live set", player.getActionBar().getTitle());
        WebView webView = (WebView) ((ViewGroup) player.findViewById(R.id.rlAddView)).getChildAt(0);
        // The loaded URL is the embed prefix plus the keycode extra the player received.
        assertEquals("https://www.youtube.com/embed/Hb7kR2nVse4", shadowOf(webView).getLastLoadedUrl());
        // Resumed so the description can take the next tap, as it would after the player is
        // closed.
        description.resume();

        ((ListView) description.get().findViewById(R.id.lstVideo)).performItemClick(null, 1, 1);
        description.pause();
        // This second player is for row 1 of the description's own list, not for the video shown
        // at the top.
        player = next(description.get(), PlayerControlsDemoActivity.class).get();
        // onBackPressed sets the OK result with the copied extras, bigThumb and isflag, then
        // finishes.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        ((ImageView) description.get().findViewById(R.id.imgVideoThumb)).setImageDrawable(null);
        // The thumbnail was cleared just before, so the later wait passes only if the result makes
        // the description load an image again. receiveResult matches the player's intent to the
        // request the description made and calls its onActivityResult with the copied result.
        shadowOf(description.get()).receiveResult(player.getIntent(), Activity.RESULT_OK,
                parcelled(shadowOf(player).getResultIntent()));
        description.resume();
        // The description now shows the played row's title and text, so the result replaced its
        // current video.
        assertEquals("Last Light trailer", text(description.get(), R.id.cat_title));
        assertEquals("The trailer for Last Light.", text(description.get(), R.id.txtDescription));
        idleUntil(() -> hasBitmap(description.get().getWindow().getDecorView(), R.id.imgVideoThumb));

        // Play is pressed again to check that the screen still starts the player after taking a
        // result.
        description.get().findViewById(R.id.imgVideoPlay).performClick();
        idleUntil(() -> shadowOf(description.get()).peekNextStartedActivity() != null);
        description.pause().stop().destroy();
    }

    @Test
    public void subCategoryListsItsVideosAndOpensOne() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Selects the Category tab and taps row 1, which is Music in the sorted order checked
        // above.
        main.get().getActionBar().selectTab(main.get().getActionBar().getTabAt(1));
        list(main.get()).performItemClick(null, 1, 1);
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        main.pause().stop().destroy();

        CategoryVideoActivity category = next(main.get(), CategoryVideoActivity.class).get();
        // The category screen takes its title from the name extra, so the Music row's name reached
        // it.
        assertEquals("Music", category.getActionBar().getTitle());
        ListView lstVideo = list(category);
        // Harbour live set heads this list as it heads the Latest tab, which fits the same
        // newest-first order.
        assertEquals(7, lstVideo.getCount());
        assertEquals("Harbour live set", name(lstVideo, 0));
        lstVideo.performItemClick(null, 3, 3);

        // CategoryVideoActivity starts the description straight from onItemClick, with no ad, so
        // no wait is needed here.
        VideoDescriptiuonActivity description = next(category, VideoDescriptiuonActivity.class).get();
        assertEquals("Unplugged duet", text(description, R.id.cat_title));
        assertEquals(7, ((ListView) description.findViewById(R.id.lstVideo)).getCount());

        // Here the activity itself is the listener, so the refresh check calls its onTaskCompleted
        // directly.
        category.onTaskCompleted("[{\"id\":\"13\"}]", true, 1);
        assertEquals(lstVideo.getAdapter().getCount(), lstVideo.getCount());
    }
}
