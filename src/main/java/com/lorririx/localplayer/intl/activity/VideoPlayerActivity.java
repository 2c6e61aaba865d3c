/*
 * Hosts a video player fragment for a FileListItem passed as the "item" extra. On first creation
 * it builds an associate or local player fragment, gives it the launching extras and adds it to
 * the video_player container. After recreation it finds the restored fragment instead of adding a
 * second one. It forwards activity results and the back key to the fragment, and swallows the menu
 * key while the player is locked.
 */
package com.lorririx.localplayer.intl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.playsdk.listener.PlayerListener;
import com.lorririx.smart.playsdk.fragment.AssocVideoPlayerFragment;
import com.lorririx.smart.playsdk.fragment.LocalVideoPlayerFragment;
import com.lorririx.smart.playsdk.fragment.VideoPlayerFragment;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends BaseActivity implements PlayerListener {
    
	private Object item;
	private VideoPlayerFragment playerFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before the content view exists, so the screen stays on for the whole playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
	    
		// Null only on first creation. On recreation the fragment manager has already restored the
		// fragment, and adding another here would stack two players.
		if(savedInstanceState == null){
	        Bundle args = getIntent().getExtras();
	        // An intent without extras, or whose "item" is not a FileListItem, closes the activity
	        // without adding a player.
	        if(args != null && args.getSerializable("item") instanceof FileListItem){
	        	item = args.getSerializable("item");
	        	playerFragment = createPlayerFragment(item);
	        	// The fragment receives the same extras bundle, including "item", as its
	        	// arguments.
	        	playerFragment.setArguments(args);
				getSupportFragmentManager().beginTransaction().add(R.id.video_player, playerFragment)
				.commit();
	        } else {
	        	finish();
	        }
	    } else {
	    	playerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_player);
	    }
	}
	@Override
	protected void onDestroy() {
		releaseView(findViewById(R.id.video_player));
		super.onDestroy();
		playerFragment = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(playerFragment != null)
			playerFragment.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		// Back is always consumed and forwarded to the fragment. Any other key returns false
		// unless it is menu while the player is locked.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_BACK:
			if(playerFragment != null){
				playerFragment.handleBack();
			}
			break;
		default:
			handle = false;
			break;
		}
		if(!handle)
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// Returns true so the menu key does nothing while the player is locked.
				if(playerFragment != null && playerFragment.isLocked())
					return true;
			}
		return handle;
	}
	
	/**
	 * Associated items get an AssocVideoPlayerFragment and all others a LocalVideoPlayerFragment.
	 * The activity registers itself as the player callback.
	 */
	private VideoPlayerFragment createPlayerFragment(Object item){
		VideoPlayerFragment fragment = null;
    	if(item instanceof FileListItem){
    		if(((FileListItem)item).isAssociate())
    			fragment = new AssocVideoPlayerFragment();
    		else 
    			fragment = new LocalVideoPlayerFragment();
    	}
    	fragment.setPlayerCallback(this);
		return fragment;
	}

}
