package unnamed;

/**
 * A snapshot of the device values read so far by the GFX analysis, copied from the analyzer's
 * working VideoInfo: title is the GPU renderer, url the GPU vendor, width the CPU cores, timestamp
 * the total RAM in MB, level the battery level, rate the battery temperature, height the memory
 * use in percent, bitrate the thermal status, visible low memory, active charging and muted the
 * power saver.
 */
public final class GraphicsResult {
    public final String gpuVendor;
    public final String gpuRenderer;
    public final long totalRamMb;
    public final int cpuCores;
    public final int batteryLevel;
    public final float batteryTemperature;
    public final int memoryPercent;
    public final boolean lowMemory;
    public final boolean charging;
    public final boolean powerSaver;
    public final int thermalStatus;

    public GraphicsResult(VideoInfo info) {
        this.gpuRenderer = info.title;
        this.gpuVendor = info.url;
        this.cpuCores = info.width;
        this.totalRamMb = info.timestamp;
        this.batteryLevel = info.level;
        this.batteryTemperature = info.rate;
        this.memoryPercent = info.height;
        this.thermalStatus = info.bitrate;
        this.lowMemory = info.visible;
        this.charging = info.active;
        this.powerSaver = info.muted;
    }
}
