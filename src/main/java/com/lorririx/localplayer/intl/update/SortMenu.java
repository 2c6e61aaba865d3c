package com.lorririx.localplayer.intl.update;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lorririx.localplayer.intl.R;

/**
 * Sort popup: name, duration, play time, size. Each mode keeps its own direction flag in the
 * caller's array; picking the current mode again reverses it. The picked mode is stored where
 * SortOptionsLoader reads it.
 */
public class SortMenu implements PopupMenu.OnMenuItemClickListener {
    private static final int[] LABELS = {
            R.string.sort_name, R.string.sort_duration, R.string.sort_play_time, R.string.sort_size
    };

    private Context context;
    private int sortType;
    private PrivateCallback callback;
    private boolean[] descending;

    public SortMenu(Context context, int sortType, PrivateCallback callback, boolean[] descending) {
        this.context = context;
        this.sortType = sortType;
        this.callback = callback;
        this.descending = descending;
    }

    public void show(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < LABELS.length; i++) {
            popup.getMenu().add(Menu.NONE, i, i, LABELS[i]).setCheckable(true).setChecked(i == sortType);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int type = item.getItemId();
        boolean flag = type == sortType ? !descending[type] : descending[type];
        context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE).edit()
                .putInt("sortType", type).commit();
        if (callback != null) {
            callback.onSortSelected(type, flag);
        }
        return true;
    }
}
