/*
 * Checks the two SIMCardInfo classes, the SDK's and util's, against values set on Robolectric's
 * telephony shadow after granting READ_PHONE_STATE. It covers how each maps an operator to a
 * provider, including where they differ, and their identity getters. It also checks that Util
 * reads an asset channel id and a class-path file, with null for missing files.
 */
package com.miterix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.miterix.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	@Test
	public void simCardInfoReadsTheOperatorAndThePhone() throws Exception {
		SdkTestSupport.startSdk();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setSubscriberId("460031234567890");
		phone.setDeviceId("861234567890123");
		phone.setLine1Number("13800000000");
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		com.miterix.sdk.tools.SIMCardInfo sdkSim = new com.miterix.sdk.tools.SIMCardInfo(app);
		SIMCardInfo utilSim = new SIMCardInfo(app);

		// Both classes map this operator to SIM_CU.
		phone.setSimOperator("46001");
		assertEquals(SIMCardInfo.SIM_CU, sdkSim.getProvidersID());
		assertEquals(SIMCardInfo.SIM_CU, utilSim.getProvidersID());
		// an unknown operator: the SDK's gives cm, util's falls back to the IMSI
		phone.setSimOperator("46099");
		assertEquals(SIMCardInfo.SIM_CM, sdkSim.getProvidersID());
		assertEquals(SIMCardInfo.SIM_CT, utilSim.getProvidersID());
		// With an empty operator both give SIM_CT.
		phone.setSimOperator("");
		assertEquals(SIMCardInfo.SIM_CT, sdkSim.getProvidersID());
		assertEquals(SIMCardInfo.SIM_CT, utilSim.getProvidersID());

		// Reflection is used so that the same getter checks run on both classes.
		for (Object sim : new Object[] { sdkSim, utilSim }) {
			Class<?> type = sim.getClass();
			assertEquals("460031234567890", type.getMethod("getIMSI").invoke(sim));
			assertEquals("861234567890123", type.getMethod("getIMEI").invoke(sim));
			assertEquals("13800000000", type.getMethod("getNumber").invoke(sim));
			assertEquals(TelephonyManager.SIM_STATE_READY, type.getMethod("getSIMCardState").invoke(sim));
		}
	}

	@Test
	public void utilReadsAssetsAndClassPathFiles() throws Exception {
		SdkTestSupport.startSdk();
		Application app = RuntimeEnvironment.getApplication();
		// channel.txt is read from the assets; a missing file gives null.
		assertEquals("channel01", Util.readChannelId(app, "channel.txt"));
		assertNull(Util.readChannelId(app, "missing.txt"));
		// robolectric.properties is found on the class path; a missing file gives null.
		assertEquals("sdk=35", Util.getFileContent("robolectric.properties", app));
		assertNull(Util.getFileContent("missing.txt", app));
	}
}
