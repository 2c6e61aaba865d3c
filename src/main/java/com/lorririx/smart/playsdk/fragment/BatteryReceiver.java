/*
 * Copies each battery broadcast into the owning fragment: it stores the level, keeps the first
 * level seen as a baseline and pushes the level to the control bar.
 */
package com.lorririx.smart.playsdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class BatteryReceiver extends BroadcastReceiver {
	final VideoPlayerFragment fragment;
	
	BatteryReceiver(VideoPlayerFragment fragment){
		this.fragment=fragment;
	}
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	this.fragment.batteryLevel = intent.getIntExtra("level", 100);
            // Only a value of zero or below counts as unset, so the first reading sticks until the
            // fragment resets it.
            if (this.fragment.initialBattery <= 0) {
            	this.fragment.initialBattery = this.fragment.batteryLevel;
            }
            this.fragment.controlView.setBatteryLevel(this.fragment.batteryLevel);
	    }
	}
