// Stand-in for LevelPlay's reward (com.unity3d.mediation.rewarded.LevelPlayReward); the stand-in never grants one.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
}
