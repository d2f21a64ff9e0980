/*
 * Declares no members of its own and inherits all behaviour unchanged from Activity.
 */
package com.renvano.CuzyAdSDK;

import android.app.Activity;

public class CuzyTBKWebviewActivity extends Activity {

}
