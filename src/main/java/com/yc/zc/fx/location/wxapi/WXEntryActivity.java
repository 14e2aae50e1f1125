/*
 * Receives WeChat SDK callbacks after a share and tells the user the outcome. onCreate builds the
 * API object from the app id stored under "wexin_appid" and passes the launching intent to
 * handleIntent, which calls onReq or onResp. onResp shows a toast for the result code and then
 * closes the screen.
 */
package com.yc.zc.fx.location.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.util.AppUtils;
import app.util.LogUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        wxApi = WXAPIFactory.createWXAPI(this, AppApplication.preferenceStore.preferences.getString("wexin_appid", null));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch; without it this reused
        // activity would still return its first intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.log("WXEntryActivity", "onReq()==type=" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log("WXEntryActivity", "onResp()==> type=" + baseResp.getType() + "** errCode=" + baseResp.errCode + "**errStr=" + baseResp.errStr);
        int errCode = baseResp.errCode;
        String str = null;
        // Each listed code picks its own message (success, cancelled, denied, unsupported), and
        // any other code gets the generic text.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                str = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                str = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                str = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                str = "不支持错误";
                break;
            default:
                str = "分享返回";
                break;
        }
        AppUtils.showLongToast(this, str);
        // The screen closes after every response, whatever the code.
        finish();
    }
}
