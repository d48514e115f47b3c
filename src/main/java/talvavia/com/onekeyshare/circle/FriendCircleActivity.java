/*
 * Main feed screen: a pull-to-refresh list backed by the FriendCircleManager singleton through
 * FriendCircleAdapter. Data first loads 100 ms after creation with a progress dialog. Later pulls
 * from the top refresh the feed, and pulls from the bottom load older items via refreshOld. A
 * broadcast and onResume both call refreshList, which redraws the rows and allows the bottom pull
 * only when more than 5 items are held. The camera button, shown only to general agents, opens
 * CameraDialogHelper; the processed paths come back in onActivityResult and go to the send screen.
 */
package talvavia.com.onekeyshare.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.list.PullToRefreshBase;
import com.handmark.pulltorefresh.library.list.PullToRefreshListView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import talvavia.com.onekeyshare.R;
import talvavia.com.onekeyshare.base.WPBaseActivity;
import talvavia.com.onekeyshare.config.BroadcastConfig;
import talvavia.com.onekeyshare.helper.progressdialog.ProgressDialogUtil;
import talvavia.com.onekeyshare.helper.share.ShareUtil;
import talvavia.com.onekeyshare.http.callback.SimpleCommonCallback;
import talvavia.com.onekeyshare.login.LoginHelper;
import talvavia.com.onekeyshare.utils.LogUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

public class FriendCircleActivity extends WPBaseActivity {

    private final static String TAG = FriendCircleActivity.class.getSimpleName();

    private PullToRefreshListView friendCircleRefreshList;
    private FriendCircleAdapter mAdapter;

    private Context mContext;

    private View friendCircleCamera;

    private BroadcastReceiver receiver;

    private TextView inviteBt;
    private TextView logoutBt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.friend_circle_activity);

        //绑定view
        initViews();
        //事件绑定
        initEvents();
        //广播
        initBroadcast();

        //数据拉取
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This delayed call is the only load that shows a dialog; it runs on the main
                // looper 100 ms after onCreate returns.
                onPullDown(true);
            }
        }, 100);

        //检查更新
        UmengUpdateAgent.update(this);
    }

    /**
     * Redraws on every return to the screen, so data changed while another screen was on top is
     * shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //刷新UI
        refreshList();
    }

    /**
     * With 6 items both pull directions are enabled; with 5 or fewer only pull-down is allowed, so
     * load-more appears only once the feed holds more than 5.
     */
    public void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (FriendCircleManager.getInstance().getSize() > 5) {
            friendCircleRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            friendCircleRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void initViews() {
        friendCircleCamera = findViewById(R.id.friend_circle_camera);
        friendCircleRefreshList = (PullToRefreshListView) findViewById(R.id.friend_circle_list);

        mAdapter = new FriendCircleAdapter(mContext);
        friendCircleRefreshList.getRefreshableView().setAdapter(mAdapter);
        // The visibility of the camera and invite buttons is fixed by the login role at creation
        // time.
        friendCircleCamera.setVisibility(LoginHelper.isGeneralAgent() ? View.VISIBLE : View.GONE);

        inviteBt = (TextView) findViewById(R.id.friend_circle_invite_bt);
        logoutBt = (TextView) findViewById(R.id.friend_circle_logout_bt);
        inviteBt.setVisibility(LoginHelper.isGeneralAgent() ? View.VISIBLE : View.GONE);

    }

    private void initEvents() {

        friendCircleCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 9 is the most pictures the gallery lets the user pick in one go.
                CameraDialogHelper.showSelectPhotoDialog(FriendCircleActivity.this, 9);
            }
        });

        friendCircleRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A user-triggered refresh relies on the list's own indicator, so no dialog is
                // shown.
                onPullDown(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUp();
            }
        });

        inviteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.showSharePop(FriendCircleActivity.this, inviteBt);
            }
        });

        logoutBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.doLogout(mContext);
                // The manager's cached feed is dropped along with the login, so it does not carry
                // over to the next session.
                FriendCircleManager.clear();
                finish();
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void onPullDown(boolean showDialog) {
        final ProgressDialogUtil dialog = new ProgressDialogUtil();
        if (showDialog) {
            dialog.showLoading(mContext, "正在加载...", true);
        }
        // Both outcomes hide the dialog and end the pull animation, so neither path leaves the
        // list stuck in the refreshing state.
        FriendCircleManager.getInstance().refresh(new SimpleCommonCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "onSuccess hideLoading");
                dialog.hideLoading();
                refreshList();
                finishRefresh();
            }

            @Override
            public void onFailure(String description) {
                LogUtil.d(TAG, "onFailure hideLoading");
                dialog.hideLoading();
                ToastUtil.show(description);
                finishRefresh();
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private void onPullUp() {
        FriendCircleManager.getInstance().refreshOld(new SimpleCommonCallback() {
            @Override
            public void onSuccess() {
                // Only notifies the adapter, not refreshList, so the pull mode stays as it was
                // until the next refresh or resume.
                mAdapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onFailure(String description) {
                ToastUtil.show(description);
                finishRefresh();
            }
        });
    }

    /**
     * 刷新完成
     */
    private void finishRefresh() {
        // Posting to the main looper lets this run correctly from whatever thread the manager's
        // callbacks arrive on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                friendCircleRefreshList.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastConfig.FRIEND_CIRCLE_REFRESH);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the check repeats that guard.
                if (intent.getAction().equals(BroadcastConfig.FRIEND_CIRCLE_REFRESH)) {
                    refreshList();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in initBroadcast, which onCreate always calls, so receiver
        // is set by this point.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the helper, which returns null for unknown codes,
        // cancellations and failures, so only successful picks open the send screen.
        ArrayList<String> pathList = CameraDialogHelper.onResult(mContext, requestCode, resultCode, data);
        if (pathList != null) {
            LogUtil.d(TAG, "onResult-->" + pathList);
            FriendCircleSendActivity.go(mContext, pathList);
        }
    }

}
