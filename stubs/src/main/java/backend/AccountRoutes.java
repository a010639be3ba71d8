/* Part of the backend stand-in (see BackendServer): sign-in, the account, invites, the wallet,
 * withdraw accounts, the COS image store and WeChat's sign-in service. */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The account paths. A login makes or finds the user and hands out its token; binding a phone or
 * WeChat and an invite code change the user as sent.
 */
final class AccountRoutes {

    /**
     * The SMS code that counts for a mobile no code was sent to (no SMS leaves this machine; the
     * codes sent are printed on the server's console).
     */
    static final String DEFAULT_SMS_CODE = "1234";

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/api/login/visitor", AccountRoutes::visitorLogin);
        s.route("/api/login/mobile", AccountRoutes::mobileLogin);
        s.route("/api/login/operator", AccountRoutes::operatorLogin);
        s.route("/api/login/third-party", AccountRoutes::wechatLogin);
        s.route("/api/login/sms-code", AccountRoutes::sendSmsCode);
        s.route("/api/login/user-type", req -> Json.ok());
        s.route("/api/login/check-account", AccountRoutes::checkAccount);
        s.route("/api/login/user", AccountRoutes::bindWechat);
        s.route("/api/login/third-platform", AccountRoutes::unbindWechat);
        s.route("/api/user/unbind-account", req -> Json.ok("data",
                Json.obj("flag", req.store().deletedAccounts.contains(req.param("accountname")))));
        s.route("/api/user/logout", AccountRoutes::deleteAccount);
        s.route("/api/state", AccountRoutes::signOut);
        s.route("/api/user/info", AccountRoutes::userInfo);
        s.route("/api/user/wechat", req -> Json.obj("code", 0, "msg", "",
                "data", Json.obj("wechat", "luckycat_service", "create_time", "2020-01-01 00:00:00")));
        s.route("/api/invite/status", AccountRoutes::inviteStatus);
        s.route("/api/invite/state", req -> Json.ok());
        s.route("/api/invite/bind-apprentice", AccountRoutes::bindInviter);
        s.route("/api/money/bonus-balance", AccountRoutes::balance);
        s.route("/api/pay/accounts", AccountRoutes::payAccounts);
        s.route("/api/pay/bind-account", AccountRoutes::bindPayAccount);
        s.route("/api/pay/unbind-account", req -> req.userOrDevice().payAccounts
                .removeIf(account -> req.param("type", "1").equals(account.get("type"))) ? Json.ok() : Json.fail("1", "未绑定"));
        s.route("/api/pay/alipay-auth-info", req -> Json.ok("data", Json.obj("auth_info",
                "app_id=luckycat&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id="
                        + req.userOrDevice().accid)));
        s.route("/api/qcloud/credentials", AccountRoutes::cloudCredentials);
        s.route("/api/short-link", AccountRoutes::shortLink);
        s.prefix("/s/", AccountRoutes::openShortLink);
        s.route("/sns/oauth2/access_token", AccountRoutes::wechatToken);
        s.route("/sns/userinfo", AccountRoutes::wechatUserInfo);
        s.prefix("/images/", AccountRoutes::image);
    }

    /**
     * The login answer: the token and the user with one platform row, as BeanConverter reads it.
     */
    static Map<String, Object> loginAnswer(Store.User user, boolean existing) {
        Map<String, Object> row = Json.obj("usertype", "", "nickname", displayName(user),
                "figureurl", avatar(user), "sex", user.sex, "accountname", user.accountName(),
                "createtime", user.createTime);
        return Json.obj("code", 0, "msg", "", "token", user.token, "oldAccount", existing ? "1" : "0",
                "accountType", "0", "data", Json.obj("accid", user.accid, "id", user.inviteCode,
                        "openid", user.openid, "muid", user.muid, "mobile", user.mobile,
                        "info", Json.list(row)));
    }

    static String displayName(Store.User user) {
        return user.hasWechat() && !user.wxNickname.isEmpty() ? user.wxNickname : user.nickname;
    }

    static String avatar(Store.User user) {
        return !user.figureurl.isEmpty() ? user.figureurl : user.wxFigureurl;
    }

    /**
     * A visitor that has bound nothing yet, whose account a phone or WeChat login takes over.
     */
    private static boolean isBareVisitor(Store.User user) {
        return user != null && user.mobile.isEmpty() && !user.hasWechat();
    }

    private static Object visitorLogin(Req req) {
        Store.User user = req.user();
        boolean existing = user != null && user.registered;
        if (user == null) {
            user = req.userOrDevice();
            existing = user.registered;
        }
        req.store().signIn(user);
        return loginAnswer(user, existing);
    }

    private static Object mobileLogin(Req req) {
        Store store = req.store();
        String mobile = req.param("mobile").trim();
        String sent = store.smsCodes.get(mobile);
        String code = req.param("smsCode").trim();
        if (mobile.isEmpty() || !code.equals(sent == null ? DEFAULT_SMS_CODE : sent)) {
            return Json.obj("code", 1001, "msg", "验证码错误");
        }
        store.smsCodes.remove(mobile);
        Store.User current = req.user();
        Store.User owner = store.byMobile(mobile);
        if (req.params.containsKey("fromVisitor")) {
            // Binding the phone to the signed-in account.
            if (current == null) {
                return Json.obj("code", 1, "msg", "请先登录");
            }
            if (owner != null && owner != current) {
                return Json.obj("code", 1002, "msg", "该手机号已绑定其他账号");
            }
            current.mobile = mobile;
            return loginAnswer(current, true);
        }
        Store.User user = owner;
        if (user == null) {
            user = isBareVisitor(current) ? current : store.newUser();
            user.mobile = mobile;
            user.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
        store.signIn(user);
        return loginAnswer(user, owner != null);
    }

    private static Object operatorLogin(Req req) {
        Store store = req.store();
        String carrierToken = req.param("appToken");
        if (carrierToken.isEmpty()) {
            return Json.obj("code", 1, "msg", "缺少运营商令牌");
        }
        Store.User user = store.byAccid(store.operatorTokens.get(carrierToken));
        boolean existing = user != null;
        if (user == null) {
            Store.User current = req.user();
            user = isBareVisitor(current) ? current : store.newUser();
            user.nickname = "用户" + user.accid.substring(user.accid.length() - 4);
            store.operatorTokens.put(carrierToken, user.accid);
        }
        store.signIn(user);
        return loginAnswer(user, existing);
    }

    private static Object wechatLogin(Req req) {
        Store store = req.store();
        String unionid = req.param("unionid");
        String openid = req.param("openid");
        if (unionid.isEmpty() && openid.isEmpty()) {
            return Json.obj("code", 1, "msg", "微信授权失败");
        }
        Store.User user = store.byUnionid(unionid, openid);
        boolean existing = user != null;
        if (user == null) {
            Store.User current = req.user();
            user = isBareVisitor(current) ? current : store.newUser();
            setWechat(req, user);
        }
        store.signIn(user);
        return loginAnswer(user, existing);
    }

    private static void setWechat(Req req, Store.User user) {
        user.unionid = req.param("unionid");
        user.openid = req.param("openid");
        user.wxNickname = req.param("nickname");
        user.wxFigureurl = req.param("figureurl");
        user.sex = req.intParam("sex", user.sex);
    }

    private static Object sendSmsCode(Req req) {
        String mobile = req.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Json.fail("1", "请输入正确的手机号");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        req.store().smsCodes.put(mobile, code);
        System.out.println("backend: SMS code for " + mobile + " is " + code);
        return Json.ok();
    }

    private static Object checkAccount(Req req) {
        String name = req.param("accountname");
        Store store = req.store();
        Store.User owner = "2".equals(req.param("usertype")) ? store.byUnionid(name, name) : store.byMobile(name);
        if (owner != null && owner != req.user()) {
            return Json.fail("1", "该账号已绑定其他用户");
        }
        return Json.ok();
    }

    private static Object bindWechat(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Json.obj("code", 1, "msg", "请先登录");
        }
        Store.User owner = req.store().byUnionid(req.param("unionid"), req.param("openid"));
        if (owner != null && owner != user) {
            return Json.obj("code", 1003, "msg", "该微信已绑定其他账号");
        }
        setWechat(req, user);
        return Json.obj("code", 0, "msg", "");
    }

    private static Object unbindWechat(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Json.fail("1", "请先登录");
        }
        user.unionid = "";
        user.openid = "";
        user.wxNickname = "";
        user.wxFigureurl = "";
        return Json.ok();
    }

    private static Object deleteAccount(Req req) {
        Store.User user = req.user();
        if (user == null) {
            user = req.store().byAccid(req.param("opername"));
        }
        if (user != null) {
            req.store().delete(user);
        }
        return Json.ok();
    }

    private static Object signOut(Req req) {
        Store.User user = req.user();
        if (user != null) {
            req.store().signOut(user);
        }
        return Json.ok();
    }

    private static Object userInfo(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Json.obj("code", 1, "msg", "请先登录");
        }
        List<Object> rows = new ArrayList<>();
        if (!user.mobile.isEmpty()) {
            rows.add(Json.obj("id", user.accid, "usertype", "1", "nickname", user.nickname,
                    "figureurl", user.figureurl, "sex", user.sex, "createtime", user.createTime));
        }
        if (user.hasWechat()) {
            rows.add(Json.obj("id", user.accid, "usertype", "2", "nickname", user.wxNickname,
                    "figureurl", user.wxFigureurl, "sex", user.sex, "createtime", user.createTime));
        }
        if (rows.isEmpty()) {
            rows.add(Json.obj("id", user.accid, "usertype", "0", "nickname", user.nickname,
                    "figureurl", user.figureurl, "sex", user.sex, "createtime", user.createTime));
        }
        return Json.obj("code", 0, "msg", "", "token", user.token, "datas", Json.list(Json.obj(
                "accid", user.accid, "id", user.inviteCode, "mobile", user.mobile, "muid", user.muid,
                "islock", "0", "info", rows)));
    }

    /**
     * Whether the user has bound an inviter (isbind) and whether the device asking has been used
     * for a bind, by this account or another (isimei).
     */
    private static Object inviteStatus(Req req) {
        Store.User user = req.userOrDevice();
        return Json.ok("data", Json.obj("isbind", user.inviter.isEmpty() ? "0" : "1",
                "isimei", req.store().boundDevices.contains(req.deviceKey()) ? "1" : "0",
                "inviteraccid", user.inviter, "inviteeaccid", user.accid));
    }

    private static Object bindInviter(Req req) {
        Store.User user = req.user();
        if (user == null) {
            return Json.fail("1", "请先登录");
        }
        String code = req.param("invitecode").trim();
        Store.User inviter = null;
        for (Store.User other : req.store().users.values()) {
            if (other.registered && other.inviteCode.equalsIgnoreCase(code)) {
                inviter = other;
            }
        }
        if (inviter == null) {
            return Json.fail("1", "邀请码不存在");
        }
        if (inviter == user) {
            return Json.fail("2", "不能填写自己的邀请码");
        }
        if (!user.inviter.isEmpty()) {
            return Json.fail("3", "已填写过邀请码");
        }
        user.inviter = inviter.accid;
        req.store().boundDevices.add(req.deviceKey());
        return Json.ok();
    }

    private static Object balance(Req req) {
        Store.User user = req.userOrDevice();
        return Json.obj("stat", 1, "msg", "", "balance", String.valueOf(user.coins),
                "proportion", String.valueOf(Store.COINS_PER_YUAN), "today", String.valueOf(user.today("coins")),
                "all", String.valueOf(user.coinsAll));
    }

    private static Object payAccounts(Req req) {
        return Json.ok("data", Json.obj("payInfos", req.userOrDevice().payAccounts));
    }

    private static Object bindPayAccount(Req req) {
        Store.User user = req.userOrDevice();
        String code = req.param("code");
        if (code.isEmpty()) {
            return Json.fail("1", "授权失败");
        }
        String type = req.param("type", "1");
        user.payAccounts.removeIf(account -> type.equals(account.get("type")));
        Map<String, String> account = new LinkedHashMap<>();
        account.put("id", req.store().nextId());
        account.put("accid", user.accid);
        account.put("payName", req.param("payName", displayName(user)));
        account.put("payAccount", req.param("payAccount", "alipay_" + code));
        account.put("type", type);
        user.payAccounts.add(account);
        return Json.ok();
    }

    private static Object cloudCredentials(Req req) {
        String token = UUID.randomUUID().toString();
        return Json.obj("credentials", Json.obj("tmpSecretId", "tmp-" + req.userOrDevice().accid,
                "tmpSecretKey", UUID.randomUUID().toString(), "sessionToken", token),
                "expiredTime", System.currentTimeMillis() / 1000 + 1800);
    }

    private static Object shortLink(Req req) {
        String id = req.store().nextId();
        req.store().shortLinks.put(id, req.param("longlink"));
        return Json.obj("code", 0, "msg", "", "data", Json.obj("domainurl", req.base() + "/s/",
                "shortlink", id));
    }

    /**
     * A short link opens the invite page with the query it was made from.
     */
    private static Object openShortLink(Req req) throws Exception {
        String link = req.store().shortLinks.get(req.path.substring("/s/".length()));
        if (link == null) {
            return Reply.text(404, "no such link");
        }
        String query = link;
        try {
            query = new String(Base64.getDecoder().decode(link), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException plainText) {
            // Kept as sent.
        }
        return Reply.redirect(req.base() + "/h5/cat/invitenew.html?" + URLDecoder.decode(query, "UTF-8"));
    }

    /**
     * This stub accepts any non-empty code and ignores appid, secret and grant_type. WeChat's real
     * endpoint rejects a wrong appid or secret and a code it did not issue.
     */
    private static Object wechatToken(Req req) {
        String code = req.param("code");
        if (code.isEmpty()) {
            return Json.obj("errcode", 40029, "errmsg", "invalid code");
        }
        Store store = req.store();
        // The same code always maps to the same made-up openid here and may be used again. WeChat
        // accepts an authorization code only once.
        String openid = store.wechatCodes.get(code);
        if (openid == null) {
            openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            store.wechatCodes.put(code, openid);
        }
        String accessToken = "wx" + UUID.randomUUID().toString().replace("-", "");
        store.wechatCodes.put(accessToken, openid);
        return Json.obj("access_token", accessToken, "expires_in", 7200, "refresh_token", accessToken,
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid);
    }

    private static Object wechatUserInfo(Req req) {
        String openid = req.store().wechatCodes.get(req.param("access_token"));
        if (openid == null || !openid.equals(req.param("openid"))) {
            return Json.obj("errcode", 40001, "errmsg", "invalid access_token");
        }
        // The nickname and headimgurl are made up from the openid, and the avatar is served by
        // this server's /images/ path, whereas WeChat returns the user's real profile.
        return Json.obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                "sex", 0, "headimgurl", req.base() + "/images/avatar/" + openid + ".png",
                "unionid", "u" + openid);
    }

    /**
     * The COS stand-in's store: PUT keeps the bytes, GET serves them (or a placeholder image for
     * the pictures the pages and ads name), DELETE removes them.
     */
    private static Object image(Req req) {
        Map<String, byte[]> files = req.store().files;
        if ("PUT".equals(req.method) || "POST".equals(req.method)) {
            files.put(req.path, req.body);
            // This stub answers an upload with JSON holding the file's URL. Tencent COS answers a
            // PUT with an empty body and an ETag header, and does not treat POST as a plain
            // upload.
            return Json.ok("url", req.base() + req.path);
        }
        if ("DELETE".equals(req.method)) {
            files.remove(req.path);
            return new Reply(204, "text/plain", new byte[0]);
        }
        byte[] bytes = files.get(req.path);
        if (bytes != null) {
            String type = req.path.endsWith(".png") ? "image/png" : req.path.endsWith(".gif") ? "image/gif"
                    : "image/jpeg";
            return new Reply(200, type, bytes);
        }
        // A GET for a missing file with an image extension gets a generated PNG with status 200
        // here. COS answers any missing object with 404.
        if (!req.path.matches(".*\\.(png|jpg|jpeg|webp|gif)")) {
            return Reply.text(404, "no such file");
        }
        return new Reply(200, "image/png", PageRoutes.png(req.path));
    }
}
