package utils;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: there is no ad network,
 * so an ad always counts as loaded and showing it closes at once.
 */
public class InterstitialAdManager {

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void showWithListener(OnAdClosedListener listener) {
        listener.onAdClosed();
    }
}
