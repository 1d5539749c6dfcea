/*
 * Plain float holder for morph progress, speed and interpolated values.
 */
package com.eltevel.gamebooster.ui.billing;

public final class MorphState {
    public float progress;
    public float speed;
    public float current;
    public float toValue;
    public float fromValue;
}
