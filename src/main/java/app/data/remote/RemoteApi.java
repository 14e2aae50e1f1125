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

import d.a.l;

import e.x;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface RemoteApi {

    // 登录
    @FormUrlEncoded
    @POST("doLogin")
    l<BaseRemote<MemberRemote>> doLogin(@FieldMap Map<String, Object> queryMap);

    // 保存头像
    @Multipart
    @POST("savePhotoURL")
    l<BaseRemote<String>> savePhotoUrl(@QueryMap Map<String,String> queryMap, @Part x.b_2 file);

    // 开通会员 - 支付宝支付
    @FormUrlEncoded
    @POST("chargeAliPay")
    l<BaseRemote<String>> chargeAliPay(@Field("memberID") String memberID, @Field("sessionID") String sessionID, @Field("memberTypeID") int memberTypeID);

    // 开通会员 - 微信支付
    @FormUrlEncoded
    @POST("chargeWxPay")
    l<BaseRemote<WXPayRemote>> chargeWxPay(@Field("memberID") String memberID, @Field("sessionID") String sessionID, @Field("memberTypeID") int memberTypeID);

    // 获取会员类型
    @POST("listMemberType")
    l<BaseRemote<List<MemberTypeRemote>>> listMemberTypes();

    // 绑定手机
    @FormUrlEncoded
    @POST("saveMemberInfo")
    l<BaseRemote<String>> saveMemberInfo(@Field("memberID") String memberID,
                                         @Field("sessionID") String sessionID,
                                         @Field("phone") String phone,
                                         @Field("checkCode") String checkCode);

    // 获取消息数量
    @FormUrlEncoded
    @POST("getMessageCount")
    l<BaseRemote<MessageCountRemote>> getMessageCount(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 保存会员信息
    @FormUrlEncoded
    @POST("saveMemberInfo")
    l<BaseRemote<NullObjectRemote>> saveMemberName(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID,
                                                   @Field("memberName") String memberName);

    // 获取会员信息
    @FormUrlEncoded
    @POST("getMemberInfo")
    l<BaseRemote<MemberRemote>> getMemberInfo(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 获取所有配置参数
    @POST("getCalpara")
    l<BaseRemote<ConfigRemote>> getCalpara();

    // 保存地址
    @FormUrlEncoded
    @POST("saveLocationInfo")
    l<BaseRemote<NullObjectRemote>> saveLocationInfo(@FieldMap Map<String, Object> queryMap);

    // 分组查询地址
    @FormUrlEncoded
    @POST("getLocationInfo")
    l<BaseRemote<List<LocationRemote>>> getLocationInfo(@FieldMap Map<String, Object> queryMap);

    // 发布信息
    @FormUrlEncoded
    @POST("sendMessage")
    l<BaseRemote<NullObjectRemote>> sendMessage(@Field("memberID") String memberId,
                                                @Field("lastLocationDesc") String lastLocationDesc);

    // 保存紧急联系人
    @FormUrlEncoded
    @POST("addUrgentContacts")
    l<BaseRemote<ContactRemote>> addUrgentContacts(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID, @Field("phone") String phone);

    // 发送验证码
    @FormUrlEncoded
    @POST("sendSmsCode")
    l<BaseRemote<String>> sendSmsCode(@Field("phone") String phone);

    // 删除紧急联系人
    @FormUrlEncoded
    @POST("deleteUrgentContacts")
    l<BaseRemote<ContactRemote>> deleteUrgentContacts(@Field("memberID") String memberId,
                                                      @Field("sessionID") String sessionID,
                                                      @Field("phone") String phone);

    // 获取紧急联系人
    @FormUrlEncoded
    @POST("getUrgentContacts")
    l<BaseRemote<ContactRemote>> getUrgentContacts(@Field("memberID") String memberId, @Field("sessionID") String sessionID);

    // 获取消息列表
    @FormUrlEncoded
    @POST("listMessage")
    l<BaseRemote<List<MessageRemote>>> listMessages(@Field("memberID") String memberId,
                                                    @Field("sessionID") String sessionID);

    // 获取好友列表
    @FormUrlEncoded
    @POST("listMemberFriends")
    l<BaseRemote<List<MemberRemote>>> listMemberFriends(@Field("memberID") String memberId,
                                                        @Field("sessionID") String sessionID);

    // 保存好友备注名称
    @FormUrlEncoded
    @POST("saveFriendNick")
    l<BaseRemote<NullObjectRemote>> saveFriendNick(@Field("memberID") String memberId,
                                                   @Field("sessionID") String sessionID,
                                                   @Field("friendID") String friendId,
                                                   @Field("friendNick") String friendNick);

    // 删除好友
    @FormUrlEncoded
    @POST("deleteMemberFriend")
    l<BaseRemote<NullObjectRemote>> deleteMemberFriend(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("friendID") String friendId);

    // 通过手机号码查找会员
    @FormUrlEncoded
    @POST("getMemberByPhone")
    l<BaseRemote<SearchFriendRemote>> getMemberByPhone(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("phone") String phone);

    // 通过手机号码添加好友
    @FormUrlEncoded
    @POST("addFriendByPhone")
    l<BaseRemote<SearchFriendRemote>> addFriendByPhone(@Field("memberID") String memberId,
                                                       @Field("sessionID") String sessionID,
                                                       @Field("phone") String phone);

    // 添加好友
    @FormUrlEncoded
    @POST("addMemberFriend")
    l<BaseRemote<NullObjectRemote>> addMemberFriend(@Field("memberID") String memberId,
                                                    @Field("sessionID") String sessionID,
                                                    @Field("friendID") String friendId);

    // 保存应用使用信息
    @FormUrlEncoded
    @POST("saveAppUseInfo")
    l<BaseRemote<NullObjectRemote>> saveAppUseInfo(@FieldMap Map<String, Object> queryMap);

    // 获取App版本
    @FormUrlEncoded
    @POST("getAppVersion")
    l<BaseRemote<AppVersionRemote>> getAppVersion(@Field("channel") String channel);

}
