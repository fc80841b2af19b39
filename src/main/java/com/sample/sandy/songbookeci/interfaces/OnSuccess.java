/*
 * Callback that reports whether an operation succeeded.
 */
package com.sample.sandy.songbookeci.interfaces;

public interface OnSuccess {

    void onSuccess(boolean success);
}
