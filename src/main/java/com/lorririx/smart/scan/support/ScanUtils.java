/*
 * Static helpers for the media scan: they start a background scan when external storage is mounted
 * and turn names, paths and raw values into stored forms.
 */
package com.lorririx.smart.scan.support;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lorririx.smart.scan.R;
import com.lorririx.smart.scan.ScanAsyncTask;

import java.io.File;

public class ScanUtils {

	public static boolean startScan(Context context, int mode, String paths) {
		String status = Environment.getExternalStorageState();
		boolean beginScan = false;
		// Any state other than MEDIA_MOUNTED, read-only included, shows a toast and returns false
		// without scanning.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, R.string.sdcard_unmount_new, Toast.LENGTH_LONG).show();	
		} else {
			ScanAsyncTask localVideoScanner = new ScanAsyncTask(context);
			// The mode goes as a string beside the paths, as the two parameters of the task.
			localVideoScanner.execute(new String[]{String.valueOf(mode), paths});
			beginScan = true;
		}
		
		return beginScan;
		
	}
	
	public static String getPinyin(String name) {
		String pinyin = "";
		try {
			// An ArrayIndexOutOfBoundsException from the converter yields an empty string instead
			// of failing.
			pinyin = PinyinConverter.getInstance().toPinyin(name);
		} catch (ArrayIndexOutOfBoundsException e) {
			
		}
		return pinyin;
	}
	
	public static long getFileSize(String path) {
		File file = new File(path);
		// File.length() returns 0 when the file does not exist, so 0 alone does not mean an empty
		// file.
		return file.length(); 
	}
	
	public static long toLong(Object o) {
		// null gives 0; any other value is parsed from its toString(), so "42" gives 42 and a
		// non-numeric value throws NumberFormatException.
		return (o == null ? 0: Long.parseLong( o.toString()));
	}
}
