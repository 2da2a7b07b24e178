/*
 * Tests the lock-screen path in two parts. First, LockScreenService reacts to screen broadcasts by
 * starting AimActivity. Second, AimActivity unlocks through each kind of lock. "current_lock"
 * picks the lock shown, and "is_screen_show" is set while the lock screen is up and cleared when
 * it closes. While that flag is set, the service does not start a second lock screen.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.AimActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.services.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast and idles the main looper so registered receivers run. Then pops the
     * next activity the application started, or returns null.
     */
    private Intent afterBroadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOnStartsTheLockScreenWhenTheLockIsOn() {
        // With "screen_lock_status" still unset, screen-on starts nothing.
        Robolectric.buildService(LockScreenService.class).create();
        assertNull(afterBroadcast(Intent.ACTION_SCREEN_ON));

        PrefsHelper.putBoolean(app, "screen_lock_status", true);
        // Screen-off does not start the lock, even with the lock enabled.
        assertNull(afterBroadcast(Intent.ACTION_SCREEN_OFF));
        Intent lock = afterBroadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(AimActivity.class.getName(), lock.getComponent().getClassName());
        // The activity is started from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PrefsHelper.putBoolean(app, "is_screen_show", true);
        assertNull(afterBroadcast(Intent.ACTION_SCREEN_ON));
    }

    /**
     * Stores the lock type, builds and resumes AimActivity, and checks that opening marked the
     * screen as shown.
     */
    private AimActivity lockScreen(String lock) {
        PrefsHelper.putString(app, "current_lock", lock);
        AimActivity screen = Robolectric.buildActivity(AimActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsHelper.getBoolean(app, "is_screen_show"));
        return screen;
    }

    private void assertClosed(AimActivity screen) {
        assertTrue(screen.isFinishing());
        assertFalse(PrefsHelper.getBoolean(app, "is_screen_show"));
    }

    @Test
    public void pinLockOpensOnlyForTheStoredPin() throws Exception {
        PrefsHelper.putString(app, "pin_lock", PrefsHelper.encode("1234"));
        PrefsHelper.putString(app, "wallpaper", "file:///android_asset/image/wallpaper_blue.jpg");
        AimActivity screen = lockScreen("PIN_LOCK");
        ImageView wallpaper = screen.findViewById(R.id.iv_wallpaper);
        // The wallpaper loads off the main thread, so the test waits until the ImageView holds a
        // drawable.
        Idle.until(() -> wallpaper.getDrawable() != null);

        Ui.type(screen.pinLockView, "1111");
        // A back press after a wrong PIN must not close the lock screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Ui.type(screen.pinLockView, "1234");
        assertClosed(screen);
    }

    @Test
    public void patternLockOpensOnlyForTheStoredPattern() {
        PrefsHelper.putString(app, "pattern_password", "0125");
        AimActivity screen = lockScreen("PATTERN_LOCK");
        Ui.draw(screen.patternView, 0, 1, 2, 4);
        assertFalse(screen.isFinishing());
        // A wrong pattern is cleared from the view after a delay that 300 ms covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.patternView.getPattern().isEmpty());
        Ui.draw(screen.patternView, 0, 1, 2, 5);
        assertClosed(screen);
    }

    @Test
    public void voiceLockOpensOnlyForTheStoredPhrase() {
        PrefsHelper.putString(app, "voice_password", "open sesame");
        AimActivity screen = lockScreen("VOICE_LOCK");
        VoiceLockTest.say(screen, "close sesame");
        assertEquals(screen.getString(R.string.voice_not_match), screen.voiceStatusText.getText().toString());
        screen.findViewById(R.id.iv_speak).performClick();
        assertEquals(screen.getString(R.string.speak_something), screen.voiceStatusText.getText().toString());
        VoiceLockTest.say(screen, "open sesame");
        assertClosed(screen);
    }

    @Test
    public void slideLockOpensAtTheEndOfTheSlide() {
        // An empty lock type gives the slide lock. Half the slide does nothing, and only the seek
        // bar's maximum opens it.
        AimActivity screen = lockScreen("");
        SeekBar slider = screen.findViewById(R.id.sb_slide);
        slider.setProgress(slider.getMax() / 2);
        assertFalse(screen.isFinishing());
        slider.setProgress(slider.getMax());
        assertClosed(screen);
    }

    @Test
    public void fingerprintOpensAnyLock() throws Exception {
        PrefsHelper.putString(app, "pin_lock", PrefsHelper.encode("1234"));
        PrefsHelper.putBoolean(app, "finger_print_status", true);
        AimActivity screen = lockScreen("PIN_LOCK");
        // With the fingerprint option on, a successful biometric prompt closes even a PIN lock
        // screen. The close arrives later, so the test waits for it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Idle.until(screen::isFinishing);
        assertClosed(screen);
    }
}
