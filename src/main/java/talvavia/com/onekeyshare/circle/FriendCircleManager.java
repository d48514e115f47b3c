/*
 * Keeps the in-memory feed list, backed by a local Discover table. The singleton loads the cached
 * rows newest first on first access. refresh replaces the list with the newest page from
 * DiscoverApi, refreshOld appends the page older than the last item, and deleteDiscoverItem
 * removes one entry from memory and the table. mDiscoverList holds display order, while
 * mDiscoverMap, keyed by the string form of timeline_id, lets refreshOld skip entries it already
 * has. Every mutation updates both collections, and both refresh paths persist the results and
 * broadcast FRIEND_CIRCLE_REFRESH before calling back.
 */
package talvavia.com.onekeyshare.circle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talvavia.com.onekeyshare.config.BroadcastConfig;
import talvavia.com.onekeyshare.helper.broadcast.BroadcastHelper;
import talvavia.com.onekeyshare.http.api.DiscoverApi;
import talvavia.com.onekeyshare.http.callback.CommonCallback;
import talvavia.com.onekeyshare.http.callback.DiscoverRefreshCallback;
import talvavia.com.onekeyshare.model.WPStore;
import talvavia.com.onekeyshare.model.entity.Discover;
import talvavia.com.onekeyshare.model.entity.WPModel;
import talvavia.com.onekeyshare.utils.LogUtil;

/**
 * 朋友圈
 * 1.数据实现了本地缓存，加载朋友圈的时候，优先从数据库读取；
 * 2.刷新方法，是指最新刷新，数据库缓存也会随之更新；
 * 3.上拉刷新，是通过传入当前list中最老的时间，刷新更老的数据;
 */
public class FriendCircleManager {
    private static final String TAG = FriendCircleManager.class.getName();
    /**
     * Ordered newest first by create_time, which refreshOld depends on to find the oldest entry at
     * the end.
     */
    private List<Discover> mDiscoverList = new ArrayList<>();
    /**
     * Keyed by "" + timeline_id; for example, id 42 becomes "42".
     */
    private HashMap<String, Discover> mDiscoverMap = new HashMap<>();

    private static FriendCircleManager sInstance;

    /**
     * Reads the cached table synchronously, so the first getInstance call pays for the database
     * query on the calling thread.
     */
    private FriendCircleManager() {
        String sql = "select * from Discover order by create_time desc";

        List<WPModel> list = WPStore.getInstance().fetchListSync(new Discover(), sql);

        List<Discover> discoverList = new ArrayList<>();
        for (WPModel model : list) {
            discoverList.add((Discover) model);
        }

        resetList(discoverList);
    }

    public static FriendCircleManager getInstance() {
        if (sInstance == null) {
            sInstance = new FriendCircleManager();
        }
        return sInstance;
    }

    /**
     * Replaces the contents rather than merging them. If timeline_id values repeat, the list keeps
     * every copy while the map holds only the last.
     */
    private void resetList(List<Discover> discoverList) {
        mDiscoverList.clear();
        mDiscoverMap.clear();

        for (Discover discover : discoverList) {
            mDiscoverList.add(discover);
            mDiscoverMap.put("" + discover.timeline_id, discover);
        }
    }

    public int getSize() {
        return mDiscoverList.size();
    }

    public Discover getItem(int index) {
        // Returns null instead of throwing when the index is out of range.
        return index >= 0 && index < mDiscoverList.size() ? mDiscoverList.get(index) : null;
    }


    /*******************************************************************
     * 1.下拉刷新
     ********************************************************************/

    /**
     * 具体刷新流程：
     * 1.拿的是最新时间，最新版本号
     * 2.拿到后缓存数据，重置list像
     * 3.发出feed刷新
     */
    public void refresh(final CommonCallback callback) {

        // Long.MAX_VALUE as the time bound asks for the newest page.
        DiscoverApi.refresh(Long.MAX_VALUE, new DiscoverRefreshCallback() {
            @Override
            public void onSuccess(List<Discover> discoverList) {

                List<WPModel> modelList = new ArrayList<>();
                for (Discover discover : discoverList) {
                    modelList.add(discover);
                }

                WPStore.getInstance().saveListByTransaction(modelList);

                // The list becomes only this page, so older entries that refreshOld appended drop
                // out of memory.
                resetList(discoverList);

                BroadcastHelper.sendBroadcast(BroadcastConfig.FRIEND_CIRCLE_REFRESH);

                callback.onSuccess();
            }

            @Override
            public void onFail(String msg) {

                callback.onFailure(msg);
            }
        });
    }

    /*******************************************************************
     * 2.上拉刷新
     ********************************************************************/
    /**
     * 具体流程is:
     * 1.拿的是最老版本号
     * 2.拿到后append数据，通知feed刷新
     */
    public void refreshOld(final CommonCallback callback) {
        // With nothing loaded there is no oldest time to query from, so this reports success
        // without a request.
        if (mDiscoverList.size() == 0) {
            //列表为空时直接返回成功
            callback.onSuccess();
        } else {
            //这里取最老的数据，就是拿最后一个 （因为是倒叙的）
            long oldVersion = getItem(mDiscoverList.size() - 1).create_time;

            LogUtil.i(TAG, "------>refreshOld oldVersion=" + oldVersion);
            DiscoverApi.refresh(oldVersion, new DiscoverRefreshCallback() {
                @Override
                public void onSuccess(List<Discover> discoverList) {

                    List<WPModel> modelList = new ArrayList<>();
                    for (Discover discover : discoverList) {
                        modelList.add(discover);
                    }

                    // Every returned row is saved, even rows that are already in memory.
                    WPStore.getInstance().saveListByTransaction(modelList);

                    LogUtil.i(TAG, "------>refreshOld onSuccess size=" + discoverList.size());

                    for (Discover discover : discoverList) {

                        LogUtil.i(TAG, "------>refreshOld onSuccess create_time=" + discover.create_time);

                        // An entry whose id is already present is not appended again, which keeps
                        // the list and the map consistent.
                        if (!mDiscoverMap.containsKey("" + discover.timeline_id)) {
                            mDiscoverList.add(discover);
                            mDiscoverMap.put("" + discover.timeline_id, discover);
                        }
                    }

                    BroadcastHelper.sendBroadcast(BroadcastConfig.FRIEND_CIRCLE_REFRESH);

                    callback.onSuccess();
                }

                @Override
                public void onFail(String msg) {

                    callback.onFailure(msg);
                }
            });
        }
    }

    //删除一条
    public void deleteDiscoverItem(long timeLineId) {
        // Removal is keyed the same way as in resetList, as the string form of the id.
        mDiscoverMap.remove("" + timeLineId);

        for (int i = 0; i < mDiscoverList.size(); i++) {
            if (mDiscoverList.get(i).timeline_id == timeLineId) {
                mDiscoverList.remove(i);
                // Only the first match is removed from the list.
                break;
            }
        }

        // The row is removed from the table too, so the next cache load does not bring it back.
        String sql = "delete from discover where timeline_id = " + timeLineId;
        WPStore.getInstance().execSql(sql);
    }

    /**
     * The next getInstance call builds a new manager and reloads the list from the database.
     */
    public static void clear() {
        sInstance = null;
    }
}
