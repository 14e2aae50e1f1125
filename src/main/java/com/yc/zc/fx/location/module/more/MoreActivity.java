/*
 * Builds the "more" screen, whose entries open agreement pages or the about screen, check for a
 * newer version, or log out. bindEvents creates the remote service and the disposable container
 * that the update check and onDestroy both use. It also shows the logout entry only to a signed-in
 * user. The update check shows a loading dialog and subscribes an AppVersionCallback.
 * showUpdateDialog, also reachable through the static onVersionLoaded, compares the returned
 * version code with the installed one. Logging out goes through confirmDialog, which a released
 * back key also closes.
 */
package com.yc.zc.fx.location.module.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.data.remote.RemoteDataManager;
import app.session.UserSession;
import app.more.request.AppVersionCallback;
import shared.main.app.core.location.common.ClearCacheTask;
import shared.main.app.core.location.common.LocalStore;

import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.common.widget.ConfirmDialog;
import com.yc.zc.fx.location.data.entity.remote.AppVersionRemote;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.mine.AboutActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;

public class MoreActivity extends CommonActivity {

  /**
   * Created in bindEvents and used only by the check-update branch to request the version.
   */
  public RemoteDataManager versionService;
  public CompositeDisposable disposables;
  /**
   * Null until the logout entry is first clicked; each later click replaces it with a new dialog.
   */
  public ConfirmDialog confirmDialog;

  @BindView(R.id.tv_exit_login) public TextView tvExitLogin;

  @Override public void loadArguments() {
    setContentView(R.layout.activity_more);
  }

  @Override public void initViews() {
    setBarTitle("更多");
    setBackVisible(true);
  }

  /**
   * onDestroy dereferences disposables, so this must run before it. The logout entry's
   * visibility is set only here, from the login state at this moment.
   */
  @Override public void bindEvents() {
    versionService = new RemoteDataManager();
    disposables = new CompositeDisposable();

    UserSession userSession = UserSession.SessionHolder.instance;
    /* 显示/隐藏退出登录按钮 */
    tvExitLogin.setVisibility(userSession.isLoggedIn() ? View.VISIBLE : View.GONE);
  }

  /**
   * A released back key closes the logout dialog when it is showing and consumes the event, so the
   * screen stays open; in every other case the key goes to the default handling.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
          confirmDialog.dismiss();
          return true;
        }
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposes any version request still pending, so its callback is not delivered to this
    // finished screen.
    disposables.clear();
  }

  @OnClick({
      R.id.layout_question,
      R.id.layout_useragreement,
      R.id.layout_intelligent,
      R.id.layout_check_update,
      R.id.layout_about,
      R.id.tv_exit_login
  }) public void onViewClicked(View view) {
    // When AppUtils.isClickAllowed returns false the click is dropped and no branch runs.
    if (!AppUtils.isClickAllowed()) {
      return;
    }
    switch (view.getId()) {
      case R.id.layout_question:
        // The three agreement entries call the same method and differ only in the integer
        // argument.
        AppUtils.openAgreementPage(MoreActivity.this, 1);
        break;

      case R.id.layout_useragreement:
        AppUtils.openAgreementPage(MoreActivity.this, 2);
        break;

      case R.id.layout_intelligent:
        AppUtils.openAgreementPage(MoreActivity.this, 3);
        break;

      case R.id.layout_about:
        // The cache task is started, then the about screen is opened in the same click.
        new ClearCacheTask(this).start();
        startActivity(new Intent(this, AboutActivity.class));
        break;

      case R.id.layout_check_update:
        /* 检测APP版本更新信息 */
        AppUtils.showLoadingDialog(this, "检测中...");
        // The loading dialog is shown before the request starts. The subscription is held in
        // disposables, which onDestroy clears.
        disposables.add(versionService.getAppVersion(UserSession.SessionHolder.instance.getChannel())
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new AppVersionCallback(this, this, "")));
        break;

      case R.id.tv_exit_login:
        // The lambda runs only if the user confirms, so cancelling leaves the session untouched.
        // It empties the session id, member id and phone and drops the stored info. It then opens
        // IndexActivity and finishes this screen, so back does not lead here again.
        confirmDialog = new ConfirmDialog(this, () -> {
          /* 清空用户信息 */
          UserSession userSession = UserSession.SessionHolder.instance;
          userSession.setSessionId("");
          userSession.setMemberId("");
          userSession.setPhone("");
          userSession.setMyInfo(null);
          /* 读取剪贴板记录 */
          LocalStore localStore = AppApplication.preferenceStore;
          HashSet<String> clipboardList = new HashSet<>();
          localStore.preferences.getStringSet("clipboardList", clipboardList);
          /* 跳转至首页 */
          startActivity(new Intent(MoreActivity.this, IndexActivity.class));
          finish();
        });
        confirmDialog.setMsg("您确定退出登录？");
        confirmDialog.show();
        break;
    }
  }

  /** 显示升级弹框 */
  public final void showUpdateDialog(AppVersionRemote version) {
    // A null result ends here, with neither a dialog nor a toast.
    if (version == null) {
      return;
    }
    try {
      // A version code that is not a number throws here, and the catch below only logs it, so the
      // user sees nothing. Example: remote 12 and local 11 shows the dialog, while 11 and 11 shows
      // the latest-version toast.
      Long appVersionCodeRemote = Long.valueOf(version.getVersionCode());
      Long appVersionCodeLocal = AppUtils.getAppVersionCode();

      if (appVersionCodeRemote > appVersionCodeLocal) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.NoticeDialog).create();
        View view = this.getLayoutInflater().inflate(R.layout.layout_version_update, null);

        /* 更新版本说明 */
        TextView tvVersionLog = view.findViewById(R.id.tv_version_update_log);
        tvVersionLog.setText(TextUtils.isEmpty(version.getRemark()) ? "无" : version.getRemark());

        /* 更新 */
        Button btnUpdate = view.findViewById(R.id.btn_update);
        // Opens the download page outside the app with the version's id as the query value. The
        // dialog itself stays open.
        btnUpdate.setOnClickListener(v -> {
          Uri uri = Uri.parse(
              "https://download.example/app/index.php/pages/pages/downAppVersion?appVersionID=" + version.getAppVersionID());
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(it);
        });

        /* 取消（如果是强制更新，则不显示） */
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        // isForceUpdate equal to 1 hides cancel. With setCancelable(false) below, back and outside
        // taps cannot close the dialog either.
        tvCancel.setVisibility(version.isForceUpdate() == 1 ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
      } else {
        AppUtils.showToast(this, "已是最新版本！");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static entry that passes a loaded version straight to showUpdateDialog on the given activity.
   */
  public static void onVersionLoaded(MoreActivity activity, AppVersionRemote remote) {
    activity.showUpdateDialog(remote);
  }
}
