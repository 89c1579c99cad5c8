/*
 * Builds the list views of one PhoenixActivity page from the SDK's activities. initSetupPage fills
 * the home list from every activity in the SDK's map. initActivityPage stores the activity and the
 * page's ranking views and fills the content list. It must run before showRankRightUI, which
 * either shows the kept ranking or asks PhoenixSDK.rankingInfo and lets readRanking parse the
 * answer into m_listRank, m_nMyRanking and the ActivityInfo's ranking strings. Every text becomes
 * rows through addContentRows and createContentAdapter, one row per comma-separated piece under
 * the key "activityContent".
 */
package com.miterix.sdk;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.struct.ThirdRankInfo;
import com.miterix.sdk.third.ThirdDataRankingDlg;
import com.miterix.sdk.tools.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of PhoenixActivity: the home tab's list of activities, or an activity's content with
 * its ranking on the right.
 */
public class PageControls {
	/**
	 * Set only by initActivityPage; showRankRightUI and showRanking use these four fields, so
	 * calling them on a page that was never set up fails on null.
	 */
	private PhoenixActivity m_PhoenixActivity;
	private ActivityInfo m_ActivityInfo;
	private TextView m_txtRank;
	private ListView m_RankList;
	/**
	 * Replaced as a whole by readRanking, and only after a full parse, so a bad answer leaves the
	 * previous rows in place.
	 */
	private List<ThirdRankInfo> m_listRank = new ArrayList<ThirdRankInfo>();	//排名行
	/**
	 * Read from the answer's myRank and copied into the SDK by showRanking.
	 */
	private int m_nMyRanking = 0;	//本活动中自己的名次，0为未上榜

	/**
	 * The home tab lists every activity's name and abstract.
	 */
	public void initSetupPage(PhoenixActivity activity)
	{
		// Each activity adds its name's pieces and then its abstract's pieces; for example, name
		// "A" with abstract "x,y" gives the rows A, x, y, in the order the map's values iterate.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// getInstance(null) only returns an instance that already exists, so the SDK must have
		// been created with a context first, or this is null.
		for (ActivityInfo actInfo : PhoenixSDK.getInstance(null).m_activityMap.values())
		{
			addContentRows(list, actInfo.m_strActivityName);
			addContentRows(list, actInfo.m_strActivityAbstract);
		}
		activity.m_ListView = (ListView) activity.findViewById(MResource.getIdByName(activity.m_strPackageName, "id", "tab1"));
		activity.m_ListView.setAdapter(createContentAdapter(activity, list));
	}

	/**
	 * Fills the container "tab" + tabNum with the activity's content; its ranking is shown when
	 * the tab is chosen.
	 */
	public void initActivityPage(PhoenixActivity activity, ActivityInfo actInfo, int tabNum)
	{
		m_PhoenixActivity = activity;
		m_ActivityInfo = actInfo;
		String strPackageName = activity.m_strPackageName;
		// tabNum picks the container; for example, 2 gives "tab2". The ranking and content views
		// are then looked up inside that container, so each page finds its own views under the
		// same ids.
		View page = activity.findViewById(MResource.getIdByName(strPackageName, "id", "tab" + tabNum));
		m_txtRank = (TextView) page.findViewById(MResource.getIdByName(strPackageName, "id", "pageRankText"));
		m_RankList = (ListView) page.findViewById(MResource.getIdByName(strPackageName, "id", "pageRankList"));

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		addContentRows(list, actInfo.m_strActivityContent);
		ListView contentList = (ListView) page.findViewById(MResource.getIdByName(strPackageName, "id", "pageContentList"));
		contentList.setAdapter(createContentAdapter(activity, list));
	}

