// Stand-in for LevelPlay's init error (com.unity3d.mediation.LevelPlayInitError); the stand-in SDK never fails init.
package com.unity3d.mediation;

public final class LevelPlayInitError {
}
