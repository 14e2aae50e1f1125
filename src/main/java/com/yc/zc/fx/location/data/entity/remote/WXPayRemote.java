/*
 * Carries the order fields signed by the server. The JSON key package is a Java keyword, so it is
 * mapped onto packageValue. payByWeChat copies each field into a PayReq.
 */
package com.yc.zc.fx.location.data.entity.remote;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order parameters, as the pay request needs them.
 */
public class WXPayRemote {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
