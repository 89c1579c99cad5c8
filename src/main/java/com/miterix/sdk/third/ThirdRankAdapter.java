/*
 * Binds ranking row maps to row views through SimpleAdapter and highlights the player's own row.
 * The constructor scans the rows once for the first entry whose index equals PhoenixSDK's
 * m_nMyRanking, and stores that entry's position in m_mySelect. getView then colours that row's
 * text red and every other row's text black. When enabled, it also alternates the row backgrounds.
 * Every row map needs a numeric string under index.
 */
package com.miterix.sdk.third;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.miterix.sdk.PhoenixSDK;
import com.miterix.sdk.tools.MResource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThirdRankAdapter extends SimpleAdapter
{
	/**
	 * Description:排名列表数据适配器<br> 
	 * 对于排名数据，可以由List<ThirdRankInfo>构造Map<String, Object>
	 * 参照该适配器进行适配
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            一个 Map 列表，其中包含了将会绑定到所显示项的条目。列表中的每一项应是一个从 String
	 *            到 Object 的映射（列表条目中的数据）。key 为“index”，“rankName”，“ranking”，“param1”不能修改，Object为数据值
	 * @param resource
	 *            用于定义行项目的布局资源。布局必须包含 to 参数中所命名的控件
	 * @param from
	 *            Map 中所提供的映射联合的列表。
	 * @param to
	 *            将数据绑定起来的所要显示控件的 ID（在 resource 中定义）
	 * @param bSetColors
	 *            true表示启用，对于奇数和偶数行使用不同的背景色(奇数行为#FFF0A9，偶数行为#FFFDE6)
	 */
	public ThirdRankAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, boolean bSetColors)
	{
		super(context, data, resource, from, to);
		mbSetColors = bSetColors;
		// The scan stops at the first match, so when ranks repeat the earliest matching row is
		// highlighted. Example: indexes 1, 2, 3 with my ranking 2 give m_mySelect 1.
		Iterator<? extends Map<String, ?>> itr = data.iterator();
		int nNum = 0;
		// 查找自己的排名所在的行
		while (itr.hasNext())
		{
			Map<String, ?> map = itr.next();
			// A missing or non-numeric index makes this throw, so every row map must carry one.
			int nRanking = Integer.parseInt((String)map.get("index"));
			if (nRanking == PhoenixSDK.getInstance(null).m_nMyRanking)
			{
				m_mySelect = nNum;
				break;
			}
			nNum += 1; 
		}
		String strPackageName = PhoenixSDK.getInstance(null).m_strPackageName;
		nTextRankNameRID = MResource.getIdByName(strPackageName, "id", "rankName");
		nTextRankingRID = MResource.getIdByName(strPackageName, "id", "ranking");
		nTextParam1RID = MResource.getIdByName(strPackageName, "id", "param1");
		nTextParam2RID = MResource.getIdByName(strPackageName, "id", "param2");
		nTextParam3RID = MResource.getIdByName(strPackageName, "id", "param3");

		// When no row matches, nNum ends equal to the row count (e.g. 3 for three rows) and
		// m_mySelect stays -1.
		PhoenixSDK.log("位置：" + nNum);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		
		// Positions 0, 2, ... get the first colour and positions 1, 3, ... get the second.
		if(mbSetColors)
			view.setBackgroundColor(colors[position%2]);
		// Both branches set every text colour because recycled row views may still carry the red
		// of a row highlighted earlier.
		if (m_mySelect != -1 && m_mySelect == position)
		{
			TextView ret = (TextView) view.findViewById(nTextRankNameRID);
			ret.setTextColor(colors[2]);
			ret = (TextView) view.findViewById(nTextRankingRID);
			ret.setTextColor(colors[2]);
			ret = (TextView) view.findViewById(nTextParam1RID);
			ret.setTextColor(colors[2]);
			// param2 and param3 are optional in the row layout, so they are checked for null;
			// rankName, ranking and param1 must exist.
			ret = (TextView) view.findViewById(nTextParam2RID);
			if (ret != null)
				ret.setTextColor(colors[2]);
			ret = (TextView) view.findViewById(nTextParam3RID);
			if (ret != null)
				ret.setTextColor(colors[2]);
		}
		else 
		{
			TextView ret = (TextView) view.findViewById(nTextRankNameRID);
			ret.setTextColor(colors[3]);
			ret = (TextView) view.findViewById(nTextRankingRID);
			ret.setTextColor(colors[3]);
			ret = (TextView) view.findViewById(nTextParam1RID);
			ret.setTextColor(colors[3]);
			ret = (TextView) view.findViewById(nTextParam2RID);
			if (ret != null)
				ret.setTextColor(colors[3]);
			ret = (TextView) view.findViewById(nTextParam3RID);
			if (ret != null)
				ret.setTextColor(colors[3]);
		}
		return view;
	}
	
	public int nTextRankNameRID;
	public int nTextRankingRID;
	public int nTextParam1RID;
	public int nTextParam2RID;
	public int nTextParam3RID;
	/**
	 * Indexes 0 and 1 are the row backgrounds, index 2 is the highlighted text colour and index 3
	 * is the normal text colour.
	 */
	private int[] colors = new int[] { Color.parseColor("#FFF0A9"), Color.parseColor("#FFFDE6"), 
			Color.parseColor("#FF0000"), Color.parseColor("#000000") };
	public int m_mySelect = -1;
	public int mOneRank = -1;
	public int mTwoRank = -1;
	public int mThreeRank = -1;
	public boolean mbSetColors = true;
}
