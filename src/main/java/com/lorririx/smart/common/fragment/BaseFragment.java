package com.lorririx.smart.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's support fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Drops the drawables' callbacks in the tree, so the views do not keep the activity alive.
     */
    public static void releaseView(View root) {
        if (root == null) {
            return;
        }
        if (root.getBackground() != null) {
            root.getBackground().setCallback(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
    }
}
