/*
 * Bridges FingerprintManager's authentication callbacks to a SpeechListener. startAuth begins a
 * scan with this object as the system callback, and each result method forwards to callback.
 * callback must be assigned before any result arrives, because every forwarding call dereferences
 * it.
 */
package com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Starts a FingerprintManager scan and passes each of the system's callbacks on to callback.
 */
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    public SpeechListener callback;

    public FingerprintHandler(Context context) {
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // No Handler is passed, so the results are delivered on the main looper.
        manager.authenticate(cryptoObject, new CancellationSignal(), 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onError(errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onHelp(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onSuccess();
    }
}
