/*
 * Receives the result of Umeng push registration and only logs the device token or the failure
 * code and message.
 */
package app.push;

import app.util.LogUtil;

import com.umeng.message.IUmengRegisterCallback;
import com.yc.zc.fx.location.AppApplication;

/**
 * 友盟注册推送
 */
public class PushRegisterCallback implements IUmengRegisterCallback {

    /**
     * The application argument is accepted but not kept.
     */
    public PushRegisterCallback(AppApplication app) { }

    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回device token
        LogUtil.log("Umeng推送注册成功=>deviceToken=" + deviceToken);
    }

    @Override
    public void onFailure(String code, String message) {
        LogUtil.log("Umeng推送注册失败===> code=" + code + "&& message=" + message);
    }
}
