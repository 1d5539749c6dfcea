/*
 * Tests how ForegroundFpsProvider turns dumpsys text into frame rates without a shell. setUp
 * points ShizukuShellRunner's cached process method at newProcess here, which answers each command
 * with the text stored in OUTPUT under that command line. The line parsers are checked first, then
 * timestats, gfxinfo framestats, SurfaceFlinger latency and layer listing each through stored
 * output, and finally the fallback samples sent to the provider's sink. tearDown clears the cached
 * method, so later tests do not reach these outputs.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;

import com.eltevel.gamebooster.service.PingService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ForegroundFpsProvider;
import unnamed.FpsSample;
import unnamed.ShizukuShellRunner;

/** ForegroundFpsProvider: dumpsys output (through the Shizuku shell runner) turned into frame rates. */
@RunWith(RobolectricTestRunner.class)
public class OverlayFpsProviderTest {
    /** Canned dumpsys output by command line; the runner reaches it through its process method. */
    public static final Map<String, String> OUTPUT = new HashMap<>();

    /**
     * The command array is joined with single spaces to form the lookup key, and an unknown
     * command gets empty output. The returned process exits with 0 and has an empty error stream.
     */
    public static Process newProcess(String[] cmd, String[] env, String dir) {
        String out = OUTPUT.getOrDefault(String.join(" ", cmd), "");
        return new Process() {
            public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
            public InputStream getInputStream() { return new ByteArrayInputStream(out.getBytes(StandardCharsets.UTF_8)); }
            public InputStream getErrorStream() { return new ByteArrayInputStream(new byte[0]); }
            public int waitFor() { return 0; }
            public int exitValue() { return 0; }
            public void destroy() { }
        };
    }

    private final List<FpsSample> samples = new ArrayList<>();
    private ForegroundFpsProvider provider;

    @Before
    public void setUp() throws Exception {
        OUTPUT.clear();
        // The runner calls this Method reflectively, so its parameter types must be exactly
        // String[], String[] and String.
        ShizukuShellRunner.cachedNewProcess = getClass().getMethod("newProcess", String[].class, String[].class, String.class);
        // Built but never created: the service only serves as the provider's service argument, and
        // every emitted sample lands in samples.
        Service service = Robolectric.buildService(PingService.class).get();
        provider = new ForegroundFpsProvider(service, "com.example.game", samples::add);
    }

    @After
    public void tearDown() {
        ShizukuShellRunner.cachedNewProcess = null;
    }

    @Test
    public void lineParsers() {
        assertEquals(59.94, ForegroundFpsProvider.parseAverageFps("  averageFPS = 59.94"), 1e-9);
        // A negative average is rejected, and a line with another key yields null.
        assertNull(ForegroundFpsProvider.parseAverageFps("averageFPS = -3"));
        assertNull(ForegroundFpsProvider.parseAverageFps("totalFrames = 12"));
        assertEquals(Long.valueOf(1200), ForegroundFpsProvider.parseTotalFrames("totalFrames=1200 "));
        // The key may have no spaces around "=", and a missing value yields null.
        assertNull(ForegroundFpsProvider.parseTotalFrames("totalFrames ="));
        assertTrue(ForegroundFpsProvider.isDumpError("Permission Denial: can't dump SurfaceFlinger"));
        // A permission denial and a blank line both count as dump errors.
        assertTrue(ForegroundFpsProvider.isDumpError("  "));
        assertFalse(ForegroundFpsProvider.isDumpError("layerName = x"));
        // The game's own BLAST SurfaceView scores 135, while a SurfaceView of another app scores
        // only 25.
        assertEquals(135, ForegroundFpsProvider.layerScore("SurfaceView[com.example.game/Main](BLAST)#0", "com.example.game"));
        assertEquals(25, ForegroundFpsProvider.layerScore("SurfaceView[other]#0", "com.example.game"));
    }

