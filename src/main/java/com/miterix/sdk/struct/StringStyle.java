/*
 * Pairs a text color with a start and an end index.
 */
package com.miterix.sdk.struct;

public class StringStyle {
	public int mStartIndex;
	public int mEndIndex;
	public int mTextColor;
	
	public StringStyle(int nColor, int nStart, int nEnd)
	{
		mTextColor = nColor;
		mStartIndex = nStart;
		mEndIndex = nEnd;
	}
}
