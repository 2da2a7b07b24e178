package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.andrognito.patternlockview.PatternLockView;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the lock views and dialogs. */
public final class Ui {
    private Ui() {
    }

    /** Presses the keys of the PIN pad whose labels are the given characters, "<" for delete. */
    public static void type(ViewGroup pad, String keys) {
        for (char key : keys.toCharArray()) {
            key(pad, key == '<' ? "Delete" : String.valueOf(key)).performClick();
        }
    }

    private static View key(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                return child;
            }
            if (child instanceof ViewGroup && key((ViewGroup) child, label) != null) {
                return key((ViewGroup) child, label);
            }
        }
        return null;
    }

    /** Draws through the dots numbered 0 to 8, row by row, as one touch. */
    public static void draw(PatternLockView view, int... dots) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Clicks a button of the AlertDialog on screen. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
