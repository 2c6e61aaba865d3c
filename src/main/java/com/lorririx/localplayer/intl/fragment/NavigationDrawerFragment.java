package com.lorririx.localplayer.intl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.adapter.MenuAdapter;
import com.lorririx.localplayer.intl.scan.ScanListener;

/**
 * The drawer's menu: a tap hands the row to the host's IndexCallback. On each opening the first
 * row's badge shows whether a newer version than the running one was recorded. The button below
 * the rows calls the host's onclickShowDown from the layout.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
	private MenuAdapter menuAdapter;

	ScanListener scanListener = new ScanListener() {
		@Override
		public void onScanFinished(boolean showBadge) {
			menuAdapter.setShowFirstBadge(showBadge);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		menuAdapter = new MenuAdapter(getActivity());
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		drawerLayout.addDrawerListener(new NavigationDrawerListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((IndexCallback) getActivity()).onIndexSelected(position);
	}
}
