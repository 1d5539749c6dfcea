package unnamed;

/** One confetti particle of ConfettiAnimator, placed in a 1080 by 2000 field. */
public final class Particle {
    public float x;
    public float y;
    public float scale;
    public float swing;
    public float speed;
    public int colorIndex;
    public int color;
    public int delay;
}
