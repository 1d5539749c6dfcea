// Stand-in for LevelPlay's banner size (com.unity3d.mediation.LevelPlayAdSize).
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    /**
     * Only size here; LevelPlay has others.
     */
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    public final int width;
    public final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
