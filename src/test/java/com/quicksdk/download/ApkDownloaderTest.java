/*
 * Drives ApkDownloader against a local HTTP server with two paths: one sends a fixed pseudo-random
 * body of just over 2 MiB in one piece, and the other sends 1 KiB and then waits on the resume
 * latch. Each test starts a download and pumps the main looper through waitFor until a given
 * message code arrives. It then checks the order of codes, the file left in dir() and the size
 * figures.
 */
package com.quicksdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApkDownloaderTest extends SdkTestBase {

    /**
     * 2,101,248 bytes, which is two whole MiB plus 4096, so getTotalMb and getDownloadedMb are
     * expected to report 2 rather than round up to 3.
     */
    private final byte[] apk = new byte[2 * 1024 * 1024 + 4096];
    /** The slow file stops after its first bytes until this opens. */
    private final CountDownLatch resume = new CountDownLatch(1);
    private final List<Message> messages = new ArrayList<>();
    private HttpServer files;
    private String base;
    private ApkDownloader downloader;

    @Before
    public void serveFiles() throws Exception {
        // A fixed seed gives the same bytes on every run, and random content makes any lost or
        // misplaced chunk fail the byte comparison.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream body = exchange.getResponseBody();
            body.write(apk, 0, 1024);
            body.flush();
            try {
                resume.await(5, TimeUnit.SECONDS);
                body.write(apk, 1024, apk.length - 1024);
            } catch (Exception ignored) {
                // the client has gone
            }
            exchange.close();
        });
        files.start();
        base = "http://127.0.0.1:" + files.getAddress().getPort();
        init();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloader = new ApkDownloader(game, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a message once handleMessage returns, so a copy is kept
                // instead of msg itself.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void stopFiles() {
        // Opens the latch so that a slow handler still waiting is released before the server
        // stops.
        resume.countDown();
        files.stop(0);
    }

    private boolean received(int what) {
        return messages.stream().anyMatch(m -> m.what == what);
    }

    private File dir() {
        return new File(Environment.getExternalStorageDirectory(), "gameApk/zenneto");
    }

    @Test
    public void downloadsAndRenamesTheFile() throws Exception {
        downloader.startDownload(base + "/game.apk", "game.apk");
        waitFor(() -> received(5));
        assertEquals(2, messages.get(0).what);
        assertEquals(3, messages.get(1).what);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir(), "game.apk").toPath()));
        assertEquals(2, downloader.getTotalMb());
        assertEquals(2, downloader.getDownloadedMb());
    }

    @Test
    public void aFailedUrlSendsItsError() throws Exception {
        downloader.startDownload(base + "/missing.apk", "game.apk");
        waitFor(() -> received(4));
        // /missing.apk has no context, so the server answers 404, and the error message is
        // expected to carry the failed URL as obj.
        assertEquals(base + "/missing.apk", messages.get(messages.size() - 1).obj);
    }

    @Test
    public void cancelStopsAndDeletesThePartialFile() throws Exception {
        downloader.startDownload(base + "/slow.apk", "game.apk");
        waitFor(() -> received(3));
        // Code 3 follows the first 1024 bytes, and the cancel happens before the latch releases
        // the rest, so the client has already stopped when the body resumes.
        downloader.cancel();
        resume.countDown();
        waitFor(() -> received(6));
        // There must be no completion code and an empty folder, which means the partial file was
        // removed.
        assertTrue(!received(5) && dir().list().length == 0);
    }
}
