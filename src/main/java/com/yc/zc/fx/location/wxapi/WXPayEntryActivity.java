/*
 * Handles WeChat Pay results returned through the WeChat SDK. onCreate and onNewIntent pass the
 * incoming intent to handleIntent, which calls onReq or onResp. onResp acts only on pay responses:
 * it records the result code with the user's phone number as an analytics event, then reacts to
 * the cancel, error and success codes. The activity sets no layout and finishes after every
 * response.
 */
package com.yc.zc.fx.location.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.util.AppUtils;
import app.util.LogUtil;
import app.session.UserSession;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.module.pay.PaySuccessActivity;
import com.yc.zc.fx.location.service.MyIntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppApplication.preferenceStore.preferences.getString("wexin_appid", null));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.log("WXPayEntryActivity", "open_id==" + req.openId + "***transaction=" + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("WXPayEntryActivity", "onResp()==> type=" + resp.getType() + "** errCode=" + resp.errCode + "**errStr=" + resp.errStr);
        // Responses of any other type skip all reporting and only close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNum", UserSession.SessionHolder.instance.getPhone());
            params.put("errCode", resp.errCode);
            MobclickAgent.onEventObject(this, "wx_play_response", params);
            // Any code besides these three gets no toast and no further event; only the
            // wx_play_response event above records it.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AppUtils.showLongToast(this, "支付取消");
                    MobclickAgent.onEvent(this, "wx_play_cancel");
                    // The int code is passed as its decimal text alongside the "wechatpay" tag;
                    // the success branch does not start this service.
                    MyIntentService.launchWithParams(this, "wechatpay", "" + resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    AppUtils.showLongToast(this, "签名错误");
                    MyIntentService.launchWithParams(this, "wechatpay", "" + resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    AppUtils.showLongToast(this, "支付成功");
                    // 跳转到指定界面
                    MobclickAgent.onEvent(this, "wx_play_success");
                    // Only success opens PaySuccessActivity; the finish() below closes this screen
                    // in every case.
                    startActivity(new Intent(this, PaySuccessActivity.class));
                    break;
            }
        }
        finish();
    }
}
