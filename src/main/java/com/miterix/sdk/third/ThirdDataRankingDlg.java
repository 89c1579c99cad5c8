/*
 * Shows a ranking list in a dialog and reports its two buttons to a listener. The constructors
 * only store the layout ids, list and listener. onCreate resolves any -1 layout id to a default
 * layout found by name, turns the ThirdRankInfo list into row maps through getAdapterData, and
 * binds those maps with a ThirdRankAdapter. The modify button reports
 * PhoenixSDK_ThirdRank_btnModify and leaves the dialog open. The close button dismisses the dialog
 * first and then reports PhoenixSDK_ThirdRank_btnClose.
 */
package com.miterix.sdk.third;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.miterix.sdk.PhoenixSDK;
import com.miterix.sdk.struct.ThirdRankInfo;
import com.miterix.sdk.tools.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description: 显示第三方分享排名数据
 */
public class ThirdDataRankingDlg extends Dialog
{
    /**
     * 排名接口<br>
     * Description: 点击修改按钮和关闭按钮时，此接口会被回调，参数不同
     * 
     */
    public interface OnThirdRankListener
    {
        /**
         * 排名接口<br>
         * Description: 点击修改按钮和关闭按钮时，此接口会被回调，参数不同
         * 
         * @param result
         *            关闭窗口时值为ThirdDataRankingDlg
         *            .PhoenixSDK_ThirdRank_btnClose，点击修改按钮时的值为
         *            ThirdDataRankingDlg.PhoenixSDK_ThirdRank_btnModify
         */
        void onThirdRankRes(int result);
    }
    /**
     * Result codes passed to onThirdRankRes; the listener can tell the two buttons apart only by
     * these values.
     */
    public static int PhoenixSDK_ThirdRank_btnModify = 1;
    public static int PhoenixSDK_ThirdRank_btnClose = 2;

    /**
     * Set in onCreate once the content view exists, so it is null before the dialog is first
     * created.
     */
    private ListView m_ListView = null;
    /**
     * -1 means use the default layout; onCreate replaces it with the resolved layout id.
     */
    private int mDlgResources = -1;
    private int mRankResources = -1;
    private List<ThirdRankInfo> mRankList = null;
    private OnThirdRankListener mListen = null;
    private Activity mActivity;

    /**
     * 排名对话框<br>
     * Description: 创建排名对话框，此构造函数设置自己的主题<br>
     * 如果ranklistResources为-1，则使用默认的R.layout.phoenix_sdk_thirdranklist<br>
     * 如果resources为-1，则使用默认的R.layout.phoenix_sdk_thirdrank<br>
     * 
     * @param activity
     *            当前的Activity实例
     * @param theme
     *            窗口样式
     * @param resources
     *            排名显示窗口布局文件Id，如果为-1，则使用默认的R.layout.phoenix_sdk_thirdrank（修改时id不能改，否则获取不到相应的数据）
     * @param ranklistResources
     *            排名布局文件，其中有rankName排名，ranking名次，param1分数等排名信息，如果为-1，则使用默认的布局，那样显示方式只为名次，名字，分数（修改时id不能改，否则获取不到相应的数据）
     * @param rankList
     *            排名列表，List<ThirdRankInfo>类型，此值不能为null
     * @param listen
     *            实现OnThirdRankListener的实例，点击按钮时会被回调
     */
    public ThirdDataRankingDlg(Activity activity, int theme, int resources, int ranklistResources, List<ThirdRankInfo> rankList, OnThirdRankListener listen)
    {
        super(activity, theme);
        mActivity = activity;
        mDlgResources = resources;
        mRankResources = ranklistResources;
        // Kept as given and read only in onCreate, so changes made to the list before the dialog
        // is first created show up in the rows.
        mRankList = rankList;
        mListen = listen;
    }

