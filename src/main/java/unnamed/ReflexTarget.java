package unnamed;

/**
 * One thing in the Reflex Rush play area. Type 0 is a normal target, 1 a bonus target, 2 a miss
 * (not to be tapped) and 3 a trap. Targets lose points from points down to minPoints over their
 * lifetime; currentPoints is what a tap scores now.
 */
public final class ReflexTarget {
    public final int type;
    public final long spawnTime;
    public long lifetime;
    public int points;
    public int minPoints;
    public int currentPoints;
    public boolean bonus;
    public boolean hit;

    public ReflexTarget(int type, long spawnTime) {
        this.type = type;
        this.spawnTime = spawnTime;
    }
}
