// Stand-in for the PinLockView library (com.andrognito.pinlockview), which is not served here: a
// keypad of digit keys and a delete key that reports the PIN as it is typed, and its indicator dots.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    /** Type 0 shows a dot for every digit of the PIN; the other types only for the digits typed. */
    private int indicatorType;
    private int filled;
    private int pinLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        updateDots(filled, pinLength);
    }

    void updateDots(int filled, int pinLength) {
        this.filled = filled;
        this.pinLength = pinLength;
        removeAllViews();
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        int count = indicatorType == 0 ? pinLength : filled;
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i < filled ? 0xFFFFFFFF : 0x55FFFFFF);
            View dot = new View(getContext());
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }
}
