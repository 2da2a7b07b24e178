package com.garvira.screenlock.patternviews.koda.pinlock.master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Serves an image only once released, so that a row can be bound again while its load waits. */
final class HeldImage implements AutoCloseable {
    private final HttpServer server;
    private final CountDownLatch released = new CountDownLatch(1), served = new CountDownLatch(1);

    HeldImage(String file) throws IOException {
        byte[] image = Files.readAllBytes(Paths.get(file));
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                released.await();
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
            } catch (Exception e) {
                // the load was given up
            } finally {
                exchange.close();
                served.countDown();
            }
        });
        server.start();
    }

    String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/held.png";
    }

    /** Lets the held load finish and gives a late result time to reach the main looper. */
    void release() throws InterruptedException {
        released.countDown();
        served.await(2, TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        released.countDown();
        server.stop(0);
    }
}
