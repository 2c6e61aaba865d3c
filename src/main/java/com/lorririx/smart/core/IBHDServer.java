package com.lorririx.smart.core;

/**
 * The local HTTP server (127.0.0.1:8561) that serves sources to the player.
 */
public interface IBHDServer {
    boolean startBHDServer();

    boolean stopBHDServer();

    /** The server's url for path while it runs, else path itself. */
    String getBHDServerPlayPath(String path);

    boolean isBHDServerStarted();
}
