package com.tencent.msdk.adapter;

import android.app.Activity;

/** Stand-in for the MSDK host activity: a plain Activity. */
public class MsdkActivity extends Activity {
}
