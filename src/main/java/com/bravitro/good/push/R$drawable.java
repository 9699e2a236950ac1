package com.bravitro.good.push;

public final class R$drawable {
    public static final int mipush_notification;
    public static final int mipush_small_notification = 2131165426;
    public static final int umeng_push_notification_default_large_icon = 2131165532;
    public static final int umeng_push_notification_default_small_icon = 2131165533;

    static {
        // Assigned in a static block, so this is not a compile-time constant and is not inlined
        // into callers.
        mipush_notification = 2131165425;
    }
}
