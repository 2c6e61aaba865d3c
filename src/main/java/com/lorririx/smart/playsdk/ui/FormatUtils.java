/*
 * Static string helpers for the player UI: a millisecond duration formatter, file extension and
 * file name splitting on the last '.' or '/', and a portrait check.
 */
package com.lorririx.smart.playsdk.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * 毫秒转为HH:MM:SS格式
     * 
     * @param duration 时间长度
     */
    public static String formatDuration(long duration) {
        String string = null;
        // Zero or negative durations give "00:00" instead of being formatted as a time before the
        // epoch.
        if (duration <= 0) {
            string = "00:00";
        } else {
            boolean includeHour = (((duration / 1000) / 3600) > 0);
            
            SimpleDateFormat formatter = null;
            if (includeHour) {
                formatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("mm:ss");
            }
            // Formatting in GMT makes the millisecond count read as time elapsed since the epoch,
            // with no zone offset; for example 125000 gives "02:05", and 3725000, which passes the
            // hour test, gives "01:02:05".
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            string = formatter.format(duration);
        }
        return string;
    }

    /**
     * 获取扩展名
     */
    static public String getFileExtension(String name) {
        String ext = name;
        if (ext != null && ext.length() > 0) {
            int i = ext.lastIndexOf('.');
            // A dot as the last character, or no dot at all, yields an empty extension:
            // "movie.mp4" gives "mp4", while "movie." and "movie" give ""; null or "" come back
            // unchanged.
            if (i > -1 && i < ext.length() - 1) {
                ext = ext.substring(i + 1);
            } else {
                ext = "";
            }
        }
        return ext;
    }
    /**
     * 去掉文件扩展名
     */
    public static String removeFileExtension(String name) {
        String result = name;
        if (result != null && result.length() > 0) {
            int i = result.lastIndexOf('.');
            // Cuts at the last dot only, so "a.b.mp4" becomes "a.b"; a name without a dot is
            // returned as is.
            if (i > -1 && i < result.length()) {
                result = result.substring(0,i);
            }
        }
        return result;
    }
    
    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        String result = path;
        if (result != null && result.length() > 0) {
            int i = result.lastIndexOf('/');
            if (i > -1 && i < result.length()) {
                // The substring starts at the slash itself, which the replace then strips:
                // "/sdcard/v/a.mp4" gives "a.mp4", and a path ending in '/' gives "".
                result = result.substring(i).replace("/", "");
            }
        }
        return result;
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait(Context context) {
	    int orientation = context.getResources().getConfiguration().orientation;
	    return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
}
