/*
 * Robolectric tests of two dialogs. The first puts two hand-built activities into a fresh SDK and
 * checks NoticeDlg's rows, their text size and colour span, and its close button. The second gives
 * ThirdDataRankingDlg three rows with the SDK's rank set to 2 and checks the row texts, which row
 * is red, and the codes its two buttons report.
 */
package com.miterix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.sdk.struct.ActivityInfo;
import com.miterix.sdk.struct.ThirdRankInfo;
import com.miterix.sdk.third.ThirdDataRankingDlg;
import com.miterix.thsfishing.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	@Test
	public void noticeShowsAStyledRowPerPieceAndCloses() throws Exception {
		// startSdk returns a new SDK that already holds the server's list, so it is cleared to
		// leave only these two activities.
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		sdk.m_activityMap.clear();
		ActivityInfo first = new ActivityInfo();
		// The first piece is plain. The second's bracketed part is expected to show only as
		// "gold", at size 20 in rgb(255,0,0).
		first.m_strActivityAbstract = "周赛开始,1]奖励[20&255&0&0&gold]多";
		sdk.m_activityMap.put(1, first);
		ActivityInfo second = new ActivityInfo();
		// An abstract of the literal text "null" adds no row: the count of 3 is the first
		// abstract's two pieces plus this activity's content.
		second.m_strActivityAbstract = "null";
		second.m_strActivityContent = "仅有内容";
		sdk.m_activityMap.put(2, second);

		NoticeDlg dlg = new NoticeDlg(Robolectric.buildActivity(Activity.class).setup().get());
		dlg.show();
		ListView list = dlg.findViewById(R.id.activeNoticeList);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		TextView plain = adapter.getView(0, null, list).findViewById(R.id.activityContent);
		assertEquals("周赛开始", plain.getText().toString());
		// A row without brackets keeps size 15.
		assertEquals(15f, plain.getTextSize(), 0.01f);
		TextView styled = adapter.getView(1, null, list).findViewById(R.id.activityContent);
		assertEquals("1]奖励gold多", styled.getText().toString());
		assertEquals(20f, styled.getTextSize(), 0.01f);
		Spanned text = (Spanned) styled.getText();
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.rgb(255, 0, 0), span.getForegroundColor());
		// In "1]奖励gold多" the characters 1, ], 奖 and 励 take indices 0 to 3, so the span over "gold"
		// runs from 4 up to 8.
		assertEquals(4, text.getSpanStart(span));
		assertEquals(8, text.getSpanEnd(span));
		TextView content = adapter.getView(2, null, list).findViewById(R.id.activityContent);
		assertEquals("仅有内容", content.getText().toString());

		dlg.findViewById(R.id.btnNoticeClose).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void thirdRankingMarksThePlayersRowAndCallsBack() throws Exception {
		PhoenixSDK sdk = SdkTestSupport.startSdk();
		// The dialog marks the row whose rank equals the SDK's m_nMyRanking; here that is index 1
		// ("乙").
		sdk.m_nMyRanking = 2;
		List<ThirdRankInfo> ranks = Arrays.asList(new ThirdRankInfo(1, 900, "甲"), new ThirdRankInfo(2, 800, "乙"),
				new ThirdRankInfo(3, 700, "丙"));
		List<Integer> results = new ArrayList<>();
		// results::add records each button code the dialog reports, in order.
		ThirdDataRankingDlg dlg = new ThirdDataRankingDlg(Robolectric.buildActivity(Activity.class).setup().get(), -1, -1,
				ranks, results::add);
		dlg.show();

		ListView list = dlg.findViewById(R.id.thirdRankList);
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("第" + (i + 1) + "名", ((TextView) row.findViewById(R.id.ranking)).getText().toString());
			// Scores 900, 800 and 700 for indices 0, 1 and 2.
			assertEquals("分数：" + (900 - 100 * i), ((TextView) row.findViewById(R.id.param1)).getText().toString());
			assertEquals(i == 1 ? Color.RED : Color.BLACK, ((TextView) row.findViewById(R.id.rankName)).getCurrentTextColor());
		}

		// Modify reports its code but leaves the dialog open; close reports its code as well and
		// dismisses the dialog.
		dlg.findViewById(R.id.btnModify).performClick();
		assertEquals(Arrays.asList(ThirdDataRankingDlg.PhoenixSDK_ThirdRank_btnModify), results);
		assertTrue(dlg.isShowing());
		dlg.findViewById(R.id.btnRankClose).performClick();
		assertFalse(dlg.isShowing());
		assertEquals(Arrays.asList(ThirdDataRankingDlg.PhoenixSDK_ThirdRank_btnModify,
				ThirdDataRankingDlg.PhoenixSDK_ThirdRank_btnClose), results);
	}
}
