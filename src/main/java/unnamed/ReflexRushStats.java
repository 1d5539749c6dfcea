package unnamed;

/**
 * Reflex Rush totals read from REFLEX_RUSH_SESSIONS: sessions played, best score, the last run's
 * score and the best reaction in ms (0 when no run had a hit).
 */
public final class ReflexRushStats {
    public int totalSessions;
    public int bestScore;
    public int score;
    public long bestReaction;
}
