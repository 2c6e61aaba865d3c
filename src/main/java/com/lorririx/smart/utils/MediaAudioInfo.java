package com.lorririx.smart.utils;

/**
 * An audio track as the native player (PlayerCore.GetMediaAudioInfo) builds it. The native library
 * binds this class by name and sets its fields, which only that library knows; Java reads none.
 */
public class MediaAudioInfo {
}
