package com.miterix.sdk.struct;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class EventInfo {
	public static final int Event_AskActivity = 0;		//请求服务器活动信息
	public static final int Event_CheckMonthVIP = 1;	//检查tencent月VIP
	public static final int Event_CheckNet = 2;			//检查是否在线
		
	public float fDelayTime;
	public int nEventType;
	public Date startDate;
	public Map<String, String> paramMap = null;
	/**
	 * startDate is stamped with the current time when the event is built; param is kept as given.
	 */
	public EventInfo(float fdelayTime, int eventType, Map<String, String> param)
	{
		this.fDelayTime = fdelayTime;
		this.nEventType = eventType;
		paramMap = param;
		
		final Calendar  cal = Calendar.getInstance();  
		startDate = cal.getTime();
	}
}
