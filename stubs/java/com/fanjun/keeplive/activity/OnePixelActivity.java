// Stand-in for KeepLive's OnePixelActivity: a plain Activity (the real one is a 1-pixel keep-alive screen).
package com.fanjun.keeplive.activity;

import android.app.Activity;

public class OnePixelActivity extends Activity {
}
