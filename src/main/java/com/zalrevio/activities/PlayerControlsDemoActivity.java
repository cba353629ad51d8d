/*
 * Plays a video by loading its YouTube embed page, built from the keycode extra, in a WebView with
 * JavaScript on; the title comes from the name extra. Back returns the extras as an OK result.
 */
package com.zalrevio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalrevio.R;

public class PlayerControlsDemoActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) inflater.inflate(R.layout.activity_player, null, false);
        rlAddView.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("keycode"));
        setActionBarName(getIntent().getStringExtra("name"));
    }

    // Hands the played video back to the description screen
    @Override
    public void onBackPressed() {
        // Every extra of the starting intent is copied, so the caller gets back the same video
        // fields plus bigThumb and isflag.
        Intent data = new Intent().putExtras(getIntent());
        data.putExtra("bigThumb", "http://img.youtube.com/vi/" + getIntent().getStringExtra("keycode") + "/0.jpg");
        data.putExtra("isflag", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
