/*
 * Opens PhoenixActivity with showType 1 on a fresh SDK and checks the screen the server's list
 * gives. It checks the home tab, one tab per ranking activity, the home list's rows and the
 * nickname. A ranking tab's text and red rows are checked, a better saved score then moves the
 * player up, and a failed request shows an error and is tried again on the next tab switch.
 */
package com.miterix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.thsfishing.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoenixActivityTest {
	@Test
	public void theScreenHasAHomeTabAndOneTabPerRanking() throws Exception {
		PhoenixActivity activity = open();
		// Robolectric's TabHost keeps the tabs as specs
		ShadowTabHost tabs = shadowOf(activity.m_TabHost);
		// Only two activity tabs follow the home tab; there is no tab4, so the third listed
		// activity gets no tab.
		assertEquals("首页", label(tabs, "tab1"));
		assertEquals("周赛钓鱼王", label(tabs, "tab2"));
		assertEquals("大鱼排行", label(tabs, "tab3"));
		assertNull(tabs.getSpecByTag("tab4"));
		// each activity's name, then its abstract's pieces
		assertEquals(8, activity.m_ListView.getAdapter().getCount());
		assertEquals("腾讯礼包", ((Map<?, ?>) activity.m_ListView.getAdapter().getItem(6)).get("activityContent"));
		// The nickname set in open() shows in txtPlayerScore.
		assertEquals("渔夫", ((TextView) activity.findViewById(R.id.txtPlayerScore)).getText().toString());
	}

	@Test
	public void aRankingTabShowsTheRankingAndABetterScoreMovesUp() throws Exception {
		PhoenixActivity activity = open();
		// Registers four other players for activity 1 straight at the server, with scores 900,
		// 800, 700 and 600, so the tested player ranks below them.
		for (int i = 1; i <= 4; i++) {
			new URL("http://localhost:18080/ranking?activityId=1&playerCode=" + i + "&nickname=p" + i + "&score=" + (1000 - 100 * i))
					.openStream().close();
		}
		PhoenixSDK sdk = PhoenixSDK.getInstance(null);
		TextView text = activity.findViewById(R.id.tab2).findViewById(R.id.pageRankText);
		ListView list = activity.findViewById(R.id.tab2).findViewById(R.id.pageRankList);
		activity.m_TabHost.setCurrentTabByTag("tab2");
		// waitFor runs the main looper until the posted answer has replaced the placeholder text.
		SdkTestSupport.waitFor(() -> text.getText().toString().startsWith("我的排名"));
		int nRankBefore = sdk.m_nMyRanking;
		assertTrue(nRankBefore > 4);
		assertEquals("我的排名：第" + nRankBefore + "名    排行最高：p1 900", text.getText().toString());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.rankName);
			// Rows 0 to 2 and the player's own row, at index rank minus 1, are expected red; all
			// others black.
			assertEquals(i < 3 || i == nRankBefore - 1 ? Color.RED : Color.BLACK, name.getCurrentTextColor());
		}

		// A score of 650 beats p4's 600 but not p3's 700, so rank 4 is expected. Clearing the kept
		// rank is what lets the tab switch below ask again.
		sdk.m_DataInfo.UpdateAllActionValue(sdk.m_activityMap, 650, "");
		sdk.m_activityMap.get(1).setMyRanking(null);
		activity.m_TabHost.setCurrentTabByTag("tab1");
		activity.m_TabHost.setCurrentTabByTag("tab2");
		SdkTestSupport.waitFor(() -> sdk.m_nMyRanking == 4);
		assertEquals("我的排名：第4名    排行最高：p1 900", text.getText().toString());
	}

	@Test
	public void anUnreachableServerIsShownAndAskedAgain() throws Exception {
		PhoenixActivity activity = open();
		PhoenixSDK sdk = PhoenixSDK.getInstance(null);
		String strServerUrl = sdk.m_strServerUrl;
		// deadUrl gives a port where nothing listens, so the ranking request fails.
		sdk.m_strServerUrl = SdkTestSupport.deadUrl();
		TextView text = activity.findViewById(R.id.tab2).findViewById(R.id.pageRankText);
		activity.m_TabHost.setCurrentTabByTag("tab2");
		SdkTestSupport.waitFor(() -> text.getText().toString().startsWith("无法获取排名"));
		// After the failure the activity still asks again, so restoring the URL and reselecting
		// the tab fetches the ranking.
		assertTrue(sdk.m_activityMap.get(1).isReAskRanking());

		sdk.m_strServerUrl = strServerUrl;
		activity.m_TabHost.setCurrentTabByTag("tab1");
		activity.m_TabHost.setCurrentTabByTag("tab2");
		SdkTestSupport.waitFor(() -> text.getText().toString().startsWith("我的排名"));
	}

	private static PhoenixActivity open() throws Exception {
		SdkTestSupport.startSdk().m_DataInfo.strNickname = "渔夫";
		// The nickname is set before the activity is built, so the screen reads it at setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoenixActivity.class).putExtra("showType", 1);
		return Robolectric.buildActivity(PhoenixActivity.class, intent).setup().get();
	}

	/**
	 * Reads the tab_label view inside the indicator that Robolectric keeps for the tag.
	 */
	private static String label(ShadowTabHost tabs, String strTag) {
		View indicator = shadowOf(tabs.getSpecByTag(strTag)).getIndicatorAsView();
		return ((TextView) indicator.findViewById(R.id.tab_label)).getText().toString();
	}
}
