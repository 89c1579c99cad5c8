/*
 * Dialog that lists activity notices. onCreate inflates the notice layout and builds one row for
 * each comma-separated piece of each activity's text. It passes the rows to MyActInfoAdapter,
 * which parses their colour markup. The close button dismisses the dialog. The activity map is
 * read from the PhoenixSDK singleton when the dialog is created, so later changes to it are not
 * shown.
 */
package com.miterix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.tools.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoticeDlg extends Dialog {

	private ListView m_ListView = null;
	/**
	 * Context given to the adapter when onCreate runs.
	 */
	private Activity mActivity;
	public NoticeDlg(Activity activity) {
		super(activity);
		mActivity = activity;
	}
	
	public NoticeDlg(Activity activity, int theme) {
		super(activity, theme);
		mActivity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String strPackageName = PhoenixSDK.getInstance(null).m_strPackageName;
		setContentView(MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_notice")); 

		m_ListView = (ListView) findViewById(MResource.getIdByName(strPackageName,"id", "activeNoticeList"));
		// A divider height of 0 lets the rows run together with no separator line.
		m_ListView.setDividerHeight(0);
		
		// This single key binds each row map to the activityContent view, and MyActInfoAdapter
		// reads the same key back.
		String[] keyName = { "activityContent"};
		int nRes[] = new int[keyName.length];
		nRes[0] = MResource.getIdByName(strPackageName, "id", "activityContent");
		
		MyActInfoAdapter adapter = new MyActInfoAdapter(mActivity,
				getActivityAdapterData(), MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_activitylist"),keyName, nRes);
		m_ListView.setAdapter(adapter);
		
		Button btnClose = (Button) findViewById(MResource.getIdByName(strPackageName,
				"id", "btnNoticeClose"));
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		}
	/**
	 * 创建适配器内容
	 */
	private List<Map<String, Object>> getActivityAdapterData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<Integer, ActivityInfo> mapActivity = PhoenixSDK.getInstance(null).m_activityMap;
		Set<Integer> key = mapActivity.keySet();
		Iterator<Integer> itr = key.iterator();
		
		while(itr.hasNext()) {
			int activeID = itr.next();
			ActivityInfo actInfo = mapActivity.get(activeID);
			String strActivityContent = actInfo.m_strActivityAbstract;
			// The summary is preferred; the full content is used when the summary is null, empty
			// or the literal text "null".
			if (strActivityContent == null || strActivityContent.length() == 0 || "null".equals(strActivityContent)) { 
			    strActivityContent = actInfo.m_strActivityContent;
			} 
			// Activities with nothing to show add no rows.
			if(strActivityContent.length() == 0 || "null".equals(strActivityContent)){
				continue;
			}
			// Example: "a,b" gives two rows, so a comma can never appear inside one notice line,
			// bracket markup included.
			String[] strPieces = strActivityContent.split(",");
			
			PhoenixSDK.log("字符串个数：" + strPieces.length);
			for(int i = 0 ; i < strPieces.length ; i++){
				Map<String, Object> map;
				PhoenixSDK.log(strPieces[i]);
				map = new HashMap<String, Object>();
				map.put("activityContent", strPieces[i]);
				list.add(map);
			}
		}
		return list;
	}
}
