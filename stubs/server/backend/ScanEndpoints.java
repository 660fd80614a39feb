// Stand-in for the shop backend (stubs/, not the real server): verifying customers' coupons and using
// their discount cards by the scanned number, the cards' use records and the shop's scan records.
// Collections: coupon (the shop's coupons: businessId, name, reduction, expiryDate, rule, expired),
// couponObtain (a coupon a customer claimed: couponId, couponNo, status 1 = used, user, createTime,
// usageTime), couponScan (each coupon number scanned: businessId, discountNo, status 0 = unknown
// number / 1 = not verified / 2 = verified, createTime), card (the shop's discount cards: businessId,
// name, discount, imageUrl, startDate, expiryDate, rule, expired), cardObtain (a card a customer
// holds: cardId, discountNo, status 1 = unusable, user, createTime), cardUse (each use of a card:
// businessId, cardId, discountNo, amount, notDiscount, discounted, reduced, createTime).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanEndpoints {
    private static final String API = "/api/business/merchant/";
    /** Rows per page of the lastId-paged lists. */
    private static final int PAGE = 10;

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 扫码优惠券: the claimed coupon with its coupon and shop; every scan is recorded
        server.on("POST", API + "coupon/scan", r -> {
            String businessId = r.param("businessId");
            JSONObject obtained = claimed(store, businessId, r.param("couponNo"));
            JSONObject scan = new JSONObject(true);
            scan.put("businessId", businessId);
            scan.put("discountNo", r.param("couponNo"));
            scan.put("status", obtained == null ? 0 : 1);
            scan.put("createTime", Store.now());
            store.add("couponScan", scan);
            if (obtained == null) {
                throw new BackendServer.Failure(16008, "无法识别该券");
            }
            JSONObject coupon = (JSONObject) store.get("coupon", obtained.getString("couponId")).clone();
            coupon.put("scanCount", store.find("couponObtain", "couponId", coupon.getString("id"), "status", 1).size());
            JSONObject membership = new JSONObject(true);
            membership.putAll(obtained);
            membership.put("coupon", coupon);
            membership.put("business", store.get("business", businessId));
            return membership;
        });

        // 核销优惠券: marks the claimed coupon used, and its latest scan verified
        server.on("POST", API + "coupon/verify", r -> {
            String businessId = r.param("businessId");
            String couponNo = r.param("couponNo");
            JSONObject obtained = claimed(store, businessId, couponNo);
            if (obtained == null) {
                throw new BackendServer.Failure(16008, "无法识别该券");
            }
            if (obtained.getIntValue("status") == 1) {
                throw new BackendServer.Failure(16009, "该券已使用");
            }
            if (store.get("coupon", obtained.getString("couponId")).getBooleanValue("expired")) {
                throw new BackendServer.Failure(16010, "该券已过期");
            }
            Map<String, Object> used = new LinkedHashMap<String, Object>();
            used.put("status", 1);
            used.put("usageTime", Store.now());
            store.update("couponObtain", obtained.getString("id"), used);
            List<JSONObject> scans = store.find("couponScan", "businessId", businessId, "discountNo", couponNo);
            if (!scans.isEmpty()) {
                Map<String, Object> verified = new LinkedHashMap<String, Object>();
                verified.put("status", 2);
                store.update("couponScan", scans.get(scans.size() - 1).getString("id"), verified);
            }
            return null;
        });

        // 优惠券扫码记录
        server.on("GET", API + "coupon/getScanRecord", r ->
                filtered(r, store.find("couponScan", "businessId", r.param("businessId"))));

        // 扫码折扣卡: the card held, with its card and how often it was used
        server.on("POST", API + "card/scan", r -> {
            JSONObject held = held(store, r.param("businessId"), r.param("cardNo"));
            JSONObject membership = new JSONObject(true);
            membership.putAll(held);
            membership.put("cardNo", held.getString("discountNo"));
            membership.put("card", store.get("card", held.getString("cardId")));
            membership.put("receivedUser", held.get("user"));
            membership.put("usageTimes", store.find("cardUse", "discountNo", held.getString("discountNo")).size());
            return membership;
        });

        // 使用折扣卡: records the purchase; the discounted price is (amount - notDiscount) * discount / 10 + notDiscount
        server.on("POST", API + "card/verify", r -> {
            String businessId = r.param("businessId");
            JSONObject held = held(store, businessId, r.param("cardNo"));
            JSONObject card = store.get("card", held.getString("cardId"));
            if (held.getIntValue("status") == 1 || card.getBooleanValue("expired")) {
                throw new BackendServer.Failure(15003, "该卡不可用");
            }
            double amount = Double.parseDouble(r.param("amount"));
            double notDiscount = r.param("notDiscount") == null ? 0 : Double.parseDouble(r.param("notDiscount"));
            if (amount <= 0 || notDiscount > amount) {
                throw new BackendServer.Failure(15004, "金额不正确");
            }
            double discounted = Math.round(((amount - notDiscount) * card.getDoubleValue("discount") / 10 + notDiscount) * 100) / 100.0;
            JSONObject use = new JSONObject(true);
            use.put("businessId", businessId);
            use.put("cardId", card.getString("id"));
            use.put("discountNo", held.getString("discountNo"));
            use.put("status", 2);
            use.put("amount", amount);
            use.put("notDiscount", notDiscount);
            use.put("discounted", discounted);
            use.put("reduced", Math.round((amount - discounted) * 100) / 100.0);
            use.put("createTime", Store.now());
            return store.add("cardUse", use);
        });

        // 折扣卡使用记录: the uses of one card
        server.on("GET", API + "card/getCardUsedRecord", r ->
                filtered(r, store.find("cardUse", "discountNo", r.param("cardNo"))));

        // 折扣卡扫码记录: the uses of the shop's cards
        server.on("GET", API + "card/getScanRecord", r ->
                filtered(r, store.find("cardUse", "businessId", r.param("businessId"))));
    }

    /** The claimed coupon with this number, when it is one of this shop's coupons; else null. */
    private static JSONObject claimed(Store store, String businessId, String couponNo) {
        JSONObject obtained = store.first("couponObtain", "couponNo", couponNo);
        JSONObject coupon = obtained == null ? null : store.get("coupon", obtained.getString("couponId"));
        return coupon != null && coupon.getString("businessId").equals(businessId) ? obtained : null;
    }

    /** The card held with this number, when it is one of this shop's cards; else 15002. */
    private static JSONObject held(Store store, String businessId, String cardNo) {
        JSONObject held = store.first("cardObtain", "discountNo", cardNo);
        JSONObject card = held == null ? null : store.get("card", held.getString("cardId"));
        if (card == null || !card.getString("businessId").equals(businessId)) {
            throw new BackendServer.Failure(15002, "无法识别该卡");
        }
        return held;
    }

    /**
     * Newest first, within startDate..endDate (yyyy-MM-dd, both days included) and with the search
     * text in the number; one page after the row lastId.
     */
    private static List<JSONObject> filtered(BackendServer.Request r, List<JSONObject> records) {
        String start = r.param("startDate");
        String end = r.param("endDate");
        String search = r.param("search");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : records) {
            String day = record.getString("createTime").substring(0, 10);
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)
                    && (search == null || record.getString("discountNo").contains(search))) {
                list.add(record);
            }
        }
        Collections.reverse(list);
        int from = 0;
        for (int i = 0; i < list.size() && r.param("lastId") != null; i++) {
            if (list.get(i).getString("id").equals(r.param("lastId"))) {
                from = i + 1;
            }
        }
        return new ArrayList<JSONObject>(list.subList(from, Math.min(from + PAGE, list.size())));
    }
}