    @Test
    public void timestatsPreferTheGamesSurfaceView() {
        OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --timestats -dump",
                "layerName = com.example.game/com.example.game.Main#0\n"
                        + "totalFrames = 900\naverageFPS = 30.0\n"
                        + "layerName = SurfaceView[com.example.game/com.example.game.Main]#1\n"
                        + "totalFrames = 300\naverageFPS = 59.5\n"
                        + "layerName = SurfaceView[com.other.app]#2\n"
                        + "totalFrames = 5000\naverageFPS = 120.0\n");
        // 59.5 wins over the game's main layer at 30.0, which has three times the frames, and over
        // another app's 120.0. The game's SurfaceView is therefore preferred over frame count and
        // over other apps.
        assertEquals(59.5, provider.fpsFromTimestats("com.example.game"), 1e-9);
    }

    @Test
    public void frameStatsGiveFramesOverTheirSpan() throws Exception {
        StringBuilder stats = new StringBuilder("Flags,IntendedVsync,Vsync,FrameCompleted\n");
        // 121 frames, 1/60 s apart: 121 frames over 2 s of intended-to-completed time.
        for (int i = 0; i <= 120; i++) {
            long start = 1_000_000_000L + i * 16_666_667L;
            // Each frame completes at its intended vsync, so the span runs from the first frame to
            // the last.
            stats.append("0,").append(start).append(',').append(start).append(',').append(start + 0L).append('\n');
        }
        OUTPUT.put("/system/bin/dumpsys gfxinfo com.example.game framestats", stats.toString());
        // The last frame ends 2,000,000,040 ns after the first, so 121 frames / 2.00000004 s ≈
        // 60.5.
        assertEquals(60.5, provider.fpsFromFrameStats("com.example.game"), 0.1);

        // A "No process found" reply yields null rather than a rate.
        OUTPUT.put("/system/bin/dumpsys gfxinfo com.example.game framestats", "No process found for: com.example.game");
        assertNull(provider.fpsFromFrameStats("com.example.game"));
    }

    @Test
    public void latencyCountsNewFramesAfterABaseline() throws Exception {
        String layer = "SurfaceView[com.example.game]#0";
        // The first line is the refresh period in ns, followed by one tab-separated row per frame
        // with its timestamp in the middle column.
        StringBuilder first = new StringBuilder("16666666\n");
        for (int i = 0; i < 10; i++) {
            first.append("0\t").append(1_000_000_000L + i * 16_666_667L).append("\t0\n");
        }
        OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --latency " + layer, first.toString());
        // The first read only sets the baseline, so it reports 0.0 even though it holds ten
        // frames.
        assertEquals(0.0, provider.fpsFromLatency(layer), 0.0);

        StringBuilder second = new StringBuilder("16666666\n");
        // The second read has 30 frames after the baseline's last timestamp, spanning 30 ×
        // 16,666,667 = 500,000,010 ns, so 30 / 0.5 s = 60.0.
        long last = 1_000_000_000L + 9 * 16_666_667L;
        for (int i = 1; i <= 30; i++) {
            second.append("0\t").append(last + i * 16_666_667L).append("\t0\n");
        }
        OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --latency " + layer, second.toString());
        assertEquals(60.0, provider.fpsFromLatency(layer), 0.01);
    }

    @Test
    public void layersAreListedBestFirstAndOthersDropped() throws Exception {
        OUTPUT.put("/system/bin/dumpsys SurfaceFlinger --list",
                "StatusBar#0\ncom.example.game/Main#1\nSplash Screen com.example.game#2\nSurfaceView[com.example.game/Main](BLAST)#3\n");
        // Two of the four listed layers are kept, and the game's BLAST SurfaceView comes first.
        List<String> layers = provider.findLayers("com.example.game");
        assertEquals(2, layers.size());
        assertEquals("SurfaceView[com.example.game/Main](BLAST)#3", layers.get(0));
    }

    @Test
    public void lastReadingIsRepeatedUntilItIsLost() {
        provider.lastFps = 57.0;
        // With a remembered rate, the fallback sample repeats it as kind 1 with value 57.0; once
        // lastFps is null, the sample is kind 3.
        provider.emitFallback(3);
        assertEquals(1, samples.get(0).kind);
        assertEquals(57.0, samples.get(0).value, 0.0);
        provider.lastFps = null;
        provider.emitFallback(3);
        assertEquals(3, samples.get(1).kind);
    }
}
