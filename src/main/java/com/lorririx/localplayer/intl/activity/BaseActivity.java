/*
 * Base for the app's activities, adding a shared loading dialog, back handling and view release.
 * showLoading and hideLoading share one dialog field. Back on the main screen must be pressed
 * twice to exit, and any other screen leaves through goBack and its transition.
 */
package com.lorririx.localplayer.intl.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.update.LoadingDialogFactory;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.smart.common.fragment.BaseFragment;
import com.lorririx.smart.common.utils.ToastUtil;

/**
 * 封装fragmentAct
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {
    /**
     * Starts at 0, so the first press always finds more than 2000 ms elapsed and only shows the
     * exit tip.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LoadingDialogFragment loadingDialog;

    protected void showLoading() {
        // The dialog is created once and reused until hideLoading clears it. It is not cancelable,
        // so back cannot close it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(getResources().getString(R.string.common_loading), false);
        }

        FragmentManager fragmentManager = getFragmentManager();
        // Clears any callback a previous user left on the reused dialog, so no stale listener gets
        // events.
        loadingDialog.setListener(null);
        loadingDialog.show(fragmentManager, loadingDialog.getClass().getName());
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a fresh dialog instead of
            // reusing a dismissed one.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the main screen needs a second back press within two seconds to exit
        if (this instanceof MainActivity) {
            // For example, a press at 10000 ms after a previous one at 9000 ms gives a 1000 ms
            // gap, so the activity finishes. A press at 12500 ms instead gives 3500 ms, so the tip
            // is shown and the timer restarts.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(this, R.string.activity_base_exit_tips);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            goBack();
        }
    }

    protected void goBack() {
        finish();
        // Called right after finish() so the exit uses these animations instead of the default
        // ones.
        overridePendingTransition(R.anim.scale_translate, R.anim.normal_translate);
    }

    protected void releaseView(View root) {
        BaseFragment.releaseView(root);
    }
}
