/*
 * Stand-in for the app's own server, which can't be had here. It answers every endpoint of
 * app.data.remote.RemoteApi over HTTP on 127.0.0.1 (form posts in, {"code","msg","data"} out) and
 * keeps everything in memory: the SMS codes sent (logged instead of texted), members and their
 * sessions, friends and nicknames, friend-request messages, urgent contacts and the rescue SMS sent
 * to them, uploaded locations and photos, pay orders (always unpaid) and app-use records. It also
 * serves the agreement pages. Used by the tests and the README example.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class StandInServer implements HttpHandler {

    public static class Member {
        public int memberID, vip, memberTypeID, dataState = 1;
        public String memberName, phone, photoURL, sessionID, limitDate, lastLocationDesc;
        public final List<Map<String, Object>> points = new ArrayList<>();
        public final List<String> contacts = new ArrayList<>();
        public final Map<Integer, String> friends = new LinkedHashMap<>(); // friendID -> my nickname for them
        public Map<String, String> loginForm; // the fields of the last doLogin (channel and device data)
    }

    public static class Message {
        public String content, createDate, friendName, friendPhone;
        public int dataState, friendID, messageTypeID;
        public transient int toMemberID;
    }

    public static class Order {
        public String orderNo, payType, createDate;
        public int memberID, memberTypeID;
        public double payAmount;
        public boolean paid;
    }

    static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    private static final Object NOT_FOUND = new Object();
    private static final String SESSION_CALLS = " getMemberInfo saveMemberInfo savePhotoURL getMemberByPhone addFriendByPhone"
            + " addMemberFriend listMemberFriends saveFriendNick deleteMemberFriend listMessage getMessageCount getUrgentContacts"
            + " addUrgentContacts deleteUrgentContacts getLocationInfo chargeWxPay chargeAliPay ";
    private static final String[] PAGES = {"使用帮助", "用户协议", "隐私政策"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, String>> rescues = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, String>> appUse = new ArrayList<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private final Map<String, Object> version = new LinkedHashMap<>();
    /** getCalpara's answer (ConfigRemote); codeLength sets the SMS code length. */
    public final Map<String, String> config = new LinkedHashMap<>();
    /** listMemberType's answer (MemberTypeRemote rows). */
    public final List<Map<String, Object>> memberTypes = new ArrayList<>();
    private HttpServer http;
    private int nextMemberId = 10001, nextPhotoId = 1;

    public static StandInServer start() {
        StandInServer s = new StandInServer();
        try {
            // Port 0 lets the system pick a free port on the loopback address, so this server can
            // be reached only from this machine and clients must take its address from baseUrl().
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s);
        s.http.start();
        return s;
    }

    StandInServer() {
        String[] c = {"appID", "wx0000000000000000", "calParaID", "1", "codeInterval", "60", "codeLength", "4",
                "codeLimit", "10", "codeValid", "300", "fetchMinDistance", "10", "fetchMinTime", "2", "isFixedPass", "0",
                "locationInterval", "60", "managerPhone", "13800000000", "messageLimit", "3", "resolvedMsg", "问题已解决",
                "serviceQQ", "10000", "serviceWorkTime", "9:00-18:00", "unresolvedMsg", "问题未解决", "uploadMinTime", "5"};
        for (int i = 0; i < c.length; i += 2) config.put(c[i], c[i + 1]);
        Object[] t = {"月度会员", 30.0, 30, "季度会员", 78.0, 90, "年度会员", 198.0, 365};
        for (int i = 0; i < t.length; i += 3) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("memberTypeID", i / 3 + 1);
            type.put("memberTypeName", t[i]);
            type.put("payAmount", t[i + 1]);
            type.put("validDays", t[i + 2]);
            type.put("dataState", "1");
            memberTypes.add(type);
        }
        setAppVersion("1", "1.0", 0, "");
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The version getAppVersion answers; the default ("1", not forced) is the app's own. */
    public synchronized void setAppVersion(String versionCode, String versionName, int isForceUpdate, String remark) {
        version.put("appVersionID", Integer.parseInt(versionCode));
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("isForceUpdate", isForceUpdate);
        version.put("remark", remark);
        version.put("createDate", now());
    }

    /** The only way to become paid: vip 1 with that limit date. */
    public synchronized void markPaid(String memberIdOrPhone, String limitDate) {
        Member m = member(memberIdOrPhone);
        if (m == null) throw new IllegalArgumentException("no member " + memberIdOrPhone);
        m.vip = 1;
        m.limitDate = limitDate;
    }

    public synchronized String smsCode(String phone) { return codes.get(phone); }

    public synchronized List<Map<String, String>> rescueMessages() { return new ArrayList<>(rescues); }

    public synchronized Member member(String idOrPhone) {
        for (Member m : members.values())
            if (idOrPhone.equals(m.phone) || idOrPhone.equals("" + m.memberID)) return m;
        return null;
    }

    public synchronized List<Map<String, Object>> locations(String memberId) { return new ArrayList<>(member(memberId).points); }

    public synchronized List<Order> orders() { return new ArrayList<>(orders); }

    public synchronized List<Map<String, String>> appUseInfo() { return new ArrayList<>(appUse); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (this) {
            byte[] photo = path.startsWith("photo/") ? photos.get(toInt(path.substring(6))) : null;
            int page = path.equals("agreementPage") ? toInt(form.get("type")) : 0;
            if (photo != null) {
                reply(ex, 200, photo[0] == (byte) 0x89 ? "image/png" : "image/jpeg", photo);
                return;
            }
            if (page >= 1 && page <= 3) {
                String t = PAGES[page - 1], html = "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                        + t + "</h1><p>本页为" + t + "。使用本应用即表示您已阅读并同意相关条款。</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data"))
                photo = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).get("photo");
            else
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            try {
                Object data = call(path, form, photo);
                out.put("code", 0);
                out.put("msg", "成功");
                out.put("data", data);
            } catch (RuntimeException e) {
                out.put("code", e instanceof Refusal ? ((Refusal) e).code : 1);
                out.put("msg", e instanceof Refusal ? e.getMessage() : "参数错误");
            }
        }
        if (out.get("data") == NOT_FOUND)
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else
            reply(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object call(String path, Map<String, String> form, byte[] photo) {
        String phone = form.get("phone");
        Member me = SESSION_CALLS.contains(" " + path + " ") ? me(form) : null;
        switch (path) {
            case "sendSmsCode": {
                checkPhone(phone);
                StringBuilder code = new StringBuilder();
                for (int i = toInt(config.get("codeLength")) == 6 ? 6 : 4; i > 0; i--) code.append(random.nextInt(10));
                codes.put(phone, code.toString());
                System.out.println("[SMS stand-in] verification code " + code + " to " + phone);
                return "验证码已发送";
            }
            case "doLogin": {
                checkPhone(phone);
                useCode(phone, form.get("loginPass"));
                Member m = member(phone);
                if (m == null) {
                    m = new Member();
                    m.memberID = nextMemberId++;
                    m.phone = phone;
                    m.memberName = phone;
                    members.put(m.memberID, m);
                }
                m.sessionID = UUID.randomUUID().toString().replace("-", "");
                m.loginForm = form;
                return view(m, m);
            }
            case "getMemberInfo":
                return view(me, me);
            case "saveMemberInfo": {
                if (phone != null) {
                    checkPhone(phone);
                    if (phone.equals(me.phone)) throw new Refusal(1, "新手机号与原手机号相同");
                    if (member(phone) != null) throw new Refusal(1, "该手机号已被注册");
                    useCode(phone, form.get("checkCode"));
                    me.phone = phone;
                    return phone;
                }
                if (isEmpty(form.get("memberName"))) throw new Refusal(1, "昵称不能为空");
                me.memberName = form.get("memberName");
                return new HashMap<>();
            }
            case "savePhotoURL": {
                if (photo == null || photo.length == 0) throw new Refusal(1, "请选择图片");
                photos.put(nextPhotoId, photo);
                me.photoURL = baseUrl() + "photo/" + nextPhotoId++;
                return me.photoURL;
            }
            case "getMemberByPhone":
                checkPhone(phone);
                return search(me, phone);
            case "addFriendByPhone": {
                checkPhone(phone);
                Map<String, Object> s = search(me, phone);
                int status = (Integer) s.get("status");
                if (status == 0) throw new Refusal(1, "不能添加自己");
                if (status == 1) throw new Refusal(1, "该号码尚未注册，请邀请TA");
                if (status == 4) throw new Refusal(1, "TA已是您的好友");
                if (status == 2) message(member(phone), me, 3, me.memberName + "请求添加您为好友");
                return search(me, phone);
            }
            case "addMemberFriend": {
                Member other = members.get(toInt(form.get("friendID")));
                Message request = pending(other, me);
                if (request == null) throw new Refusal(1, "没有待处理的好友请求");
                request.dataState = 4;
                Message mine = pending(me, other);
                if (mine != null) mine.dataState = 5;
                if (!me.friends.containsKey(other.memberID)) me.friends.put(other.memberID, null);
                if (!other.friends.containsKey(me.memberID)) other.friends.put(me.memberID, null);
                message(other, me, 5, me.memberName + "已同意您的好友请求");
                return new HashMap<>();
            }
            case "listMemberFriends": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<Integer, String> e : me.friends.entrySet()) {
                    Member fr = members.get(e.getKey());
                    Map<String, Object> v = view(fr, me);
                    v.put("friendNick", e.getValue());
                    v.put("relationShip", fr.friends.containsKey(me.memberID) ? "1" : "0");
                    list.add(v);
                }
                return list;
            }
            case "saveFriendNick": {
                int friendId = friendOf(me, form.get("friendID"));
                if (isEmpty(form.get("friendNick"))) throw new Refusal(1, "昵称不能为空");
                me.friends.put(friendId, form.get("friendNick"));
                return new HashMap<>();
            }
            case "deleteMemberFriend": {
                me.friends.remove(friendOf(me, form.get("friendID")));
                return new HashMap<>();
            }
            case "listMessage": {
                List<Message> list = new ArrayList<>();
                for (Message m : messages) if (m.toMemberID == me.memberID) list.add(0, m);
                return list;
            }
            case "getMessageCount": {
                int n = 0;
                for (Message m : messages) if (m.toMemberID == me.memberID && m.messageTypeID == 1 && m.dataState == 3) n++;
                return Collections.singletonMap("count", n);
            }
            case "getUrgentContacts":
                return contacts(me);
            case "addUrgentContacts": {
                checkPhone(phone);
                if (me.contacts.contains(phone)) throw new Refusal(1, "该号码已是紧急联系人");
                if (me.contacts.size() >= 3) throw new Refusal(1, "最多只能添加3个紧急联系人");
                me.contacts.add(phone);
                return contacts(me);
            }
            case "deleteUrgentContacts": {
                if (!me.contacts.remove(phone)) throw new Refusal(1, "该号码不是紧急联系人");
                return contacts(me);
            }
            case "sendMessage": {
                Member m = members.get(toInt(form.get("memberID")));
                if (m == null) throw new Refusal(2, "用户不存在");
                if (m.contacts.isEmpty()) throw new Refusal(1, "请先添加紧急联系人");
                String address = isEmpty(form.get("lastLocationDesc")) ? "未知位置" : form.get("lastLocationDesc");
                m.lastLocationDesc = address;
                for (String to : m.contacts) {
                    Map<String, String> sms = new LinkedHashMap<>();
                    sms.put("toPhone", to);
                    sms.put("fromMemberId", "" + m.memberID);
                    sms.put("address", address);
                    rescues.add(sms);
                    // Rescue texts, like the codes, are only printed and kept in rescues; no
                    // contact is actually texted.
                    System.out.println("[SMS stand-in] rescue SMS to " + to + ": " + m.phone + " 需要帮助，位置：" + address);
                }
                return new HashMap<>();
            }
            case "saveLocationInfo": {
                List<Map<String, Object>> points = gson.fromJson(form.get("locations"), new TypeToken<List<Map<String, Object>>>() { }.getType());
                Map<String, Object> info = gson.fromJson(form.get("info"), new TypeToken<Map<String, Object>>() { }.getType());
                Object id = info == null ? null : info.get("memberID");
                Member m = members.get(id instanceof Number ? ((Number) id).intValue() : toInt((String) id));
                if (m == null) throw new Refusal(2, "用户不存在");
                for (Map<String, Object> p : points) {
                    if (!(p.get("latitude") instanceof Number) || !(p.get("longitude") instanceof Number)) throw new Refusal(1, "数据格式错误");
                    p.put("time", ((Number) p.get("time")).longValue());
                }
                m.points.addAll(points);
                m.points.sort((a, b) -> Long.compare(time(a), time(b)));
                return new HashMap<>();
            }
            case "getLocationInfo": {
                Member who = me;
                if (!isEmpty(form.get("friendID")) && toInt(form.get("friendID")) != me.memberID) {
                    who = members.get(friendOf(me, form.get("friendID")));
                    if (!who.friends.containsKey(me.memberID)) throw new Refusal(1, "对方已解除好友关系");
                }
                long start = isEmpty(form.get("startTime")) ? 0 : Long.parseLong(form.get("startTime"));
                long end = isEmpty(form.get("endTime")) ? Long.MAX_VALUE : Long.parseLong(form.get("endTime"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : who.points) {
                    if (time(p) < start || time(p) > end) continue;
                    Map<String, Object> l = new LinkedHashMap<>();
                    for (String k : new String[]{"latitude", "longitude", "time"}) l.put(k, p.get(k));
                    list.add(l);
                }
                return list;
            }
            case "getCalpara":
                return config;
            case "listMemberType":
                return memberTypes;
            case "getAppVersion": {
                Map<String, Object> v = new LinkedHashMap<>(version);
                v.put("apkFileName", "app-" + (isEmpty(form.get("channel")) ? "official" : form.get("channel")) + "-" + version.get("versionName") + ".apk");
                return v;
            }
            case "chargeWxPay":
            case "chargeAliPay": {
                Map<String, Object> type = null;
                for (Map<String, Object> t : memberTypes) if (t.get("memberTypeID").equals(toInt(form.get("memberTypeID")))) type = t;
                if (type == null) throw new Refusal(1, "会员类型不存在");
                Order o = new Order();
                o.orderNo = "SI" + System.currentTimeMillis() + (orders.size() + 1);
                o.memberID = me.memberID;
                o.memberTypeID = (Integer) type.get("memberTypeID");
                o.payAmount = (Double) type.get("payAmount");
                o.payType = path.equals("chargeWxPay") ? "wx" : "ali";
                o.createDate = now();
                orders.add(o);
                if (path.equals("chargeAliPay")) {
                    // Alipay's app-pay order string also needs charset, sign_type, timestamp and
                    // version, with its values URL-encoded; this one has none of them, so it is
                    // not an order Alipay would accept.
                    String order = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\""
                            + o.payAmount + "\",\"subject\":\"" + type.get("memberTypeName") + "\"}&method=alipay.trade.app.pay";
                    return order + "&sign=" + sign(order);
                }
                Map<String, String> p = new LinkedHashMap<>();
                p.put("appid", config.get("appID"));
                p.put("partnerid", "1900000000");
                p.put("prepayid", "wx" + o.orderNo);
                p.put("package", "Sign=WXPay");
                p.put("noncestr", Long.toHexString(random.nextLong()));
                p.put("timestamp", "" + System.currentTimeMillis() / 1000);
                // WeChat Pay signs the key=value& string of the key-sorted fields with the
                // merchant key; this signs the map's toString instead, such as {appid=...,
                // partnerid=..., ...}, in insertion order.
                p.put("sign", sign(p.toString()));
                return p;
            }
            case "saveAppUseInfo":
                appUse.add(new LinkedHashMap<>(form));
                return new HashMap<>();
            default:
                return NOT_FOUND;
        }
    }

    private Member me(Map<String, String> form) {
        Member m = members.get(toInt(form.get("memberID")));
        if (m == null || m.sessionID == null || !m.sessionID.equals(form.get("sessionID")))
            throw new Refusal(2, "登录已失效，请重新登录");
        return m;
    }

    private Map<String, Object> view(Member m, Member viewer) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("memberID", m.memberID);
        v.put("memberName", m.memberName);
        v.put("phone", m.phone);
        v.put("photoURL", m.photoURL);
        v.put("vip", m.vip);
        v.put("limitDate", m.limitDate);
        v.put("memberTypeID", m.memberTypeID);
        v.put("dataState", m.dataState);
        v.put("lastLocationDesc", m.lastLocationDesc);
        if (!m.points.isEmpty()) {
            Map<String, Object> last = m.points.get(m.points.size() - 1);
            v.put("lastLatitude", "" + last.get("latitude"));
            v.put("lastLongitude", "" + last.get("longitude"));
            v.put("lastLocationDate", format(time(last)));
        }
        if (m == viewer) v.put("sessionID", m.sessionID);
        return v;
    }

    private Map<String, Object> search(Member me, String phone) {
        Member o = member(phone);
        int status = phone.equals(me.phone) ? 0 : o == null ? 1
                : me.friends.containsKey(o.memberID) && o.friends.containsKey(me.memberID) ? 4 : pending(me, o) != null ? 3 : 2;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("phone", phone);
        s.put("status", status);
        s.put("statusMsg", new String[]{"自己", "邀请", "添加", "等待验证", "已添加"}[status]);
        return s;
    }

    /** The state-3 friend request from one member to another, if any. */
    private Message pending(Member from, Member to) {
        if (from == null || to == null) return null;
        for (Message m : messages)
            if (m.toMemberID == to.memberID && m.friendID == from.memberID && m.messageTypeID == 1 && m.dataState == 3) return m;
        return null;
    }

    private void message(Member to, Member from, int state, String content) {
        Message m = new Message();
        m.toMemberID = to.memberID;
        m.friendID = from.memberID;
        m.friendName = from.memberName;
        m.friendPhone = from.phone;
        m.messageTypeID = 1;
        m.dataState = state;
        m.content = content;
        m.createDate = now();
        messages.add(m);
    }

    private int friendOf(Member me, String friendId) {
        if (!me.friends.containsKey(toInt(friendId))) throw new Refusal(1, "TA不是您的好友");
        return toInt(friendId);
    }

    private Map<String, String> contacts(Member m) {
        return Collections.singletonMap("phones", String.join(",", m.contacts));
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Refusal(1, "验证码错误");
        codes.remove(phone);
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
    }

    /**
     * This is neither WeChat Pay's MD5 or HMAC-SHA256 sign nor Alipay's RSA sign: it is the
     * String.hashCode of the text plus a fixed suffix, written as eight uppercase hex digits, so a
     * hash of -1 gives FFFFFFFF.
     */
    private static String sign(String text) {
        return String.format("%08X", (text + "&key=stand-in").hashCode());
    }

    private static long time(Map<String, Object> p) { return ((Number) p.get("time")).longValue(); }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static int toInt(String s) { return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : -1; }

    private static String format(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis)); }

    private static String now() { return format(System.currentTimeMillis()); }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** Part name -> content, for a multipart/form-data body. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String b = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        for (int at = b.indexOf(delim), next; at >= 0 && (next = b.indexOf(delim, at + 1)) > 0; at = next) {
            int head = b.indexOf("\r\n\r\n", at), n = b.indexOf("; name=\"", at);
            if (head > 0 && n > 0 && n < head && head < next)
                parts.put(b.substring(n + 8, b.indexOf('"', n + 8)), b.substring(head + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
