/*
 * Robolectric tests of Cocos2dxDownloader's static entry points against a local JDK HttpServer.
 * The server serves a fixed 5000-byte body, records the Host of each HEAD and the Range of each
 * GET, and answers byte ranges. Its /slow path stalls after 100 bytes until released. The tests
 * read what the downloader reports from the Downloader log tag, as finish and progress lines whose
 * first numbers are the downloader id and task id. From these they check in-memory and file
 * downloads, failures, resume probing per host and cancellation.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives the engine's downloader entry points against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Bytes from a fixed seed, so every run serves the same body. At 5000 bytes it is well over
     * the 100 sent before /slow stalls.
     */
    private static final byte[] BODY = new byte[5000];

    static {
        new java.util.Random(7).nextBytes(BODY);
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * A cached pool runs each exchange on a thread of its own, so a stalled /slow response does
     * not block other requests.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<String> heads = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counted down by each /slow response once its first 100 bytes are flushed; the cancel test
     * starts two such downloads.
     */
    private final CountDownLatch slowStarted = new CountDownLatch(2);
    /**
     * Opened once, by the cancel test or by tearDown, to let stalled /slow responses go on. Each
     * stalled response also stops waiting after 5 s.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private int port;

    @Before
    public void setUp() throws IOException {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Port 0 lets the system choose a free port, read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        // Only the host "127.0.0.1" says it accepts byte ranges; "localhost" does not.
        server.createContext("/", ex -> {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host.startsWith("127.")) {
                ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            }
            String path = ex.getRequestURI().getPath();
            // HEAD and /missing get headers only: 404 for /missing and 200 otherwise, with -1
            // meaning no body.
            if (ex.getRequestMethod().equals("HEAD") || path.equals("/missing")) {
                if (ex.getRequestMethod().equals("HEAD")) {
                    heads.add(host);
                }
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, -1);
                ex.close();
                return;
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            // Stored as the text null when no Range came, which the no-resume case checks.
            ranges.add(String.valueOf(range));
            // Dropping the non-digits from bytes=1000- leaves 1000, the offset served from.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A ranged request gets 206 and the rest of the body, e.g. 5000 - 1000 = 4000 bytes. A
            // plain one gets 200 and all 5000.
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            OutputStream out = ex.getResponseBody();
            try {
                // The first 100 bytes are flushed before /slow stalls, so the client is already
                // receiving when slowStarted counts down.
                out.write(BODY, from, 100);
                out.flush();
                if (path.equals("/slow")) {
                    slowStarted.countDown();
                    release.await(5, TimeUnit.SECONDS);
                }
                out.write(BODY, from + 100, BODY.length - from - 100);
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
            ex.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Releasing first lets any stalled handler finish before the server stops and the pool is
        // shut down.
        release.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    private static List<String> received() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Downloader")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), running the main looper each round so work
     * posted to it gets done before the log is read.
     */
    private static String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : received()) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        fail("nothing starting with " + prefix + " in " + received());
        return null;
    }

    private static boolean progressedTo(int taskId, int size) {
        // True once downloader 1 logged progress for this task ending in the size twice, e.g.
        // ending with 5000 5000.
        return received().stream().anyMatch(l -> l.startsWith("progress 1 " + taskId + " ") && l.endsWith(" " + size + " " + size));
    }

    @Test
    public void downloadsIntoMemoryAndReportsFailures() throws Exception {
        Cocos2dxDownloader d = Cocos2dxDownloader.createDownloader(1, 10, ".tmp", 4);
        Cocos2dxDownloader.createTask(d, 1, "http://127.0.0.1:" + port + "/data", "", new String[0]);
        // An empty storage path keeps the data in memory, so the finish line reports 5000 bytes
        // rather than no data.
        assertEquals("finish 1 1 0 null 5000 bytes", await("finish 1 1 "));

        Cocos2dxDownloader.createTask(d, 2, "http://127.0.0.1:" + port + "/missing", "", new String[0]);
        // A 404 finishes with that code, the status text and no data.
        assertTrue(await("finish 1 2 ").matches("finish 1 2 404 .*Not Found no data"));

        String bad = "http://bad host/a.bin";
        // A space in the host makes the URL invalid, so the task is never created and the failure
        // is reported at once.
        Cocos2dxDownloader.createTask(d, 3, bad, dir.getRoot() + "/a.bin", new String[0]);
        assertEquals("finish 1 3 0 Can't create DownloadTask for " + bad + " no data", await("finish 1 3 "));
        String noHost = "http://bad_host/a.bin"; // the URI parser reads no host from it
        Cocos2dxDownloader.createTask(d, 4, noHost, dir.getRoot() + "/a.bin", new String[0]);
        assertEquals("finish 1 4 0 Can't create DownloadTask for " + noHost + " no data", await("finish 1 4 "));
        // After all four tasks end, none is left in the task map.
        assertTrue(d._taskMap.isEmpty());
    }

    @Test
    public void downloadsFilesCheckingResumeOncePerHost() throws Exception {
        Cocos2dxDownloader._resumingSupport.clear(); // static: a rerun in this JVM may have filled it
        Cocos2dxDownloader d = Cocos2dxDownloader.createDownloader(1, 10, ".part", 4);
        File a = new File(dir.getRoot(), "sub/a.bin");
        // The target lies in a folder that does not exist yet, and the file still ends up written
        // there in full.
        Cocos2dxDownloader.createTask(d, 10, "http://127.0.0.1:" + port + "/a", a.getPath(), new String[] {"X-Game", "1"});
        assertEquals("finish 1 10 0 null no data", await("finish 1 10 "));
        assertArrayEquals(BODY, Files.readAllBytes(a.toPath()));
        // No .part file is left once the download succeeds.
        assertFalse(new File(a + ".part").exists());
        // One HEAD has gone to this host, to learn whether it accepts byte ranges.
        assertEquals(Arrays.asList("127.0.0.1:" + port), heads);
        assertTrue(progressedTo(10, 5000));

        // Ranges supported: a kept partial file is resumed, with no second HEAD for this host.
        File b = new File(dir.getRoot(), "b.bin");
        // A kept .part holding the first 1000 bytes must be resumed with bytes=1000- and completed
        // to the full body.
        Files.write(new File(b + ".part").toPath(), Arrays.copyOf(BODY, 1000));
        Cocos2dxDownloader.createTask(d, 11, "http://127.0.0.1:" + port + "/b", b.getPath(), new String[0]);
        assertEquals("finish 1 11 0 null no data", await("finish 1 11 "));
        assertEquals(1, heads.size());
        assertEquals("bytes=1000-", ranges.get(ranges.size() - 1));
        assertArrayEquals(BODY, Files.readAllBytes(b.toPath()));
        assertTrue(progressedTo(11, 5000));

        // No range support: the kept partial file is dropped and the download starts over.
        File c = new File(dir.getRoot(), "c.bin");
        Files.write(new File(c + ".part").toPath(), "stale".getBytes());
        // localhost counts as a new host, so a second HEAD is sent. With no Accept-Ranges in the
        // answer, the stale part is dropped and the GET carries no Range.
        Cocos2dxDownloader.createTask(d, 12, "http://localhost:" + port + "/c", c.getPath(), new String[0]);
        assertEquals("finish 1 12 0 null no data", await("finish 1 12 "));
        assertEquals(Arrays.asList("127.0.0.1:" + port, "localhost:" + port), heads);
        assertEquals("null", ranges.get(ranges.size() - 1));
        assertArrayEquals(BODY, Files.readAllBytes(c.toPath()));
    }

    @Test
    public void cancelAllStopsTasksInFlight() throws Exception {
        Cocos2dxDownloader d = Cocos2dxDownloader.createDownloader(1, 10, ".tmp", 4);
        // A second downloader, id 2, must be unaffected by cancelling the first.
        Cocos2dxDownloader other = Cocos2dxDownloader.createDownloader(2, 10, ".tmp", 4);
        Cocos2dxDownloader.createTask(d, 20, "http://127.0.0.1:" + port + "/slow", "", new String[0]);
        Cocos2dxDownloader.createTask(other, 21, "http://127.0.0.1:" + port + "/slow", "", new String[0]);
        // Both /slow responses have started before the cancel, so the cancel hits a transfer in
        // flight.
        assertTrue(slowStarted.await(5, TimeUnit.SECONDS));
        Cocos2dxDownloader.cancelAllRequests(d);
        // loopj cancels from a thread of its own when called on the main thread
        for (int i = 0; i < 500 && !d._taskMap.get(20).httpTask.isCancelled(); i++) {
            Thread.sleep(10);
        }
        // Releasing the stalled responses lets downloader 2's task complete in full.
        release.countDown();
        assertEquals("finish 2 21 0 null 5000 bytes", await("finish 2 21 "));
        // About 300 ms more of looper runs, so that a late report for task 20 would be logged
        // before the final check.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The cancelled task must never report a finish.
        assertFalse(received().toString(), received().toString().contains("finish 1 20 "));
    }
}
