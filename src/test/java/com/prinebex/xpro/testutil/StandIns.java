package com.prinebex.xpro.testutil;

import java.io.IOException;
import java.net.ServerSocket;

import standin.ApiStandIn;
import standin.ImStandIn;

/**
 * Starts the server stand-ins once per JVM on free local ports and points the app's one
 * address setting (system property xpro.server) at them, before the app reads it.
 */
public final class StandIns {
    private static ApiStandIn api;
    private static ImStandIn im;

    private StandIns() {
    }

    public static synchronized ApiStandIn api() {
        if (api == null) {
            try {
                int port = freePortPair();
                api = new ApiStandIn(port).start();
                System.setProperty("xpro.server", "localhost:" + port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return api;
    }

    /** The IM stand-in on the API port + 1 (the IM port the app reads from the same setting). */
    public static synchronized ImStandIn im() {
        if (im == null) {
            try {
                im = new ImStandIn(api(), api().port() + 1).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return im;
    }

    /** A free port p whose p + 1 (the IM port) is free too. */
    private static int freePortPair() throws IOException {
        for (int i = 0; i < 50; i++) {
            int p;
            try (ServerSocket s = new ServerSocket(0)) {
                p = s.getLocalPort();
            }
            try (ServerSocket s = new ServerSocket(p + 1)) {
                return p;
            } catch (IOException busy) {
                // try another pair
            }
        }
        throw new IOException("no free port pair");
    }
}
