/*
 * Relays background results about a film list to its activity on the thread whose looper the
 * handler is bound to. Work elsewhere posts a message with a code in what, and handleMessage turns
 * it into a list refresh, a toast or the removal of selected rows. The activity is held only
 * through a weak reference, so a message that arrives after the activity has been collected is
 * dropped without effect.
 */
package com.lorririx.localplayer.intl.activity;

import android.os.Handler;
import android.os.Message;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.utils.ToastUtil;

import java.lang.ref.WeakReference;

class FilmListHandler extends Handler {

    /**
     * Weak so that queued messages do not keep a finished activity alive. Once it is collected,
     * get() returns null and messages are ignored.
     */
    private WeakReference<FilmListActivity> activityRef;
    
    public FilmListHandler(FilmListActivity activity) {
        this.activityRef = new WeakReference<FilmListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef != null) {
            FilmListActivity activity = activityRef.get();
            
            if (activity != null) {
                // 1 shows activity.fileList in the adapter. 2 reports a failed delete. 3 shows the
                // string resource whose id is in arg1, then drops the selected rows. 4 reports a
                // finished delete.
                switch (msg.what) {
                case 1:
                    activity.adapter.setItems(activity.fileList);
                    break;
                case 2:
                    ToastUtil.show(activity, R.string.tip_delete_failed);
                    break;
                case 3:
                    ToastUtil.show(activity, msg.arg1);
                    activity.adapter.removeSelected();
                    break;
                case 4:
                    ToastUtil.show(activity, R.string.tip_delete_finish);
                    break;
                default:
                    break;
                }
                
                // Reached only while the activity is still alive, so messages for a collected
                // activity skip the base handling as well.
                super.handleMessage(msg);
            }
        }
    }

}
