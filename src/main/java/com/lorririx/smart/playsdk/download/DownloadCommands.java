/*
 * Static helpers that drive the download service. Each command method packs an integer code, plus
 * the serialized DownloadItem or a reason code where needed, into an Intent extras Bundle and
 * starts DownloadManager with it, so commands reach the service through start intents rather than
 * direct calls. downloadLocalPlayer builds a fixed item for the local player package and checks
 * the stored record for that package to show or log its state; it sends the start command only
 * when the fresh item's own state is 0. filterPendingApkItems is a plain list filter that touches
 * no service.
 */
package com.lorririx.smart.playsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.utils.DownloadLauncher;

import java.util.ArrayList;

public class DownloadCommands {
	
	/**
	 * Every command puts its code under the "download_command" key, and item commands also attach
	 * the item under "downloadItem", so DownloadItem must be Serializable for putSerializable; the
	 * other item commands reuse both keys with a different code.
	 */
	public static void startDownload(Context context, DownloadItem downloadItem){
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadItem", downloadItem);
		bundle.putInt("download_command", 1);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);
	}

	public static void pauseDownload(Context context,DownloadItem downloadItem) {
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadItem", downloadItem);
		bundle.putInt("download_command", 2);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);

	}

	public static void cancelDownload(Context context,DownloadItem downloadItem) {
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadItem", downloadItem);
		bundle.putInt("download_command", 3);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);

	}

	/**
	 * Carries no item, only a reason code beside command 7, so it names no single download;
	 * cancelDownloadForReason below does the same with command 4.
	 */
	public static void stopDownloadForReason(Context context,int reason) {
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putInt("download_command", 7);
		bundle.putInt("reason", reason);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);
	}

	public static void cancelDownloadForReason(Context context,int reason) {
		Intent downloadIntent = new Intent(context, DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putInt("reason", reason);
		bundle.putInt("download_command", 4);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);

	}

	/**
	 * Returns a new list and never null: null or empty input gives an empty list. Otherwise it
	 * keeps, in input order, only items with apk download type 1 whose state is not 3, the state
	 * showDownloadStateMessage logs as complete. Example: three type-1 items in states 0, 3 and 2
	 * yield the first and third.
	 */
	public static ArrayList<DownloadItem> filterPendingApkItems(
			ArrayList<DownloadItem> pendingApkItems) {
		ArrayList<DownloadItem> remainItems = new ArrayList<DownloadItem>();
		if (pendingApkItems == null || pendingApkItems.size() == 0) {
			return remainItems;
		}
		for(DownloadItem item:pendingApkItems){
			if(item.getApkDownloadType() == 1 && item.getDownloadState() != 3){
				remainItems.add(item);
			}
		}
		
		return remainItems;
	}

	public static void installDownload(Context context, DownloadItem downloadItem) {
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadItem", downloadItem);
		bundle.putInt("download_command", 17);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);
	}

	public static void resumeAllDownloads(Context context) {
		Intent downloadIntent = new Intent(context,DownloadManager.class);
		Bundle bundle = new Bundle();
		bundle.putInt("download_command", 18);
		downloadIntent.putExtras(bundle);
		context.startService(downloadIntent);
	}
	
	public static void downloadLocalPlayer(Context context){
		// 下载本地播放器，后台启动DownloadManager服务
    	Intent downloadIntent = new Intent(context,DownloadManager.class);
		// This first start intent carries no extras, so the service gets no command code from it;
		// the actual command, if any, follows through startDownload.
		context.startService(downloadIntent);
    	DownloadItem item = createLocalPlayerItem(context);
    	try { 
			// The stored record for the package, not this new item, decides the toast or log; if
			// that record is complete, the launcher is also run with the new item.
			showDownloadStateMessage(context,item,"com.lorririx.localplayer");
			// The switch reads the freshly built item's state, so only state 0 leads to a start
			// command, and every other state sends nothing.
			switch (item.getDownloadState()) {
			case 0:
				startDownload(context,item);
				break;
			case 1:

				break;
			case 2:

				break;
			case 3:

				break;
			case 4:

				break;
			case 5:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			 e.printStackTrace(); 
			Logger.info("zzz", "error happen when click  item aid-->" + item.getAid()+":seq-->"+item.getSeq());
		}
	}
	
	/**
	 * Builds a new item for the fixed local player package with download type 1 and apk install
	 * type 1; it is neither read from nor written to the database here.
	 */
	private static DownloadItem createLocalPlayerItem(Context context) {
		DownloadItem item = new DownloadItem(1);
		item.setTitle("示例播放器本地版");
		item.setHttpUrl("http://dl.example/mobile/sdk/player.apk");
		item.setPackageName("com.lorririx.localplayer");
		item.setDownloadType(1);
		item.setApkInstallType(1);
		return item;
	}
	
	private static void showDownloadStateMessage(Context context,DownloadItem downloadItem,String packagename) {
		// With no stored record for the package there is nothing to show, so the method returns
		// without a toast or log.
		DownloadItem tempItem = DownloadDatabase.getInstance(context).getItemByPackage(packagename);
		if (tempItem == null) {
			return;
		}
		int state = tempItem.getDownloadState();
		Logger.info("zzz", "startDownload>>>>>>>>>>downlaod state==" + state);
		// Only states 2 and 3 reach the user as a toast, and state 3 also passes downloadItem to
		// DownloadLauncher.
		switch (state) {
		case 0:
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_NO_BEGIN");
			break;
		case 1:
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_PAUSE");
			break;
		case 2:
			Toast.makeText(context,"正在下载中...",Toast.LENGTH_SHORT).show();
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_DOWNLOADING");
			break;
		case 3:
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_COMPLETE");
			Toast.makeText(context,"下载已完成",Toast.LENGTH_SHORT).show();
			DownloadLauncher.launch(context, downloadItem);
			break;
		case 4:
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_WAITING");
			break;
		case 5:
			Logger.info("zzz", "showMsgByState>>>>>>>>>>TASK_STATE_FAIL");
			break;
		default:
			break;
		}
	}

}
