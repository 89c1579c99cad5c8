/*
 * Per-activity record that DataInfo reads from and writes to storage; mActionAbstract is the only
 * field without a default value.
 */
package com.miterix.sdk.struct;

public class ActivitySaveData {
	public Integer 	mActionID = 0;				//活动ID
	public Integer 	mActionScore = 0;			//活动分数
	public Integer 	mActionVersion = 0;			//活动内容版本号
	public String 	mActionData	= "";			//活动数据串
	public String 	mActionContent = "";
	public Integer 	mActionParam1 = 0;
	public String 	mActionAbstract;
}
