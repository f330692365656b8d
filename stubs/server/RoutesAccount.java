// Stand-in server's account endpoints (part of stubs/server): sign-in (each SMS/e-mail code and image
// captcha it sends is printed on stdout and only that code is accepted), profile, membership and quotas,
// invite, wallet, orders and payment (answered unpaid: nothing here can take
// money), feedback, uploads and the institution's config.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.now;
import static server.Store.rec;
import static server.Store.same;

public final class RoutesAccount {
    private static final Random RANDOM = new Random();

    private RoutesAccount() {
    }

    public static void register(StandInServer s) {
        Store st = s.store;
        s.openRoute("/api/Login_loginCaptcha", r -> sendCode(st, r.need("userName")));
        s.openRoute("/api/Login_capLogin", r -> signIn(st, checkCode(st, r.need("userName"), r.need("captcha"))));
        s.openRoute("/api/ImageCaptca_findImageCaptcha", r -> {
            String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE), code = "";
            for (int i = 0; i < 4; i++) code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
            st.captchas.put(token, code);
            System.out.println("[stand-in server] image captcha " + token + ": " + code);
            return rec("imageCaptchaUrl", "/captcha/" + token + ".png", "imageCaptchaToken", token);
        });
        s.openRoute("/api/Login_passLogin", r -> {
            String code = st.captchas.remove(r.need("imageCaptchaToken"));
            if (code == null || !code.equalsIgnoreCase(r.need("imageCaptchaCode").trim())) throw new StandInServer.ApiError(500, "图形验证码错误");
            Map<String, Object> user = st.usersByName.get(r.need("userName"));
            if (user == null || !r.need("passWord").equals(user.get("passWord"))) throw new StandInServer.ApiError(500, "账号或密码错误");
            return signIn(st, user);
        });
        // Change password: the signed-in user's new password.
        s.route("/api/Login_resetPassCaptcha", r -> {
            r.user().put("passWord", r.need("newPassWord"));
            return "";
        });
        s.route("/api/Member_myInfo", r -> rec("userId", r.userId(), "userUnionId", r.user().get("userUnionId"),
                "nickName", r.user().get("nickName"), "headLogo", r.user().get("headLogo")));
        s.route("/api/Member_modifyMyInfo", r -> {
            if (!r.str("nickName").trim().isEmpty()) r.user().put("nickName", r.str("nickName").trim());
            if (r.params.containsKey("headLogo")) r.user().put("headLogo", r.str("headLogo"));
            return "";
        });
        s.route("/api/Member_myMemberInfo", r -> memberInfo(st, r.user()));
        s.route("/api/ShareRegisterInfo_myReferralInfo", r -> List.of(rec("referralCode", "HT" + r.userId(),
                "referralUrl", "/h5/register?referralCode=HT" + r.userId())));
        s.openRoute("/api/ShareRegisterInfo_extConfigList", r -> List.of(rec("ruleMark",
                "邀请好友注册并开通会员，您可获得其实付金额 10% 的佣金，佣金计入钱包余额。")));
        s.route("/api/ShareRegisterInfo_myCommissionRewardList", r -> Store.all(filter(st.orders, o -> same(o.get("referrerId"), r.userId()))));
        s.route("/api/Tran_myAccountInfo", r -> rec("balanceAmount", r.user().get("balanceAmount")));
        s.route("/api/BankCard_myBankCards", r -> {
            Object cards = r.user().get("bankCards");
            if (cards == null) throw new StandInServer.ApiError(-1, "暂无银行卡");
            return cards;
        });
        s.route("/api/Order_createOrder", r -> {
            Map<String, Object> work = RoutesWork.myWork(st, r);
            Map<String, Object> order = order(st, r, 9.9, "drawWorkId", work.get("drawWorkId"));
            work.put("orderCreateInfo", order);
            return order;
        });
        s.route("/api/Order_createVipOrder", r -> order(st, r, 29.9 * Math.max(1, r.num("memberLevel", 110) / 100), "memberLevel", r.num("memberLevel", 110)));
        s.route("/api/Order_aliPay", r -> rec("payInfo", "stand_in=1&out_trade_no=" + myOrder(st, r).get("orderNo") + "&pay_status=unpaid"));
        s.route("/api/Order_directPay", r -> {
            myOrder(st, r);
            throw new StandInServer.ApiError(500, "余额不足，订单未支付");
        });
        s.route("/api/FeedBack_getSelfFeedBack", r -> Store.page(filter(st.feedback, f -> same(f.get("userId"), r.userId())), r));
        s.route("/api/FeedBack_addFeedBack", r -> {
            String images = r.str("images");
            st.feedback.add(0, rec("feedBackId", st.nextId(), "userId", r.userId(), "title", r.need("title"), "content", r.need("content"),
                    "images", images, "imageSize", images.isEmpty() ? 0 : images.split(",").length, "createTime", now()));
            return "";
        });
        for (String kind : new String[]{"Image", "Video", "Audio"})
            s.route("/api/File_upload" + kind, r -> {
                Object[] file = r.files.get("file");
                if (file == null) throw new StandInServer.ApiError(400, "缺少文件");
                String id = String.valueOf(st.nextId()), name = ((String) file[0]).replaceAll("(?U)[^\\w.-]", "_");
                st.files.put(id, new Object[]{name, file[1]});
                return rec("url", "/files/" + id + "/" + name);
            });
        s.openRoute("/api/OemInstitution_getSzrOemInstitution", r -> rec("oemInstitutionNo", Store.OEM_NO,
                "szrAppShopServiceProtocolUrl", "/h5/service", "szrAppShopPrivacyProtocolUrl", "/h5/privacy"));
        s.openRoute("/api/OemInstitution_oemInstitutionAuth", r -> rec("oemInstitutionNo", Store.OEM_NO, "openWebIndexAvatar", 1,
                "openEmailVerifyLogin", 1, "openDeepSeekChat", 1, "openAvatarBgClone", 1));
        s.openRoute("/api/AppInfo_getAppH5Info", r -> rec("manualPage", "/h5/manual"));
        s.openRoute("/api/AppInfo_getAppUpgrade", r -> {
            throw new StandInServer.ApiError(-1, "已是最新版本");
        });
        s.openRoute("/api/AdNotice_findAdNoticeList", r -> Store.all(st.banners));
        s.openRoute("/api/WellKnownWord_findWellKnownWordList", r -> Store.all(st.words));
        s.openRoute("/api/DefaultWord_findDefaultWordList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String w : st.defaultWords) list.add(rec("defaultWord", w));
            return list;
        });
    }

    private static String sendCode(Store st, String userName) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.codes.put(userName, code);
        System.out.println("[stand-in server] sign-in code for " + userName + ": " + code);
        return "";
    }

    /** The user the code was sent for, if the code is the one sent (it is used up). */
    private static Map<String, Object> checkCode(Store st, String userName, String code) {
        if (!code.trim().equals(st.codes.get(userName))) throw new StandInServer.ApiError(500, "验证码错误");
        st.codes.remove(userName);
        return st.userNamed(userName);
    }

    private static Map<String, Object> signIn(Store st, Map<String, Object> user) {
        return rec("id", user.get("userId"), "sessionId", st.newSession(user));
    }

    /** Membership and today's quotas: 10 drawings, 20 chats, 600 s of video in all (or the user's videoAllowance). */
    static Map<String, Object> memberInfo(Store st, Map<String, Object> user) {
        long userId = Store.lng(user.get("userId")), videoSeconds = 0;
        String today = now().substring(0, 10);
        int drawings = 0, chats = 0;
        for (Map<String, Object> w : st.works) {
            if (!same(w.get("userId"), userId)) continue;
            videoSeconds += Store.lng(w.getOrDefault("videoSeconds", 0));
            if (!String.valueOf(w.get("createTime")).startsWith(today)) continue;
            if (Boolean.TRUE.equals(w.get("aiDrawing"))) drawings++;
            if (Boolean.TRUE.equals(w.get("aiChat"))) chats++;
        }
        int level = (int) Store.lng(user.getOrDefault("memberLevel", 0));
        return rec("memberLevel", level, "memberType", level == 0 ? 1 : 2, "memberExpireTime", Store.lng(user.getOrDefault("memberExpireTime", 0)),
                "limitVideoWorkSecond", Math.max(0, Store.lng(user.getOrDefault("videoAllowance", 600)) - videoSeconds), "dayChatAiWorkCount", Math.max(0, 20 - chats),
                "dayWorkCount", 10, "todayUsedWorkCount", drawings);
    }

    private static Map<String, Object> order(Store st, StandInServer.Req r, double amount, String key, Object value) {
        Map<String, Object> order = rec("orderNo", "HT" + st.nextId(), "userId", r.userId(), "orderAmount", Math.round(amount * 100) / 100.0,
                "payStatus", 0, key, value, "createTime", now());
        st.orders.add(order);
        return order;
    }

    private static Map<String, Object> myOrder(Store st, StandInServer.Req r) {
        String no = r.need("orderNo");
        Map<String, Object> order = find(st.orders, o -> no.equals(o.get("orderNo")) && same(o.get("userId"), r.userId()));
        if (order == null) throw new StandInServer.ApiError(500, "订单不存在");
        return order;
    }
}
