/*
 * Runs an update check for an Activity and shows the result. checkVersion records the silent flag,
 * shows a loading dialog only for explicit checks, and starts CheckUpdateTask with this object as
 * its UpdateListener. Each callback dismisses the loading dialog and then either shows a toast
 * (explicit checks only) or decides through shouldShowUpdate whether to open UpdateDialog. The
 * silent field is set by checkVersion and read by every callback, so a result is handled with the
 * mode of the most recent check.
 */
package com.lorririx.localplayer.intl.upgrade;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.update.LoadingDialogFactory;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.UpdateDialog;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.utils.ToastUtil;

public class UpdateView implements View.OnClickListener, UpdateListener{

    private Activity activity;
    /**
     * Holds only the loading dialog; the update dialog is a local in showUpdateDialog.
     */
    private LoadingDialogFragment dialog;
    private boolean checking = false;
    private UpdateItem updateItem;
    private boolean silent;

    public UpdateView(Activity context) {
        this.activity = context;

    }
    
    /**
     * 检查是否有新版本
     * @param silent false为显式检查
     */
    public void checkVersion(boolean silent) {
		this.silent = silent;
		if(!silent){
			showLoadingDialog();
		}
        Logger.i("UpdateView", "checkVersion");
        new CheckUpdateTask(activity,this,silent).execute("");
       
    }
    
    protected synchronized void showUpdateDialog() {
        // Skips the dialog when the activity is already finishing, since a result can arrive after
        // the user has left.
        if(!activity.isFinishing()){
	        Logger.d("UpdateView", "显示升级对话框");
	        LoadingDialogFragment dialog = UpdateDialog.newInstance(
					updateItem, silent);
	        FragmentManager fm = activity.getFragmentManager();
			dialog.setListener(null);
			dialog.showDialog(fm, dialog.getClass().getName());
        }
    }
    
    protected synchronized void showLoadingDialog() {
        FragmentManager fm=activity.getFragmentManager();
        // A visible earlier loading dialog is dismissed before being replaced, so repeated
        // explicit checks do not stack dialogs.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        dialog = LoadingDialogFactory.create(activity.getString(R.string.checking_update));
        dialog.setListener(null);
        dialog.show(fm, dialog.getClass().getName());
    }
    

    @Override
    public void onClick(View v) {

    }

	@Override
	public void onUpdateInfoLoaded(UpdateItem item) {
		Logger.d("UpdateView", "数据请求成功");
		this.updateItem = item;
		dismissDialog();
		handleUpdateResult(silent);
	}
	
	@Override
	public void onRequestFailed() {
		Logger.d("UpdateView", "数据请求失败");
		// On a silent failure nothing is shown and the dialog is left alone, since a silent
		// checkVersion opened none.
		if(!silent){
			dismissDialog();
			ToastUtil.show(activity, R.string.update_failed);
		}
	}
	
	@Override
	public void onNoUpdate() {
		Logger.d("UpdateView", "无需升级");
		dismissDialog();
		if(!silent){
			Toast.makeText(activity, R.string.no_new_update, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void dismissDialog() {
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	private boolean shouldShowUpdate(){
		boolean result = false;
		if(null!=updateItem){
			Logger.d("UpdateView", "updateItem.getType():"+updateItem.getType());
			// Type 1 always shows the dialog; other types show it unless isWithinUpdateDelay
			// holds.
			if(updateItem.getType()==1){
				Logger.d("UpdateView", "force update dialog will show");
				result = true;
			}else {
				if(!isWithinUpdateDelay()){
					Logger.i("UpdateView", "shouldShowUpdateDialog  满足七天不显示条件");
					result = true;
				}
			}	
		}
		return result;
	}
	
	 private boolean isWithinUpdateDelay() {
			boolean result = false;
			// Seven days in milliseconds is 604,800,000. Only silent checks are delayed: with the
			// stored time three days old a silent check shows nothing, while an explicit check
			// shows the dialog; with no stored time (0) the difference is the whole current time,
			// well past seven days, so the dialog shows.
			long updateDelayInterval = 7 * 24 * 60 * 60 * 1000L;
			Prefs prefs = Prefs.getInstance(activity);
			long preTime = prefs.getLong(PrefKeys.AUTO_UPDATE_DELAY, 0L);
			long currentTime = System.currentTimeMillis();
			long updateDelayIntervalLimit = currentTime - preTime;
			if (silent && updateDelayIntervalLimit < updateDelayInterval) {
				result = true;
			} 
			return result;
		}
	 
	 	
		private void handleUpdateResult(boolean silent) {
			if (!shouldShowUpdate()) {
				Logger.i("UpdateView", "不显示升级对话框");
				return;
			}
			showUpdateDialog();
		}
}
