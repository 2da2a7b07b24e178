/*
 * Tests setting, changing and removing a pattern lock in PatternLockActivity, opened each time
 * from the home screen's pattern row. The stored pattern is the string of dot indices, so dots 0,
 * 1, 2, 5 become "0125". The screen moves between the PatternMode values. Some effects, such as
 * saving or clearing a pattern, happen only after a delay, which later() runs past.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PatternLockActivity.PatternMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private static PatternLockActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_pattern).performClick();
        PatternLockActivity screen = Robolectric.buildActivity(PatternLockActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling lets work posted during creation finish before the test draws.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void drawAndOk(PatternLockActivity screen, int... dots) {
        Ui.draw(screen.patternView, dots);
        screen.okButton.performClick();
    }

    private static String pref(String key) {
        return PrefsHelper.getString(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Runs main-looper tasks due within 300 ms, enough to pass the screen's delayed save or clear.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void patternIsDrawnTwiceAndStored() {
        PatternLockActivity screen = open();
        drawAndOk(screen, 0, 1, 2, 5);
        assertEquals(screen.getString(R.string.confirm_pattern), screen.stateText.getText().toString());
        assertTrue(screen.patternView.getPattern().isEmpty());

        drawAndOk(screen, 0, 1, 2, 5);
        assertEquals("Pattern Set.", ShadowToast.getTextOfLatestToast());
        // The current lock switches at once, while the pattern is written only after the delay.
        assertEquals("PATTERN_LOCK", pref("current_lock"));
        later();
        assertEquals("0125", pref("pattern_password"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongShortAndCancelledPatternsChangeNothing() {
        PatternLockActivity screen = open();
        // Three dots are too few, so a toast appears and the mode stays at the first drawing.
        drawAndOk(screen, 0, 1, 2);
        assertEquals("Connect 4 dots to make pattern strong!!", ShadowToast.getTextOfLatestToast());
        assertEquals(PatternMode.INITIAL_MODE, screen.mode);

        Ui.draw(screen.patternView, 3, 4, 5, 8);
        // Cancel leaves neither drawn dots nor a held pattern.
        screen.cancelButton.performClick();
        assertTrue(screen.patternView.getPattern().isEmpty());
        assertNull(screen.pattern);

        drawAndOk(screen, 0, 1, 2, 5);
        // A second drawing that differs is refused, and the screen stays in confirm mode. Nothing
        // is stored, and the unset key reads back as "".
        drawAndOk(screen, 0, 1, 2, 4);
        assertEquals("Please Enter Valid Pattern!!", ShadowToast.getTextOfLatestToast());
        assertEquals(PatternMode.CONFIRM_MODE, screen.mode);
        later();
        assertTrue(screen.patternView.getPattern().isEmpty());
        assertEquals("", pref("pattern_password"));
    }

    @Test
    public void changingNeedsTheCurrentPatternFirst() {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pattern_password", "0125");
        PatternLockActivity screen = open();
        // With a pattern stored, the screen first asks for it. Only a matching drawing returns it
        // to the initial mode.
        assertEquals(screen.getString(R.string.draw_current_pattern), screen.stateText.getText().toString());
        drawAndOk(screen, 0, 1, 2, 4);
        assertEquals("Please Enter Valid Pattern!!", ShadowToast.getTextOfLatestToast());
        assertEquals(PatternMode.CHANGE_PATTERN_MODE, screen.mode);
        drawAndOk(screen, 0, 1, 2, 5);
        assertEquals(PatternMode.INITIAL_MODE, screen.mode);
        assertEquals(screen.getString(R.string.draw_pattern), screen.stateText.getText().toString());
    }

    /**
     * Rewrites all four keys on each call, so earlier calls in the same test leave nothing behind.
     * Then removes the pattern through the no-lock icon and the positive button, and returns the
     * lock chosen in its place.
     */
    private static String removeWith(String pin, String voice) {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pattern_password", "0125");
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pin_lock", pin);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "voice_password", voice);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "current_lock", "PATTERN_LOCK");
        PatternLockActivity screen = open();
        screen.noLockIcon.performClick();
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        return pref("current_lock");
    }

    @Test
    public void removalFallsBackToTheLocksLeft() {
        // Fallback seen here: voice before PIN, PIN before slide. The pattern itself is cleared.
        assertEquals("PIN_LOCK", removeWith(PrefsHelper.encode("1111"), ""));
        assertEquals("", pref("pattern_password"));
        assertEquals("SLIDE_LOCK", removeWith("", ""));
        assertEquals("VOICE_LOCK", removeWith(PrefsHelper.encode("1111"), "open sesame"));
    }
}
