// Stand-in for the Alibaba feedback SDK, which no registry serves: told when its page is created.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public interface IActivityCallback {
    void onCreate(Activity activity);
}
