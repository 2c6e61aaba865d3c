package com.lorririx.smart.play.baseplayer;

public interface PlayerCallback {
    /** True when sources are played through the local BHD server. */
    boolean usesBHDServer();
}
