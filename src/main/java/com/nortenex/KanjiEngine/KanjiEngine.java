package com.nortenex.KanjiEngine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgActivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.nortenex.KanjiEngine.ExpansionDownloader.GoogleDownloader;
import com.nortenex.KanjiEngine.ExpansionDownloader.GoogleDownloaderActivity;

import java.lang.reflect.Method;

/**
 * Main activity: hosts the GL view, forwards key and accelerometer input to it, and sets up the
 * store-specific wrappers chosen by the app properties.
 */
public class KanjiEngine extends bfgActivity implements SensorEventListener {

	private static final String TAG = "MARIAGLORUM";
	// OpenGL View

	private KanjiGLSurfaceView view;

	// Sensor

	private SensorManager sensorManager;

	// flags to handle specific functionality from library

	private boolean needAmazonFeatures;
	private boolean needGoogleFeatures;

	// flag set after Google obb files were validated

	private boolean obbFilesValidated;

	// asset manager handed to the engine

	private AssetManager assetManager;

	@Override
	public Resources getResources() {
		// resolve resources through the base context, looked up via reflection

		Resources result;
		try {
			// The base context is looked up by reflection; any failure falls back to the
			// superclass resources, so this method never throws.
			Method method = this.getClass().getMethod("getBaseContext");
			Context base = (Context) method.invoke(this);
			result = base.getResources();
		}
		catch (Exception e) {
			e.printStackTrace();
			result = super.getResources();
		}

		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// display promotional notice
		Toast.makeText(this, "更多精彩游戏请访问当乐网：a.d.cn!", Toast.LENGTH_LONG).show();
		
		super.onCreate(savedInstanceState);
		
		// finish activity if engine is already running
		if(KanjiGLSurfaceView.IsAlive == true)
		{
			// Only one engine instance may run: a second launch closes itself and skips all setup
			// below.
			Log.v(TAG,"Main activity onCreate. Finishing.");
			finish();
		}
		else
		{
			Log.v(TAG,"Main activity onCreate.");

			// setup assets for engine
			
			assetManager = getAssets();
			KanjiGameLib.createAssetManager(assetManager);
	
			// setting up some app flags
			
			KanjiProperies.initializeWithAssets(assetManager);
			
			// The store flags come from the properties, so they can only be read after
			// initializeWithAssets has run.
			needAmazonFeatures = (KanjiProperies.getAppStore() == KanjiProperies.appStoreType.amazon);
			needGoogleFeatures = (KanjiProperies.getAppStore() == KanjiProperies.appStoreType.google);

			// Cleared so that the first resume notification runs the expansion file check.
			obbFilesValidated = false;
	
			// no window title bar, and start in fullscreen mode
	
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			// setup sensor manager
			
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			
			// create view
	
			view = new KanjiGLSurfaceView(this, getAssets(), new Handler());
	
			// setup layout parameters
	
			LayoutParams framelayout_params =
			    new LayoutParams(
			    LayoutParams.FILL_PARENT, //Width of layout
			    LayoutParams.FILL_PARENT); //Height of layout
	
			// create a layout view
			FrameLayout framelayout = new FrameLayout(this);
			framelayout.setLayoutParams(framelayout_params);
	
			LayoutParams edittext_layout_params =
			    new LayoutParams(
			    LayoutParams.FILL_PARENT, //Width of TextBox
			    LayoutParams.WRAP_CONTENT);//Height of TextBox
	
			KanjiEditText edittext = new KanjiEditText(this);
			edittext.setLayoutParams(edittext_layout_params);
			edittext.setFocusable(false);
	
			framelayout.addView(edittext);
			// FrameLayout draws later children on top, so the GL view is drawn over the edit text.
			framelayout.addView(view);
			
			// set editText and view
			KanjiTextInputWraper.initializeWithView(view);
			// The wrapper is bound to the view first and only then given the edit text.
			KanjiTextInputWraper.sharedInstance().setEditText(edittext);
			
			// set this layout view in this activity
			setContentView(framelayout);
	
			// load some app wrapper libraries
			
			bfgManager.initializeWithActivity(this, savedInstanceState);
			bfgManager.activityCreated(this);
	
			MgAndroidTools.initializeWithActivity(this, savedInstanceState);
			BfgLibWrapper.initializeWithActivity(this, savedInstanceState);
			
			// don't bother initializing wrappers if they aren't needed
			
			if(needAmazonFeatures == true) {
				AmazonLibWrapper.initializeWithActivity(this, savedInstanceState);
			}		
			if(needGoogleFeatures == true) {
				GoogleDownloader.initializeWithActivity(this, savedInstanceState);
				// licensing salt (placeholder values)
				GoogleDownloader.sharedInstance().setLicensingInfo(KanjiProperies.getGooglePublicKey(),
						new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
				GoogleDownloader.sharedInstance().addExpansionFileInfo(true, KanjiProperies.getMainObbFileVersion(), KanjiProperies.getMainObbFileSize());
				// The main expansion file is always registered; the patch file only when its size
				// is positive.
				if (KanjiProperies.getPatchObbFileSize() > 0) {
					GoogleDownloader.sharedInstance().addExpansionFileInfo(false, KanjiProperies.getPatchObbFileVersion(), KanjiProperies.getPatchObbFileSize());
				}
			}

			// need to know when app resumes from background
			NSNotificationCenter.defaultCenter().addObserver(this, "notification_application_resumed", "bfg_app_resume", null);
		}
	}
	
	/*
	 * Called on app resume; checks once whether the apk expansion files are delivered.
	 */
	public void notification_application_resumed(NSNotification notification)
	{
		// Install Google api extension files if needed
		
		if(needGoogleFeatures == true) {
			if(obbFilesValidated == false) {
				// Set before the delivery check, so the downloader activity is started at most
				// once per activity instance, whatever the check returns.
				obbFilesValidated = true;
				if (!GoogleDownloader.sharedInstance().expansionFilesDelivered(this))
				{
					Log.v(TAG,"Show activity for downloading apk expansion files");
					Intent downloaderIntent = new Intent(this, GoogleDownloaderActivity.class);
					startActivity(downloaderIntent);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees the result only when the purchase module did not claim it; an
		// exception counts as not handled.
		boolean handledResult = false;
		
		try {
			// allow for the purchase module to capture results (including potential purchasing results)
			if (bfgPurchase.sharedInstance() != null)
				handledResult = bfgPurchase.sharedInstance().handleActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e) {
			Log.v(TAG, "Error during onActivityResult" + e.getMessage(), e);
		}

		if (!handledResult) {
	    	super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onPause() {
		Log.v(TAG,"Main activity onPause");

		super.onPause();
		view.onPause();

		if(needAmazonFeatures == true) {
			AmazonLibWrapper.onPause();
		}
		
		// Matches the registration in onResume, so accelerometer events only arrive while the
		// activity is resumed.
		sensorManager.unregisterListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));	
	}

	@Override
	protected void onResume() {
		Log.v(TAG,"Main activity onResume");

		super.onResume();
				
		// Reapplied on every resume; the screen may flip between the two landscape orientations
		// but never goes to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		view.onResume();

		if(needAmazonFeatures == true) {
			AmazonLibWrapper.onResume();
		}

		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		
	}

	/**
	 * Back is swallowed, so it never closes the activity.
	 */
	@Override 
	public void onBackPressed(){
		//Do nothing on backpressed
		Log.v(TAG,"Main activity onBackPressed");
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG,"Main activity onDestroy");
		
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent msg) {
    	Log.v(TAG,"Main activity onKeyDown");
    	
		// The view gets the key first; the default handling runs only when the view returns false.
		boolean bSuccess = view.onKeyDown(keyCode, msg);
		
		if (bSuccess == false)
			bSuccess = super.onKeyDown(keyCode, msg);
		
		return bSuccess;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, final KeyEvent msg) {

		boolean bSuccess = view.onKeyUp(keyCode, msg);
		
		if (bSuccess == false)
			bSuccess = super.onKeyUp(keyCode, msg);
		
		return bSuccess;
	}
    
	@Override
	public void onSensorChanged(SensorEvent event) {
   		// Only accelerometer events reach the view, passed on as the x, y and z values.
   		synchronized(this) {
    		switch (event.sensor.getType()) {
    	    case Sensor.TYPE_ACCELEROMETER:

    	    	view.onAccelerometer(event.values[0], event.values[1], event.values[2]);
    	    	
    	        break;
    	    }
    	}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// not used
	}

	// tears down the wrappers and the engine on the ui thread, then kills the process
	public void shutdownApp() {
		Log.v(TAG,"shutdownApp deferred");
        // Posted to the UI thread, so it may be called from any thread. The wrappers and
        // properties are torn down before the engine thread is stopped, then the activity is
        // finished and the process is killed.
        this.runOnUiThread(new Runnable() {  
        	public void run() {  
        		Log.v(TAG,"shutdownApp called");

        		BfgLibWrapper.destroy();
        		bfgManager.destroy();
        		MgAndroidTools.destroy();
        		KanjiTextInputWraper.destroy();
        		
        		GoogleDownloader.destroy();
        		AmazonLibWrapper.destroy();

        		KanjiProperies.destroy();
            	
        		view.requestExitAndWait();
        		finish();
				android.os.Process.killProcess(android.os.Process.myPid());
        	}  
        });  
	}
	
	public KanjiGLSurfaceView getSurfaceView()
	{
		return view;
	}
}
