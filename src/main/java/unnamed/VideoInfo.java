/*
 * Plain mutable holder with twelve public fields and no methods; callers read and set the fields
 * directly.
 */
package unnamed;

public final class VideoInfo {
    public String title;
    public String url;
    public float rate;
    public int width;
    public long timestamp;
    public int height;
    public boolean active;
    public int level;
    public float duration;
    public boolean visible;
    public int bitrate;
    public boolean muted;
}
