// Stand-in for LevelPlay's ad info (com.unity3d.mediation.LevelPlayAdInfo); the no-fill stand-in never creates one.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
}
