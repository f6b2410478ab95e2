// Stand-in for the ad SDK, written for this project: no ad service is contacted and no ad is ever filled.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
