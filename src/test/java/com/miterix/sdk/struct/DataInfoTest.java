/*
 * Tests DataInfo: saving and reading back, which score updates are kept, and adding, checking and
 * listing saved activity data. It checks the player fields, queued send data and per-activity
 * score and data. Score updates are kept only when better and only for ranking activities.
 * Same-version adds return the kept record, newer versions replace its content, and
 * CheckActionData keeps only listed ids.
 */
package com.miterix.sdk.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.miterix.sdk.PhoenixSDK;
import com.miterix.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataInfoTest {
	@Test
	public void aNewDataInfoReadsBackWhatWasSaved() throws Exception {
		DataInfo data = SdkTestSupport.startSdk().m_DataInfo;
		data.nPlayerCode = 77;
		data.strNickname = "渔夫";
		data.strPhone = "13800000000";
		data.nMonthVIP = 1;
		// A LinkedHashMap keeps "score" before "blank" in the queued text.
		Map<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("score", "10");
		paramMap.put("blank", " ");
		// Of the two entries only "&score=10" is expected back. The blank value is left out, and
		// the second push, whose only value is empty, queues nothing.
		data.PushSendData(enSendDataType.enSendDataType_ActionValue, paramMap);
		data.PushSendData(enSendDataType.enSendDataType_ActionValue, Map.of("blank", ""));
		data.UpdateActionValue(9, 50, "d");
		data.Save();

		DataInfo read = new DataInfo(RuntimeEnvironment.getApplication());
		assertEquals(77, read.nPlayerCode);
		assertEquals("渔夫", read.strNickname);
		assertEquals("13800000000", read.strPhone);
		assertEquals(1, read.nMonthVIP);
		assertEquals(Arrays.asList("&score=10"), read.strUpdate);
		assertEquals(data.mapActSaveData.keySet(), read.mapActSaveData.keySet());
		assertEquals(50, (int) read.getActionSaveData(9).mActionScore);
		assertEquals("d", read.getActionSaveData(9).mActionData);
		ActivitySaveData saved = data.getActionSaveData(1);
		ActivitySaveData readSaved = read.getActionSaveData(1);
		assertEquals(saved.mActionContent, readSaved.mActionContent);
		assertEquals(saved.mActionAbstract, readSaved.mActionAbstract);
		assertEquals(saved.mActionVersion, readSaved.mActionVersion);
	}

	@Test
	public void onlyBetterScoresOfRankingActivitiesAreKept() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		DataInfo data = sdk.m_DataInfo;
		// the stand-in lists 1 and 2 as rankings, 3 as a gift
		assertTrue(data.UpdateAllActionValue(sdk.m_activityMap, 100, "a"));
		assertFalse(data.UpdateAllActionValue(sdk.m_activityMap, 100, "b"));
		assertFalse(data.UpdateAllActionValue(sdk.m_activityMap, 50, "c"));
		assertEquals(100, (int) data.getActionSaveData(1).mActionScore);
		// The data stays "a" because the later updates were rejected, and the non-ranking activity
		// 3 keeps score 0.
		assertEquals("a", data.getActionSaveData(2).mActionData);
		assertEquals(0, (int) data.getActionSaveData(3).mActionScore);
	}

	@Test
	public void activitiesAreAddedCheckedAndListed() {
		DataInfo data = new DataInfo(RuntimeEnvironment.getApplication());
		ActivityInfo info = activity(5, 1, "旧");
		ActivitySaveData saved = data.addActivity(info);
		data.UpdateActionValue(5, 30, "s");
		// The same version gives back the same record and keeps the old content. Version 2 then
		// replaces the content but keeps the score of 30.
		assertSame(saved, data.addActivity(activity(5, 1, "同版本")));
		assertEquals("旧", saved.mActionContent);
		data.addActivity(activity(5, 2, "新"));
		assertEquals("新", saved.mActionContent);
		assertEquals(30, (int) saved.mActionScore);
		data.addActivity(activity(6, 4, ""));
		data.UpdateActionValue(7, 1, "");
		// Only activity 5 is listed: 6 has empty content, and 7 only has a score.
		assertEquals("5,2", data.getAllActionContentAndVersion());

		Map<Integer, ActivityInfo> listed = new HashMap<>();
		listed.put(6, info);
		// Only id 6 is in the listed map, so 5 and 7 are removed; 6 is still not listed.
		data.CheckActionData(listed);
		assertEquals(listed.keySet(), data.mapActSaveData.keySet());
		assertEquals("", data.getAllActionContentAndVersion());
	}

	private static ActivityInfo activity(int nID, int nVersion, String strContent) {
		ActivityInfo info = new ActivityInfo();
		info.m_nActivityID = nID;
		info.m_nVersion = nVersion;
		info.m_strActivityContent = strContent;
		return info;
	}
}
