/*
 * Drives a custom on-screen keyboard view for one search field, used in place of the system
 * keyboard. The constructor sizes the field and installs touch and focus listeners. The first
 * touch or focus while the keyboard view is GONE runs selectKeyboard, which hides the system
 * keyboard, loads the first Tamil layout and slides the view in. Keyboard callbacks then edit the
 * field directly: onText inserts at the cursor, onKey deletes or switches layouts, and swipes hide
 * the view. Every listener built over them shares the same activity, field and keyboard view.
 */
package com.sample.sandy.songbookeci.custom_keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.sample.sandy.songbookeci.R;

public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
    private AppCompatEditText edit_text_search;
    private Activity activity;
    private CustomKeyboardView customKeyboardView;

    public BasicOnKeyboardActionListener(Activity activity, final AppCompatEditText edit_text_search, CustomKeyboardView customKeyboardView) {
        this.activity = activity;
        this.edit_text_search = edit_text_search;
        this.customKeyboardView = customKeyboardView;
        initKeyBoard();
    }

    private void initKeyBoard() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // The width is the full screen width in pixels, e.g. 1080 * 100 / 100 = 1080, and the
        // height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels * 100 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        edit_text_search.setLayoutParams(params);
        // Returning true consumes every touch, so the field's own touch handling does not run and
        // the cursor is placed here by hand instead.
        edit_text_search.setOnTouchListener((v, event) -> {
            edit_text_search.setCursorVisible(true);
            if (customKeyboardView.getVisibility() == View.GONE) {
                selectKeyboard();
            }
            // On release, the touch point plus scroll is mapped to a line and then to a character
            // offset. Past the first line's width the cursor goes to that offset, otherwise one
            // before it: in "abc", a touch giving offset 2 puts the cursor at 1. An offset of 0
            // leaves the selection unchanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Layout layout = ((AppCompatEditText)v).getLayout();
                float x = event.getX() + edit_text_search.getScrollX();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) (event.getY() + edit_text_search.getScrollY())), x);
                if (offset > 0)
                    if (x > layout.getLineMax(0))
                        edit_text_search.setSelection(offset);     // touch was at end of text
                    else
                        edit_text_search.setSelection(offset - 1);
            }
            return true;
        });

        edit_text_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (customKeyboardView.getVisibility() == View.GONE) {
                    selectKeyboard();
                }
                // Stops the parent from intercepting touch events while the field has focus.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

    }

    private void selectKeyboard() {
        customKeyboardView.setPreviewEnabled(false);
        Keyboard keyboard = new Keyboard(activity, R.xml.kbd_tam1);
        customKeyboardView.setKeyboard(keyboard);
        // A fresh listener is built and installed, and its constructor runs initKeyBoard again,
        // replacing the field's touch and focus listeners.
        BasicOnKeyboardActionListener listener = new BasicOnKeyboardActionListener(activity, edit_text_search, customKeyboardView);
        customKeyboardView.setOnKeyboardActionListener(listener);
        // The system keyboard is hidden first. The animation runs before the view is marked
        // VISIBLE because showKeyboardWithAnimation only acts while the view is still GONE.
        listener.hideSoftKeyboard();
        // Shows the keyboard, sliding it in from hidden.
        listener.showKeyboardWithAnimation();
        customKeyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Left and right swipes both hide the custom keyboard and ask for the system one; a downward
     * swipe only hides it.
     */
    @Override
    public void swipeRight() {
        customKeyboardView.setVisibility(View.GONE);
        showSoftKeyboard();
    }

    @Override
    public void swipeLeft() {
        customKeyboardView.setVisibility(View.GONE);
        showSoftKeyboard();
    }

    @Override
    public void swipeDown() {
        customKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onText(CharSequence arg0) {
        // The text is split at the selection end and rebuilt around the inserted text; a cursor at
        // or past the end simply appends.
        int start = this.edit_text_search.getSelectionEnd();
        String text = this.edit_text_search.getText().toString();
        String pre, post;
        if (start < text.length()) {
            pre = text.substring(0, start);
            post = text.substring(start);
        } else {
            post = "";
            pre = text;
        }
        this.edit_text_search.setText(pre + arg0 + post);
        // The cursor moves past the inserted text, e.g. inserting "ab" at 2 leaves it at 4.
        this.edit_text_search.setSelection(start + arg0.length());
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Codes other than delete and the two layout switches do nothing here.
        switch (primaryCode) {
            case KeyEvent.KEYCODE_DEL:
                long eventTime = System.currentTimeMillis();
                // Only a key-down is sent, to the search field (which need not hold the focus),
                // and it deletes one character before the cursor.
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                edit_text_search.dispatchKeyEvent(event);
                break;
            // switch to the second Tamil layout
            case -114:
                customKeyboardView.setKeyboard(new Keyboard(activity, R.xml.kbd_tam2));
                break;
            // switch back to the first Tamil layout
            case -115:
                customKeyboardView.setKeyboard(new Keyboard(activity, R.xml.kbd_tam1));
                break;
        }
    }

    /**
     * Asks the input method service to show the system keyboard for the search field;
     * SHOW_IMPLICIT marks the request as not made explicitly by the user.
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_text_search, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Loads slide_from_bottom and hands it to the view only while the view is GONE, so an already
     * visible keyboard is not animated again.
     */
    public void showKeyboardWithAnimation() {
        if (customKeyboardView.getVisibility() == View.GONE) {
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_from_bottom);
            customKeyboardView.showWithAnimation(animation);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_text_search.getWindowToken(), 0);
    }
}
