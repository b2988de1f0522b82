/*
 * Runs the game's main activity, which begins at a LoadingScreen, keeps AlarmService stopped while
 * it lives and logs Flurry events. getStartScreen stamps the start time and stops AlarmService if
 * it appears among running services; onDestroy starts it again. onStop logs the time since
 * getStartScreen as h:mm:ss, built by formatTime.
 */
package com.elbelix.skyfighters_33946900;

import android.app.ActivityManager;
import android.content.Intent;

import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.Screen;
import com.elbelix.skyfighters_33946900.mainmenu.LoadingScreen;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;
import com.elbelix.skyfighters_33946900.utils.AlarmService;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends GameActivity {

	private Intent alarmIntent;
	private long startTimeMillis;

	// Tells whether the AlarmService is currently running
	private boolean isAlarmServiceRunning(){
		boolean isServicePresent = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if(AlarmService.class.getName().equals(service.service.getClassName()))
            {
                isServicePresent = true;
                break;
            }
        }
        
        return isServicePresent;
	}
	
	/**
	 * Pads minutes and seconds to two digits but leaves hours unpadded. For example, 3725 gives 5
	 * → "05", then 62 minutes → 2 → "02:05", then 1 hour → "1:02:05".
	 */
	public static String formatTime(long seconds) {

        long remaining = seconds;

        String sec_s = "";
        String min_s = "";
        if(remaining % 60 < 10){

        	sec_s = "0" + remaining % 60;

        }else{

        	sec_s = remaining % 60 +"";
        }

        remaining = remaining / 60;

        
        if(remaining % 60 < 10)
   
        {
            min_s = "0" + remaining % 60 + ":" + sec_s;
        }
      
        else
        {    
            min_s = remaining % 60 + ":" + sec_s;
        }

        remaining = remaining / 60;
        return remaining % 60 + ":" + min_s;
    }
	
	@Override
	public Screen getStartScreen() {

		// Start of the span that onStop measures.
		startTimeMillis = System.currentTimeMillis();
		
		MainMenuScreen.skipInterstitial = true;

		FlurryAgent.logEvent("Main_Screen_Game_Launch");

		alarmIntent = new Intent(MainActivity.this, AlarmService.class);
		if(isAlarmServiceRunning())
			stopService(alarmIntent);
		return new LoadingScreen(activity);

	}

	 @Override
	 public void onAttachedToWindow() {
	 super.onAttachedToWindow();
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Starts AlarmService again, pairing with the stop in getStartScreen.
		alarmIntent = new Intent(MainActivity.this, AlarmService.class);
		startService(alarmIntent);
	}
	
	 @Override
     public void onDetachedFromWindow() {
           super.onDetachedFromWindow();
          
     }

	 @Override
	protected void onStop() {
		super.onStop();
		
		long endTimeMillis = System.currentTimeMillis();
		
		// Integer division drops the fraction. For example, 125,900 ms becomes 125 s, which
		// formatTime renders as "0:02:05".
		long elapsedSeconds = (endTimeMillis - startTimeMillis) / 1000;
		
		Map<String, String> eventParams = new HashMap<String, String>();

		eventParams.put("TIME SPAN AT EXIT", formatTime(elapsedSeconds));

        FlurryAgent.logEvent("EXIT", eventParams);
        
	}
}
