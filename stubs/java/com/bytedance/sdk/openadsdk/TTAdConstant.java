// Stand-in for the Pangle ad SDK, which no registry serves: constants.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public enum RitScenes { CUSTOMIZE_SCENES }
}
