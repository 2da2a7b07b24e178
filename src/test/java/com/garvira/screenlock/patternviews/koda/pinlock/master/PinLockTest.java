/*
 * Tests setting, changing and removing a PIN in PinLockActivity, opened each time through the
 * intent the home screen's PIN row starts for a result. A new PIN must be entered twice before it
 * is stored. It goes under "pin_lock" in the form PrefsHelper.encode gives, and "current_lock"
 * becomes PIN_LOCK. When a PIN already exists, the screen first asks for it.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.PinLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private static PinLockActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_pin).performClick();
        // The PIN row uses startActivityForResult, so the intent comes from that queue.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PinLockActivity.class, intent).setup().get();
    }

    private static String pref(String key) {
        return PrefsHelper.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void newPinIsEnteredTwiceAndStored() {
        PinLockActivity screen = open();
        assertEquals(screen.getString(R.string.pinlock_settitle), screen.titleView.getText().toString());
        // With no PIN stored, the remove icon is disabled and drawn half transparent.
        assertFalse(screen.noLockIcon.isClickable());
        assertEquals(0.5f, screen.noLockIcon.getAlpha(), 0);

        Ui.type(screen.pinLockView, "1234");
        // The entered digits must not reach the log under the activity's tag. Matching "123" also
        // catches the full PIN.
        assertTrue(ShadowLog.getLogsForTag("PinLockActivity").stream().noneMatch(log -> log.msg.contains("123")));
        assertEquals(screen.getString(R.string.pinlock_secondPin), screen.titleView.getText().toString());
        // After the first entry, the screen asks again and nothing is stored yet.
        assertEquals("", pref("pin_lock"));
        Ui.type(screen.pinLockView, "1234");

        assertEquals(PrefsHelper.encode("1234"), pref("pin_lock"));
        assertEquals("PIN_LOCK", pref("current_lock"));
        assertEquals("PinLock set", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void differentSecondEntryIsRefused() {
        PinLockActivity screen = open();
        Ui.type(screen.pinLockView, "1234");
        // A second entry that differs from the first is refused. The title asks to try again and
        // the screen stays open.
        Ui.type(screen.pinLockView, "12<345");
        assertEquals(screen.getString(R.string.pinlock_tryagain), screen.titleView.getText().toString());
        assertEquals("", pref("pin_lock"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changingNeedsTheCurrentPinFirst() {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pin_lock", PrefsHelper.encode("1111"));
        PinLockActivity screen = open();
        assertEquals(screen.getString(R.string.pinlock_current_pin), screen.titleView.getText().toString());
        // With a PIN stored, removal is offered.
        assertTrue(screen.noLockIcon.isClickable());

        Ui.type(screen.pinLockView, "2222");
        assertEquals(screen.getString(R.string.pinlock_tryagain), screen.titleView.getText().toString());
        Ui.type(screen.pinLockView, "1111");
        assertEquals(screen.getString(R.string.pinlock_settitle), screen.titleView.getText().toString());
        // The eight digits serve as the new PIN and its confirmation, as the stored 2468 shows.
        Ui.type(screen.pinLockView, "24682468");
        assertEquals(PrefsHelper.encode("2468"), pref("pin_lock"));
    }

    /**
     * Rewrites every key on each call, so earlier calls in the same test leave nothing behind.
     * Then taps the remove icon with the given dialog button and returns the lock now current.
     */
    private static String removeWith(String voice, String pattern, int answer) {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pin_lock", PrefsHelper.encode("1111"));
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "voice_password", voice);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "pattern_password", pattern);
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "current_lock", "PIN_LOCK");
        PinLockActivity screen = open();
        screen.noLockIcon.performClick();
        Ui.answer(answer);
        return pref("current_lock");
    }

    @Test
    public void removalFallsBackToTheLocksLeft() {
        // A negative answer keeps both the PIN and the PIN lock.
        assertEquals("PIN_LOCK", removeWith("", "", DialogInterface.BUTTON_NEGATIVE));
        assertEquals(PrefsHelper.encode("1111"), pref("pin_lock"));

        // After removal, the fallback is voice, then pattern, then slide, and the stored PIN is
        // cleared.
        assertEquals("SLIDE_LOCK", removeWith("", "", DialogInterface.BUTTON_POSITIVE));
        assertEquals("", pref("pin_lock"));
        assertEquals("PATTERN_LOCK", removeWith("", "0124", DialogInterface.BUTTON_POSITIVE));
        assertEquals("VOICE_LOCK", removeWith("open sesame", "", DialogInterface.BUTTON_POSITIVE));
        assertEquals("VOICE_LOCK", removeWith("open sesame", "0124", DialogInterface.BUTTON_POSITIVE));
    }
}
