/*
 * Wraps RemoteApi for the rest of the app: the constructor builds the API from the shared
 * RetrofitClient, and each method forwards to one endpoint, assembling a field map where the
 * endpoint takes one. If the Retrofit instance is missing or creation throws, the error is only
 * logged and api stays null, so any later call on this manager throws a NullPointerException.
 */
package app.data.remote;

import app.util.LogUtil;

import com.yc.zc.fx.location.data.entity.remote.AppVersionRemote;
import com.yc.zc.fx.location.data.entity.remote.BaseRemote;
import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class RemoteDataManager {

    public RemoteApi api;

    public RemoteDataManager() {
        try {
            Retrofit retrofit = RetrofitClient.getInstance().retrofit;
            if (retrofit == null) {
                // Throwing here sends a missing Retrofit into the same catch as other creation
                // errors, so no Exception escapes the constructor.
                throw new Exception("Retrofit is null!");
            }
            api = retrofit.create(RemoteApi.class);
        } catch (Exception e) {
            LogUtil.log("RemoteDataManager初始化错误：" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 登录
    public Observable<BaseRemote<MemberRemote>> login(String phone, String loginPass,
                                             String channel, String imei,
                                             String androidID, String mac,
                                             String ip, String userAgent) {
        // Keys become the form field names. Retrofit rejects null values in a field map, so a null
        // argument, say a missing mac, makes the request fail when subscribed instead of sending
        // an empty field.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("phone", phone);
        queryMap.put("loginPass", loginPass);
        queryMap.put("channel", channel);
        queryMap.put("imei", imei);
        queryMap.put("androidID", androidID);
        queryMap.put("mac", mac);
        queryMap.put("ip", ip);
        queryMap.put("userAgent", userAgent);
        return api.doLogin(queryMap);
    }

    // 发送验证码
    public Observable<BaseRemote<String>> sendSmsCode(String phone){
        return api.sendSmsCode(phone);
    }

    // 获取紧急联系人
    public Observable<BaseRemote<ContactRemote>> getUrgentContacts(String memberId, String sessionID) {
        return api.getUrgentContacts(memberId, sessionID);
    }

    // 保存应用使用信息
    public Observable<BaseRemote<NullObjectRemote>> saveAppUseInfo(String channel, String imei,
                                                          String androidID, String mac,
                                                          String ip, String userAgent) {
        // The same device fields as login without the credentials; the no-null rule for field maps
        // applies here too.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("channel", channel);
        queryMap.put("imei", imei);
        queryMap.put("androidID", androidID);
        queryMap.put("mac", mac);
        queryMap.put("ip", ip);
        queryMap.put("userAgent", userAgent);
        return api.saveAppUseInfo(queryMap);
    }

    // 添加好友
    public Observable<BaseRemote<NullObjectRemote>> addMemberFriend(String memberId, String sessionId, String friendId) {
        return api.addMemberFriend(memberId, sessionId, friendId);
    }

    // 获取App版本
    public Observable<BaseRemote<AppVersionRemote>> getAppVersion(String channel) {
        return api.getAppVersion(channel);
    }

    // 获取会员信息
    public Observable<BaseRemote<MemberRemote>> getMemberInfo(String memberId, String sessionID) {
        return api.getMemberInfo(memberId, sessionID);
    }


}
