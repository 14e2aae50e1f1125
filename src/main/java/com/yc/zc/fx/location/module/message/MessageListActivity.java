/*
 * Screen that lists the signed-in member's messages and lets the member accept pending friend
 * requests. bindEvents builds the data manager, the disposable set and the adapter, hooks the
 * adapter's accept callback to a confirm dialog, then calls fetchData, which loads the list with
 * the session's member and session ids and hands it to the adapter. The accept dialog sends an
 * add-friend request through the same disposable set, and onDestroy clears that set. onResume
 * checks whether the app may post notifications and shows ivOpenNotify, a shortcut to the app's
 * system settings page, unless that check succeeds.
 */
package com.yc.zc.fx.location.module.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.AppUtils;
import app.session.UserSession;
import app.data.remote.RemoteDataManager;
import app.push.net.BaseObserver;
import app.message.request.CareListCallback;
import app.message.request.MessageListRefreshListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.remote.MessageRemote;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends CommonActivity {

    @BindView(R.id.rv_message)
    public XRecyclerView rvMessage;
    @BindView(R.id.iv_open_notify)
    public ImageView ivOpenNotify;

    /**
     * Created in bindEvents; this field and the two below stay null until then, so fetchData and
     * reloadMessages must not run earlier.
     */
    public MessageListAdapter adapter;
    public CompositeDisposable disposables;
    public RemoteDataManager repository;

    /**
     * Runs fetchData on the given activity, which reloads the whole list; it depends on the fields
     * that bindEvents sets.
     */
    public static void reloadMessages(MessageListActivity activity) {
        activity.fetchData();
    }

    @Override
    public void loadArguments() {
        setContentView(R.layout.act_message_list);
    }

    @Override
    public void initViews() {
        setBarTitle("消息");
        setBackVisible(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMessage.setLayoutManager(layoutManager);
        // Only pull-to-refresh is on; the list is never paged, since each fetch replaces every
        // row.
        rvMessage.setLoadingMoreEnabled(false);
        rvMessage.setPullRefreshEnabled(true);
        rvMessage.setRefreshProgressStyle(22);
        rvMessage.setLoadingListener(new MessageListRefreshListener(MessageListActivity.this));

        // The icon opens the system details page for this app's package, where the user can turn
        // notifications on; onResume runs the check again when they come back.
        ivOpenNotify.setOnClickListener(v -> {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        });
    }

    @Override
    public void bindEvents() {
        repository = new RemoteDataManager();
        disposables = new CompositeDisposable();
        adapter = new MessageListAdapter(this,new ArrayList<>());
        rvMessage.setAdapter(adapter);
        // Receives the adapter position of a row whose accept label was tapped; the adapter wires
        // that click only for friend-request rows in data state 3.
        adapter.onAcceptListener = pos -> {
            int friendId = adapter.messages.get(pos).getFriendID();
            // A missing or non-positive friend id stops here with a toast, and no dialog opens.
            if (friendId <= 0) {
                AppUtils.showToast(MessageListActivity.this,"数据异常！");
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Dialog_Common).create();
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.dia_add_notify, null);
            ImageView imageView = view.findViewById(R.id.iv_close);
            // The close icon and the text view both only dismiss, so the ensure button is the one
            // path that sends a request.
            imageView.setOnClickListener(v -> alertDialog.dismiss());
            Button  button = view.findViewById(R.id.btn_ensure);
            button.setOnClickListener(v -> {
                // The dialog closes before the request starts. CareListCallback handles the
                // result.
                alertDialog.dismiss();
                // The friend id goes to the request as a decimal string, e.g. 57 becomes "57".
                String s_friend = String.valueOf(friendId);
                String accountId = UserSession.SessionHolder.instance.getMemberId();
                String sid = UserSession.SessionHolder.instance.getSessionId();
                disposables.add(repository.addMemberFriend(accountId, sid, s_friend).compose(AppUtils::applySchedulers).compose(AppUtils::handleResult).subscribeWith(new CareListCallback(this, MessageListActivity.this, "",false)));
            });
            TextView textView = view.findViewById(R.id.tv_text);
            textView.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.setView(view);
            alertDialog.show();
        };
        fetchData();
    }

    public final void fetchData() {
        String accountId = UserSession.SessionHolder.instance.getMemberId();
        String sid = UserSession.SessionHolder.instance.getSessionId();
        // The list request is scheduled by AppUtils.applySchedulers and unwrapped to its data by
        // mapRemoteWithData; the subscription joins disposables so that onDestroy can cancel it.
        disposables.add(repository.api.listMessages(accountId, sid).compose(AppUtils::applySchedulers).compose(AppUtils::mapRemoteWithData).subscribeWith(new BaseObserver<List<MessageRemote>>(this,"",false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Error and success both end the pull-refresh spinner, so a failed load does not
                // leave it turning.
                rvMessage.refreshComplete();
            }

            @Override
            public void onNext(List<MessageRemote> list) {
                rvMessage.refreshComplete();
                // A null list keeps the rows already shown, while an empty list clears them.
                if (list != null) {
                    adapter.setMessages(list);
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Clearing before super disposes outstanding list and add-friend subscriptions, so their
        // callbacks stop once the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOpened starts false, so any path that skips or fails the check ends with the shortcut
        // icon visible.
        boolean isOpened = false;
        boolean isBlocked = false;
        // From API 26 the app-wide importance is read first; IMPORTANCE_NONE marks notifications
        // as blocked, and the op check is then skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                isBlocked = true;
            }
        }
        if (!isBlocked) {
            // 通过 AppOpsManager 检查通知权限
            AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = getApplicationInfo();
            String pkg = getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are reached through reflection; if
                // either lookup or the call throws, the exception is printed and isOpened stays
                // false.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as opened; any other mode leaves the icon shown.
                isOpened =  ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ivOpenNotify.setVisibility(isOpened ? View.GONE : View.VISIBLE);
    }

}
