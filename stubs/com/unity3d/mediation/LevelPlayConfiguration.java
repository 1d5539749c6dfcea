// Stand-in for LevelPlay's configuration passed on init success (com.unity3d.mediation.LevelPlayConfiguration).
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
}
