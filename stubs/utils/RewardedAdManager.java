package utils;

/**
 * Stand-in for the rewarded-video ad service, which is not rebuilt here: there is no ad network,
 * so an ad always counts as loaded and showing it rewards at once.
 */
public class RewardedAdManager {

    public interface OnRewardListener {
        void onRewarded();
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void showWithListener(OnRewardListener listener) {
        listener.onRewarded();
    }
}
