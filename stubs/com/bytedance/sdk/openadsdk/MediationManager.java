// Stand-in for the ad SDK, written for this project: no ad service is contacted and no ad is ever filled.
package com.bytedance.sdk.openadsdk;

/** Mediation state of a loaded ad. */
public interface MediationManager {
    boolean isReady();

    void destroy();
}
