/*
 * Keeps the message list of one subscription account, backed by a local SQLite table and refreshed
 * from the server. setmSubBean must be called before loading, because both load methods read the
 * service ID from mSubBean. Fetched messages are inserted into the table through SubServiceDao,
 * and mDataList is then reloaded from it. This means the exposed list comes from the local store
 * rather than straight from the reply. Read marks go to the server and, for the bean overload,
 * also into the table.
 */
package com.rallevel.yzg.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.SubServiceBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.SubServiceDao;
import com.rallevel.yzg.utils.URLConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubServiceModule
{
    /** 当前是哪个订阅号 */
    private MessageSubBean mSubBean;

    /**
     * Data access object for the local table, taken from SqliteDaoFactory when the module is
     * created.
     */
    private SubServiceDao mDao = SqliteDaoFactory.getSubServiceDao();
    /**
     * Page number used to reload mDataList after a refresh. It starts at 1 and changes only
     * through setPageIndex.
     */
    private int mPageIndex = 1;

    /**
     * Current rows for mSubBean. Each load replaces this list rather than appending to it, and its
     * first element supplies the load-more cursor.
     */
    private List<SubServiceBean> mDataList = new ArrayList<>();

    /**
     * Result callback for this module. success receives the number of messages received, or 0
     * where no count applies.
     */
    public interface Action
    {
        void success(int dataSize);

        void faild();
    }

    public SubServiceModule ()
    {
    }

    /**
     * Reloads mDataList from the table alone. The page is derived from the total row count: 25
     * stored rows give 25 / 10 + 1 = 3 under integer division. Success reports 0.
     */
    public void getSubServiceFromLocalTbale (Action action)
    {
        mDataList = mDao.selectSysMeData(
            (int) (mDao.getLocalDataSize() / 10 + 1),
            mSubBean.getServiceId()
        );
        action.success(0);
    }

    public void refreshSubServiceList(
        Context context, boolean isLoadMore, final Action action)
    {
        // Load-more sends the publish time of the first row as the cursor, formatted as yyyy-MM-dd
        // HH:mm:ss in the device's default time zone. A plain refresh or an empty list sends an
        // empty string.
        String lastMessageTime = "";
        if (mDataList.size() > 0 && isLoadMore) {
            long time = mDataList.get(0).getPublishTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA
            );
            lastMessageTime = simpleDateFormat.format(new Date(time));
        }

        RequestParams params = new RequestParams();

        params.put("serviceId", mSubBean.getServiceId());
        params.put("lastDate", lastMessageTime);
        IRequest.post(
            context,
            URLConstants.QUERY_APP_MSGLIST,
            SubServiceBean.class,
            params,
            new RequestJsonListener<SubServiceBean>() {
                @Override
                public void requestSuccess(List<SubServiceBean> result)
                {
                    // A null reply is treated as an empty list, so the loop and the size reported
                    // below still work.
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    for (SubServiceBean bean : result) {
                        mDao.insert(bean, true);
                    }

                    // After inserting, page mPageIndex is reloaded from the table. success reports
                    // how many rows the server returned, not how many are now shown.
                    mDataList = mDao.selectSysMeData(mPageIndex, mSubBean.getServiceId());
                    action.success(result.size());
                }

                @Override
                public void requestError(VolleyError error)
                {
                    action.faild();
                }
            }
        );
    }

    /**
     * Marks a message read on the server using the user ID, not the member ID. Only a reply whose
     * code equals "0001" counts as success, after which isRead is set to 1 and written back to the
     * table. Any other code calls faild.
     */
    public void markMsgRead(Context context, final SubServiceBean bean, final Action action)
    {
        RequestParams params = new RequestParams();
        String userId = BaseApplication.mLoginInfo.getUserId();
        params.put("msgId", bean.getMsgId());
        params.put("userId", userId);

        IRequest.post(context, URLConstants.MARK_MSGREAD, params, new RequestListener() {
            @Override
            public void requestSuccess(String result)
            {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("code")
                    && "0001".equals(jsonObject.getString("code"))) {
                    bean.setIsRead(1);
                    mDao.updataData(bean);
                    action.success(0);
                } else {
                    action.faild();
                }
            }
        });
    }


    /**
     * Makes the same server call by message ID alone and leaves the local table untouched on
     * success.
     */
    public void markMsgRead(Context context, String msgId, final Action action)
    {
        RequestParams params = new RequestParams();
        String userId = BaseApplication.mLoginInfo.getUserId();
        params.put("msgId", msgId);
        params.put("userId", userId);

        IRequest.post(context, URLConstants.MARK_MSGREAD, params, new RequestListener() {
            @Override
            public void requestSuccess(String result)
            {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.containsKey("code")
                    && "0001".equals(jsonObject.getString("code"))) {
                    action.success(0);
                } else {
                    action.faild();
                }
            }
        });
    }

    public long getLocalDataSize ()
    {
        return mDao.getLocalDataSize();
    }

    public MessageSubBean getmSubBean()
    {
        return mSubBean;
    }

    public void setmSubBean(MessageSubBean mSubBean)
    {
        this.mSubBean = mSubBean;
    }

    public List<SubServiceBean> getDataList()
    {
        return mDataList;
    }

    public int getPageIndex()
    {
        return mPageIndex;
    }

    public void setPageIndex(int mPageIndex)
    {
        this.mPageIndex = mPageIndex;
    }
}
