/*
 * Shows the app logo on a screen the back key cannot close, runs SuggestionCheckRunnable 500 ms
 * after creation and hands taps on the main layout to FinishClickListener.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.listeners.SuggestionCheckRunnable;
import app.listeners.FinishClickListener;

import com.rm.rmswitch.RMSwitch;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

public class SuggestionActivity extends AppCompatActivity {

    public RMSwitch showcaseSwitch;
    public RelativeLayout mainLayout;
    public ImageView logoView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        showcaseSwitch = findViewById(R.id.sw_showcase);
        mainLayout = findViewById(R.id.rl_main);
        logoView = findViewById(R.id.logo);

        // Load the logo resource, signed by the current resource configuration
        RequestBuilder requestBuilder = Glide.with(this).asBitmap();
        // Glide decodes the mipmap as a bitmap sized to 300 by 300 pixels before placing it in the
        // logo view.
        requestBuilder.load(R.mipmap.new_small_logo)
                .apply(new RequestOptions().override(300, 300))
                .into(logoView);

        // The check runs once, half a second after onCreate, on the handler of the thread that
        // created it, here the main thread.
        new Handler().postDelayed(new SuggestionCheckRunnable(SuggestionActivity.this), 500);

        mainLayout.setOnClickListener(new FinishClickListener(SuggestionActivity.this));
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
