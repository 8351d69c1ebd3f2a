/*
 * Checks that the Device helpers read OS, model, GL, memory, disk and network facts from the
 * services of the launched activity, and that their answers follow when those services change.
 * Memory and disk figures are set through Robolectric shadows first, then each fact is read, then
 * Wi-Fi and the active network are flipped.
 */
package ru.pelraro.games.BattleCore;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import game.GameTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends GameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theGameReadsTheDeviceFacts() throws Exception {
		BattleCoreActivity activity = launch().get();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2048 MiB in bytes; getMaxMemory is expected to report 2048, so the helper gives
		// megabytes (bytes / 1048576).
		memory.totalMem = 2048L * 1048576;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Robolectric's StatFs uses 4096-byte blocks: 2000000 available blocks × 4096 = 8192000000
		// bytes, / 1048576 = 7812.5, read as 7812. So free space comes from the available count,
		// not from the 3000000 free blocks.
		ShadowStatFs.registerStats(folder.getRoot(), 4000000, 3000000, 2000000);
		File dir = new File(folder.getRoot(), "saves/slot1");

		assertEquals(Build.VERSION.RELEASE, Device.getOSVersion());
		assertEquals(Build.MODEL, Device.getDeviceModel());
		assertNotNull(Device.getGlRenderer());
		assertNotNull(Device.getGlVendor());
		assertEquals(2048, Device.getMaxMemory());
		assertEquals(7812, Device.getFreeSpace(folder.getRoot().getPath()));
		assertTrue(Device.makeDir(dir.getPath()));
		assertTrue(dir.isDirectory());
		// A second call on a directory that already exists still returns true.
		assertTrue(Device.makeDir(dir.getPath()));

		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		assertTrue(Device.isWiFiEnabled());
		wifi.setWifiEnabled(false);
		assertFalse(Device.isWiFiEnabled());

		// The shadow connectivity manager starts with an active network, and clearing it makes the
		// helper report none.
		assertTrue(Device.isNetworkAvailable());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(Device.isNetworkAvailable());
	}
}
