package com.lorririx.localplayer.intl.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.update.LoadingDialogFactory;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.smart.common.utils.ToastUtil;

/**
 * 封装fragmentAct
 */
@SuppressLint("Registered")
public class BaseActivity2 extends FragmentActivity {
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LoadingDialogFragment loadingDialog;

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(getResources().getString(R.string.tip_dialog_loading), false);
        }

        FragmentManager fragmentManager = getFragmentManager();
        loadingDialog.setListener(null);
        loadingDialog.show(fragmentManager, loadingDialog.getClass().getName());
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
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
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(this, R.string.local_press_back);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.scale_translate, R.anim.normal_translate);
        }
    }
}
