/*
 * Keeps a player's profile, a list of pending query strings and per-activity records. The
 * constructor loads them from SaveData's flat string map, and Save writes them back. The
 * constructor reads indexed keys (Data1..DataN, ActionID1.., ActionValue1.. and so on) that Save
 * writes, so the two layouts must stay in step. PushSendData adds to the pending list, and
 * addActivity, UpdateActionValue and CheckActionData change the activity map. This class persists
 * none of these changes until Save is called.
 */
package com.miterix.sdk.struct;

import android.content.Context;

import com.miterix.sdk.tools.SaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataInfo {
	public int nPlayerCode = 0;
	public String strNickname = "";
	public String strPhone = "";
	public int nMonthVIP = 0;
	public int nNetTime = 0;		//上网时长
	public List<String> strUpdate;
	public Map<Integer, ActivitySaveData> mapActSaveData;
	private SaveData m_SaveData;
	private Map<String, String> m_Data;	
	private Context context = null;
	
	public DataInfo(Context ctx)
	{
		this.context = ctx;
		m_SaveData = new SaveData(context);
		strUpdate = new ArrayList<String>();
		mapActSaveData = new HashMap<Integer, ActivitySaveData>();
		
		m_Data = m_SaveData.read();
		// A non-empty stored map must hold integer PlayerCode and DataNum entries, or parseInt
		// throws and construction fails.
		if(m_Data.size() > 0)
		{
			nPlayerCode = Integer.parseInt(m_Data.get("PlayerCode"));
			if (m_Data.containsKey("Nickname")) 
			{
				strNickname = m_Data.get("Nickname");
			}
			if (m_Data.containsKey("Phone")) 
			{
				strPhone = m_Data.get("Phone");
			}
			if (m_Data.containsKey("MonthVIP")) 
			{
				nMonthVIP = Integer.parseInt(m_Data.get("MonthVIP"));
			}
			
            // Entries are read by 1-based index, so DataNum=2 reads Data1 and Data2; if a DataK
            // key is absent, null is added to strUpdate.
            int DataNum = Integer.parseInt(m_Data.get("DataNum"));
            for(int i=0; i<DataNum; i++)
            {
            	String key = "Data" + (i + 1);
            	String strData = m_Data.get(key);
            	strUpdate.add(strData);
            }

            // When ActionNum is absent the activity map stays empty.
            String strActionNum = m_Data.get("ActionNum");
            if(strActionNum != null)
            {
            	int ActionNum = Integer.parseInt(strActionNum);
            	for(int i=0; i<ActionNum; i++)
            	{
            		String key = "ActionID" + (i + 1);
            		String strActionID = m_Data.get(key);
            		// An index with no ActionID is skipped. Any other missing field keeps its
            		// ActivitySaveData default, and mActionID is not restored, so the ID lives
            		// only as the map key.
            		if(strActionID != null)
            		{
            			key = "ActionValue" + (i + 1);
            			String strActionValue = m_Data.get(key);
            			
            			key = "ActionData" + (i + 1);
            			String strActionData = m_Data.get(key);
            			
            			key = "ActionContent" + (i + 1);
            			String strActionContent = m_Data.get(key);
            			
            			key = "ActionVersion" + (i + 1);
            			String strVersion = m_Data.get(key);
            			
            			key = "ActionParam1" + (i + 1);
            			String strParam1 = m_Data.get(key);
            			
            			key = "ActionAbstract" + (i + 1);
            			String strActionAbstract = m_Data.get(key);
            			
            			ActivitySaveData actSaveData = new ActivitySaveData();
            			if(strActionValue != null)
            			{
            				actSaveData.mActionScore = Integer.parseInt(strActionValue);
            			}
            			if(strActionData != null)
            			{
            				actSaveData.mActionData = strActionData;
            			}
            			if(strActionContent != null)
            			{
            				actSaveData.mActionContent = strActionContent;
            			}
            			if(strVersion != null)
            			{
            				actSaveData.mActionVersion = Integer.parseInt(strVersion);
            			}
            			if(strParam1 != null)
            			{
            				actSaveData.mActionParam1 = Integer.parseInt(strParam1);
            			}
            			if (strActionAbstract != null)
            			{
            				actSaveData.mActionAbstract = strActionAbstract;
            			}
        				
            			// If two indices carry the same ID, the later one replaces the earlier
            			// record.
            			mapActSaveData.put(Integer.parseInt(strActionID), actSaveData);
            		}
            	}
            }
		}
	}

	/**
	 * A player code of 0 means no profile has been loaded or set.
	 */
	public boolean isExistData()
	{
		return (nPlayerCode != 0);
	}

	/**
	 * Joins "&key=value" pairs in the map's iteration order and skips null or blank values, so
	 * {a:"1", b:" "} queues "&a=1". Nothing is queued when every value is skipped.
	 */
	public void PushSendData(enSendDataType nSendType, Map<String, String > paramMap)
	{
		String paramsTemp = "";
		for (String paramKey : paramMap.keySet()) 
        {
			String strValue = paramMap.get(paramKey);
			if(strValue == null || "".equals(strValue.trim()))
			{
				continue;
			}
			
            paramsTemp += "&" + paramKey + "=" + strValue;
        }
		
		if(paramsTemp.length() > 0)
		{
			strUpdate.add(paramsTemp);
		}
	}
	
	public ActivitySaveData getActionSaveData(int nActionID)
	{
		return mapActSaveData.get(nActionID);
	}
	
	/**
	 * Emits "id,version" pairs only for records whose content is non-empty; for id 5 at version 3
	 * and id 7 at version 1 it returns "5,3,7,1", in HashMap order.
	 */
	public String getAllActionContentAndVersion()
	{
		Set<Integer> key =  mapActSaveData.keySet();
		String strData = "";
		Iterator<Integer> it = key.iterator();
		while(it.hasNext()){
			Integer nID = it.next();
			ActivitySaveData actSaveData = mapActSaveData.get(nID);
			if(actSaveData.mActionContent.length() > 0)
			{
				strData += nID + "," + actSaveData.mActionVersion + ",";
			}
		}
		
		if(strData.length() > 0)
		{
			// Drops the trailing comma left by the last pair.
			strData = strData.substring(0, strData.lastIndexOf(','));
		}
		
		return strData;
	}
	
	/**
	 * Creates a record the first time an ID is seen. Otherwise it replaces content, abstract and
	 * version only when the incoming version is strictly higher: stored 2 and incoming 3 replaces,
	 * incoming 2 leaves it as is. Score and data are kept, and the stored record is returned.
	 */
	public ActivitySaveData addActivity(ActivityInfo actInfo)
	{
		ActivitySaveData actSaveData = mapActSaveData.get(actInfo.m_nActivityID);
		if(actSaveData == null)
		{
			actSaveData = new ActivitySaveData();
			actSaveData.mActionID = actInfo.m_nActivityID;
			actSaveData.mActionContent = actInfo.m_strActivityContent;
			actSaveData.mActionAbstract = actInfo.m_strActivityAbstract;
			actSaveData.mActionVersion = actInfo.m_nVersion;
			mapActSaveData.put(actInfo.m_nActivityID, actSaveData);
		}
		else
		{
			if(actInfo.m_nVersion > actSaveData.mActionVersion)
			{
				actSaveData.mActionVersion = actInfo.m_nVersion;
				actSaveData.mActionContent = actInfo.m_strActivityContent;
				actSaveData.mActionAbstract = actInfo.m_strActivityAbstract;
				mapActSaveData.put(actInfo.m_nActivityID, actSaveData);
			}
		}
		
		return actSaveData;
	}
	
	/**
	 * Removes each saved record whose ID is not a key of the given map.
	 */
	public void CheckActionData(Map<Integer, ActivityInfo> activityInfo)
	{
		Iterator<Map.Entry<Integer, ActivitySaveData>> it = mapActSaveData.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, ActivitySaveData > entry = it.next();
			int activeID = entry.getKey();
			ActivityInfo data = activityInfo.get(activeID);
			if(data == null)
			{
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				it.remove();
			}
		}
	}
	
	/**
	 * Keeps only the best score for an ID. With a stored score of 80, a value of 90 replaces the
	 * score and data and returns true, while 80 returns false. A newly created record keeps
	 * mActionID at 0.
	 */
	public boolean UpdateActionValue(int nActionID, int nActionValue, String strActionValueData)
	{
		boolean bRes = true;
		ActivitySaveData actSaveData = mapActSaveData.get(nActionID);
		if(actSaveData == null)
		{
			actSaveData = new ActivitySaveData();
			actSaveData.mActionScore = nActionValue;
			actSaveData.mActionData = strActionValueData;
			mapActSaveData.put(nActionID, actSaveData);
		}
		else if(nActionValue > actSaveData.mActionScore){
			actSaveData.mActionScore = nActionValue;
			actSaveData.mActionData = strActionValueData;
			mapActSaveData.put(nActionID, actSaveData);
		}
		else
		{
			bRes = false;
		}
		
		return bRes;
	}
	
	/*
	 * 更新所有权威排行榜的成绩
	 */
	public boolean UpdateAllActionValue(Map<Integer, ActivityInfo> activityMap, int nActionValue, String strActionValueData)
	{
		// Becomes true when at least one PhoenixRank activity's record is created or raised;
		// activities of other types are skipped.
		boolean bRes = false;
		Set<Integer> key =  activityMap.keySet();
	    Iterator<Integer> itr = key.iterator();  
	    while(itr.hasNext())  
	    {  
	    	int activeID = itr.next();
	    	ActivityInfo nextObj = activityMap.get(activeID);
	    	if(nextObj.m_nActivityType == ActivityInfo.EActivityType_PhoenixRank)
	    	{
	    		if(UpdateActionValue(activeID, nActionValue, strActionValueData))
	    		{
	    			bRes = true;
	    		}
	    	}
	    }
	    
	    return bRes;
	}
	
	public void Save()
	{
		// Builds the same key layout the constructor parses.
		Map<String, String> paramMap = new HashMap<String, String>();
		
		//PlayCode
		paramMap.put("PlayerCode", String.valueOf(nPlayerCode));
		
		//Nickname
		paramMap.put("Nickname", strNickname);
		
		//Phone
		paramMap.put("Phone", strPhone);
		
		//MonthVIP
		paramMap.put("MonthVIP", String.valueOf(nMonthVIP));
		
		//推送数据
		paramMap.put("DataNum", String.valueOf(strUpdate.size()));
		
		
		// Data keys are numbered from 1 in list order, so loading rebuilds strUpdate in the same
		// order.
		int i = 0;
		Iterator<String> itor = strUpdate.iterator();
		while(itor.hasNext()){
			String key = "Data" + (i + 1);
			String strData = itor.next();
			paramMap.put(key, strData);
			i++;
		}
		
		//上次活动情况
		paramMap.put("ActionNum", String.valueOf(mapActSaveData.size()));
		Set<Integer> key =  mapActSaveData.keySet();
		// The counter restarts so Action keys also begin at 1, and all fields of one record share
		// its index: the second record writes ActionID2, ActionValue2 and so on.
		i = 0;
	    for(Iterator<Integer> it = key.iterator(); it.hasNext();)    
	    {    
	    	Integer nID = it.next();
	    	
	    	//ActionID
	    	String key2 = "ActionID" + (i+1);
			paramMap.put(key2, String.valueOf(nID));
			
			ActivitySaveData actSaveData = mapActSaveData.get(nID);
			
			//ActionValue
			key2 = "ActionValue" + (i+1);
			paramMap.put(key2, String.valueOf(actSaveData.mActionScore));
			
			//ActionData
			key2 = "ActionData" + (i+1);
			paramMap.put(key2, actSaveData.mActionData);
			
			//ActionContent
			key2 = "ActionContent" + (i+1);
			paramMap.put(key2, actSaveData.mActionContent);
			
			//ActionVersion
			key2 = "ActionVersion" + (i+1);
			paramMap.put(key2, String.valueOf(actSaveData.mActionVersion));
			
			//ActionParam1
			key2 = "ActionParam1" + (i+1);
			paramMap.put(key2, String.valueOf(actSaveData.mActionParam1));
			
			
			key2 = "ActionAbstract" + (i+1);
			paramMap.put(key2, actSaveData.mActionAbstract);
			
			i++;
	    }
		
		// All state reaches storage only through this call.
		m_SaveData.save(paramMap);
	}
}
