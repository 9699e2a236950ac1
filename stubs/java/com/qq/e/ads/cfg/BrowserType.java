// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: where a landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
