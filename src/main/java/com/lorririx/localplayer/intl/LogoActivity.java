/*
 * Splash screen that either passes a view intent straight to the player or starts a startup task
 * on a new thread. The intent is forwarded when its action is ACTION_VIEW or it carries a data
 * string. fetchVideoCache requests a JSON list for this app version, turns the entries into
 * VideoCacheItem objects with Gson, and saves those that have a path. When it saves items it
 * records the time under FIRST_RUN_IN_DAY. daysBetween counts calendar days between two dates.
 */
package com.lorririx.localplayer.intl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorririx.localplayer.intl.activity.BaseActivity;
import com.lorririx.localplayer.intl.util.PlayerLauncher;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.utils.AppUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.StatisticsUtil;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends BaseActivity {
	
	/**
	 * Assigned in onCreate before startLaunch runs; fetchVideoCache writes the fetch time through
	 * it.
	 */
	Prefs preferences;
	long startTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_logo);
		
		preferences = Prefs.getInstance(getApplicationContext());
		startLaunch();
	}

	private void startLaunch() {
		StatisticsUtil.onEvent(this, "start_app");

		Intent intent = getIntent();
		String dataString = intent.getDataString();
		// Either condition is enough, so a launch with a data string but a different action still
		// goes to the player.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) || !TextUtils.isEmpty(dataString)) {
			PlayerLauncher.openIntent(this, intent);
		} else {
			// The task receives this activity.
			Thread t = new Thread(new LogoStartupTask(this));
			t.start();
		}
	}

	/**
	 * Does blocking network I/O through httpGet, which Android does not allow on the main thread.
	 */
	final void fetchVideoCache(){
		int version = AppUtils.getVersionCode(getApplicationContext());
		// The version code follows the Ver prefix in the query, e.g. code 12 gives ver=Ver12.
		String url = String.format("http://player.videoapp.example/index.php?ver=Ver%s", version);
		Logger.log("LogoActivity", "-------url:" + url);
		byte[] result = httpGet(url);
		if (result != null) {
            // Decoded with the platform default charset.
            String data = new String(result);
            Logger.log("LogoActivity", "--------get data from server:" + data);
			if (!TextUtils.isEmpty(data)) {
				data = data.trim();
				List<VideoCacheItem> cacheItems = parseVideoList(data);
				Logger.log("LogoActivity", "-------parseVideo cache : " + cacheItems);
				// The timestamp is written only when at least one item was parsed and saved; a
				// failed, empty or unparseable reply leaves it unchanged.
				if (cacheItems != null && !cacheItems.isEmpty()) {
					LocalVideoDao dao = LocalVideoDao.getInstance(getApplicationContext());
					dao.saveCacheItems(cacheItems);
					preferences.put(PrefKeys.FIRST_RUN_IN_DAY, System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 * Both dates are cut to local midnight before subtracting, so 23:00 on one day and 01:00 the
	 * next count as 1 day. Rounding absorbs a daylight-saving shift, e.g. a 23-hour gap gives
	 * 23/24, which rounds to 1. The result is negative when bdate comes before smdate.
	 */
	final int daysBetween(Date smdate, Date bdate) {
		Calendar cal;
		cal = Calendar.getInstance();
		cal.setTime(smdate);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		smdate = cal.getTime();

		cal = Calendar.getInstance();
		cal.setTime(bdate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		bdate = cal.getTime();

		return (int) Math.round((bdate.getTime() - smdate.getTime()) / (1000.0 * 60 * 60 * 24));
	}
	
	/**
	 * Returns the whole response body whatever the status code, or null after a protocol or I/O
	 * failure. Connecting and waiting for data each time out after 5 seconds.
	 */
	private byte[] httpGet(String url) {
        byte[] data = null;
        BasicHttpParams httpParameters = new BasicHttpParams();
        int connectionTimeoutInMs = 5 * 1000;
        int socketTimeoutInMs = 5 * 1000;

        HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeoutInMs);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeoutInMs);

        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet getRequest = new HttpGet(url);

        String userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/536.11 (KHTML, like Gecko) Ubuntu/12.04 Chromium/20.0.1132.47 Chrome/20.0.1132.47 Safari/536.11";
        getRequest.addHeader("User-Agent", userAgent);
        
        ByteArrayOutputStream os = null;
        try {
        	HttpResponse response = client.execute(getRequest);
        	os = new ByteArrayOutputStream();
        	response.getEntity().writeTo(os);
        	data = os.toByteArray();
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally{
        	if(os != null){
        		try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        		os = null;
        	}
        }
        return data;
    }

	/**
	 * 解析本地视频缓存列表
	 *
	 * @param metaData
	 *            从服务器获取到的程序所需的视频数据
	 * @return 视频缓存列表
	 */
	private List<VideoCacheItem> parseVideoList(String metaData) {
		// Stays null when status is not 1 or when parsing fails before the list is created; a
		// failure inside the loop returns the items collected so far.
		List<VideoCacheItem> items = null;

		if (TextUtils.isEmpty(metaData)) {
			return null;
		}

		try {

			JSONObject jsonObject = new JSONObject(metaData);
			// A missing status or result field throws JSONException, which is caught below.
			int status = jsonObject.getInt("status");
			if (1 == status) {
				JSONArray result = jsonObject.getJSONArray("result");
				items = new ArrayList<VideoCacheItem>(result.length());
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					Gson gson = new Gson();
					VideoCacheItem item = gson
							.fromJson(json.toString(), VideoCacheItem.class);
					// Entries with an empty or null path are dropped, so the list can be shorter
					// than the array or empty.
					if (!TextUtils.isEmpty(item.getPath())) {
						items.add(item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}
}
