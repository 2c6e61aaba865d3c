package com.lorririx.smart.utils;

/**
 * A video track as the native player (PlayerCore.GetMediaVideoInfo) builds it. The native library
 * binds this class by name and sets its fields, which only that library knows; Java reads none.
 */
public class MediaVideoInfo {
}
