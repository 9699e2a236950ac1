package com.bravitro.good.push;

public final class R$mipmap {
    /**
     * Compile-time constants, so other classes inline these values when compiled.
     */
    public static final int ic_launcher = 2131492968;
    public static final int ic_notification = 2131492970;
    public static final int ic_notification_24 = 2131492971;
}
