/*
 * Describes one activity through public fields and caches two ranking strings. A null own-ranking
 * marks that the ranking still has to be requested; m_nErrorCode starts at 0.
 */
package com.miterix.sdk.struct;

public class ActivityInfo {
	public static final int EActivityType_PhoenixRank = 1;	//神凰排行
	public static final int EActivityType_TencentAward = 2;	//腾讯礼包
	public static final int EActivityType_LuckDraw = 3;		//博饼有奖
	
	public int m_nActivityID;
	public int m_nActivityType;
	public String m_strActivityName;
	public String m_strActivityAbstract;
	public String m_strActivityContent;
	public String m_strActivityKeyName;
	public int m_nVersion;
	
	private String m_strMyRanking = null;			//我的排名
	private String m_strTopRanking = null;		//排行最高
	public int m_nErrorCode = 0;				//错误码
	
	public boolean isReAskRanking()
	{
		// Stays true until setMyRanking stores a non-null value, and passing null to setMyRanking
		// brings the re-ask state back.
		return (m_strMyRanking == null);
	}
	
	public void setMyRanking(String strRanking)
	{
		m_strMyRanking = strRanking;
	}
	
	public String getMyRanking()
	{
		return m_strMyRanking;
	}
	
	public void setTopRanking(String strRanking)
	{
		m_strTopRanking = strRanking;
	}
	
	public String getTopRanking()
	{
		return m_strTopRanking;
	}
}
