/*
 * Robolectric tests of setting, confirming, changing and removing the voice lock. Each test opens
 * VoiceLockActivity from the voice row of MainActivity, on a device that @Before prepares with a
 * speech recognizer, the microphone permission and a stored PIN. Speech is driven through say(),
 * which plays the system recognizer's part by answering the activity's recognition request with a
 * result list. Results are read back from preferences through PrefsHelper, and from the screen's
 * status text and toasts.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.MainActivity;
import com.garvira.screenlock.patternviews.koda.pinlock.master.activity.VoiceLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceWithRecognizerAndABackupLock() {
        // Registering a service that answers RecognitionService.SERVICE_INTERFACE makes the
        // package manager report a recognizer; noRecognizerOrNoMicrophonePermission removes it
        // again by the same component name.
        ComponentName recognizer = new ComponentName("speech.recognizer", "speech.recognizer.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A PIN kept as the remaining lock, stored encoded through PrefsHelper.encode. The removal
        // test relies on it to fall back to PIN_LOCK.
        PrefsHelper.putString(app, "pin_lock", PrefsHelper.encode("1111"));
    }

    private VoiceLockActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_voice).performClick();
        // The voice row starts the screen for a result, so its intent is taken from the for-result
        // queue.
        return Robolectric.buildActivity(VoiceLockActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps the mic after the 2 s pause and answers the recognizer as the system does. */
    public static void say(Activity screen, String phrase) {
        // 2100 ms clears the 2 s pause with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The method is public and static so other tests can speak to other screens, which use the
        // view iv_speak instead of iv_mic.
        screen.findViewById(screen instanceof VoiceLockActivity ? R.id.iv_mic : R.id.iv_speak).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        assertEquals(0, recognizer.requestCode);
        // The recognizer offers two candidates with the phrase first. The check of voiceTextView
        // after say() shows that the screen takes the first one.
        ArrayList<String> results = new ArrayList<>(List.of(phrase, phrase + " maybe"));
        shadowOf(screen).receiveResult(recognizer.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    @Test
    public void phraseIsSaidTwiceAndStored() {
        VoiceLockActivity screen = open();
        screen.manageLockButton.performClick();
        // Pressing the manage button before any phrase was heard is refused with a toast.
        assertEquals("Please voice first!!", ShadowToast.getTextOfLatestToast());

        say(screen, "open sesame");
        assertEquals("open sesame", screen.voiceTextView.getText().toString());
        screen.micButton.performClick();
        // No pause has passed since say() tapped the mic, so this tap starts no recognizer.
        assertNull("a second tap within 2 s is ignored", shadowOf(screen).getNextStartedActivityForResult());
        screen.manageLockButton.performClick();
        assertEquals("Confirm Voice", screen.lockStatusView.getText().toString());

        // The second, matching phrase confirms the first. The phrase is then stored as plain text
        // and the voice lock becomes the current lock.
        say(screen, "open sesame");
        screen.manageLockButton.performClick();
        assertEquals("open sesame", PrefsHelper.getString(app, "voice_password"));
        assertEquals("VOICE_LOCK", PrefsHelper.getString(app, "current_lock"));
        assertEquals("VoiceLock set", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void differentConfirmationIsRefused() {
        VoiceLockActivity screen = open();
        say(screen, "open sesame");
        screen.manageLockButton.performClick();
        say(screen, "close sesame");
        screen.manageLockButton.performClick();
        assertEquals("Voice not match!", screen.lockStatusView.getText().toString());
        // A mismatch stores nothing: the preference reads as the empty string, as it does when
        // never set.
        assertEquals("", PrefsHelper.getString(app, "voice_password"));
    }

    @Test
    public void changingNeedsTheStoredPhraseFirst() {
        PrefsHelper.putString(app, "voice_password", "open sesame");
        VoiceLockActivity screen = open();
        // With a phrase already stored, the screen opens in confirm mode. Only the stored phrase
        // moves it back to INITIAL_VOICE_LOCK to take a new one.
        assertEquals("Please confirm password!!", screen.lockStatusView.getText().toString());
        say(screen, "close sesame");
        screen.manageLockButton.performClick();
        assertEquals("Voice password not match!!", screen.lockStatusView.getText().toString());
        say(screen, "open sesame");
        screen.manageLockButton.performClick();
        assertEquals("Set New Password", screen.lockStatusView.getText().toString());
        assertEquals(VoiceLockActivity.VoiceLockState.INITIAL_VOICE_LOCK, screen.state);
    }

    @Test
    public void removalFallsBackToTheLocksLeft() {
        PrefsHelper.putString(app, "voice_password", "open sesame");
        VoiceLockActivity screen = open();
        screen.deleteButton.performClick();
        // Confirms the removal dialog. With the PIN from @Before still stored, the current lock
        // falls back to PIN_LOCK.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", PrefsHelper.getString(app, "voice_password"));
        assertEquals("PIN_LOCK", PrefsHelper.getString(app, "current_lock"));

        PrefsHelper.putString(app, "voice_password", "open sesame");
        // With a pattern stored as well, the result is still PIN_LOCK, so the PIN is chosen before
        // the pattern when both remain.
        PrefsHelper.putString(app, "pattern_password", "0125");
        PrefsHelper.putString(app, "current_lock", "VOICE_LOCK");
        screen = open();
        screen.deleteButton.performClick();
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("PIN_LOCK", PrefsHelper.getString(app, "current_lock"));
    }

    @Test
    public void noRecognizerOrNoMicrophonePermission() {
        // Without a recognizer, the tap reports the missing service both as a toast and in the
        // phrase text.
        shadowOf(app.getPackageManager()).removeService(new ComponentName("speech.recognizer", "speech.recognizer.Service"));
        VoiceLockActivity screen = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.micButton.performClick();
        assertEquals("No selected voice recognition service", ShadowToast.getTextOfLatestToast());
        assertEquals("No selected voice recognition service", screen.voiceTextView.getText().toString());

        // Once RECORD_AUDIO is denied, the tap asks for it with request code 101. The denial is
        // then fed back by hand, and idling lets the snackbar appear.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.micButton.performClick();
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("You have deny this permission!! please give permission from Setting.", snackbar.getText().toString());
    }
}
