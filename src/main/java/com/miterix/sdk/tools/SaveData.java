/*
 * Stores and reads string settings in the private SharedPreferences file datainfo, which each
 * method opens afresh.
 */
package com.miterix.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SaveData {
	
	private Context context;
	public SaveData(Context context)
	{
		this.context = context;
	}
	/**
	 * 保存内容
	 * @param paramMap
	 */
	public void save(Map<String,String> paramMap)
	{
		// All entries go through one editor, and commit writes them synchronously. Keys not in
		// paramMap keep their old values.
		SharedPreferences preferences = context.getSharedPreferences("datainfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();//获取编辑器
		for(String paramKey:paramMap.keySet())
		{
			editor.putString(paramKey, paramMap.get(paramKey));
		}
		editor.commit();//提交修改
	}
	
	/**
	 * 获取内容
	 * @return
	 */
	public String getPreferences(String strKey)
	{
	    SharedPreferences sp = context.getSharedPreferences("datainfo", Context.MODE_PRIVATE);
	    // A missing key yields an empty string, not null.
	    return sp.getString(strKey, "");
	}
	
	/**
	 * 读取内容
	 * @return
	 */
	public Map<String,String> read()
	{
		SharedPreferences pre = context.getSharedPreferences("datainfo",Context.MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		Map<String,String> params = (Map<String,String>)pre.getAll();
		return params;
	}
	
}
