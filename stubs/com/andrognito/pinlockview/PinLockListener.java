// Stand-in for the PinLockView library (com.andrognito.pinlockview), which is not served here: a
// keypad of digit keys and a delete key that reports the PIN as it is typed, and its indicator dots.
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
