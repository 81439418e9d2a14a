/*
 * Empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.telmevo.xxt.activity;

import android.support.v4.app.FragmentActivity;

public class BaseNewActivity extends FragmentActivity {

}
