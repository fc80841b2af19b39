/*
 * Callback that reports a user result or a failure.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.UserModel;

public interface OnResultSuccess {

    void onSuccess(UserModel userModel);

    void onFailure();
}
