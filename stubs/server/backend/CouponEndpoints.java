// Stand-in for the shop backend (stubs/, not the real server): the shop's coupons (抵用券) and who
// claimed them. Collections: coupon (the Coupon model: businessId, userId, name, reduction, full,
// amount, startDate, expiryDate, useStartTime, useEndTime, promotionTitle, promotionDetail, rule,
// createTime, scanCount), couponObtain (a coupon a customer claimed, as CouponMembership reads it:
// couponId, couponNo, status 1 = used, user, createTime, usageTime). A claim belongs to the shop whose
// coupon it is; the claim counts are computed from those records.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponEndpoints {
    private static final String COUPON = "/api/business/merchant/coupon/";
    /** Records per answer of the lastId-paged lists and per page of the claim records. */
    static final int PAGE = 10;

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 商家的抵用券: businessId, lastId (the last one the app holds; the next PAGE after it)
        server.on("GET", COUPON + "getByBusinessId", r -> after(store.find("coupon", "businessId", r.param("businessId")), r.param("lastId")));

        // 发布抵用券: the Coupon as JSON body
        server.on("POST", COUPON + "create", r -> {
            JSONObject coupon = body(r, "name", "抵用券名称不能为空");
            coupon.remove("id");
            coupon.put("createTime", Store.now());
            coupon.put("scanCount", 0);
            return store.add("coupon", coupon);
        });

        // 编辑抵用券: the Coupon with its id
        server.on("PUT", COUPON + "update", r -> {
            JSONObject coupon = body(r, "id", "抵用券不存在");
            return found(store.update("coupon", coupon.getString("id"), coupon), "抵用券不存在");
        });

        // 删除抵用券: couponId
        server.on("DELETE", COUPON + "delete", r -> {
            if (r.param("couponId") == null || !store.delete("coupon", r.param("couponId"))) {
                throw new BackendServer.Failure(404, "抵用券不存在");
            }
            return null;
        });

        // 领用记录: businessId, couponId (none: all the shop's coupons), type 0 all / 1 unused / 2 used, curPage
        server.on("GET", COUPON + "getObtain", r -> {
            String couponId = r.param("couponId");
            int type = Integer.parseInt(r.param("type") == null ? "0" : r.param("type"));
            List<JSONObject> claims = new ArrayList<JSONObject>();
            int all = 0;
            int used = 0;
            for (JSONObject claim : store.all("couponObtain")) {
                JSONObject coupon = store.get("coupon", claim.getString("couponId"));
                if (coupon == null || !coupon.getString("businessId").equals(r.param("businessId"))
                        || couponId != null && !couponId.isEmpty() && !couponId.equals(coupon.getString("id"))) {
                    continue;
                }
                boolean isUsed = claim.getIntValue("status") == 1;
                all++;
                used += isUsed ? 1 : 0;
                if (type == 0 || type == 1 && !isUsed || type == 2 && isUsed) {
                    JSONObject membership = new JSONObject(new LinkedHashMap<String, Object>(claim));
                    membership.put("coupon", copy(coupon));
                    claims.add(membership);
                }
            }
            Map<String, Object> counts = new LinkedHashMap<String, Object>();
            counts.put("businessId", r.param("businessId"));
            counts.put("couponId", couponId);
            counts.put("obtain", all);
            counts.put("used", used);
            counts.put("unUsed", all - used);
            JSONObject vo = new JSONObject(true);
            vo.put("couponObtain", counts);
            vo.put("couponMemberships", Store.page(claims, Integer.parseInt(r.param("curPage") == null ? "1" : r.param("curPage")), PAGE));
            return vo;
        });
    }

    /** The PAGE records after the one with lastId (from the first when lastId is empty or unknown). */
    static List<JSONObject> after(List<JSONObject> records, String lastId) {
        int from = 0;
        for (int i = 0; lastId != null && i < records.size(); i++) {
            if (lastId.equals(records.get(i).getString("id"))) {
                from = i + 1;
            }
        }
        return new ArrayList<JSONObject>(records.subList(from, Math.min(from + PAGE, records.size())));
    }

    /** The JSON body, which must have the field; else a 400 with the message. */
    static JSONObject body(BackendServer.Request r, String field, String message) {
        if (!(r.json instanceof JSONObject) || ((JSONObject) r.json).getString(field) == null
                || ((JSONObject) r.json).getString(field).isEmpty()) {
            throw new BackendServer.Failure(400, message);
        }
        return (JSONObject) r.json;
    }

    /** A copy of its own for each place of an answer. */
    static JSONObject copy(JSONObject record) {
        return record == null ? null : JSON.parseObject(record.toJSONString());
    }

    static JSONObject found(JSONObject record, String message) {
        if (record == null) {
            throw new BackendServer.Failure(404, message);
        }
        return record;
    }
}
