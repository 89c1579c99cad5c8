/*
 * Tests PhoenixSDK against the server started by SdkTestSupport. It checks the first fetch and its
 * saving, that a later start keeps saved texts and drops activities the server no longer lists,
 * and that a failed activity request queues another ask. It also checks how the month-VIP answer
 * is saved and that a failed check is queued again, using a small HttpServer of the test's own for
 * the result codes.
 */
package com.miterix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.struct.DataInfo;
import com.miterix.sdk.struct.EventInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PhoenixSDKTest {
	@Test
	public void aFirstStartFetchesAndSavesTheActivities() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		// The server lists three activities, with ids 1 to 3.
		assertEquals(3, sdk.m_activityMap.size());
		ActivityInfo week = sdk.m_activityMap.get(1);
		assertEquals("周赛钓鱼王", week.m_strActivityName);
		assertEquals(ActivityInfo.EActivityType_PhoenixRank, week.m_nActivityType);
		assertEquals(2, week.m_nVersion);
		assertEquals("本周钓鱼比赛进行中,前三名可得[20&255&0&0&金币大奖]", week.m_strActivityAbstract);

		DataInfo saved = new DataInfo(RuntimeEnvironment.getApplication());
		assertNotEquals(0, saved.nPlayerCode);
		assertEquals(sdk.m_DataInfo.nPlayerCode, saved.nPlayerCode);
		assertEquals(week.m_strActivityContent, saved.getActionSaveData(1).mActionContent);
		assertEquals(week.m_strActivityAbstract, saved.getActionSaveData(1).mActionAbstract);
		// Pairs of activity id and version, as with activity 1's version 2 asserted above; both
		// other activities have version 1.
		assertEquals("1,2,2,1,3,1", saved.getAllActionContentAndVersion());
	}

	@Test
	public void aLaterStartKeepsTheSavedTextsAndDropsUnlistedActivities() throws Exception {
		PhoenixSDK first = SdkTestSupport.startSdk();
		// Saved content is changed for a listed activity, and a score is added for id 99, which
		// the server does not list.
		first.m_DataInfo.getActionSaveData(2).mActionContent = "保存的内容";
		first.m_DataInfo.UpdateActionValue(99, 5, "");
		first.m_DataInfo.Save();

		PhoenixSDK later = SdkTestSupport.startSdk();
		assertEquals(first.m_DataInfo.nPlayerCode, later.m_DataInfo.nPlayerCode);
		// The server's version is unchanged, so the saved content wins over the answer's.
		assertEquals("保存的内容", later.m_activityMap.get(2).m_strActivityContent);
		assertEquals("钓到最大的鱼,[18&0&128&0&赢取礼包]", later.m_activityMap.get(2).m_strActivityAbstract);
		assertNull(later.m_DataInfo.getActionSaveData(99));
		// Unlisted ids are dropped from memory and from the saved data too.
		assertNull(new DataInfo(RuntimeEnvironment.getApplication()).getActionSaveData(99));
	}

	@Test
	public void anUnreachableServerQueuesAnotherAsk() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		String strServerUrl = sdk.m_strServerUrl;
		sdk.m_strServerUrl = SdkTestSupport.deadUrl();
		// With the dead URL the answer is null, so activityInfo queues Event_AskActivity with a
		// 20-second delay. The queue is cleared so it cannot fire later in the test.
		sdk.activityInfo(null);
		SdkTestSupport.waitFor(() -> hasEvent(sdk, EventInfo.Event_AskActivity));
		sdk.m_EventMainLoop.m_vecEvent.clear();

		// the loop asks again once such an event is due
		sdk.m_strServerUrl = strServerUrl;
		sdk.m_activityMap.clear();
		// A delay of 0 makes the ask due at once; the loop then refills the cleared map with the
		// three activities.
		sdk.m_EventMainLoop.m_vecEvent.add(new EventInfo(0f, EventInfo.Event_AskActivity, null));
		SdkTestSupport.waitFor(() -> sdk.m_activityMap.size() == 3);
	}

	@Test
	public void theMonthVipAnswerIsSavedAndAFailureRetried() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		// A saved 1 is overwritten by what the server's answer gives, here 0, and the overwrite is
		// also saved.
		sdk.m_DataInfo.nMonthVIP = 1;
		sdk.m_DataInfo.Save();
		sdk.m_EventMainLoop.checkMonthVIP();
		SdkTestSupport.waitFor(() -> sdk.m_DataInfo.nMonthVIP == 0);
		assertEquals(0, new DataInfo(RuntimeEnvironment.getApplication()).nMonthVIP);

		sdk.m_strServerUrl = SdkTestSupport.deadUrl();
		sdk.m_EventMainLoop.checkMonthVIP();
		// A failed check queues Event_CheckMonthVIP, which is cleared at once.
		SdkTestSupport.waitFor(() -> hasEvent(sdk, EventInfo.Event_CheckMonthVIP));
		sdk.m_EventMainLoop.m_vecEvent.clear();
	}

	@Test
	public void aMonthVipOrAnMd5ErrorIsSaved() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		// a server of the test's own: the stand-in never answers 0
		int[] nCode = new int[1];
		// Port 0 lets the system pick a free loopback port; the SDK's URL is pointed at it below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/monthvip", exchange -> {
			byte[] body = ("{\"result\":" + nCode[0] + "}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		sdk.m_strServerUrl = "http://localhost:" + server.getAddress().getPort() + "/";
		try {
			// Pairs of server result and the expected nMonthVIP: 0 gives 1, and
			// enGameError_MD5CheckError gives 2. Each is also read back from a new DataInfo.
			for (int[] codeAndStatus : new int[][] { { 0, 1 }, { PhoenixSDK.enGameError_MD5CheckError, 2 } }) {
				nCode[0] = codeAndStatus[0];
				sdk.m_EventMainLoop.checkMonthVIP();
				SdkTestSupport.waitFor(() -> sdk.m_DataInfo.nMonthVIP == codeAndStatus[1]);
				assertEquals(codeAndStatus[1], new DataInfo(RuntimeEnvironment.getApplication()).nMonthVIP);
			}
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Looks for any queued event of the type in the loop's event vector.
	 */
	private static boolean hasEvent(PhoenixSDK sdk, int nEventType) {
		return sdk.m_EventMainLoop.m_vecEvent.stream().anyMatch(event -> event.nEventType == nEventType);
	}
}
