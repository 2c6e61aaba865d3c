/*
 * Callback contract that reports a chosen index as an int.
 */
package com.lorririx.localplayer.intl.fragment;

public interface IndexCallback {
	void onIndexSelected(int currentIndex);
}
