/*
 * Declares the server endpoints as Retrofit methods; each is a POST relative to the client's base
 * URL and returns an RxJava Observable of a BaseRemote wrapper around the typed payload. Most
 * calls send form-encoded fields, usually the member ID and session ID, while login, location
 * saving and lookup, and app-use reporting take a field map built by the caller. The avatar upload
 * is multipart, carrying its other values as URL query parameters, and the member-type and config
 * endpoints send no parameters.
 */
package app.data.remote;

import com.yc.zc.fx.location.data.entity.remote.AppVersionRemote;
import com.yc.zc.fx.location.data.entity.remote.BaseRemote;
import com.yc.zc.fx.location.data.entity.remote.ConfigRemote;
import com.yc.zc.fx.location.data.entity.remote.ContactRemote;
import com.yc.zc.fx.location.data.entity.remote.LocationRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberTypeRemote;
import com.yc.zc.fx.location.data.entity.remote.MessageCountRemote;
import com.yc.zc.fx.location.data.entity.remote.MessageRemote;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;
import com.yc.zc.fx.location.data.entity.remote.SearchFriendRemote;
import com.yc.zc.fx.location.data.entity.remote.WXPayRemote;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Implementations come from Retrofit.create, and the returned Observables send nothing until
 * subscribed; payloads are parsed by the Gson converter registered on the client. Both
 * saveMemberInfo and saveMemberName post to the same saveMemberInfo path with different field
 * sets, so the fields present decide what that one path receives. For the field-map methods
 * Retrofit turns each value into a string field and rejects a null value, so callers must fill
 * every entry.
 */
public interface RemoteApi {

    // 登录
    @FormUrlEncoded
    @POST("doLogin")
    Observable<BaseRemote<MemberRemote>> doLogin(@FieldMap Map<String, Object> queryMap);

    // 保存头像
    @Multipart
    @POST("savePhotoURL")
    Observable<BaseRemote<String>> savePhotoUrl(@QueryMap Map<String,String> queryMap, @Part MultipartBody.Part file);

    // 开通会员 - 支付宝支付
    @FormUrlEncoded
    @POST("chargeAliPay")
    Observable<BaseRemote<String>> chargeAliPay(@Field("memberID") String memberID, @Field("sessionID") String sessionID, @Field("memberTypeID") int memberTypeID);

    // 开通会员 - 微信支付
    @FormUrlEncoded
    @POST("chargeWxPay")
    Observable<BaseRemote<WXPayRemote>> chargeWxPay(@Field("memberID") String memberID, @Field("sessionID") String sessionID, @Field("memberTypeID") int memberTypeID);

    // 获取会员类型
    @POST("listMemberType")
    Observable<BaseRemote<List<MemberTypeRemote>>> listMemberTypes();

    // 绑定手机
    @FormUrlEncoded
    @POST("saveMemberInfo")
    Observable<BaseRemote<String>> saveMemberInfo(@Field("memberID") String memberID,
                                         @Field("sessionID") String sessionID,
                                         @Field("phone") String phone,
                                         @Field("checkCode") String checkCode);

    // 获取消息数量
    @FormUrlEncoded
    @POST("getMessageCount")
    Observable<BaseRemote<MessageCountRemote>> getMessageCount(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 保存会员信息
    @FormUrlEncoded
    @POST("saveMemberInfo")
    Observable<BaseRemote<NullObjectRemote>> saveMemberName(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID,
                                                   @Field("memberName") String memberName);

    // 获取会员信息
    @FormUrlEncoded
    @POST("getMemberInfo")
    Observable<BaseRemote<MemberRemote>> getMemberInfo(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 获取所有配置参数
    @POST("getCalpara")
    Observable<BaseRemote<ConfigRemote>> getCalpara();

    // 保存地址
    @FormUrlEncoded
    @POST("saveLocationInfo")
    Observable<BaseRemote<NullObjectRemote>> saveLocationInfo(@FieldMap Map<String, Object> queryMap);

    // 分组查询地址
    @FormUrlEncoded
    @POST("getLocationInfo")
    Observable<BaseRemote<List<LocationRemote>>> getLocationInfo(@FieldMap Map<String, Object> queryMap);

    // 发布信息
    @FormUrlEncoded
    @POST("sendMessage")
    Observable<BaseRemote<NullObjectRemote>> sendMessage(@Field("memberID") String memberId,
                                                @Field("lastLocationDesc") String lastLocationDesc);

    // 保存紧急联系人
    @FormUrlEncoded
    @POST("addUrgentContacts")
    Observable<BaseRemote<ContactRemote>> addUrgentContacts(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID, @Field("phone") String phone);

    // 发送验证码
    @FormUrlEncoded
    @POST("sendSmsCode")
    Observable<BaseRemote<String>> sendSmsCode(@Field("phone") String phone);

    // 删除紧急联系人
    @FormUrlEncoded
    @POST("deleteUrgentContacts")
    Observable<BaseRemote<ContactRemote>> deleteUrgentContacts(@Field("memberID") String memberId,
                                                      @Field("sessionID") String sessionID,
                                                      @Field("phone") String phone);

    // 获取紧急联系人
    @FormUrlEncoded
    @POST("getUrgentContacts")
    Observable<BaseRemote<ContactRemote>> getUrgentContacts(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 获取消息列表
    @FormUrlEncoded
    @POST("listMessage")
    Observable<BaseRemote<List<MessageRemote>>> listMessages(@Field("memberID") String memberId,
                                                    @Field("sessionID") String sessionID);

    // 获取好友列表
    @FormUrlEncoded
    @POST("listMemberFriends")
    Observable<BaseRemote<List<MemberRemote>>> listMemberFriends(@Field("memberID") String memberId,
                                                        @Field("sessionID") String sessionID);

    // 保存好友备注名称
    @FormUrlEncoded
    @POST("saveFriendNick")
    Observable<BaseRemote<NullObjectRemote>> saveFriendNick(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID,
                                                   @Field("friendID") String friendId,
                                                   @Field("friendNick") String friendNick);

    // 删除好友
    @FormUrlEncoded
    @POST("deleteMemberFriend")
    Observable<BaseRemote<NullObjectRemote>> deleteMemberFriend(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("friendID") String friendId);

    // 通过手机号码查找会员
    @FormUrlEncoded
    @POST("getMemberByPhone")
    Observable<BaseRemote<SearchFriendRemote>> getMemberByPhone(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("phone") String phone);

    // 通过手机号码添加好友
    @FormUrlEncoded
    @POST("addFriendByPhone")
    Observable<BaseRemote<SearchFriendRemote>> addFriendByPhone(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("phone") String phone);

    // 添加好友
    @FormUrlEncoded
    @POST("addMemberFriend")
    Observable<BaseRemote<NullObjectRemote>> addMemberFriend(@Field("memberID") String memberId,
                                                    @Field("sessionID") String sessionID,
                                                    @Field("friendID") String friendId);

    // 保存应用使用信息
    @FormUrlEncoded
    @POST("saveAppUseInfo")
    Observable<BaseRemote<NullObjectRemote>> saveAppUseInfo(@FieldMap Map<String, Object> queryMap);

    // 获取App版本
    @FormUrlEncoded
    @POST("getAppVersion")
    Observable<BaseRemote<AppVersionRemote>> getAppVersion(@Field("channel") String channel);

}
