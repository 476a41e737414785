/*
 * Activity that opens the system live wallpaper chooser and closes itself once the chooser returns
 * a result for request code 2.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Wallpaper Live Chooser Quick Link
 */
public class Launcher_ShortCut_LW_Chooser extends Activity {
	
	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// 2 is the request code passed to startActivityForResult in onCreate; results for other
		// codes leave the activity open.
		if(requestCode == 2) {

			finish();
			
		}
	}


	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);		
		
		Intent intent = new Intent();
		
		/**
		 * New task and clear top flags
		 */

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The action alone selects the chooser; no component is set.
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER); 

		startActivityForResult(intent, 2);
	
		getApplicationContext().sendBroadcast(intent);
    }
}
