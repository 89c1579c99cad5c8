/*
 * Runs a background thread that polls once per second and turns timed events and a change of
 * calendar day into Handler messages, which then ask PhoenixSDK for the activity list or for a
 * month-VIP check. Pending events wait in the shared m_vecEvent vector. Each one fires once its
 * delay in seconds, counted from its startDate, has passed. startLoop must be called after
 * construction for anything to run. When a VIP check returns an unrecognised code, it appends a
 * new 20-second event, so the check keeps repeating until it gets a known answer or -1.
 */
package com.miterix.sdk;

import android.os.Handler;
import android.os.Message;

import com.miterix.sdk.struct.EventInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class EventMainLoop
{
	public Vector<EventInfo> m_vecEvent;			//事件列表
	private PhoenixSDK m_phoenixSDK;
	/**
	 * Day of month seen on the previous pass; the loop compares it with today's to notice that
	 * midnight has passed.
	 */
	private int m_nDay;

	/**
	 * Created by the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * built this object, and work the loop thread requests runs there.
	 */
	private Handler handler;	
	public EventMainLoop(PhoenixSDK phoenixSDK)
	{
		m_phoenixSDK = phoenixSDK;
		Calendar cal = Calendar.getInstance();
		m_nDay = cal.get(Calendar.DAY_OF_MONTH);
		m_vecEvent = new Vector<EventInfo>();
		createHandler();
	}

	private void createHandler()
	{
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					case EventInfo.Event_AskActivity: 
						PhoenixSDK.getInstance(null).activityInfo(null);
						break;
					case EventInfo.Event_CheckMonthVIP: {
						checkMonthVIP();
					}
					break;
				}
			}
		};
	}
	
	public void checkMonthVIP(){
		PhoenixSDK sPhoenixSDK = PhoenixSDK.getInstance(null);
		sPhoenixSDK.checkMonthVIP(new PhoenixSDK.OnCheckMonthVIPListener() {		
			@Override
			public void onRes(int nRes) {
				// Result 0 stores 1, the MD5 check error stores 2 and result 1 stores 0 in
				// nMonthVIP, each saved at once.
				if(nRes == 0){
					sPhoenixSDK.m_DataInfo.nMonthVIP = 1;
					sPhoenixSDK.m_DataInfo.Save();
				}
				else if(nRes == PhoenixSDK.enGameError_MD5CheckError){
					sPhoenixSDK.m_DataInfo.nMonthVIP = 2;
					sPhoenixSDK.m_DataInfo.Save();
				}
				else if(nRes == 1){
					sPhoenixSDK.m_DataInfo.nMonthVIP = 0;
					sPhoenixSDK.m_DataInfo.Save();
				}
				else{
					// -1 ends the check with no retry; any other code queues a check 20 seconds
					// out, which the loop later sends back through the handler to call this method
					// again.
					if(nRes == -1){
						return;
					}
					EventInfo eventInfo = new EventInfo(20.0f, EventInfo.Event_CheckMonthVIP, null);
					m_vecEvent.add(eventInfo);
				}
			}
		});
	}
	
	public void startLoop()
	{
		new Thread(){
			@Override
			public void run() {
				
				while(true)
				{
					Calendar cal = Calendar.getInstance();
					int nowDay = cal.get(Calendar.DAY_OF_MONTH);
					
					Date nowTime = cal.getTime();

					if (m_nDay != nowDay) // 日期变化时重新检查包月权限
					{
						PhoenixSDK sPhoenixSDK = PhoenixSDK.getInstance(null);
						m_nDay = nowDay;
						// Only a stored status of 1 is re-checked when the day changes.
						if(sPhoenixSDK != null && sPhoenixSDK.m_DataInfo.nMonthVIP == 1){
							Message msg = new Message();
							msg.what = EventInfo.Event_CheckMonthVIP;
							handler.sendMessage(msg);
						}
					}
					
					// At most one due event is handled per pass, because bRemove is always true
					// and the loop breaks after removing index i; two events due together fire one
					// second apart.
					for(int i=0; i<m_vecEvent.size(); i++)
					{
						EventInfo eventInfo = m_vecEvent.get(i);
						// Elapsed milliseconds are cut to whole seconds and compared with >
						// against the float delay, so a 20.0 delay fires at 21000 ms, not at 20999
						// ms.
						if((nowTime.getTime() - eventInfo.startDate.getTime()) / 1000 > eventInfo.fDelayTime)
						{
							boolean bRemove = true;		//事件完成后是否在事件列表移除
							switch(eventInfo.nEventType)
							{
								case EventInfo.Event_AskActivity:
								{
									PhoenixSDK.log("继续索要活动列表");
									Message msg = new Message();
									msg.what = EventInfo.Event_AskActivity;
									msg.obj = eventInfo.paramMap;
									handler.sendMessage(msg);
									m_vecEvent.remove(i);
									break;
								}
								case EventInfo.Event_CheckMonthVIP:
								{
									PhoenixSDK.log("继续检查包月权限");
									Message msg = new Message();
									msg.what = EventInfo.Event_CheckMonthVIP;
									msg.obj = eventInfo.paramMap;
									handler.sendMessage(msg);
									m_vecEvent.remove(i);
									break;
								}
								case EventInfo.Event_CheckNet:
								{
									Message msg = new Message();
									msg.what = EventInfo.Event_CheckNet;
									handler.sendMessage(msg);
									m_vecEvent.remove(i);
									break;
								}
								default:
								break;
							}
							if(bRemove)
							{
								break;
							}
						}
					}
					
					try 
					{
						// This one-second sleep sets how precisely event delays and the day change
						// are noticed.
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