	/**
	 * Shows the ranking kept for the activity, or asks the server for it when there is none.
	 */
	public void showRankRightUI(int nType)
	{
		// When the activity needs no fresh ranking, the kept strings and rows are shown and no
		// request is made.
		if (!m_ActivityInfo.isReAskRanking())
		{
			showRanking();
			return;
		}
		// Placeholder until the answer is posted back to the main thread.
		m_txtRank.setText("正在获取排名……");
		PhoenixSDK.getInstance(null).rankingInfo(m_ActivityInfo.m_nActivityID, new PhoenixSDK.OnServerAnswerListener() {
			@Override
			public void onAnswer(JSONObject json) {
				// A null answer or a JSONException both fall through to the error text; the return
				// skips that text after a successful parse.
				if (json != null)
				{
					try
					{
						readRanking(json);
						showRanking();
						return;
					} catch (JSONException e)
					{
						PhoenixSDK.log("排名无法解析：" + e);
					}
				}
				m_txtRank.setText("无法获取排名，请稍后再试");
			}
		});
	}

	/**
	 * Every getJSONArray or getInt throws when a key is missing, and the fields are assigned only
	 * after the loop and myRank are read, so a partly bad answer changes nothing.
	 */
	private void readRanking(JSONObject json) throws JSONException
	{
		JSONArray array = json.getJSONArray("rows");
		List<ThirdRankInfo> listRank = new ArrayList<ThirdRankInfo>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject item = array.getJSONObject(i);
			listRank.add(new ThirdRankInfo(item.getInt("rank"), item.getInt("score"), item.getString("name")));
		}
		m_nMyRanking = json.getInt("myRank");
		m_listRank = listRank;
		// Row 0 is taken as the top entry in the server's order; for example, name p1 with score
		// 900 gives "p1 900". With no rows the top becomes "无".
		if (listRank.size() > 0)
		{
			m_ActivityInfo.setTopRanking(listRank.get(0).mName + " " + listRank.get(0).mScore);
		}
		else
		{
			m_ActivityInfo.setTopRanking("无");
		}
		// For example, myRank 0 gives "未上榜" and 4 gives "第4名".
		m_ActivityInfo.setMyRanking(m_nMyRanking == 0 ? "未上榜" : "第" + m_nMyRanking + "名");
	}

	private void showRanking()
	{
		m_txtRank.setText("我的排名：" + m_ActivityInfo.getMyRanking() + "    排行最高：" + m_ActivityInfo.getTopRanking());
		// MyRankAdapter marks the row of PhoenixSDK's m_nMyRanking.
		PhoenixSDK.getInstance(null).m_nMyRanking = m_nMyRanking;
		// keyName and keyRes run in parallel: the value under each key goes into the view with the
		// id at the same index.
		String strPackageName = m_PhoenixActivity.m_strPackageName;
		String[] keyName = { "rankName", "ranking", "param1" };
		int[] keyRes = { MResource.getIdByName(strPackageName, "id", "rankName"),
				MResource.getIdByName(strPackageName, "id", "ranking"),
				MResource.getIdByName(strPackageName, "id", "param1") };
		m_RankList.setAdapter(new MyRankAdapter(m_PhoenixActivity, ThirdDataRankingDlg.getAdapterData(m_listRank),
				MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_thirdranklist"), keyName, keyRes, true));
	}

	/**
	 * One row for each comma-separated piece of the text, as NoticeDlg shows them.
	 */
	private static void addContentRows(List<Map<String, Object>> list, String strText)
	{
		// A null or empty text adds no rows. Because of String.split, "a,b," gives two rows, while
		// "a,,b" gives three with an empty middle one.
		if (strText == null || strText.length() == 0)
		{
			return;
		}
		for (String strPiece : strText.split(","))
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("activityContent", strPiece);
			list.add(map);
		}
	}

	/**
	 * Each row map's "activityContent" value goes into the view with id activityContent in the
	 * phoenix_sdk_activitylist layout.
	 */
	private static MyActInfoAdapter createContentAdapter(PhoenixActivity activity, List<Map<String, Object>> list)
	{
		String strPackageName = activity.m_strPackageName;
		return new MyActInfoAdapter(activity, list, MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_activitylist"),
				new String[] { "activityContent" }, new int[] { MResource.getIdByName(strPackageName, "id", "activityContent") });
	}
}
