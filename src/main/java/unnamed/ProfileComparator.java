package unnamed;

import com.eltevel.gamebooster.ui.play.profile.hub.GameProfileHubActivity;

import java.util.Comparator;

/** Sort order of the insights hub: kind 4 by game name, kind 5 by number of plays (most first, then by name). */
public final class ProfileComparator implements Comparator<ProfileSummary> {
    public final GameProfileHubActivity activity;
    public final int kind;

    public ProfileComparator(GameProfileHubActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int compare(ProfileSummary a, ProfileSummary b) {
        if (kind == 5 && a.sessionCount != b.sessionCount) {
            return Integer.compare(b.sessionCount, a.sessionCount);
        }
        return GameProfileHubActivity.normalizeKey(a.gameName).compareTo(GameProfileHubActivity.normalizeKey(b.gameName));
    }
}
