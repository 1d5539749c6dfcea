/*
 * Estimates the frame rate of a foreground Android app by running dumpsys commands through a shell
 * runner and parsing SurfaceFlinger and gfxinfo text output. getFps tries SurfaceFlinger
 * timestats, per-layer latency timestamps, gfxinfo framestats and the SurfaceFlinger FPS ring
 * buffer, and records in source which one answered so the next call can reorder its attempts.
 * Candidate layers come from `SurfaceFlinger --list`, scored against the package name and app
 * label. start creates a handler thread and posts pollTask to it; stop cancels queued work,
 * disables timestats if this instance enabled them, and clears per-target state through reset.
 */
package unnamed;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ForegroundFpsProvider {

    /**
     * Absolute path, so running the command never depends on the shell's PATH lookup.
     */
    private static final String DUMPSYS = "/system/bin/dumpsys";
    /**
     * Timestats readings must fall in 1..250 to count; the latency, framestats and ring buffer
     * readers only require a value above 0 and at most MAX_VALID_FPS.
     */
    private static final double MIN_VALID_FPS = 1.0;
    private static final double MAX_VALID_FPS = 250.0;

    /**
     * Codes stored in source; getFps only branches on SOURCE_RINGBUFFER and SOURCE_FRAMESTATS, and
     * SOURCE_NONE means no reader has succeeded for the current target.
     */
    private static final int SOURCE_TIMESTATS = 1;
    private static final int SOURCE_LATENCY = 2;
    private static final int SOURCE_FRAMESTATS = 3;
    private static final int SOURCE_RINGBUFFER = 4;
    private static final int SOURCE_NONE = 5;

    public final Context context;
    public final ShizukuShellRunner shell = new ShizukuShellRunner();
    public final FpsListener listener;
    /**
     * Package given to the constructor, or null when blank; fpsFromTimestats uses it only to allow
     * its any-SurfaceView fallback while that package is in the foreground.
     */
    public final String appPackage;

    /**
     * Guards start against a second start, and is read under the lock in fpsFromTimestats to
     * decide whether freshly enabled timestats may stay on.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public HandlerThread thread;
    public Handler handler;
    /**
     * Top-ranked layer for the target; the latency and ring buffer readers return nothing while it
     * is null.
     */
    public String layerName;
    public String targetPackage;
    /**
     * Newest latency timestamp seen so far; 0 means no baseline, so the next fpsFromLatency call
     * only records one and returns 0.0.
     */
    public long lastLatencyTimestamp;
    public int source = SOURCE_NONE;
    public Double previousFps;

    /**
     * Only the application context is kept; the targetPackage argument goes to appPackage, while
     * the targetPackage field stays null until setTargetPackage.
     */
    public ForegroundFpsProvider(Service service, String targetPackage, FpsListener listener) {
        this.context = service.getApplicationContext();
        this.appPackage = targetPackage == null || targetPackage.trim().isEmpty() ? null : targetPackage;
        this.listener = listener;
    }

    /**
     * compareAndSet makes a second call a no-op while running; on success a fresh thread is
     * created and pollTask is posted as its first message.
     */
    public final void start() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        thread = new HandlerThread("foreground-fps-provider");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(pollTask);
    }

    public final void stop() {
        // Clearing running first means a concurrent timestats enable, which checks running under
        // the same lock, disables collection itself instead of setting timestatsStarted.
        running.set(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quitSafely();
        }
        handler = null;
        thread = null;

        synchronized (this) {
            if (timestatsStarted) {
                try {
                    shell.runCommand(DUMPSYS, "SurfaceFlinger", "--timestats", "-disable");
                } catch (IOException ignored) {
                }
                timestatsStarted = false;
            }
        }
        // Resetting these flags makes a later start try to enable timestats again, even if they
        // had failed before.
        timestatsEnabled = false;
        timestatsAvailable = true;

        reset();
    }

    /**
     * Returns early for the same package, so layer and sampling state survive; packageName must be
     * non-null because equals is called on it.
     */
    public final void setTargetPackage(String packageName) throws IOException {
        if (packageName.equals(targetPackage)) {
            return;
        }
        targetPackage = packageName;
        ArrayList<String> l = findLayers(packageName);
        layerName = l.isEmpty() ? null : l.get(0);
        // Baselines and the source choice are reset so readings from the previous target are never
        // compared with the new one; lastFrameNumber and lastFps are left as they are here, unlike
        // in reset.
        lastLatencyTimestamp = 0L;
        source = SOURCE_NONE;
        state = STATE_NORMAL;
        samples.clear();
    }

    /**
     * Clears all per-target fields; the timestats flags are handled separately by stop.
     */
    public final void reset() {
        layerName = null;
        targetPackage = null;
        lastLatencyTimestamp = 0L;
        lastFrameNumber = -1L;
        source = SOURCE_NONE;
        state = STATE_NORMAL;
        samples.clear();
        lastFps = null;
    }


    /**
     * Replays the last five minutes (300_000 ms) of usage events in order: each resume becomes the
     * candidate and a pause of that same package clears it. Example: A resumed, B resumed, A
     * paused gives B, because the pause does not match B. Returns null when the service is missing
     * or nothing is left resumed.
     */
    public final String findForegroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - 300_000L, now);
        // One Event object is reused and refilled by each getNextEvent call.
        UsageEvents.Event event = new UsageEvents.Event();
        String resumed = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                resumed = event.getPackageName();
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED &&
                    event.getPackageName() != null &&
                    event.getPackageName().equals(resumed)) {
                resumed = null;
            }
        }
        return resumed;
    }

    /**
     * Returns an empty list when the listing is an error. Scores: package +100, app label +90,
     * surfaceview +25, blast +10, splash or snapshot -60, bars or this app's own package -100;
     * lines scoring at least 90 are kept. Example for package com.x.game:
     * "SurfaceView[com.x.game](BLAST)" scores 135 and is kept, "Splash com.x.game" scores 40 and
     * is dropped.
     */
    public final ArrayList<String> findLayers(String packageName) throws IOException {
        Context context = this.context;
        String output = shell.runCommand(DUMPSYS, "SurfaceFlinger", "--list");
        ArrayList<String> result = new ArrayList<>();
        if (isDumpError(output)) {
            return result;
        }
        String target = packageName.toLowerCase(Locale.US);
        String appName = "";
        // When the package is unknown, appName stays empty and only the package-name match can
        // score.
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            if (label != null) {
                appName = label.toString().trim();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String normalizedName = appName.toLowerCase(Locale.US);
        String ownerPackage = context.getPackageName().toLowerCase(Locale.US);
        for (String line : output.split("\\r?\\n")) {
            String layer = line.trim();
            if (layer.isEmpty()) {
                continue;
            }
            String lower = layer.toLowerCase(Locale.US);
            int score = 0;
            if (lower.contains(target)) {
                score += 100;
            }
            // The emptiness check matters because every string contains "", which would add 90 to
            // every line.
            if (!normalizedName.isEmpty() && lower.contains(normalizedName)) {
                score += 90;
            }
            if (lower.contains("surfaceview")) {
                score += 25;
            }
            if (lower.contains("blast")) {
                score += 10;
            }
            if (lower.contains("splash") || lower.contains("snapshot")) {
                score -= 60;
            }
            if (lower.contains("statusbar") || lower.contains("navigationbar") || lower.contains(ownerPackage)) {
                score -= 100;
            }
            if (score >= 90) {
                result.add(layer);
            }
        }
        // Callers treat index 0 as the best layer, so this ordering decides which layer is
        // sampled.
        result.sort(new LayerComparator(this, packageName));
        return result;
    }

    /**
     * Last frame counter seen by fpsFromRingBuffer; -1 means none yet, so the next reading only
     * stores a baseline.
     */
    public long lastFrameNumber = -1;
    /**
     * Only STATE_NORMAL and STATE_LOST are defined; refreshLayerName acts only in STATE_LOST.
     */
    public int state = STATE_NORMAL;
    public Double lastFps = null;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOST = 2;

    private static final int UNCHANGED_THRESHOLD = 3;
    /**
     * The constructor argument is only an initial capacity, not a size limit.
     */
    public final ArrayDeque<Double> samples = new ArrayDeque<>(UNCHANGED_THRESHOLD);

    /**
     * Tries readers in order and returns the first non-null value, or null if all fail. Timestats
     * come first while available; a previous ring buffer success moves that reader next; a
     * previous framestats success moves framestats ahead of latency. Example: source FRAMESTATS
     * with timestats unavailable tries framestats, then latency, then ring buffer. A latency
     * result of 0.0 while a baseline is being set still counts as success and sets SOURCE_LATENCY.
     */
    public final Double getFps(String packageName) {
        final boolean timestats_field = timestatsAvailable;
        if (timestats_field) {
            Double timestats = null;
            try {
                 timestats = fpsFromTimestats(packageName);
            } catch (RuntimeException ignored) {
            }
            if (timestats != null) {
                source = SOURCE_TIMESTATS;
                return timestats;
            }
        }
        // source is already SOURCE_RINGBUFFER here, so a success needs no update.
        if (source == SOURCE_RINGBUFFER) {
            Double ringBuffer = null;
            try {
                ringBuffer = fpsFromRingBuffer(packageName);
            } catch (IOException | RuntimeException ignored) {
            }
            if (ringBuffer != null) {
                return ringBuffer;
            }
        }
        // latency_first is true unless framestats answered last; it decides whether latency runs
        // before or after framestats.
        final boolean latency_first = source != SOURCE_FRAMESTATS;
        Double latency;
        if (latency_first && layerName != null) {
            latency = fpsFromLatencyLayers(packageName);
            if (latency != null) {
                source = SOURCE_LATENCY;
                return latency;
            }
        }
        Double framestats = null;
        try {
            framestats = fpsFromFrameStats(packageName);
        } catch (IOException | RuntimeException ignored) {
        }
        if (framestats != null) {
            source = SOURCE_FRAMESTATS;
            return framestats;
        }
        if (!latency_first && layerName != null) {
            latency = fpsFromLatencyLayers(packageName);
            if (latency != null) {
                source = SOURCE_LATENCY;
                return latency;
            }
        }
        // Last resort; success sets SOURCE_RINGBUFFER so the next call tries the ring buffer right
        // after timestats.
        Double ringbuffer = null;
        try {
            ringbuffer = fpsFromRingBuffer(packageName);
        } catch (IOException | RuntimeException ignored) {
        }
        if (ringbuffer != null) {
            source = SOURCE_RINGBUFFER;
            return ringbuffer;
        }
        return null;
    }

    /**
     * Re-lists layers each call and tries them in ranked order; the first layer with a non-null
     * reading becomes layerName. All layers share the one lastLatencyTimestamp baseline, and
     * failures on a layer are swallowed so the next one is tried.
     */
    public final Double fpsFromLatencyLayers(String packageName) {
        ArrayList<String> layers;
        try {
            layers = findLayers(packageName);
        } catch (IOException ignored) {
            return null;
        }
        for (String layer : layers) {
            Double latency = null;
            try {
                latency = fpsFromLatency(layer);
            } catch (IOException | RuntimeException ignored) {
            }
            if (latency != null) {
                layerName = layer;
                return latency;
            }
        }
        return null;
    }

    // After the layer was lost, re-resolves the best matching layer and restarts sampling on it.
    public final void refreshLayerName(String packageName) {
        if (state == STATE_LOST) {
            try {
                ArrayList<String> layers = findLayers(packageName);
                String layer = layers.isEmpty() ? null : layers.get(0);
                // An empty list or an unchanged top layer leaves all state untouched, including
                // the old layerName.
                if (layer != null && !layer.equals(layerName)) {
                    layerName = layer;
                    // Zeroing the baselines makes the next latency read only record a baseline and
                    // the next ring buffer read only store a frame number, so the new layer's
                    // values are never compared with the old layer's.
                    lastLatencyTimestamp = 0L;
                    lastFrameNumber = -1L;
                    source = SOURCE_NONE;
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True only while this instance has enabled timestats and is running; stop uses it to decide
     * whether to send -disable.
     */
    public boolean timestatsStarted;

    /**
     * Set once enabling has been attempted, so later calls skip the enable command.
     */
    public boolean timestatsEnabled;

    /**
     * Set false when enabling or dumping fails, which makes getFps skip timestats until stop
     * restores it.
     */
    public boolean timestatsAvailable = true;

    /**
     * The first call sends -clear -enable; each call then dumps and clears, so each dump covers
     * roughly the interval since the previous call. The target's layers are searched first; if
     * none qualifies, a second pass accepts any SurfaceView layer, but only when appPackage is the
     * current foreground package.
     */
    public final Double fpsFromTimestats(String packageName) {
        boolean enabled;
        if (timestatsEnabled) {
            enabled = timestatsAvailable;
        } else {
            enabled = true;
            timestatsEnabled = true;
            try {
                shell.runCommand(
                        DUMPSYS, "SurfaceFlinger", "--timestats", "-clear", "-enable");
                // Shares the lock with stop: if stop ran while the enable command was in flight,
                // collection is turned off again here rather than left running.
                synchronized (this) {
                    if (running.get()) {
                        timestatsStarted = true;
                    } else {
                        shell.runCommand(DUMPSYS, "SurfaceFlinger", "--timestats", "-disable");
                    }
                }
            } catch (IOException exception) {
                timestatsAvailable = false;
                enabled = false;
            }
        }
        if (!enabled) {
            return null;
        }

        String response;
        try {
            // A failed dump disables timestats for this run; the finally block clears
            // timestatsStarted even when -disable also fails.
            response = shell.runCommand(DUMPSYS, "SurfaceFlinger", "--timestats", "-dump");
        } catch (IOException exception) {
            try {
                if (timestatsStarted) {
                    shell.runCommand(DUMPSYS, "SurfaceFlinger", "--timestats", "-disable");
                }
            } catch (IOException ignored) {
            } finally {
                timestatsStarted = false;
            }
            timestatsAvailable = false;
            return null;
        }
        try {
            // Clearing after each dump is what keeps the next dump to new frames; a failed clear
            // is ignored.
            shell.runCommand(DUMPSYS, "SurfaceFlinger", "--timestats", "-clear");
        } catch (IOException ignored) {
        }
        if (isDumpError(response)) {
            return null;
        }

        String lower = packageName.toLowerCase(Locale.US);
        String[] lines = response.split("\\r?\\n");
        Double bestFps = null;
        boolean bestSurface = false;
        long maxFrames = -1;
        // For each layerName line containing the package, scans up to 29 following lines, stopping
        // at the next layerName, for averageFPS and totalFrames. Example: a layerName at index 10
        // scans indices 11 through 39.
        for (int i = 0; i < lines.length; i++) {
            if (indexOfIgnoreCase(lines[i], "layerName") >= 0) {
                String layer = lines[i].toLowerCase(Locale.US);
                if (layer.contains(lower)) {
                    boolean surfaceview = layer.contains("surfaceview");
                    Double layerFps = null;
                    Long layerFrames = null;
                    int j = i + 1;
                    while (j < Math.min(i + 30, lines.length) && indexOfIgnoreCase(lines[j], "layerName") < 0) {
                        if (layerFps == null) {
                            Double fpsValue = parseAverageFps(lines[j]);
                            if (fpsValue != null) {
                                layerFps = fpsValue;
                            }
                        }
                        if (layerFrames == null) {
                            Long frameValue = parseTotalFrames(lines[j]);
                            if (frameValue != null) {
                                layerFrames = frameValue;
                            }
                        }
                        if (layerFps != null && layerFrames != null) {
                            break;
                        }
                        ++j;
                    }
                    // A layer needs both values, at least 2 frames and a rate within
                    // MIN_VALID_FPS..MAX_VALID_FPS.
                    if (layerFps != null && layerFrames != null && layerFrames >= 2 && layerFps >= MIN_VALID_FPS && layerFps <= MAX_VALID_FPS) {
                        // Prefer SurfaceView layers, then the layer with the most frames.
                        if (bestFps == null || surfaceview && !bestSurface || surfaceview == bestSurface && layerFrames > maxFrames) {
                            bestFps = layerFps;
                            bestSurface = surfaceview;
                            maxFrames = layerFrames;
                        }
                    }
                }
            }
        }
        if (bestFps != null) {
            return bestFps;
        } else if (appPackage == null || !appPackage.equals(findForegroundPackage())) {
            return null;
        }

        // Second pass: the package name is not required, but the line must name a SurfaceView and
        // must not belong to this app, systemui or the bars; the qualifying layer with the most
        // frames wins.
        String ownPackage = context.getPackageName().toLowerCase(Locale.US);
        Double foregroundFps = null;
        maxFrames = -1;
        for (int i = 0; i < lines.length; i++) {
            if (indexOfIgnoreCase(lines[i], "layerName") < 0) {
                continue;
            }
            String layer = lines[i].toLowerCase(Locale.US);
            if (!layer.contains("surfaceview") || layer.contains(ownPackage) || layer.contains("systemui") ||
                    layer.contains("statusbar") || layer.contains("navigationbar")) {
                continue;
            }
            Double layerFps = null;
            Long layerFrames = null;
            for (int j = i + 1;
                 j < Math.min(i + 30, lines.length) && indexOfIgnoreCase(lines[j], "layerName") < 0;
                 j++) {
                if (layerFps == null) {
                    // Assigning directly is equivalent to the first pass, because the loop breaks
                    // as soon as both values are non-null.
                    layerFps = parseAverageFps(lines[j]);
                }
                if (layerFrames == null) {
                    layerFrames = parseTotalFrames(lines[j]);
                }
                if (layerFps != null && layerFrames != null) {
                    break;
                }
            }
            if (layerFps != null && layerFrames != null && layerFrames >= 2 && layerFps >= MIN_VALID_FPS && layerFps <= MAX_VALID_FPS) {
                if (foregroundFps == null || layerFrames > maxFrames) {
                    maxFrames = layerFrames;
                    foregroundFps = layerFps;
                }
            }
        }
        return foregroundFps;
    }

    public final void emit(FpsSample sample) {
        // Calls the listener on the caller's thread.
        listener.onFpsSample(sample);
    }

    // Re-emits the last known value while the state allows it, otherwise reports an invalid sample.
    public final void emitFallback(int fallbackSource) {
        Double lastFps = this.lastFps;
        // A known lastFps is re-sent with source code 1; otherwise the sample carries
        // fallbackSource and -1.0.
        if (lastFps != null && state <= 4) {
            emit(new FpsSample(1, lastFps));
            return;
        }
        emit(new FpsSample(fallbackSource, -1.0));
    }

    /**
     * Treats null or blank output, or any of the listed phrases anywhere in it, in any case, as an
     * error, so a layer name containing such a phrase would also mark the whole dump as failed.
     */
    public static boolean isDumpError(String output) {
        return output == null ||
                output.trim().isEmpty() ||
                output.toLowerCase(Locale.US).contains("unsupported") ||
                output.toLowerCase(Locale.US).contains("permission denial") ||
                output.toLowerCase(Locale.US).contains("no such") ||
                output.toLowerCase(Locale.US).contains("nothing to dump");
    }

    /**
     * Uses the package, surfaceview and blast weights of findLayers without the label or the
     * penalties, so results range from 0 to 135. Example: "SurfaceView com.x.game BLAST" for
     * com.x.game scores 135.
     */
    public static int layerScore(String layer, String packageName) {
        String lower = layer.toLowerCase(Locale.US);
        int score;
        if (lower.contains(packageName.toLowerCase(Locale.US))) {
            score = 100;
        } else {
            score = 0;
        }
        if (lower.contains("surfaceview")) {
            score += 25;
        }
        return lower.contains("blast") ? score + 10 : score;
    }

    public final ObfuscatedTask pollTask = new ObfuscatedTask(this, 8);

    /**
     * Returns an index into the lowercased copy, which matches the original string for ASCII text.
     */
    public static int indexOfIgnoreCase(String value, String needle) {
        return value.toLowerCase(Locale.US).indexOf(needle.toLowerCase(Locale.US));
    }

    /**
     * Takes the first '=' after the key, skips spaces, then reads digits and dots. Example:
     * "averageFPS = 59.94" gives 59.94; "averageFPS = 1.2.3", a lone dot or a minus sign gives
     * null.
     */
    public static Double parseAverageFps(String line) {
        int keyIndex = indexOfIgnoreCase(line, "averageFPS");
        if (keyIndex < 0) {
            return null;
        }
        int equals = line.indexOf('=', keyIndex);
        if (equals < 0) {
            return null;
        }
        int start = equals + 1;
        while (start < line.length() && line.charAt(start) == ' ') {
            start++;
        }
        int end = start;
        while (end < line.length() && (Character.isDigit(line.charAt(end)) || line.charAt(end) == '.')) {
            end++;
        }
        if (end <= start) {
            return null;
        }
        try {
            return Double.parseDouble(line.substring(start, end));
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Same scan as parseAverageFps but digits only. Example: "totalFrames = 1200" gives 1200; a
     * number too large for a long gives null.
     */
    public static Long parseTotalFrames(String line) {
        int keyIndex = indexOfIgnoreCase(line, "totalFrames");
        if (keyIndex < 0) {
            return null;
        }
        int equals = line.indexOf('=', keyIndex);
        if (equals < 0) {
            return null;
        }
        int start = equals + 1;
        while (start < line.length() && line.charAt(start) == ' ') {
            start++;
        }
        int end = start;
        while (end < line.length() && Character.isDigit(line.charAt(end))) {
            end++;
        }
        if (end <= start) {
            return null;
        }
        try {
            return Long.parseLong(line.substring(start, end));
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Skips the first output line; from each row with two or more columns it keeps the first
     * positive value other than Long.MAX_VALUE, searching from the third column (or the last, if
     * fewer) back to the first. Fewer than two timestamps returns null before the baseline
     * changes.
     */
    public final Double fpsFromLatency(String layer) throws IOException {
        String response = shell.runCommand(DUMPSYS, "SurfaceFlinger", "--latency", layer);
        List<Long> timestamps = new ArrayList<>();
        if (!isDumpError(response)) {
            String[] lines = response.split("\\r?\\n");
            for (int i = 1; i < lines.length; i++) {
                String[] parts = lines[i].trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                for (int col = Math.min(2, parts.length - 1); col >= 0; col--) {
                    try {
                        long value = Long.parseLong(parts[col]);
                        if (value > 0 && value != Long.MAX_VALUE) {
                            timestamps.add(value);
                            break;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        if (timestamps.size() < 2) {
            return null;
        }

        long sourceLatencyTimestamp = lastLatencyTimestamp;
        int count = 0;
        for (long value : timestamps) {
            // Counts timestamps newer than the baseline and tracks the newest one; these values
            // are treated as nanoseconds by the division below.
            if (value > lastLatencyTimestamp) {
                ++count;
                sourceLatencyTimestamp = Math.max(sourceLatencyTimestamp, value);
            }
        }
        long previousTimestamp = lastLatencyTimestamp;
        // Without a baseline, or with no new frames, the baseline is advanced and 0.0 is returned,
        // which getFps treats as a valid reading.
        if(previousTimestamp == 0) {
            lastLatencyTimestamp = sourceLatencyTimestamp;
            return Double.valueOf(0);
        }
        if (count <= 0 || sourceLatencyTimestamp <= previousTimestamp) {
            lastLatencyTimestamp = sourceLatencyTimestamp;
            return Double.valueOf(0);
        }


        // Example: baseline 1_000_000_000 ns, newest 2_000_000_000 ns and 60 new timestamps give
        // 60 / 1.0 s = 60 fps.
        final double fps = count / ((sourceLatencyTimestamp - previousTimestamp) / 1_000_000_000D);
        // The baseline advances even when the rate is then rejected as out of range.
        lastLatencyTimestamp = sourceLatencyTimestamp;
        if (fps <= 0 || fps > MAX_VALID_FPS) {
            return null;
        }

        return fps;
    }

    /**
     * Needs a non-null layerName, but matches "Layer [" lines by packageName, case-sensitively.
     * The frame counter only decides whether to answer at all; the returned rate comes from the
     * ring buffer text.
     */
    public final Double fpsFromRingBuffer(String packageName) throws IOException {
        if (layerName == null) {
            return null;
        }
        String response = shell.runCommand(DUMPSYS, "SurfaceFlinger");
        if (isDumpError(response)) {
            return null;
        }

        String[] lines = response.split("\\r?\\n");
        long latestFrame = -1;
        boolean found = false;
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].contains("Layer [") || !lines[i].contains(packageName)) {
                continue;
            }
            // Checks the matching line and the next two; the break after the first line containing
            // "frame=" stops the search even if no digits follow it, and the highest counter
            // across matching layers is kept.
            for (int j = i; j < Math.min(i + 3, lines.length); j++) {
                int index = lines[j].indexOf("frame=");
                if (index < 0) {
                    continue;
                }
                int start = index + 6;
                int end = start;
                while (end < lines[j].length() && Character.isDigit(lines[j].charAt(end))) {
                    end++;
                }
                if (end > start) {
                    try {
                        long frame = Long.parseLong(lines[j].substring(start, end));
                        if (frame > latestFrame) {
                            latestFrame = frame;
                            found = true;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
                break;
            }
        }
        Long frame = found ? latestFrame : null;
        if (frame == null) {
            lastFrameNumber = -1;
            return null;
        }
        // Only report when the layer has produced new frames since the last poll.
        if (lastFrameNumber < 0 || frame <= lastFrameNumber) {
            lastFrameNumber = frame;
            return null;
        }
        lastFrameNumber = frame;


        // lastIndexOf selects the final ring buffer section, and the first parseable "fps=" value
        // after it is used.
        int lastFrame = response.lastIndexOf("FPS ring buffer:");
        if (lastFrame < 0) {
            return null;
        }
        String[] ringLines = response.substring(lastFrame).split("\\r?\\n");
        Double ringFps = null;
        for (String line : ringLines) {
            int keyIndex = line.indexOf("fps=");
            if (keyIndex < 0) {
                continue;
            }
            int start = keyIndex + 4;
            int end = start;
            while (end < line.length() && (Character.isDigit(line.charAt(end)) || line.charAt(end) == '.')) {
                end++;
            }
            if (end <= start) {
                continue;
            }
            try {
                ringFps = Double.parseDouble(line.substring(start, end));
                break;
            } catch (NumberFormatException ignored) {
            }
        }
        if (ringFps == null || ringFps <= 0 || ringFps > MAX_VALID_FPS) {
            return null;
        }

        return ringFps;
    }

    /**
     * Parses gfxinfo framestats CSV. A header row starting with "Flags," and naming IntendedVsync
     * resets the counters and locates the columns; the rightmost of FrameCompleted, FrameReady or
     * FrameStart becomes the completion column. The column indexes persist across headers, but the
     * counters do not, so only rows after the last header count.
     */
    public final Double fpsFromFrameStats(String packageName) throws IOException {
        String response = shell.runCommand(DUMPSYS, "gfxinfo", packageName, "framestats");
        if (isDumpError(response)) {
            return null;
        }

        String[] lines = response.split("\\r?\\n");
        int intendedIndex = -1;
        int completedIndex = -1;
        long minIntendedVsync = 0;
        long maxCompletedTime = 0;
        int parsed = 0;

        double fps;
        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("Flags,") && line.toLowerCase(Locale.US).contains("intendedvsync")) {
                parsed = 0;
                minIntendedVsync = 0;
                maxCompletedTime = 0;
                String[] header = line.split(",");
                for (int i = 0; i < header.length; i++) {
                    String field = header[i].trim();
                    if (field.equalsIgnoreCase("IntendedVsync")) {
                        intendedIndex = i;
                    } else if (field.equalsIgnoreCase("FrameCompleted")
                            || field.equalsIgnoreCase("FrameReady")
                            || field.equalsIgnoreCase("FrameStart")) {
                        completedIndex = i;
                    }
                }
                continue;
            }
            // Rows seen before any usable header are skipped.
            if (intendedIndex < 0 || completedIndex < 0) {
                continue;
            }
            String[] values = line.split(",");
            int required = Math.max(intendedIndex, completedIndex) + 1;
            if (values.length < required) {
                continue;
            }
            try {
                long intendedVsync = Long.parseLong(values[intendedIndex].trim());
                long completedAt = Long.parseLong(values[completedIndex].trim());
                // Rows with non-positive times or a completion before the intended vsync are
                // skipped without ending the scan.
                if (intendedVsync <= 0 || completedAt <= 0 || completedAt < intendedVsync) {
                    continue;
                }
                // The span starts at the first valid row's intended vsync and ends at the last
                // valid row's completion time.
                if (minIntendedVsync == 0) {
                    minIntendedVsync = intendedVsync;
                }
                maxCompletedTime = completedAt;
                ++parsed;
            } catch (NumberFormatException ignored) {
            }
        }
        if (intendedIndex < 0 ||
                completedIndex < 0 ||
                parsed < 2 ||
                maxCompletedTime <= minIntendedVsync) {
            fps = -1;
        } else {
            // Example: 3 valid rows, first intended 1_000_000_000 and last completed 1_050_000_000
            // give 3e9 / 5e7 = 60 fps.
            fps = parsed * 1_000_000_000D / (maxCompletedTime - minIntendedVsync);
            if (fps <= 0 || fps > MAX_VALID_FPS) {
                fps = -1;
            }
        }
        // The -1 marker from the checks above becomes null for callers.
        if (fps <= 0) {
            return null;
        }
        return fps;
    }
}
