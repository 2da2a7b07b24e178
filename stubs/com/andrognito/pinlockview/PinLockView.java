// Stand-in for the PinLockView library (com.andrognito.pinlockview), which is not served here: a
// keypad of digit keys and a delete key that reports the PIN as it is typed, and its indicator dots.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Draws a 3x4 keypad of plain Buttons inside a LinearLayout, keeps the typed PIN in a
 * StringBuilder and reports it to the listener. Unlike the library's PinLockView, which is a
 * RecyclerView styled from its XML attributes, this stub reads nothing from attrs: key colours are
 * fixed, margins are raw pixels and the PIN length starts at 4 until setPinLength is called.
 */
public class PinLockView extends LinearLayout {
    public static final String DELETE_KEY = "Delete";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE_KEY};

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setTextColor(Color.WHITE);
            key.setBackgroundColor(0x33FFFFFF);
            key.setVisibility(KEYS[i].isEmpty() ? INVISIBLE : VISIBLE);
            key.setOnClickListener(v -> onKey(((Button) v).getText().toString()));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(8, 8, 8, 8);
            row.addView(key, params);
        }
    }

    private void onKey(String key) {
        if (key.equals(DELETE_KEY)) {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        } else {
            return;
        }
        updateDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == pinLength) {
            listener.onComplete(pin.toString());
        } else if (pin.length() == 0) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length(), pinLength);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        updateDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        resetPinLockView();
    }

    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }
}
