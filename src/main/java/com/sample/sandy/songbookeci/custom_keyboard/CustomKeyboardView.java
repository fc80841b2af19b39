package com.sample.sandy.songbookeci.custom_keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The Tamil keyboard shown under the search fields. Its keys, layouts and listener come from
 * BasicOnKeyboardActionListener.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithAnimation(Animation animation) {
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }
}
