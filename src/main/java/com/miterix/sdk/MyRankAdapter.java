/*
 * Ranking list adapter that shows the rows for ranks 1 to 3 and for the player's own rank in red,
 * and can stripe row backgrounds. The constructor reads each row's index value once to record
 * which list positions hold those ranks. It also resolves the text view ids by name. getView sets
 * a colour on every row in both branches, so a reused row view never keeps an earlier highlight.
 */
package com.miterix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.miterix.sdk.tools.MResource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyRankAdapter extends SimpleAdapter {
	/**
	 * Even and odd stripe colours first, then highlight red and normal black; getView picks them
	 * by index.
	 */
	private int colors[] = { Color.parseColor("#FFF0A9"),
			Color.parseColor("#FFFDE6"), Color.RED, Color.BLACK };
	/**
	 * These hold list positions, not rank numbers; -1 means no row holds that rank.
	 */
	public int m_mySelect;// 自己的名次
	public int mOneRank;// 前三名
	public int mTwoRank;// 前三名
	public int mThreeRank;// 前三名

	public int nTextRankNameRID;
	public int nTextRankingRID;
	public int nTextParam1RID;
	public int nTextParam2RID;
	public int nTextParam3RID;

	public boolean mbSetColors = true;

	@SuppressWarnings("unchecked")
	public MyRankAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, boolean bSetColors) {
		super(context, data, resource, from, to);
		mbSetColors = bSetColors;
		m_mySelect = -1;// 自己的名次
		mOneRank = -1;
		mTwoRank = -1;
		mThreeRank = -1;
		int nNum = 0;

		Iterator<?> itr = data.iterator();
		while (itr.hasNext()) {
			Map<Object, String> map = (Map<Object, String>) itr.next();
			String strRank = map.get("index");

			// Each row's index value must parse as an integer.
			int nRanking = Integer.parseInt(strRank);
			// The player's own rank is tested first, so if it is 1 to 3 that row goes into
			// m_mySelect instead of a top-three field; it is red either way. With duplicate ranks,
			// the later row wins.
			if (nRanking == PhoenixSDK.getInstance(null).m_nMyRanking) {
				m_mySelect = nNum;
			} else if (nRanking == 1) {
				mOneRank = nNum;
			} else if (nRanking == 2) {
				mTwoRank = nNum;
			} else if (nRanking == 3) {
				mThreeRank = nNum;
			}
			nNum = nNum + 1;
		}

		String strPackageName = PhoenixSDK.getInstance(null).m_strPackageName;
		nTextRankNameRID = MResource.getIdByName(strPackageName, "id",
				"rankName");
		nTextRankingRID = MResource.getIdByName(strPackageName, "id", "ranking");
		nTextParam1RID = MResource.getIdByName(strPackageName, "id", "param1");
		nTextParam2RID = MResource.getIdByName(strPackageName, "id", "param2");
		nTextParam3RID = MResource.getIdByName(strPackageName, "id", "param3");

		PhoenixSDK.log("位置：" + nNum);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (mbSetColors) {
			// position % 2 gives 0 or 1, alternating colors[0] and colors[1].
			view.setBackgroundColor(colors[position % 2]);
		}

		if ((m_mySelect != -1 && m_mySelect == position)
				|| (mOneRank != -1 && mOneRank == position)
				|| (mTwoRank != -1 && mTwoRank == position)
				|| (mThreeRank != -1 && mThreeRank == position)) {
			TextView textName = (TextView) view.findViewById(nTextRankNameRID);
			textName.setTextColor(colors[2]);
			TextView textRank = (TextView) view.findViewById(nTextRankingRID);
			textRank.setTextColor(colors[2]);
			TextView textParam1 = (TextView) view.findViewById(nTextParam1RID);
			textParam1.setTextColor(colors[2]);
			TextView textParam2 = (TextView) view.findViewById(nTextParam2RID);
			// param2 and param3 may be missing from the row layout, so only they are null-checked;
			// the name, ranking and param1 views must exist.
			if (textParam2 != null) {
				textParam2.setTextColor(colors[2]);
			}
			TextView textParam3 = (TextView) view.findViewById(nTextParam3RID);
			if (textParam3 != null) {
				textParam3.setTextColor(colors[2]);
			}
		} else {
			TextView textName = (TextView) view.findViewById(nTextRankNameRID);
			textName.setTextColor(colors[3]);
			TextView textRank = (TextView) view.findViewById(nTextRankingRID);
			textRank.setTextColor(colors[3]);
			TextView textParam1 = (TextView) view.findViewById(nTextParam1RID);
			textParam1.setTextColor(colors[3]);
			TextView textParam2 = (TextView) view.findViewById(nTextParam2RID);
			if (textParam2 != null) {
				textParam2.setTextColor(colors[3]);
			}
			TextView textParam3 = (TextView) view.findViewById(nTextParam3RID);
			if (textParam3 != null) {
				textParam3.setTextColor(colors[3]);
			}
		}

		return view;
	}
}
