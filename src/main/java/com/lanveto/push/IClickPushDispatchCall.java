package com.lanveto.push;

import android.os.Parcelable;

/**
 * Told when a shown push notification is opened (DispatchActivity).
 */
public interface IClickPushDispatchCall {
    void onClickPush(Parcelable msg);
}
