/*
 * Does the logo screen's startup work: reads the stored first-run time from the activity's
 * preferences, and has the activity refresh its video cache when none is stored or at least a day
 * has passed. It then holds the logo for at least one second before launching MainActivity. It
 * shares the activity's startTime field.
 */
package com.lorririx.localplayer.intl;

import com.lorririx.localplayer.intl.activity.MainActivity;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.util.ActivityLauncher;
import com.lorririx.smart.common.utils.Logger;

import java.util.Date;

class LogoStartupTask
  implements Runnable
{
  LogoStartupTask(LogoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
  try
  {
      activity.startTime = System.currentTimeMillis();
      // The -1 default means no time is stored, so any negative value is treated as a first run.
      long time = activity.preferences.getLong(PrefKeys.FIRST_RUN_IN_DAY, -1L);
      Logger.d("LogoActivity", "--------firstRunTime:" + time);
      // Refresh the video cache on first run or when at least a day has passed
      if(0L > time)
      { 
    	    activity.fetchVideoCache();
      }else
      {
		Date date1 = new Date(time);
		Date date2 = new Date(System.currentTimeMillis());
		int gapDays = activity.daysBetween(date1, date2);
		Logger.d("LogoActivity", "----------gapDays:" + gapDays);
		if (1 <= gapDays) {
			activity.fetchVideoCache();
		}
      }
  }catch(Exception e)
  {
	  e.printStackTrace();
	  // The finally block still runs after this return, so MainActivity is launched even when the
	  // check throws.
	  return ;
  }finally
  {
 	   // Keep the logo visible for at least one second
 	   long costTime=System.currentTimeMillis()-activity.startTime;
 	   // For example, if the work took 300 ms, the thread sleeps 700 ms; at 1000 ms or more it
 	   // doesn't wait.
 	   if (costTime < 1000L) 
 	   {
 	        try 
 	        {
 	          Thread.sleep(1000L - costTime);
 	        } catch (InterruptedException e) 
 	        {
 	          e.printStackTrace();
 	        }
 	   }
 	   
 	  ActivityLauncher.launch(activity, MainActivity.class, null, true); 
  }
  }
  
  final LogoActivity activity;
}
