package com.garvira.screenlock.patternviews.koda.pinlock.master.fingerprint;

/**
 * Receives the outcome of a fingerprint scan started by FingerprintHandler.
 */
public interface SpeechListener {
    void onHelp(CharSequence s);

    void onError(CharSequence s);

    void onFailed();

    void onSuccess();
}
