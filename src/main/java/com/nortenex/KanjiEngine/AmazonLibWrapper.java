/*
 * Wraps the Amazon GameCircle client behind one static instance so game code can report
 * achievement progress and open the achievements overlay through static calls.
 * initializeWithActivity creates the instance once and keeps the activity. onResume asks the
 * library to initialize, and the client arrives later in the callback's onServiceReady. onPause
 * and destroy release the client. Achievement calls do nothing while no client is held, and
 * setEvent hands a Runnable to the engine's GL surface view.
 */
package com.nortenex.KanjiEngine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public class AmazonLibWrapper {

	private static final String TAG = "MARIAGLORUM-AMZN";
	
	private static AmazonLibWrapper	z_sharedInstance = null; 
	
	public static AmazonLibWrapper sharedInstance() {
		return z_sharedInstance;
	}
	
	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState)
	{
		// A second call is ignored, so the first activity stays the root controller.
		if (z_sharedInstance == null)
		{
			z_sharedInstance = new AmazonLibWrapper();
			z_sharedInstance.rootController = controller; 
			z_sharedInstance.setup(controller, savedInstanceState);
		}
	}

	public static void destroy()
	{
		if (z_sharedInstance != null)
		{
			z_sharedInstance.shutdown(); 
		}
		// Cleared even when no instance existed, so sharedInstance returns null afterwards and
		// every static entry point becomes a no-op.
		z_sharedInstance = null; 
	}
	
	public static void setEvent(Runnable event)
	{
		// The root activity must be a KanjiEngine, or the cast below throws ClassCastException.
		if (AmazonLibWrapper.sharedInstance() != null && AmazonLibWrapper.sharedInstance().getRootController() != null)
		{
			KanjiEngine kanjiActivity = (KanjiEngine) AmazonLibWrapper.sharedInstance().getRootController();		
			KanjiGLSurfaceView surfaceView = kanjiActivity.getSurfaceView();
			surfaceView.setEvent(event);
		}
	}
	

	private Activity rootController;
	private AmazonGamesClient agsClient;
	/**
	 * Passed to initialize, so only the achievements feature is requested from the service.
	 */
	private EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements);
	
	public void shutdown()
	{	
		onPauseImpl();
	}
	
	private void setup(Activity controller, Bundle savedInstanceState){
	}
	


	public Activity getRootController()
	{
		return rootController;
	}

	public static void onPause()
	{
		if (AmazonLibWrapper.sharedInstance() != null)
		{
			AmazonLibWrapper.sharedInstance().onPauseImpl();
		}	
	}

	private void onPauseImpl()
	{
		try
		{
			if (agsClient != null) {
				AmazonGamesClient.release();
				// Nulling the field lets the next onResumeImpl initialize again, and achievement
				// calls become no-ops meanwhile.
				agsClient = null;
			}
		}
		catch (Exception e)
		{
			Log.v(TAG, "Unable to release Amazon Game Services" + e.getMessage());
		}
	}
	
	public static void onResume()
	{
		if (AmazonLibWrapper.sharedInstance() != null)
		{
			AmazonLibWrapper.sharedInstance().onResumeImpl();
		}	
	}

	private void onResumeImpl()
	{
		try
		{
			// The initialize call does not set agsClient; it stays null until onServiceReady runs,
			// so a second resume before then calls initialize again.
			if (agsClient == null) {
				AmazonGamesClient.initialize(rootController, callback, myGameFeatures);
			}
		}
		catch (Exception e)
		{
			Log.v(TAG, "Unable to initialize Amazon Game Services" + e.getMessage());
		}
	}
	
	
	public static void updateAchievementProgress(String achievementId, int numPercent)
	{
		if (AmazonLibWrapper.sharedInstance() != null)
		{
			AmazonLibWrapper.sharedInstance().updateAchievementProgressImpl(achievementId, numPercent);
		}	
	}

	/**
	 * Does nothing until onServiceReady has supplied a client, so progress reported before then is
	 * dropped.
	 */
	private void updateAchievementProgressImpl(String achievementId, int numPercent)
	{
		if (agsClient != null) {
			try {
				final AchievementsClient acClient = agsClient.getAchievementsClient();
				final AGResponseHandle<UpdateProgressResponse> handle = acClient.updateProgress(achievementId, numPercent);
				// The callback runs once the service answers, after this method has returned; the
				// outcome is only logged, never reported to the caller.
				handle.setCallback(new AGResponseCallback<UpdateProgressResponse>()
				{
					@Override
					public void onComplete(UpdateProgressResponse result)
					{
						if(result.isError())
						{
							Log.v(TAG, "AGResponseCallback error " + result);
						}
						else
						{
							// updateProgress call successful and we can examine the result object
							Log.v(TAG, "AGResponseCallback OK " + result);
						}
					}
				});
			}
			catch (Exception e)
			{
				Log.v(TAG, "Unable to update achievement progress" + e.getMessage());
			}
		}
	}
	
	
	
	/**
	 * Created as a field initializer, so it already exists when onResumeImpl passes it to
	 * initialize.
	 */
	AmazonGamesCallback callback = new AmazonGamesCallback()
	{
		@Override
		public void onServiceReady(AmazonGamesClient amazonGamesClient)
		{
			Log.v(TAG, "AmazonGamesCallback onServiceReady");
			agsClient = amazonGamesClient;
			// Achievement pop-ups from the service appear at the top center of the screen.
			agsClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
		}
		
		@Override
		public void onServiceNotReady(AmazonGamesStatus reason)
		{
			// agsClient is left untouched here, so achievement calls keep doing nothing until a
			// later onServiceReady.
			Log.v(TAG, "AmazonGamesCallback onServiceNotReady");
		}
		
	};
	
	public void showAchievementsOverlay()
	{
		// Without a ready client the request is dropped silently, with no log or error.
		if (agsClient == null) {
			return;
		}
		AchievementsClient acClient = agsClient.getAchievementsClient();
		acClient.showAchievementsOverlay();
		
	}
	
}
