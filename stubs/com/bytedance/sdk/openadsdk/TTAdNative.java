// Stand-in for the ad SDK, written for this project: no ad service is contacted and no ad is ever filled.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Loads ads. Every load fails with NO_AD, reported on the main thread. */
public class TTAdNative {
    public static final int NO_AD = 204;
    private static final String NO_AD_MSG = "no ad: stand-in";

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(SplashAd ad);
    }

    /** A loaded splash ad, shown by adding its view to a container. */
    public interface SplashAd {
        View getSplashView();

        void setSplashInteractionListener(SplashInteractionListener listener);

        interface SplashInteractionListener {
            void onAdClose();
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        mainHandler.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }
}
