/*
 * Shows the payment-success screen. bindEvents shows a loading dialog and requests the member's
 * info with the member and session ids stored in the session, handing the reply to a
 * MemberInfoCallback. The finish button closes the screen, and the request is tracked in
 * disposables, which onDestroy clears.
 */
package com.yc.zc.fx.location.module.pay;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.data.remote.RemoteDataManager;
import app.session.UserSession;
import shared.main.app.core.location.module.pay.MemberInfoCallback;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;

import io.reactivex.disposables.CompositeDisposable;

public class PaySuccessActivity extends CommonActivity {

  @BindView(R.id.tv_member_validity) public TextView mTvMemberValidity;

  public RemoteDataManager validityService;
  public CompositeDisposable disposables;

  @Override public void loadArguments() {
    setContentView(R.layout.activity_paysuccess);
  }

  @Override public void initViews() {
    setBarTitle("支付成功");
    setBackVisible(true);
  }

  /**
   * Uses the member id and session id stored in the session. onDestroy dereferences disposables,
   * so this must run before it.
   */
  @Override public void bindEvents() {
    validityService = new RemoteDataManager();
    disposables = new CompositeDisposable();
    AppUtils.showLoadingDialog(this, "加载中...");
    String memberId = UserSession.SessionHolder.instance.getMemberId();
    String sessionId = UserSession.SessionHolder.instance.getSessionId();
    MemberInfoCallback disposable = validityService.getMemberInfo(memberId, sessionId)
        .compose(AppUtils::subscribeIoObserveMain)
        .compose(AppUtils::mapRemoteWithData)
        .subscribeWith(new MemberInfoCallback(this, this, ""));
    // Holding the callback here lets onDestroy dispose it if the screen closes before the reply
    // arrives.
    disposables.add(disposable);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    disposables.clear();
  }

  @OnClick(R.id.btn_finish) public void onViewClicked() {
    finish();
  }
}
