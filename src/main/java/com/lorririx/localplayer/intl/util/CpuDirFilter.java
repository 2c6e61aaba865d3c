package com.lorririx.localplayer.intl.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the cpu0, cpu1 ... folders under /sys/devices/system/cpu/, one per core. */
class CpuDirFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
