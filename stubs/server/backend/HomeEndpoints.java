// Stand-in for the shop backend (stubs/, not the real server): the endpoints of the home tab, the
// "mine" tab and the account screens. Adverts, the home page's counts and newest items, take sites,
// whether a user is on a take-site team, the low-stock check, a shop by id, the app version check,
// and changing the password or the phone.
// Collections: ad (displayModuleCode, isActive, image, redirectUrl, displayTime), reservation,
// dishes (orders) and takeout (deliveries) and feedback (user questions), each with businessId,
// product (businessId, inventory, safeInventory), takeSite (collegeId), takeSiteTeam (collegeId,
// name, userIds: its members), appFile (platform, appType, version, updateInfo, lastForce). The home
// counts are of what waits for the shop: reservations with reserveStatus 0, orders with
// businessStatus wait_confirm, deliveries with takeoutBusinessStatus wait_receive, questions without
// an answer.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeEndpoints {
    private static final String API = "/api";
    private static final String LOGIN = API + "/business/merchant/login/";
    /** How many of the newest items the home page previews per section. */
    private static final int PREVIEW = 3;

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 商家端广告: the ads of the module, active or not as asked
        server.on("GET", API + "/common/ad/get", r -> store.find("ad",
                "displayModuleCode", r.param("displayModuleCode"), "isActive", r.param("isActive")));

        // 首页各模块数量及最新列表: counts of what waits for the shop, and its newest items
        server.on("GET", API + "/business/merchant/index/getIndexModel", r -> {
            String businessId = r.param("businessId");
            List<JSONObject> reservations = store.find("reservation", "businessId", businessId);
            List<JSONObject> orders = store.find("dishes", "businessId", businessId);
            List<JSONObject> deliveries = store.find("takeout", "businessId", businessId);
            List<JSONObject> questions = store.find("feedback", "businessId", businessId);
            Map<String, Integer> countMap = new LinkedHashMap<String, Integer>();
            countMap.put("reservation", count(reservations, "reserveStatus", "0"));
            countMap.put("dishes", count(orders, "businessStatus", "wait_confirm"));
            countMap.put("delivery", count(deliveries, "takeoutBusinessStatus", "wait_receive"));
            int unanswered = 0;
            for (JSONObject question : questions) {
                if (question.getString("answer") == null || question.getString("answer").isEmpty()) {
                    unanswered++;
                }
            }
            countMap.put("userFeedbackCount", unanswered);
            JSONObject body = new JSONObject(true);
            body.put("countMap", countMap);
            body.put("reservationList", newest(reservations));
            body.put("dishesList", newest(orders));
            body.put("deliveryList", newest(deliveries));
            body.put("userFeedbackList", newest(questions));
            return body;
        });

        // 附近提货点: the take sites of the college
        server.on("GET", API + "/business/takesite/range/list", r -> store.find("takeSite", "collegeId", r.param("collegeId")));

        // 判断是否是配送点的团队成员: a pickup-site team names the user among its members
        server.on("GET", API + "/business/takesite/team/checkTeamUser", r -> {
            for (JSONObject team : store.all("takeSiteTeam")) {
                if (team.getJSONArray("userIds").contains(r.param("userId"))) {
                    return true;
                }
            }
            return false;
        });

        // 是否有库存不足的商品: any of the shop's goods below its safe stock
        server.on("GET", API + "/business/merchant/product/isUnderstock", r -> {
            for (JSONObject product : store.find("product", "businessId", r.param("businessId"))) {
                if (product.getIntValue("inventory") < product.getIntValue("safeInventory")) {
                    return true;
                }
            }
            return false;
        });

        // 根据ID获取商家
        server.on("GET", API + "/business/merchant/getById", r -> {
            JSONObject business = store.get("business", r.param("businessId"));
            if (business == null) {
                throw new BackendServer.Failure(404, "商家不存在");
            }
            return StatsEndpoints.withScore(store, business);
        });

        // 检查新版本: the newest stored version of the platform and app type, if newer than the app's; else no body
        server.on("GET", API + "/appFile/version/check", r -> {
            JSONObject newest = null;
            for (JSONObject file : store.find("appFile", "platform", r.param("platform"), "appType", r.param("appType"))) {
                if (newest == null || compareVersions(file.getString("version"), newest.getString("version")) > 0) {
                    newest = file;
                }
            }
            return newest != null && compareVersions(newest.getString("version"), r.param("version")) > 0 ? newest : null;
        });

        // 修改密码: userId, password (as the app sends it)
        server.on("PUT", LOGIN + "update/password", r -> {
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("password", r.param("password"));
            return AccountEndpoints.withoutPassword(user(store, r.param("userId"), changes));
        });

        // 修改手机号: update/{userId}/phone, with phone and the SMS code sent to it (verification)
        server.on("PUT", LOGIN + "update/", r -> {
            String phone = AccountEndpoints.mobile(r.param("phone"));
            if (store.first("user", "phone", phone) != null) {
                throw new BackendServer.Failure(10201, "手机号已注册");
            }
            JSONObject sent = store.first("code", "phone", phone);
            if (sent == null || !sent.getString("code").equals(r.param("verification"))) {
                throw new BackendServer.Failure(10203, "验证码不正确");
            }
            store.delete("code", sent.getString("id"));
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("phone", phone);
            return AccountEndpoints.withoutPassword(user(store, r.tail.replace("/phone", ""), changes));
        });
    }

    /** Puts the changes into the user with this id, or answers 10206 when there is none. */
    private static JSONObject user(Store store, String id, Map<String, Object> changes) {
        JSONObject user = id == null ? null : store.update("user", id, changes);
        if (user == null) {
            throw new BackendServer.Failure(10206, "用户不存在");
        }
        return user;
    }

    private static int count(List<JSONObject> records, String field, String value) {
        int n = 0;
        for (JSONObject record : records) {
            if (value.equals(record.getString(field))) {
                n++;
            }
        }
        return n;
    }

    /** The last added records first, at most PREVIEW of them. */
    private static List<JSONObject> newest(List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<JSONObject>(records);
        Collections.reverse(list);
        return list.subList(0, Math.min(PREVIEW, list.size()));
    }

    /** Compares dotted versions ("1.10" > "1.9"), part by part as numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
