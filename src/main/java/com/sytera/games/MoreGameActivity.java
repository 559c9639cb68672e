/*
 * Shows a landscape screen of more games: the activity inflates its layout and points the layout's
 * web view at a remote list whose path ends with this app's package name.
 */
package com.sytera.games;

import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.sytera.speedboat.R;

public class MoreGameActivity extends ActivityGroup {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.moregames);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("http://www.studio.example/android/moregames/applist/" + getPackageName());
    }
}
