/*
 * Turns a media info JSON string into a FileExtendInfo, copies duration, codecs and resolution
 * onto a FileListItem, and asks the native MediaInfoCore for thumbnails. getFileExtendInfo takes
 * the item's own media info and falls back to the LocalVideoDao copy when that is null, blank or
 * "{}", then parses it with parseMediaInfo. fillMediaInfo builds on that result and separately
 * scans a caller-supplied JSON string for video resolution. Parse failures are caught and logged
 * or printed, so callers get no exception from these two.
 */
package com.lorririx.smart.playsdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.smart.common.domain.FileExtendInfo;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.core.MediaInfoCore;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoUtil {

	/**
	 * 判断mediainfo是否有效
	 */
	private static boolean isValidMediaInfo(String mediaInfo){
		return ((mediaInfo != null) && !"".equals(mediaInfo.trim()) && !"{}".equals(mediaInfo.trim())); // mediaInfo校验
		
	}
	
	/**
	 * 获取本地视频扩展信息(包括文件信息)
	 */
	public static FileExtendInfo getFileExtendInfo(Context context,FileListItem item){
		FileExtendInfo fileExtendInfo = null;
		String mediaInfo = item.getMediaInfo();
		try {
			// Only an invalid value triggers the database lookup; a valid value on the item is
			// used as is.
			if (!isValidMediaInfo(mediaInfo)) { // mediaInfo校验
				LocalVideoDao localVideoDao = LocalVideoDao.getInstance(context.getApplicationContext());
				mediaInfo = localVideoDao.getMediaInfo(item);
			}
			// The looked-up value is checked again, so an invalid value from the lookup leaves the
			// result null.
			if (isValidMediaInfo(mediaInfo)) {
				fileExtendInfo = parseMediaInfo(mediaInfo);
				// The path comes from the item's old path, not from the media info.
				fileExtendInfo.setPath(item.getOldPath());
			}
		} catch (Exception e) {
			Logger.debug("MediaInfoUtil", "getFileExtendInfo = "+e.getMessage());
		}
		return fileExtendInfo;
		
	}

	/**
	 * 填充媒体信息
	 */
	public static void fillMediaInfo(Context context, FileListItem item, String mediaInfo) {
		// An item that already has a positive duration is treated as filled and left untouched,
		// even if its codecs or resolution are missing.
		if(item.getDuration() > 0){
			return;
		}
		try {
			FileExtendInfo fileExtendInfo = getFileExtendInfo(context,item);
				if (fileExtendInfo != null) {
					long duration = fileExtendInfo.getDuration();
					String fileType = item.getFileType();

					if (fileExtendInfo.getDuration() > 0) {
						item.setDuration(duration);
					}

					// Items of file type "a" get only the audio codec; any other type gets both
					// the video and the audio codec.
					if ("a".equals(fileType)) {
						item.setAcode(fileExtendInfo.getAudioCode());
					} else {
						item.setVcode(fileExtendInfo.getVideoCode());
						item.setAcode(fileExtendInfo.getAudioCode());
					}
				}

				// This pass reads the mediaInfo argument, not the item's stored info, and expects
				// every top-level value to be a JSON object; a non-object value makes
				// getJSONObject throw, which ends the loop in the catch below.
				if (!TextUtils.isEmpty(mediaInfo)) {
					JSONObject jsonObj = new JSONObject(mediaInfo);
					@SuppressWarnings("unchecked")
					Iterator<String> it = jsonObj.keys();
					while (it.hasNext()) {
						JSONObject streamObj = jsonObj.getJSONObject(it.next());
						if (!streamObj.has("codec_type")) {
							continue;
						}

						if (!"video".equalsIgnoreCase(streamObj.getString("codec_type"))) {
							continue;
						}
						String resolution = "";
						if (streamObj.has("width")) {
							resolution = resolution + streamObj.getString("width") + "X";
						}
						if (streamObj.has("height")) {
							resolution = resolution + streamObj.getString("height");
						}

						// Resolution is written as width, "X", height, e.g. "1920X1080", and each
						// video stream overwrites it, so the last one found wins.
						item.setResolution(resolution);

					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getThumbnail(Context context, String videoPath, int width, int height, int dest_x, int dest_y, String encode){
		String thumbnailPath = null;
		try {
			MediaInfoCore core = MediaInfoCore.getInstance(context.getApplicationContext());
			// Without the native libraries no native call is made: there is no media info.
			if (!core.isLoadSuccess()) return null;
			// Locking on the shared core instance keeps thumbnail calls from different threads
			// from running natively at the same time.
			synchronized (core) {
				thumbnailPath = core.GetThumbnail(videoPath, width, height, dest_x, dest_y,
						encode);
			}
		}catch (Error error) {
			error.printStackTrace();
		}
		return thumbnailPath;
	}
	
    /**
     * 解析mediaInfo
     */
    private static FileExtendInfo parseMediaInfo(String mediaInfo) throws JSONException {
		boolean hasVideo = false;
		FileExtendInfo fileExtendInfo = new FileExtendInfo();
		JSONObject jsonObj = new JSONObject(mediaInfo);
		if (jsonObj.has("format")) {
			JSONObject obj = jsonObj.getJSONObject("format");
			if (obj.has("size")) {
				fileExtendInfo.setFileSize(obj.getString("size"));
			}
			if (obj.has("duration")) {
				// Duration arrives in seconds as a decimal and is stored in milliseconds,
				// truncated: "12.5" becomes 12500.
				long duration = (long) (obj.getDouble("duration") * 1000);
				fileExtendInfo.setDuration(duration);
			}
			if (obj.has("bit_rate")) {
				fileExtendInfo.setBps((int) obj.getDouble("bit_rate"));// 码流
			}
		}
		int i = 0;
		// Streams sit under the keys "streams0", "streams1" and so on, read in order up to the
		// first missing index, so a gap hides every later stream.
		while (true) {
			String streamKey = "streams" + i;
			if (jsonObj.has(streamKey)) {
				JSONObject obj = jsonObj.getJSONObject(streamKey);
				// 判断是否为视频
				if (obj.getString("codec_type").equals("video")) {
					hasVideo = true;
					// Codec and resolution are set only while still empty, so the first video
					// stream's values are kept.
					if (obj.has("codec_name") && TextUtils.isEmpty(fileExtendInfo.getVideoCode())) {
						fileExtendInfo.setVideoCode(obj.getString("codec_name"));
						// SET VIDEO CODEC
					}
					
					if(obj.has("width") && obj.has("height") && TextUtils.isEmpty(fileExtendInfo.getResolution())) {
						StringBuilder sb = new StringBuilder();
						sb.append(obj.getString("width")).append("×").append(obj.getString("height"));
						fileExtendInfo.setResolution(sb.toString());
					}

					String str = "avg_frame_rate";
					if (obj.has(str)) {
						String fps = obj.getString(str);
						if (fps.indexOf('/') != -1) {
							try {
								int numerator = Integer.valueOf(fps.substring(0, fps.indexOf('/')));
								int denominator = Integer.valueOf(fps.substring(fps.indexOf('/') + 1));
								// Integer division truncates the rate, so "30000/1001" gives 29; a
								// zero denominator is skipped, and malformed numbers are dropped
								// by the empty catch.
								if (denominator != 0)
									fileExtendInfo.setFps(numerator / denominator); // 帧率
							} catch (Exception e) {
							}
						}
					}
				} else {
					// Any stream that is not video counts as audio; the type set here is
					// overwritten by the final hasVideo check.
					fileExtendInfo.setCodeType("a");
					if (obj.has("codec_name") && TextUtils.isEmpty(fileExtendInfo.getAudioCode())) {
						fileExtendInfo.setAudioCode(obj.getString("codec_name"));
					}
					String sampleRate = "sample_rate";
					// Sample rate and channels come from the first audio stream that has them,
					// because later streams write them only while the stored value is still 0.
					if (obj.has(sampleRate) && fileExtendInfo.getSampleRate() == 0) {
						fileExtendInfo.setSampleRate(obj.getInt(sampleRate)); // 采样率
					}
					String channels = "channels";
					if (obj.has(channels) && fileExtendInfo.getChannels() == 0) {
						fileExtendInfo.setChannels(obj.getInt(channels));
					}
				}
			} else {
				break;
			}
			++i;
		}
		if (hasVideo) {
			 fileExtendInfo.setCodeType("v");
		}else { //都不是视频，就是音频
			// 无视频信息
			fileExtendInfo.setCodeType("a");
		}
		return fileExtendInfo;
	}

}
