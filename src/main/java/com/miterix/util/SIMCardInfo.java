/*
 * Reports phone identity values and sorts the SIM's carrier into the short codes cm, cu or ct. One
 * shared instance wraps the TelephonyManager taken from the first Context given to getInstance,
 * and each getter queries it directly. getProvidersID tries the SIM operator code first, then the
 * IMSI prefix, and falls back to cm.
 */
package com.miterix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class SIMCardInfo {
    private static SIMCardInfo sSimCardInfo = null;
    private TelephonyManager mTMgr;
    private Context mContext;
    public static final String tag = "SIMCardInfo";
    private static final String CM_46000 = "46000";
    private static final String CM_46002 = "46002";
    private static final String CM_46007 = "46007";
    private static final String CU_46001 = "46001";
    private static final String CU_46006 = "46006";
    private static final String CT_46003 = "46003";

    public final static String SIM_CM = "cm";
    public final static String SIM_CU = "cu";
    public final static String SIM_CT = "ct";
    /**
     * getProvidersID never returns this value; it answers cm even when no SIM code is found.
     */
    public final static String SIM_NONE = "none";

    public SIMCardInfo(Context context) {
        this.mContext = context;
        this.mTMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static SIMCardInfo getInstance(Context context) {
        if (sSimCardInfo == null) {
            sSimCardInfo = new SIMCardInfo(context);
        }
        return sSimCardInfo;
    }

    public String getIMSI() {
        return mTMgr.getSubscriberId();
    }

    public String getIMEI() {
        return mTMgr.getDeviceId();
    }

    public String getNumber() {
        return mTMgr.getLine1Number();
    }

    public String getProvidersID() {
        // This default is returned when the manager is null, both codes are empty, or neither code
        // matches any known value.
        String ProvidersID = SIM_CM;
        if (mTMgr != null) {
            String operator = mTMgr.getSimOperator();
            Log.e(tag, "operator=" + operator);
            if (!TextUtils.isEmpty(operator)) {
                // Exact match on the operator code: "46001" returns cu at once, while a non-empty
                // but unknown code falls through to the IMSI check.
                if (operator.equals(CM_46000) || operator.equals(CM_46002)
                        || operator.equals(CM_46007)) {
                    return SIM_CM;
                }
                if (operator.equals(CU_46001)
                        || operator.equals(CU_46006)) {
                    return SIM_CU;
                }
                if (operator.equals(CT_46003)) {
                    return SIM_CT;
                }
            }

            // Fall back to the IMSI prefix when the SIM operator is unknown
            String subscribeId = mTMgr.getSubscriberId();
            Log.e(tag, "subscribeId=" + subscribeId);
            if (!TextUtils.isEmpty(subscribeId)) {
                // Prefix match, since the IMSI starts with the operator code and continues with
                // subscriber digits; an IMSI starting "46003" gives ct.
                if (subscribeId.startsWith(CM_46000) || subscribeId.startsWith(CM_46002)
                        || subscribeId.startsWith(CM_46007)) {
                    ProvidersID = SIM_CM;
                } else if (subscribeId.startsWith(CU_46001)
                        || subscribeId.startsWith(CU_46006)) {
                    ProvidersID = SIM_CU;
                } else if (subscribeId.startsWith(CT_46003)) {
                    ProvidersID = SIM_CT;
                }
            }
            Log.e(tag, "ProvidersID=" + ProvidersID);
        }
        return ProvidersID;
    }
    
    /**
     * Returns the raw TelephonyManager SIM state constant without mapping it.
     */
    public int getSIMCardState(){
    	return mTMgr.getSimState();
    }
}
