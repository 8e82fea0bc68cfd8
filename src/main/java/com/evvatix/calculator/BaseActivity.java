/*
 * Activity base that creates one FragmentManagerLike bound to itself at construction and exposes
 * it through getHelper.
 */
package com.evvatix.calculator;

import android.app.Activity;

import unnamed.FragmentManagerLike;

public class BaseActivity extends Activity {

    public final FragmentManagerLike helper = new FragmentManagerLike(this);

    public final FragmentManagerLike getHelper() {
        return helper;
    }

}
