package com.miterix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubs.ActivityServer;

/**
 * Starts the server stand-in once, on the port the SDK's setting names, and the SDK as a game
 * does; each test gets a new SDK.
 */
public class SdkTestSupport {
	public static PhoenixSDK startSdk() throws Exception {
		try {
			ActivityServer.main(new String[] { "18080" });
		} catch (BindException e) {
			// started by an earlier test class
		}
		Field instance = PhoenixSDK.class.getDeclaredField("m_PhoenixSDK");
		instance.setAccessible(true);
		instance.set(null, null);
		PhoenixSDK sdk = PhoenixSDK.getInstance(RuntimeEnvironment.getApplication());
		waitFor(() -> !sdk.m_activityMap.isEmpty());
		Thread.sleep(200);	// the month-VIP answer comes with the activity list's
		shadowOf(Looper.getMainLooper()).idle();
		return sdk;
	}

	/** Runs the main thread's work until the condition holds, for 10 seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A server address on this machine where nothing listens. */
	public static String deadUrl() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://localhost:" + socket.getLocalPort() + "/";
		}
	}
}
