package com.lanveto.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Opened by a push notification: hands its message ("EXTRA") to the click callback and closes.
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Parcelable msg = getIntent().getParcelableExtra("EXTRA");
            PushClient.shared().notifyClickPush(msg);
        } catch (Throwable t) {
            L.e("Push", "dispatch click err:" + t);
        }
        finish();
    }
}
