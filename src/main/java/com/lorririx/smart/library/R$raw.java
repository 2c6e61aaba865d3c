package com.lorririx.smart.library;

/**
 * libstp is the packed native codec libraries, which can't be had: no such raw resource is
 * packaged, so opening it fails and StpNativeCore.initialize reports false.
 */
public final class R$raw {
    public static final int libstp = 0x7f0a0000;
}
