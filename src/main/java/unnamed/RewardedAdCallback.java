package unnamed;

/** What a rewarded unlock offer reports: the reward was earned, or the user chose the upgrade instead. */
public interface RewardedAdCallback {
    void onAdRewarded();

    void onUpgradeRequested();
}
