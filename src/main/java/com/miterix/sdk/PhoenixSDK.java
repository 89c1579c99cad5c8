package com.miterix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.struct.ActivitySaveData;
import com.miterix.sdk.struct.DataInfo;
import com.miterix.sdk.struct.EventInfo;
import com.miterix.sdk.tools.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's single instance: the saved player data, the activities the server lists, the event
 * loop and the server calls. A game creates it with getInstance(context) on its main thread.
 */
public class PhoenixSDK {
	public static final int enGameError_MD5CheckError = -2;	//包月校验失败
	public static final int enGameError_NetError = -3;		//请求服务器失败

	public interface OnCheckMonthVIPListener
	{
		void onRes(int nRes);
	}

	/**
	 * Hears a server's answer on the main thread; null when the request failed.
	 */
	public interface OnServerAnswerListener
	{
		void onAnswer(JSONObject json);
	}

	private static PhoenixSDK m_PhoenixSDK = null;

	public String m_strPackageName;
	public DataInfo m_DataInfo;
	public Map<Integer, ActivityInfo> m_activityMap;
	public int m_nMyRanking = 0;					//我的排名
	public EventMainLoop m_EventMainLoop;
	public String m_strServerUrl;					//服务器地址
	private Handler m_Handler;

	/**
	 * The first call with a context creates the SDK; later calls return it, whatever they pass.
	 */
	public static PhoenixSDK getInstance(Context context)
	{
		if (m_PhoenixSDK == null && context != null)
		{
			m_PhoenixSDK = new PhoenixSDK(context);
			m_PhoenixSDK.start();
		}
		return m_PhoenixSDK;
	}

	private PhoenixSDK(Context context)
	{
		m_strPackageName = context.getPackageName();
		m_DataInfo = new DataInfo(context);
		m_activityMap = new HashMap<Integer, ActivityInfo>();
		m_strServerUrl = context.getString(MResource.getIdByName(m_strPackageName, "string", "phoenix_sdk_server_url"));
		m_Handler = new Handler(Looper.getMainLooper());
	}

	private void start()
	{
		m_EventMainLoop = new EventMainLoop(this);
		m_EventMainLoop.startLoop();
		activityInfo(null);
		m_EventMainLoop.checkMonthVIP();
	}

	public static void log(String str)
	{
		Log.d("PhoenixSDK", str);
	}

	/**
	 * Asks the server for the activity list. On an answer the activities replace m_activityMap,
	 * keeping the texts saved for those the server left unchanged, and the player data is saved;
	 * on a failure the loop asks again. The listener hears 0 or enGameError_NetError.
	 */
	public void activityInfo(final OnCheckMonthVIPListener listener)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("playerCode", String.valueOf(m_DataInfo.nPlayerCode));
		paramMap.put("actions", m_DataInfo.getAllActionContentAndVersion());
		askServer("activity", paramMap, new OnServerAnswerListener() {
			@Override
			public void onAnswer(JSONObject json) {
				int nRes = enGameError_NetError;
				if (json != null)
				{
					try
					{
						readActivities(json);
						nRes = 0;
					} catch (JSONException e)
					{
						log("活动列表无法解析：" + e);
					}
				}
				if (nRes != 0)
				{
					m_EventMainLoop.m_vecEvent.add(new EventInfo(20.0f, EventInfo.Event_AskActivity, null));
				}
				if (listener != null)
				{
					listener.onRes(nRes);
				}
			}
		});
	}

	private void readActivities(JSONObject json) throws JSONException
	{
		JSONArray array = json.getJSONArray("activities");
		Map<Integer, ActivityInfo> activityMap = new HashMap<Integer, ActivityInfo>();
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject item = array.getJSONObject(i);
			ActivityInfo actInfo = new ActivityInfo();
			actInfo.m_nActivityID = item.getInt("id");
			actInfo.m_nActivityType = item.getInt("type");
			actInfo.m_strActivityName = item.getString("name");
			actInfo.m_strActivityKeyName = item.getString("keyName");
			actInfo.m_nVersion = item.getInt("version");
			actInfo.m_strActivityAbstract = item.optString("abstract");
			actInfo.m_strActivityContent = item.optString("content");
			activityMap.put(actInfo.m_nActivityID, actInfo);
		}
		int nPlayerCode = json.getInt("playerCode");
		if (nPlayerCode != 0)
		{
			m_DataInfo.nPlayerCode = nPlayerCode;
		}
		m_activityMap.clear();
		for (ActivityInfo actInfo : activityMap.values())
		{
			ActivitySaveData actSaveData = m_DataInfo.addActivity(actInfo);
			actInfo.m_strActivityAbstract = actSaveData.mActionAbstract;
			actInfo.m_strActivityContent = actSaveData.mActionContent;
			m_activityMap.put(actInfo.m_nActivityID, actInfo);
		}
		m_DataInfo.CheckActionData(m_activityMap);
		m_DataInfo.Save();
	}

	/**
	 * Asks the server whether the player is a month VIP; the listener hears the server's code, or
	 * enGameError_NetError when the request failed.
	 */
	public void checkMonthVIP(final OnCheckMonthVIPListener listener)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("playerCode", String.valueOf(m_DataInfo.nPlayerCode));
		paramMap.put("phone", m_DataInfo.strPhone);
		askServer("monthvip", paramMap, new OnServerAnswerListener() {
			@Override
			public void onAnswer(JSONObject json) {
				listener.onRes(json == null ? enGameError_NetError : json.optInt("result", enGameError_NetError));
			}
		});
	}

	/**
	 * Asks the server for an activity's ranking, sending the player's best score for it when there
	 * is one. The answer holds myRank (0 when unranked) and rows of rank, name and score.
	 */
	public void rankingInfo(int nActivityID, OnServerAnswerListener listener)
	{
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("activityId", String.valueOf(nActivityID));
		paramMap.put("playerCode", String.valueOf(m_DataInfo.nPlayerCode));
		paramMap.put("nickname", m_DataInfo.strNickname);
		ActivitySaveData actSaveData = m_DataInfo.getActionSaveData(nActivityID);
		if (actSaveData != null)
		{
			paramMap.put("score", String.valueOf(actSaveData.mActionScore));
		}
		askServer("ranking", paramMap, listener);
	}

	/**
	 * Sends a GET to the server on a background thread and hands the JSON answer, or null on a
	 * failure, to the main thread.
	 */
	private void askServer(final String strPath, final Map<String, String> paramMap, final OnServerAnswerListener listener)
	{
		new Thread() {
			@Override
			public void run() {
				JSONObject json = null;
				try
				{
					String strUrl = m_strServerUrl + strPath + "?";
					for (String paramKey : paramMap.keySet())
					{
						strUrl += paramKey + "=" + URLEncoder.encode(paramMap.get(paramKey), "UTF-8") + "&";
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder strAnswer = new StringBuilder();
					String strLine;
					while ((strLine = reader.readLine()) != null)
					{
						strAnswer.append(strLine);
					}
					reader.close();
					json = new JSONObject(strAnswer.toString());
				} catch (Exception e)
				{
					log("请求" + strPath + "失败：" + e);
				}
				final JSONObject answer = json;
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAnswer(answer);
					}
				});
			}
		}.start();
	}
}
