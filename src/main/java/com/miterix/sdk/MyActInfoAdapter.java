/*
 * List adapter that renders each activity line with inline colour markup. The constructor collects
 * the raw text from each row's activityContent entry. getView parses that row's text, removes the
 * markup, and applies one foreground colour span per bracketed piece. It also sets the text size.
 * The target text view is found by an id looked up by name in the SDK's package.
 */
package com.miterix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.miterix.sdk.struct.StringStyle;
import com.miterix.sdk.tools.MResource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyActInfoAdapter extends SimpleAdapter{

	/**
	 * Raw, unparsed texts in row order, indexed by position in getView.
	 */
	Vector<String> vecContent = new Vector<String>();
	int nTextViewRID;
	
	public MyActInfoAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		Iterator<?> itr  = data.iterator();
		  while(itr.hasNext()){     
		   Map<String, String> map = (Map<String, String>) itr.next();
		   String strText = map.get("activityContent");
		   vecContent.add(strText);
		  }
		nTextViewRID = MResource.getIdByName(PhoenixSDK.getInstance(null).m_strPackageName, "id", "activityContent");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String strText = vecContent.get(position); 
		String strContent = "";
		int nSize = 0;
		Vector<StringStyle> vecStyle = new Vector<StringStyle>();
		// nStart walks the raw text and nEndIndex the plain text being built, so span indices
		// point into strContent, not strText.
		int nStart = 0, nEndIndex = 0;
		// 样式片段格式：[字号&R&G&B&文字]
		int nIndex1 = strText.indexOf("[", nStart);
		if(nIndex1 != -1)
		{
			// Example: "Win [18&255&0&0&gold] now" becomes "Win gold now", with one red span over
			// indices 4 to 8 and text size 18.
			while(nIndex1 != -1)
			{
				if(nIndex1 != 0)
				{
					String strFront = strText.substring(nStart, nIndex1);
					PhoenixSDK.log("strFront："+strFront);
					strContent += strFront;
					 nEndIndex = strContent.length();
				}
				int nIndex2 = strText.indexOf("]", nIndex1);
				String strTemp = strText.substring(nIndex1+1, nIndex2);
				String []strValue = strTemp.split("&");
				// Each piece needs five &-separated fields, the first four numeric with colours in
				// 0 to 255; only the last piece's size is kept in nSize.
				nSize = Integer.parseInt(strValue[0]);
				int nR = Integer.parseInt(strValue[1]);
				int nG = Integer.parseInt(strValue[2]);
				int nB = Integer.parseInt(strValue[3]);
				String str = strValue[4];
				PhoenixSDK.log("str："+str);
				strContent += str;
				int nStartIndex = nEndIndex;
				nEndIndex = nEndIndex + str.length();//结束索引
				StringStyle textStyle = new StringStyle(Color.rgb(nR, nG, nB), nStartIndex, nEndIndex);
				vecStyle.add(textStyle);
				nStart = nIndex2 + 1;
				nIndex1 = strText.indexOf("[", nStart);
			}
			if(nStart < strText.length())
			{
				String strEnd = strText.substring(nStart, strText.length());
				strContent += strEnd;
			}
		}else{
			strContent = strText ;
		}
		
		PhoenixSDK.log("strContent："+strContent);
		TextView textView = (TextView)view.findViewById(nTextViewRID);
		// Falls back to 15 when no piece set a size, or when a piece gave size 0.
		if(nSize != 0)
		{
			textView.setTextSize(nSize); 
		}else 
		{
			textView.setTextSize(15); 
		}
		
		if(vecStyle.size()>0)
		{
			SpannableStringBuilder style = new SpannableStringBuilder(strContent);
			for(int i = 0 ; i < vecStyle.size() ; i++)
			{
				StringStyle textStyle = vecStyle.get(i);
				  // SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text inserted
				  // at its edges.
				  style.setSpan(new ForegroundColorSpan(textStyle.mTextColor),textStyle.mStartIndex, textStyle.mEndIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style); 
		}else 
		{
			textView.setText(strContent);
		}
		
		return view;
	}
}
