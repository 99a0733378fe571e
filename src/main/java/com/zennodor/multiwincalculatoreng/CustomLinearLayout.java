package com.zennodor.multiwincalculatoreng;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Keypad layout. Every change of its size, the first layout included, is broadcast as
 * MainActivity.ACTION_RESIZE with the new size in "w" and "h", so the key labels follow a
 * multi-window resize.
 */
public class CustomLinearLayout extends LinearLayout {

    /**
     * Inflated from XML only: this constructor takes the layout attributes.
     */
    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sent on every size change, including the first layout, where oldw and oldh are 0.
        // Receivers read only w and h.
        Intent intent = new Intent(MainActivity.ACTION_RESIZE);
        intent.putExtra("w", w);
        intent.putExtra("h", h);
        getContext().sendBroadcast(intent);
    }
}
