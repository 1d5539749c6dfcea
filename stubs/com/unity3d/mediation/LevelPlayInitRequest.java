// Stand-in for LevelPlay's init request (com.unity3d.mediation.LevelPlayInitRequest); holds the app key.
package com.unity3d.mediation;

public final class LevelPlayInitRequest {
    public final String appKey;

    LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Lacks LevelPlay's builder options, such as withUserId.
     */
    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
