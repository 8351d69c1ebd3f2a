/*
 * Drives an Adman ad client for the showcaseGames format as an MRGS extension SDK. setParam must
 * supply a slot id before init does anything, and init runs only while the SDK is enabled. init
 * builds the client or reuses it, attaches MRGS app, device and user ids, and starts loading. Its
 * listener passes load and view completion to the Delegate. The other methods act only while a
 * client exists and wrap their Adman calls so that failures are logged.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.my.android.adman.Adman;
import com.my.android.adman.AdmanListener;
import com.my.android.adman.AdmanParams;
import com.my.android.adman.providers.CustomParamsDataProvider;
import com.my.android.adman.resources.ShowcaseResources;

import java.util.Arrays;

public class MRGSAdman extends MRGSExtSDK {
	public static interface Delegate {
		public void onLoadComplete(boolean hasAdDisplayed);
		public void onViewComplete();
	}

	private Adman _adman = null;
	private Integer _slotId = null;
	private Delegate _delegate = null;
	private Context _context = null;
	
	@Override
	void init(Context context){
		super.init(context);
		if(!isEnable() || _slotId == null){
			return;
		}
		// When the context has changed, the existing client is destroyed and a new one is built
		// for the new context. With the same context, the existing client is initialised and
		// loaded again.
		if(_context != context && _adman != null){
			try{
				Log.d("ADMAN++", "Destroy ");
				_adman.destroy();
			}catch(Throwable t){
				Log.e("Adman","Destroy Exception " + t.getMessage(),t);
			}
			_adman = null;			
		}
		
		if(_adman == null){
			_adman = new Adman(context);
		}
		_context = context;
		
		CustomParamsDataProvider customParams = new CustomParamsDataProvider();
		customParams.setMrgsAppId(MRGSApplication.instance().getAppId());
		customParams.setMrgsId(MRGSDevice.instance().getOpenUDID());
		customParams.setMrgsUserId(MRGSUsers.instance().getCurrentUserId());
		AdmanParams params = new AdmanParams(_slotId);
		params.addFormat("showcaseGames");
		params.setCustomParams(customParams);
		try{
		_adman.init(params);
		_adman.setListener(new AdmanListener() {
			
			@Override
			public void onLoadComplete(int count, String[] formatsWithNotification) {
				MRGSLog.v("AdmanListener.OnLoadCompele " + count + " formatsWithNotification = " + Arrays.toString(formatsWithNotification));
				boolean success = false;
				try {
					if (formatsWithNotification != null) {
						for (String format : formatsWithNotification) {
							// success is true if any format reported with a notification is
							// showcaseGames. For example, {"banner","showcaseGames"} gives true,
							// while null or an empty array gives false.
							success |= format.equals("showcaseGames");
						}
					}
					// A load that returned zero ads reaches no delegate.
					if (_delegate != null && count > 0) {
						_delegate.onLoadComplete(success);
					}
				}catch (Throwable t) {
						Log.e("Adman", "Listener onLoadComplete Exception " + t.getMessage(), t);
				}
			}
			
			@Override
			public void onLoadError() {
				Log.e("Adman", "OnLoadError");
				
			}
			
			@Override
			public void onError() {
				Log.e("Adman", "OnError");
				
			}
			
			@Override
			public void onComplete() {
				try{
					if(_delegate != null){
						_delegate.onViewComplete();
					}
				}catch (Throwable t){
					Log.e("Adman","Listener onComplete Exception " + t.getMessage(),t);
				}
				Log.i("Adman", "OnComplete");
			}
		});
		_adman.load();
		}
		catch (Throwable t){
			Log.e("Adman","Init Exception " + t.getMessage(), t);
			// After a failed init there is no client, so every later call returns early until init
			// succeeds.
			_adman = null;
		}
	}
	
	@Override
	protected void setParam(String key, String val){
		if (key.equals("slotId")) {
			_slotId = Integer.valueOf(val);
		}
	}
	
	@Override
	String getSdkName(){
		return "Adman";
	}
	
	void onStop(){
		if(!isEnable()||_adman==null){
			return;
		}
		try{
			_adman.stop();
		}catch (Throwable t){
			Log.e("Adman","Stop Exception " + t.getMessage(),t);
		}
	}
	
	/**
	 * The delegate is stored even when the SDK is disabled or no client exists. The title is
	 * applied only when both hold and the name is not null.
	 */
	void setDelegateAndName(Delegate d, String name) {
		_delegate = d;
		if (!isEnable() || _adman == null || name == null) {
			return;
		}
		try {
			ShowcaseResources.setTitle(name);
		} catch (Throwable t) {
			Log.e("Adman", "SetTitle Exception " + t.getMessage(), t);
		}
	}
	
	void setTitle(String name){
		if(!isEnable()||_adman==null){
			return;
		}
		try{
			ShowcaseResources.setTitle(name);
		}catch (Throwable t){
			Log.e("Adman","SetTitle Exception " + t.getMessage(),t);
		}
	}
	
	void reload(){
		if(!isEnable()||_adman==null){
			return;
		}
		try {
			_adman.load();
		}catch (Throwable t){
			Log.e("Adman","Load Exception " + t.getMessage(),t);
		}
	}
	
	void startShow(){
		if(!isEnable()||_adman==null){
			return;
		}
		try{
			_adman.start("showcaseGames");
		}catch (Throwable t){
			Log.e("Adman","Show Exception " + t.getMessage(),t);
			_adman = null;
		}
	}
	
	void reinit(){
		if(!isEnable()||_adman==null||_context == null){
			return;
		}
		
		// The destroy-and-init cycle is posted to the main looper of the stored context, so it
		// runs on the main thread whichever thread calls reinit.
		Handler handler = new Handler(_context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(!_adman.isDestroyed()){
						_adman.destroy();
					}
					// Clearing the field first makes init build a fresh client instead of reusing
					// the destroyed one.
					_adman = null;
					init(_context);
				}catch(Throwable t){
					Log.e("Adman", "Reinit Exception" + t.getMessage(),t);
					_adman = null;
				}
			}
		});
	}
}