    /**
     * 排名对话框<br>
     * Description: 创建排名对话框，此方法使用系统的主题<br>
     * 
     * @param activity
     *            Activity实例
     * @param resources
     *            排名显示窗口布局文件Id，如果为-1，则使用默认的R.layout.phoenix_sdk_thirdrank（修改时id不能改，否则获取不到相应的数据）
     * @param ranklistResources
     *            排名布局文件，其中有rankName排名，ranking名次，param1分数等排名信息，如果为-1，则使用默认的布局，那样显示方式只为名次，名字，分数（修改时id不能改，否则获取不到相应的数据）
     * @param rankList
     *            排名列表，List<ThirdRankInfo>类型，此值不能为null
     * @param listen
     *            实现OnThirdRankListener的实例，点击按钮时会被回调
     */
    public ThirdDataRankingDlg(Activity activity, int resources, int ranklistResources, List<ThirdRankInfo> rankList, OnThirdRankListener listen)
    {
        super(activity);
        mActivity = activity;
        mDlgResources = resources;
        mRankResources = ranklistResources;
        mRankList = rankList;
        mListen = listen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The package name is needed so that MResource can turn resource names into ids, since
        // every id here is looked up by name.
        String strPackageName = PhoenixSDK.getInstance(null).m_strPackageName;
        
        // The -1 sentinel is resolved here rather than in the constructors, so both constructors
        // share the same default.
        if (mDlgResources == -1)
            mDlgResources = MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_thirdrank");
        // The content view must be set before the findViewById calls below, or they find nothing.
        super.setContentView(mDlgResources);
        m_ListView = (ListView) findViewById(MResource.getIdByName(strPackageName, "id", "thirdRankList"));
        m_ListView.setDividerHeight(0);
        
        // keyName and keyRes pair by position: the map value under rankName goes to the view with
        // id rankName, and so on. The index key is not bound to any view; the adapter reads it to
        // find the player's own row.
        String[] keyName = { "rankName", "ranking", "param1" };
        int[] keyRes =
        { MResource.getIdByName(strPackageName, "id", "rankName"), 
        		MResource.getIdByName(strPackageName, "id", "ranking"), 
        		MResource.getIdByName(strPackageName, "id", "param1") };
        
        if (mRankResources == -1)
            mRankResources = MResource.getIdByName(strPackageName, "layout", "phoenix_sdk_thirdranklist");
         
        // Row backgrounds are turned off here by the last argument (false), so only the adapter's
        // text colours apply.
        ThirdRankAdapter adapter = new ThirdRankAdapter(mActivity, getAdapterData(mRankList),
                mRankResources, keyName, keyRes, false);
        m_ListView.setAdapter(adapter);        
        
        // Modify only notifies the listener; the dialog stays open.
        Button btn = (Button) findViewById(MResource.getIdByName(strPackageName, "id", "btnModify"));
        btn.setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (mListen != null)
                {
                    mListen.onThirdRankRes(PhoenixSDK_ThirdRank_btnModify);
                }
            }
        });
        btn = (Button) findViewById(MResource.getIdByName(strPackageName, "id", "btnRankClose"));
        btn.setOnClickListener(new android.view.View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Dismissed before the callback, so the dialog is already closing when the
            	// listener runs.
            	dismiss();
                if (mListen != null)
                {
                    mListen.onThirdRankRes(PhoenixSDK_ThirdRank_btnClose);
                }
            }
        });
    }

    /**
     * Builds one row map per ThirdRankInfo, in list order. For example, mRank 3 and mScore 1200
     * give index "3", ranking "第3名" and param1 "分数：1200". The list must be non-null, as the
     * constructors require. An empty list gives an empty list view. PageControls builds its
     * ranking rows here too.
     */
    public static List<Map<String, Object>> getAdapterData(List<ThirdRankInfo> rankList)
    {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < rankList.size(); ++i)
        {
            ThirdRankInfo info = rankList.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // strLog collects name|rank|score for one entry and is logged once per entry, e.g.
            // A|3|1200.
            String strLog = "";
            // index holds the bare rank as a string, which ThirdRankAdapter parses back with
            // Integer.parseInt to find the player's row.
            map.put("index", String.valueOf(info.mRank));
            map.put("rankName", info.mName);
            map.put("ranking", "第" + String.valueOf(info.mRank) + "名");
            map.put("param1", "分数：" + String.valueOf(info.mScore));
            strLog += info.mName + "|" + info.mRank + "|" + info.mScore;
    
            list.add(map);
            PhoenixSDK.log(strLog);
        }
        return list;
    }
}
