/*
 * Process-wide login state held in a single instance, created when SessionHolder is first used.
 * Each value is cached in a field and also written to shared preferences. Getters return the field
 * when it is non-empty and otherwise fall back to the stored preference, so values saved in an
 * earlier run are still seen before any setter runs. Being logged in depends only on a non-empty
 * session id.
 */
package app.session;

import android.text.TextUtils;

import app.analytics.Analytics;
import app.util.LogUtil;

import com.umeng.message.PushAgent;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.utils.GsonUtil;

/**
 * 用户session，登录成功的用户信息保存
 */
public class UserSession {
    public static class SessionHolder{
        public static final UserSession instance = new UserSession();
    }

    /**
     * These are cached values; a null or empty field makes the matching getter read preferences
     * instead.
     */
    public String memberId;
    public String sessionId;
    public String phone;
    public int type;
    public String channel;
    public String myInfo;

    /**
     * 记录上一次定位-保存地址信息
     */
    public String lastLocationAddress;


    public String getMemberId() {
        if (TextUtils.isEmpty(memberId)) {
            return AppApplication.preferenceStore.preferences.getString("user_member_id", "");
        }
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
        Analytics.putString(AppApplication.preferenceStore.preferences, "user_member_id", memberId);
    }

    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            return AppApplication.preferenceStore.preferences.getString("session_id", "");
        }
        return sessionId;
    }

    /**
     * Setting a session id also asks the push agent to delete the alias for getMemberId() and only
     * logs the outcome. Call setMemberId first if the alias should belong to the new member.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        Analytics.putString(AppApplication.preferenceStore.preferences, "session_id", sessionId);

        // umeng-删除别名
        PushAgent.getInstance(AppApplication.instance.getApplicationContext())
                .deleteAlias(getMemberId(),
                        "um_msg_alias_type_yfx",
                        (isSuccess, message) -> LogUtil.log("Umeng设置别名(deleteAlias):" + isSuccess + "  msg=" + message));
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            return AppApplication.preferenceStore.preferences.getString("login_phone_num", "");
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        Analytics.putString(AppApplication.preferenceStore.preferences, "login_phone_num", phone);
    }

    public boolean isLoggedIn(){
        // An empty field falls back to the stored session id, so a session saved earlier still
        // counts as logged in.
        return !TextUtils.isEmpty(getSessionId());
    }

    public String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // Unlike the other getters, a missing stored channel yields the default "yunfeixun" rather
        // than an empty string.
        return AppApplication.preferenceStore.preferences.getString("channel", "yunfeixun");
    }

    /**
     * 保存用户基本信息
     */
    public void setMyInfo(MemberRemote info) {
        // A null info clears both the cached JSON and the stored copy, so getMyInfo then returns
        // null.
        if (info == null) {
            myInfo = "";
            Analytics.putString(AppApplication.preferenceStore.preferences, "my_info", "");
            return;
        }
        myInfo = GsonUtil.GsonString(info);
        Analytics.putString(AppApplication.preferenceStore.preferences, "my_info", myInfo);
    }

    public MemberRemote getMyInfo(){
        // A non-empty cached string is reused; otherwise the stored JSON is read once and cached
        // in the field.
        if (TextUtils.isEmpty(myInfo)) {
            myInfo = AppApplication.preferenceStore.preferences.getString("my_info", "");
        }

        if (TextUtils.isEmpty(myInfo)) {
            return null;
        }

        // Parsed from the cached JSON on each call; changes to the returned object are kept only
        // if passed back through setMyInfo.
        return GsonUtil.GsonToBean(myInfo, MemberRemote.class);
    }

    /**
     * Keeps the address in the field and under its own preference key.
     */
    public void setLastLocationAddress(String address) {
        lastLocationAddress = address;
        Analytics.putString(AppApplication.preferenceStore.preferences, "my_last_location_address", lastLocationAddress);
    }
}
