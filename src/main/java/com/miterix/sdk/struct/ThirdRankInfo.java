/*
 * Plain holder of one ranking row: its rank, name and score.
 */
package com.miterix.sdk.struct;

public class ThirdRankInfo {
	public int mRank;
	public String mName;
	public int mScore;
	
	public ThirdRankInfo(int nRank, int nScore, String strName)
	{
		mRank = nRank;
		mName = strName;
		mScore = nScore;
	}
}
