/*
 * Wraps the platform TelephonyManager to read SIM and device identifiers and to map the SIM's
 * operator code to one of the short tags cm, cu or ct. getInstance keeps one shared instance: the
 * context of the first call builds it, and contexts passed in later calls are ignored.
 * getProvidersID prefers the SIM operator code and falls back to the IMSI prefix.
 */
package com.miterix.sdk.tools;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class SIMCardInfo
{
    // 中国移动 
	private static final String CM_46000 = "46000"; 
    // 中国移动 
	private static final String CM_46002 = "46002";
    //中国移动 
	private static final String CM_46007 = "46007"; 
    // 中国联通 
	private static final String CU_46001 = "46001";  
    //中国联通
	private static final String CU_46006 = "46006"; 
    //中国电信
	private static final String CT_46003 = "46003";

    public static final String SIM_CM = "cm";
    public static final String SIM_CU = "cu";
    public static final String SIM_CT = "ct";
    public static final String SIM_NONE = "none";
    private TelephonyManager mTMgr;
    private Context mContext;
    private static SIMCardInfo sSimCardInfo = null;

    /**
     * Not synchronized. The first call must pass a non-null context, because the constructor calls
     * getSystemService on it.
     */
    public static SIMCardInfo getInstance(Context context)
    {
        if (sSimCardInfo == null)
        {
        	sSimCardInfo = new SIMCardInfo(context);
        }
        return sSimCardInfo;
    }

    public SIMCardInfo(Context context)
    {
        mContext = context;
        mTMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 获取imsi号
    public String getIMSI()
    {
        return mTMgr.getSubscriberId();
    }

    // 获取imei号
    public String getIMEI()
    {
        return mTMgr.getDeviceId();
    }

    // 获取手机号
    public String getNumber()
    {
        return mTMgr.getLine1Number();
    }

    public String getProvidersID()
    {
        // SIM_CM is the starting value, so an empty or unrecognised code also yields cm.
        String ProvidersID = SIMCardInfo.SIM_CM;
        if (mTMgr != null)
        {
        	String operator = mTMgr.getSimOperator();
        	Log.e(tag, "operator="+operator);
        	
        	// getSimOperator gives the MCC and MNC digits, e.g. 46001, which are compared exactly.
        	// An IMSI begins with the same digits, so the fallback compares prefixes instead: an
        	// IMSI starting 46001 gives cu.
        	if (TextUtils.isEmpty(operator))
			{
	    		// 取不到SIM运营商时，通过IMSI前缀判断运营商
	    		String subscribeId = mTMgr.getSubscriberId();
				Log.d(tag, "subscribeId="+subscribeId);
	    		if (!TextUtils.isEmpty(subscribeId)) {
	    			if (subscribeId.startsWith(CM_46000) || subscribeId.startsWith(CM_46002)
		    			|| subscribeId.startsWith(CM_46007))
					{
	    				ProvidersID = SIMCardInfo.SIM_CM;
					} else if (subscribeId.startsWith(CU_46001) || subscribeId.startsWith(CU_46006))
					{
	    				ProvidersID = SIMCardInfo.SIM_CU;
					} else if (subscribeId.startsWith(CT_46003))
					{
	    				ProvidersID = SIMCardInfo.SIM_CT;
					}
				}
			}else {
				if (operator.equals(CM_46000) || operator.equals(CM_46002)
						|| operator.equals(CM_46007))
				{
					ProvidersID = SIMCardInfo.SIM_CM;
				} else if (operator.equals(CU_46001) || operator.equals(CU_46006))
				{
					ProvidersID = SIMCardInfo.SIM_CU;
				} else if (operator.equals(CT_46003))
				{
					ProvidersID = SIMCardInfo.SIM_CT;
				}
			}
        }
        
        return ProvidersID;
    }

    /**
     * Returns one of the TelephonyManager SIM_STATE_ constants.
     */
    public int getSIMCardState()
    {
        return mTMgr.getSimState();
    }
    
    public static final String tag="SIMCardInfo";
}
