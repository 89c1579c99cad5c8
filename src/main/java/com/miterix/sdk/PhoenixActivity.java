/*
 * Main SDK screen: a TabHost with a fixed home tab plus one tab for each ranking activity in
 * PhoenixSDK's activity map, each filled by a PageControls object. Ranking tabs are named tab2,
 * tab3 and so on, matching container ids in the layout. Their PageControls are kept in m_mapPage,
 * so switching to one of them calls showRankRightUI(1) on it. A static reference to the live
 * instance lets refreshPlayerName update the name view on the UI thread.
 */
package com.miterix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.tools.MResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PhoenixActivity extends Activity {
	/**
	 * Holds the latest instance until it is destroyed. refreshPlayerName looks views up through it.
	 */
	private static PhoenixActivity m_PhoenixActivity;
	public LinearLayout m_LinearLayout; 
	public LinearLayout m_LinearLayoutLeft;
	public LinearLayout m_LinearLayoutRight;
	public TabHost m_TabHost;
	public ListView m_ListView;
	public int m_SelectPage;	
	public int m_nShowType;		//创建类型
	public Map <String, PageControls> m_mapPage;
	public String m_strPackageName;
	private final ViewGroup.LayoutParams mLayoutParamsWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT); 
	private final ViewGroup.LayoutParams mLayoutParamsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_strPackageName = PhoenixSDK.getInstance(null).m_strPackageName;
		
		m_PhoenixActivity = this;
		m_SelectPage = 1;
		m_mapPage = new HashMap <String, PageControls>();
		
		//获取创建类型
		Intent intent = getIntent();
		// Defaults to 0 when the launching Intent has no showType extra.
		m_nShowType = intent.getIntExtra("showType", 0);
		PhoenixSDK.log("创建Activity,创建类型：" + m_nShowType);
		
		setContentView(MResource.getIdByName(m_strPackageName, "layout", "phoenix_sdk_main"));
		PageControls pageSetup = new PageControls();
		// The home page's PageControls is not put in m_mapPage, so selecting tab1 triggers no
		// refresh.
		pageSetup.initSetupPage(this);
		
		 View setupTab = LayoutInflater.from(this)
	                .inflate(MResource.getIdByName(m_strPackageName, "layout", "phoenix_tabmini"), null);
		TextView tabLabel = (TextView) setupTab.findViewById(MResource.getIdByName(m_strPackageName, "id", "tab_label"));
		tabLabel.setText("首页");
		
		//创建主页节点
		m_TabHost = (TabHost)findViewById(MResource.getIdByName(m_strPackageName, "id", "tabhost"));
		// setup() must run before addTab when the TabHost comes from findViewById rather than from
		// a TabActivity.
		m_TabHost.setup();
		m_TabHost.addTab(m_TabHost.newTabSpec("tab1").setIndicator(setupTab).setContent(MResource.getIdByName(m_strPackageName, "id", "tab1")));
		
		// Numbering starts at 2 because tab1 is home, and only ranking activities use a number:
		// types rank, other, rank become tab2 and tab3.
		int tabNum = 2;
		Set<Integer> key = PhoenixSDK.getInstance(null).m_activityMap.keySet();
		Iterator<Integer> itr = key.iterator();
		while(itr.hasNext()) {
			int activeID = itr.next();
			ActivityInfo nextObj = PhoenixSDK.getInstance(null).m_activityMap.get(activeID);
			if(nextObj.m_nActivityType == ActivityInfo.EActivityType_PhoenixRank){
				String strName = nextObj.m_strActivityName;
				PageControls pageCon = new PageControls();
				pageCon.initActivityPage(this, nextObj, tabNum);
				String strTabName = "tab"+tabNum;
				PhoenixSDK.log("strTabName："+strTabName);
				View rankTab = LayoutInflater.from(this).inflate(MResource.getIdByName(m_strPackageName, "layout", "phoenix_tabmini"),null);
				TextView labTitle = (TextView) rankTab.findViewById(MResource.getIdByName(m_strPackageName, "id", "tab_label"));
				labTitle.setText(strName);
				// The content id is looked up by the tab's own name, so the layout must hold a
				// container for every tabN this loop can produce.
				m_TabHost.addTab(m_TabHost.newTabSpec(strTabName).setIndicator(rankTab).setContent(MResource.getIdByName(m_strPackageName, "id", strTabName)));
				m_mapPage.put(strTabName, pageCon);
				tabNum++;
			}
		}
		
		//为每个选项卡包括显示不同的组件
		m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId){
				PageControls pageCon = m_mapPage.get(tabId);
				if(pageCon != null){
					// Tabs absent from the map, such as tab1, are ignored.
					pageCon.showRankRightUI(1);
				}
			}
		});
		
		//刷新名称
		refreshPlayerName(PhoenixSDK.getInstance(null).m_DataInfo.strNickname);
	}
	
	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static reference, so only a reference to
		// this instance is cleared.
		if(m_PhoenixActivity == this){
			m_PhoenixActivity = null;
		}
		super.onDestroy();
	}
	
	//刷新名称
	public void refreshPlayerName(final String strName){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The lookup goes through the static instance, not this object, so a call made on
				// an older instance still updates the newest screen.
				TextView textName = (TextView) m_PhoenixActivity.findViewById(MResource.getIdByName(
						m_strPackageName, "id", "txtPlayerScore"));
				// An empty name leaves the current text; strName must not be null.
				if(strName.length() > 0){
					textName.setText(strName);
				}
			}
		});
	}
}
