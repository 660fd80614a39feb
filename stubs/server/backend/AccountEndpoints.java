// Stand-in for the shop backend (stubs/, not the real server): the account endpoints. The campus
// service list, and the merchant's log in, register (phone check, SMS code), auto-activation check
// and log off. Collections: service, user (phone, password as the app sends it), token, business
// (picUserId = the owner's user id), code (the last SMS code sent to a phone), autoActivate (phones
// the platform opens automatically).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class AccountEndpoints {
    private static final String LOGIN = "/api/business/merchant/login/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 校园服务列表
        server.on("GET", "/api/social/college/server", r -> store.all("service"));

        // 检查手机号: 10213 格式不对, 10201 已注册, 10202 可以注册
        server.on("POST", LOGIN + "check/", r -> {
            String phone = mobile(r.tail);
            if (store.first("user", "phone", phone) != null) {
                throw new BackendServer.Failure(10201, "手机号已注册");
            }
            throw new BackendServer.Failure(10202, "手机号可以注册");
        });

        // 发送验证码: the code is kept for the phone and answered in body
        server.on("POST", LOGIN + "code/", r -> {
            String phone = mobile(r.tail);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JSONObject sent = store.first("code", "phone", phone);
            if (sent != null) {
                store.delete("code", sent.getString("id"));
            }
            JSONObject record = new JSONObject();
            record.put("phone", phone);
            record.put("code", code);
            store.add("code", record);
            return code;
        });

        // 注册: phone, password, verCode, collegeId
        server.on("POST", LOGIN + "register", r -> {
            String phone = mobile(r.param("phone"));
            if (store.first("user", "phone", phone) != null) {
                throw new BackendServer.Failure(10201, "手机号已注册");
            }
            JSONObject sent = store.first("code", "phone", phone);
            if (sent == null || !sent.getString("code").equals(r.param("verCode"))) {
                throw new BackendServer.Failure(10203, "验证码不正确");
            }
            store.delete("code", sent.getString("id"));
            JSONObject user = new JSONObject();
            user.put("phone", phone);
            user.put("password", r.param("password"));
            user.put("collegeId", r.param("collegeId"));
            return withoutPassword(store.add("user", user));
        });

        // 登录: phone, password; answers user, a new token and the shop the user runs (if any)
        server.on("POST", LOGIN + "login", r -> {
            JSONObject user = store.first("user", "phone", r.param("phone"));
            if (user == null) {
                throw new BackendServer.Failure(10206, "用户不存在");
            }
            if (!user.getString("password").equals(r.param("password"))) {
                throw new BackendServer.Failure(10207, "密码错误");
            }
            JSONObject token = new JSONObject();
            token.put("tokenId", UUID.randomUUID().toString().replace("-", ""));
            token.put("userId", user.getString("id"));
            JSONObject body = new JSONObject();
            body.put("user", withoutPassword(user));
            body.put("token", store.add("token", token));
            JSONObject business = store.first("business", "picUserId", user.getString("id"));
            if (business != null) {
                body.put("business", StatsEndpoints.withScore(store, business));
            }
            return body;
        });

        // 登录时检查是否自动开通
        server.on("GET", LOGIN + "checkActive/", r -> store.first("autoActivate", "phone", r.tail) != null);

        // 登出: the token ends
        server.on("POST", LOGIN + "logoff", r -> {
            for (JSONObject token : store.find("token", "tokenId", r.param("tokenId"))) {
                store.delete("token", token.getString("id"));
            }
            return null;
        });
    }

    /** The phone if it is a mobile number (as the app checks it), else the 10213 failure. */
    static String mobile(String phone) {
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.Failure(10213, "错误的电话格式");
        }
        return phone;
    }

    static JSONObject withoutPassword(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }
}
