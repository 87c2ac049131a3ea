package com.ixletro.wallpaper.jeepdulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The pre-ad screen: shows the "japanese" text for "slideshow" ms, then ends with RESULT_OK so
 * that doctorate.onActivityResult shows the ad. Leaving it with back ends it with RESULT_CANCELED.
 */
public class terrorist extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView txtNotice = new TextView(this);
        txtNotice.setText(getIntent().getStringExtra("japanese"));
        setContentView(txtNotice);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("slideshow", 0));
    }
}
