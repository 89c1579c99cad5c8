package com.miterix.sdk.struct;

/**
 * What a queued DataInfo.PushSendData entry sends.
 */
public enum enSendDataType {
	enSendDataType_ActionValue,		//活动成绩
}
