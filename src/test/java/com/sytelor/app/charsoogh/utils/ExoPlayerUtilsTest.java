/*
 * Tests ExoPlayerUtils under Robolectric against a silent WAV file from the test resources. One
 * test loads the file by its file URI and another serves the same bytes from a local HTTP server.
 * Each test hands the prepared player to settle, which runs the main looper until buffering ends
 * and then releases the player.
 */
package com.sytelor.app.charsoogh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File wav = new File("src/test/resources/silence.wav");

    /**
     * Runs the main looper in 10 ms steps while the player is buffering, for at most 300 rounds
     * (about three seconds). It then releases the player, so callers must read any other player
     * state before calling it.
     */
    private static int settle(ExoPlayer player) throws InterruptedException {
        for (int i = 0; i < 300 && player.getPlaybackState() == Player.STATE_BUFFERING; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        int state = player.getPlaybackState();
        player.release();
        return state;
    }

    @Test
    public void audioFromFileUriIsPreparedAndPaused() throws Exception {
        ExoPlayer player = new ExoPlayerUtils().prepareExoPlayerFromURL(context, wav.toURI().toString());
        assertFalse(player.getPlayWhenReady());
        assertEquals(Player.STATE_READY, settle(player));
    }

    @Test
    public void videoIsReadOverHttpOnly() throws Exception {
        byte[] body = Files.readAllBytes(wav.toPath());
        // Port 0 lets the system choose a free port, which is read back when the URL is built
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/silence.wav";
        assertEquals(Player.STATE_READY, settle(new ExoPlayerUtils().prepareExoPlayerForVideoUrl(context, url)));
        // Here the same file comes from a file URI and must end in STATE_IDLE, where ExoPlayer
        // goes after a playback error.
        assertEquals(Player.STATE_IDLE, settle(new ExoPlayerUtils().prepareExoPlayerForVideoUrl(context, wav.toURI().toString())));
        server.stop(0);
    }
}
