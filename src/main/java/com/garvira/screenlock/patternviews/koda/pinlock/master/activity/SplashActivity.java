/*
 * Shows a full-screen Lottie splash and, once its animation ends, opens MainActivity and finishes
 * itself.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.garvira.screenlock.patternviews.koda.pinlock.master.R;

public class SplashActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window and decor flags hide the status bar, and LAYOUT_STABLE keeps the layout size
        // from shifting when system bar visibility changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

       getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);

        // Only the end callback moves on to the next screen; the start, cancel and repeat
        // callbacks just write log lines.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("AnimationEvent", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("AnimationEvent", "onAnimationEnd: ");
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing here means back from MainActivity does not return to the splash.
                SplashActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("AnimationEvent", "onAnimationCancel: ");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("AnimationEvent", "onAnimationRepeat: ");
            }
        });
    }
}
