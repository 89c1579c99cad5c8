/*
 * Defines named integer codes for game events, such as exiting, showing a leaderboard, buying or
 * using items, starting and finishing levels, payment steps, sharing and calling. The class holds
 * only public static final int constants and no methods, so the codes carry no behaviour of their
 * own.
 */
package com.miterix.util;

public class EventMessage {	
	
	/**
	 * The codes run without gaps from 0 to 24 and each value is used once, so a new event needs
	 * the next free number, 25, to stay distinct.
	 */
	public static final int EEventId_ExitGame			= 0;  	//完全退出游戏
	public static final int EEventId_Support			= 1;
	public static final int EEventId_MoreGame			= 2;
	public static final int EEventId_BBS				= 3;		//论坛管理
	public static final int EEventId_ActiveUser			= 4;		//显示活跃用户
	public static final int EEventId_UploadScore		= 5;   	//上传积分到排行榜
	public static final int EEventId_Leaderborad		= 6;		//排行榜
	public static final int EEventId_GetInfo			= 7;  	//得到广告渠道信息
	public static final int EEventId_Pause				= 8;
	public static final int EEventId_ReGet				= 9;
	public static final int EEventId_Login              = 10;  //登陆
	public static final int EEventId_AddCoin            = 11;  //增加金币
	public static final int EEventId_Spendlimmit        = 12; //达到消费上限
	public static final int EEventId_ModeEvent          = 13; //模式事件统计
	public static final int EEventId_BuyItem            = 14; //购买物品
	public static final int EEventId_UseItem            = 15; //使用物品
	public static final int EEventId_StartLevel         = 16; //开始一个关卡/比赛
	public static final int EEventId_FinishLevel        = 17; //完成一个关卡/比赛
	public static final int EEventId_ThrSdkEvent        = 18; //第三方sdk新增加的一些初始化等判断 
	public static final int EEventId_ChoosePayType      = 19; //选择支付方式
	public static final int EEventId_ShowShop           = 20; //打开游戏商城界面
	public static final int EEventId_PayInfo            = 21; //有支付动作产生
	public static final int EEventId_Share				= 22;  //分享
	public static final int EEventId_CallPhone			= 23;  //拨打电话界面
	public static final int EEventId_BuDan              = 24;  //弹出补单界面回调
}
