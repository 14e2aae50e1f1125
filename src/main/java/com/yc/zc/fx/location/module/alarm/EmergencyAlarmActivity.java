/*
 * Runs the emergency alarm screen. bindEvents creates the request manager and the
 * CompositeDisposable, loadArguments sets the layout, and the two bound click targets then drive
 * the work. A click first requires a logged-in session, then either opens EmergencyContactActivity
 * or requests the member's urgent contacts, whose result goes to EmergencyAlarmSubscriber.
 * sendRescueSms and showContactDialog are also reachable through static entry points that take the
 * activity. Every subscription is added to the shared CompositeDisposable so onDestroy can clear
 * it.
 */
package com.yc.zc.fx.location.module.alarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.OnClick;

import app.util.AppUtils;
import app.data.remote.RemoteDataManager;
import app.session.UserSession;
import app.push.net.BaseObserver;
import app.alarm.EmergencyAlarmSubscriber;

import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;

import io.reactivex.disposables.CompositeDisposable;

/**
* 紧急报警
*/

public class EmergencyAlarmActivity extends CommonActivity {
            /**
             * Used two ways: sendRescueSms calls through its api field, while the urgent contacts
             * request calls the manager itself.
             */
            public RemoteDataManager alarmApi;
            /**
             * Both fields are created in bindEvents and are null before it runs; onDestroy checks
             * for that.
             */
            public CompositeDisposable disposables;

            /**
             * 静态入口：显示紧急联系人对话框
             */
            public static void openContactDialog(EmergencyAlarmActivity activity) {
                  activity.showContactDialog();
            }

            /**
             * 静态入口：发送求救短信
             */
            public static void startRescueSms(EmergencyAlarmActivity activity) {
                  // Only delegates. sendRescueSms uses disposables and alarmApi, so the activity
                  // must already have run bindEvents.
                  activity.sendRescueSms();
            }

            @Override
            public void bindEvents() {
                  // These must exist before any click or rescue SMS, since both paths dereference
                  // them without a null check.
                  alarmApi = new RemoteDataManager();
                  disposables = new CompositeDisposable();

                  setBarTitle("紧急报警");
                  setBackVisible(true);
            }

            @Override
            public void initViews() {

            }

            @Override
            public void loadArguments() {
                  // setContentView happens in this callback, so the layout holding tv_contact and
                  // tv_send is in place only after it runs.
                  setContentView(R.layout.activity_emergency);
            }

            /**
             * 发送求救短信，地址优先取当前定位，其次取上次保存的定位地址
             */
            public final void sendRescueSms() {
                  String memberId = UserSession.SessionHolder.instance.getMemberId();
                  UserSession user = UserSession.SessionHolder.instance;
                  String lastAddress;
                  // Address choice: the session's address if it is non-empty, else the stored
                  // preference, else "未知". For example, an empty session address plus a stored
                  // empty string gives lastAddress "" and then address "未知", because the getString
                  // default only applies when the key is absent.
                  if (TextUtils.isEmpty(user.lastLocationAddress)) {
                        lastAddress = AppApplication.preferenceStore.preferences.getString("my_last_location_address", "未知");
                  } else {
                        lastAddress = user.lastLocationAddress;
                  }
                  String address = TextUtils.isEmpty(lastAddress) ? "未知" : lastAddress;
                  // The request is added to disposables so onDestroy can clear it. sendMessage
                  // results go through handleResult, unlike the contacts request below, which uses
                  // mapRemoteWithData.
                  disposables.add(alarmApi.api.sendMessage(memberId, address)
                              .compose(AppUtils::subscribeIoObserveMain)
                              .compose(AppUtils::handleResult)
                              .subscribeWith(new BaseObserver<NullObjectRemote>(this, "", false) {
                                    @Override
                                    public void onError(Throwable e) {
                                          super.onError(e);
                                    }

                                    @Override
                                    public void onNext(NullObjectRemote remote) {
                                          // The toast appears only when onNext delivers a result;
                                          // errors go to BaseObserver's handling through onError.
                                          AppUtils.showShortToast(EmergencyAlarmActivity.this, "求救短信已发送");
                                    }
                              }));
            }


            @OnClick({R.id.tv_contact, R.id.tv_send})
            public void onViewClicked(View view) {
                        //判断登录
                  UserSession user = UserSession.SessionHolder.instance;
                  // The login check runs before the switch, so when logged out, either button only
                  // prompts for login and returns.
                  if (!user.isLoggedIn()) {
                        AppUtils.showShortToast(EmergencyAlarmActivity.this, "请先登录");
                        openLoginPage();
                        return;
                  }
                  switch (view.getId()) {
                        case R.id.tv_contact:
                              //紧急联系人
                              startActivity(new Intent(EmergencyAlarmActivity.this, EmergencyContactActivity.class));
                              break;

                        case R.id.tv_send:
                              //发送紧急报警
                              AppUtils.showLoadingDialog(EmergencyAlarmActivity.this, "发送中...");
                              String memberId = UserSession.SessionHolder.instance.getMemberId();
                              String sessionId = UserSession.SessionHolder.instance.getSessionId();
                              disposables.add(alarmApi.getUrgentContacts(memberId, sessionId)
                                          .compose(AppUtils::subscribeIoObserveMain)
                                          .compose(AppUtils::mapRemoteWithData)
                                          .subscribeWith(new EmergencyAlarmSubscriber(EmergencyAlarmActivity.this, this, "")));
                              break;
                  }
            }

            /**
             * 紧急联系人提示对话框
             */
            public final void showContactDialog() {
                  AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.zc_dialog);
                  // The dialog is created before its listeners are set, so the lambdas below can
                  // capture it in order to dismiss it.
                  AlertDialog dialog = builder.create();

                  // Inflated with a null root, so the layout root's layout parameters are not
                  // applied.
                  View view = getLayoutInflater().inflate(R.layout.activity_emergency_dialog, null);
                  ImageView close = view.findViewById(R.id.iv_close);
                  close.setOnClickListener(v -> dialog.dismiss());
                  //管理联系人
                  Button manager = view.findViewById(R.id.btn_manager);
                  manager.setOnClickListener(v -> {
                        Intent intent = new Intent(EmergencyAlarmActivity.this, EmergencyContactActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                  });

                  dialog.setView(view);
                  dialog.show();
            }

            @Override
            public void onDestroy() {
                  super.onDestroy();
                  if (disposables != null) {
                        // Only at destroy, so an alarm still goes out when the user leaves the
                        // screen. The null check covers a destroy before bindEvents ran.
                        disposables.clear();
                  }
            }
}
