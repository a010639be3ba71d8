/*
 * Starts a single BackendServer per JVM on a free port and points the luckycat.server property at
 * it. A value set from outside before the first call is left alone, and no server is started.
 */
package com.peltebex.luckycat.global;

import backend.BackendServer;

import java.io.IOException;

/**
 * Host set-up: the backend stand-in, started once per test JVM on a free port, with the server
 * setting (the system property luckycat.server) pointed at it before the program reads it. A
 * setting given from outside is kept as it is.
 */
public final class BackendHost {

    /**
     * Static, so every test class in the JVM shares one server.
     */
    private static BackendServer server;

    private BackendHost() {
    }

    /**
     * Synchronized, so concurrent first calls start at most one server.
     */
    public static synchronized void ensureRunning() {
        if (server != null) {
            // Another test may have cleared the setting meanwhile.
            System.setProperty("luckycat.server", server.baseUrl());
            return;
        }
        if (System.getProperty("luckycat.server") != null) {
            return;
        }
        try {
            // Port 0 lets the system choose a free port. baseUrl then reports the address that was
            // actually bound.
            server = BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException("the backend stand-in did not start", e);
        }
        System.setProperty("luckycat.server", server.baseUrl());
    }
}
