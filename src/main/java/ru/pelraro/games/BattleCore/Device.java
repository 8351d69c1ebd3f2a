package ru.pelraro.games.BattleCore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxRenderer;

import ru.pelraro.mrgservice.MRGSDevice;

/**
 * Device information
 *
 */

public class Device {
	
	private static final String TAG = "Device";
	
	public static String getOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static String getDeviceModel(){
		return Build.MODEL;
	}
	
	/**
	 * Returns the name of the GL_RENDERER of the current OpenGL implementation.
	 */
	public static String getGlRenderer() {
		return Cocos2dxRenderer.glRenderer;
	}

	/**
	 * Returns the name of the GL_VENDOR of the current OpenGL implementation.
	 */
	public static String getGlVendor() {
		return Cocos2dxRenderer.glVendor;
	}
	
	/**
	 * Returns the maximum hardware memory reported by MRGS,
	 * or 0 if it is unavailable.
	 */
	public static int getMaxMemory() {
		int maxMemory = 0;
		
		try {
			String mem = MRGSDevice.instance().getHwMemoryMax();
			
			if (mem != null) {
				// A non-numeric string throws NumberFormatException, which is caught below, so the
				// method returns 0.
				maxMemory = Integer.valueOf(mem);
			}
		}
		catch (Exception e) {
		}
				
		return maxMemory;
	}
	
	
	/**
	 * Returns true if Wifi is enable on this device.
	 */
	public static boolean isWiFiEnabled() {
		boolean result = false;
		try
		{
			WifiManager wifiManager = (WifiManager)BattleCoreActivity.getActivity().getSystemService(Context.WIFI_SERVICE);
			result =  wifiManager.isWifiEnabled();
			
		}
		catch (Exception ex)
		{
			Log.d(TAG, "isWiFiEnabled(): finish");
		}
		return result;
	}
	
	/**
	 * Returns true if network is enable on this device.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) BattleCoreActivity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when no network is active.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    
	}
	
	/**
	 * Gets the remaining disk space
	 */
	public static long getFreeSpace(String path) {
	    StatFs stats = new StatFs(path);
	    // Dividing by 1048576 before multiplying gives whole megabytes, and the double keeps the
	    // large block product from overflowing. For example, 2,000,000 free blocks of 4096 bytes
	    // gives 1.907 × 4096 = 7812.5, returned as 7812.
	    double freeSpace = ((double)stats.getAvailableBlocks() / 1048576) * stats.getBlockSize();
	    return (long)freeSpace;
	}

	public static boolean makeDir( String path ) {
		File dir = new File(path);
		
		// An existing path counts as success without calling mkdirs; otherwise mkdirs also creates
		// any missing parent directories.
		return dir.exists() || dir.mkdirs();			    
	}
}
