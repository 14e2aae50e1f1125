/*
 * A phone-number and SMS-code login screen. bindEvents creates the request manager, the disposable
 * container and a 60-second countdown, and it must run before any click arrives because
 * onViewClicked uses all three. Sending a code checks the phone, starts the countdown on the code
 * button and subscribes to the SMS request. Logging in checks the phone, the code and both
 * agreement boxes, then sends the credentials with the channel and device identifiers.
 * saveLoginSession, which other code reaches through the static applyLoginSession, stores the
 * session, sets a push alias, broadcasts a login action and closes the screen.
 */
package com.yc.zc.fx.location.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.data.remote.RemoteDataManager;
import app.session.UserSession;
import app.login.request.SendVerifyCodeCallback;
import app.login.request.LoginMemberCallback;
import app.util.LogUtil;

import com.umeng.message.PushAgent;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import io.reactivex.disposables.CompositeDisposable;

public class LoginActivity extends CommonActivity {

    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.et_validate)
    public EditText mEtValidate;
    @BindView(R.id.btn_validate_code)
    public Button mBtnValidateCode;
    @BindView(R.id.cb_agreement_1)
    public CheckBox mCbAgreement1;
    @BindView(R.id.cb_agreement_2)
    public CheckBox mCbAgreement2;
    @BindView(R.id.tv_agreement_1)
    public TextView mTvAgreement1;
    @BindView(R.id.tv_agreement_2)
    public TextView mTvAgreement2;

    /**
     * Holds the SMS and login subscriptions. It is cleared only in onDestroy.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Drives the countdown label and the clickable state of the code button.
     */
    public ValidateCodeTimer validateCodeTimer;

    public RemoteDataManager loginApi;

    /**
     * Lets code that holds only an activity reference run saveLoginSession on it.
     */
    public static void applyLoginSession(LoginActivity activity, MemberRemote data) {
        activity.saveLoginSession(data);
    }

    @Override
    public void loadArguments() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        // On versions above KITKAT, the status bar is made transparent and the content is laid out
        // behind it. The stable flag keeps the insets fixed when the bars change.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        // Each box swaps its own background to match its checked state, so the drawable is what
        // shows the tick.
        mCbAgreement1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCbAgreement1.setBackgroundResource(isChecked ? R.drawable.vd_agreement_item : R.drawable.vd_agreement_item_un);
        });
        mCbAgreement2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCbAgreement2.setBackgroundResource(isChecked ? R.drawable.vd_agreement_item : R.drawable.vd_agreement_item_un);
        });
    }

    @Override
    public void bindEvents() {
        loginApi = new RemoteDataManager();
        compositeDisposable = new CompositeDisposable();
        // Counts down 60,000 ms in 1,000 ms steps. The callback argument is null, and the
        // constructor does not keep it.
        validateCodeTimer = new ValidateCodeTimer(60 * 1000, 1000, null);
    }

    @OnClick({R.id.tv_agreement_1, R.id.tv_agreement_2, R.id.btn_login, R.id.ibt_back, R.id.btn_validate_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement_1:
                AppUtils.openAgreementPage(this, 2);
                break;
            case R.id.tv_agreement_2:
                AppUtils.openAgreementPage(this, 3);
                break;

            case R.id.btn_login:
                String phone = mEtPhone.getText().toString();
                String validateCode = mEtValidate.getText().toString();
                // The checks run in this order and stop at the first failure with a toast: phone
                // format, a non-empty code, then each agreement box. The toast for a box quotes
                // the text of its label.
                if (TextUtils.isEmpty(phone) || !AppUtils.isPhoneNumber(phone)) {
                    AppUtils.showToast(this, "请输入正确格式的手机号");
                    return;
                }
                if (TextUtils.isEmpty(validateCode)) {
                    AppUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (!mCbAgreement1.isChecked()) {
                    AppUtils.showToast(this, "请勾选同意" + mTvAgreement1.getText());
                    return;
                }
                if (!mCbAgreement2.isChecked()) {
                    AppUtils.showToast(this, "请勾选同意" + mTvAgreement2.getText());
                    return;
                }

                // The source channel and device identifiers go to the server together with the
                // phone and code.
                String sourceChannel = UserSession.SessionHolder.instance.getChannel();
                String androidID = AppUtils.getAndroidId(this);
                String imei = AppUtils.getImei(this);
                String ip = AppUtils.getIpAddress(this);
                String mac = AppUtils.getMacAddress();
                String ua = AppUtils.getUserAgent(this);
                AppUtils.showLoadingDialog(this, "登录中...");
                // The request is subscribed on IO, observed on the main thread, mapped to its data
                // and handed to LoginMemberCallback. It is added to the container so onDestroy can
                // clear it.
                compositeDisposable.add(loginApi.login(phone, validateCode, sourceChannel, imei, androidID, mac, ip, ua)
                        .compose(AppUtils::subscribeIoObserveMain)
                        .compose(AppUtils::mapRemoteWithData)
                        .subscribeWith(new LoginMemberCallback(this, this, "")));
                break;
            case R.id.btn_validate_code:
                String number = mEtPhone.getText().toString();
                // Only the phone format is checked before a code is requested.
                if (TextUtils.isEmpty(number) || !AppUtils.isPhoneNumber(number)) {
                    AppUtils.showToast(this, "请输入正确格式的手机号");
                    return;
                }
                // The countdown starts before the request is sent, so the button is locked from
                // the first tick, whatever the request's outcome.
                validateCodeTimer.start();
                compositeDisposable.add(loginApi.sendSmsCode(number)
                        .compose(AppUtils::subscribeIoObserveMain)
                        .compose(AppUtils::handleResponse)
                        .subscribeWith(new SendVerifyCodeCallback(this, this, "", true)));
                break;
            case R.id.ibt_back:
                finish();
                break;
        }
    }

    /**
     * 保存登录信息
     */
    public final void saveLoginSession(MemberRemote data) {
        // With null data nothing is stored and the screen stays open.
        if (data == null) return;
        LogUtil.info("LoginActivity", "login--phone=" + data.getPhone() + "*id="
                + data.getMemberID() + "*name=" + data.getMemberName());
        UserSession.SessionHolder.instance.setSessionId(data.getSessionID());

        // The phone saved is the text typed in the field, not a value from the response.
        String phone = mEtPhone.getText().toString();
        UserSession.SessionHolder.instance.phone = phone;
        // apply writes the preference asynchronously. The phone is stored under login_phone_num
        // and the member id under user_member_id.
        AppApplication.preferenceStore.preferences.edit().putString("login_phone_num", phone).apply();

        // The numeric id becomes a string, for example 1234 becomes "1234". The same form is used
        // as the push alias below.
        String memberId = String.valueOf(data.getMemberID());
        UserSession.SessionHolder.instance.memberId = memberId;
        AppApplication.preferenceStore.preferences.edit().putString("user_member_id", memberId).apply();

        UserSession.SessionHolder.instance.setMyInfo(data);
        // Registers the member id as the push alias. The outcome is only logged and does not block
        // the login.
        PushAgent.getInstance(this).setAlias(String.valueOf(data.getMemberID()), "um_msg_alias_type_yfx",
                (isSuccess, message) -> {
                    LogUtil.log("Umeng设置别名(setAlias):" + isSuccess + "  msg=" + message);
                });

        // Broadcasts the yfx_login_action action so other components can react to the new session.
        Intent intent = new Intent();
        intent.setAction("yfx_login_action");
        sendBroadcast(intent);

        // finish comes last, so the session, preferences and alias are all set before the screen
        // closes.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only here, so a request still runs while the user leaves to read the SMS code.
        // Null until bindEvents has run.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        if (validateCodeTimer != null) {
            validateCodeTimer.cancel();
        }
    }


    /**
     * An inner class, so it can reach mBtnValidateCode on the enclosing activity.
     */
    public class ValidateCodeTimer extends CountDownTimer {

        public ValidateCodeTimer(long millisInFuture, long countDownInterval, SendVerifyCodeCallback callback) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request a code again.
            mBtnValidateCode.setText("获取验证码");
            mBtnValidateCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnValidateCode.setClickable(false);
            // Shows whole seconds left through integer division, for example 59,400 ms shows as
            // "59秒".
            mBtnValidateCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
