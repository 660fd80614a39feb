// Stand-in for the shop backend (stubs/, not the real server): the shop's discount cards (折扣卡), the
// sends of a card (by phone numbers or to a group) and the cards customers hold. Collections: card (the
// BusinessCard model: businessId, name, discount, amount, imageUrl, description, startDate, expiryDate,
// createTime; answered with its business and surplus = amount less the cards sent or claimed),
// promotion (a send, as PromotionRecord: businessId, cardId, type 0 phone / 1 group, startTime,
// deadline, amount, pushMessage, promotionUserList [{memberName, memberPhone}], sex, ageStart, ageEnd,
// promotionTitle, promotionDetail, createTime; obtainCount computed), cardObtain (a card sent to or
// claimed by a customer, as MembershipCard: businessId, cardId, promotionId, discountNo (= cardNo),
// memberName, memberPhone, startTime, deadline, status, usageTimes, obtain, obtainTime, receivedUser,
// createTime).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CardEndpoints {
    private static final String CARD = "/api/business/merchant/card/";

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 商家的折扣卡: businessId, lastId
        server.on("GET", CARD + "getByBusinessId", r -> {
            List<JSONObject> cards = new ArrayList<JSONObject>();
            for (JSONObject card : CouponEndpoints.after(store.find("card", "businessId", r.param("businessId")), r.param("lastId"))) {
                cards.add(answer(store, card));
            }
            return cards;
        });

        // 创建折扣卡: the BusinessCard as JSON body
        server.on("POST", CARD + "create", r -> {
            JSONObject card = CouponEndpoints.body(r, "name", "折扣卡名称不能为空");
            card.remove("id");
            card.remove("business");
            card.put("createTime", Store.now());
            return answer(store, store.add("card", card));
        });

        // 修改折扣卡
        server.on("PUT", CARD + "update", r -> {
            JSONObject card = CouponEndpoints.body(r, "id", "折扣卡不存在");
            card.remove("business");
            return answer(store, CouponEndpoints.found(store.update("card", card.getString("id"), card), "折扣卡不存在"));
        });

        // 删除折扣卡: cardId
        server.on("DELETE", CARD + "delete", r -> {
            if (r.param("cardId") == null || !store.delete("card", r.param("cardId"))) {
                throw new BackendServer.Failure(404, "折扣卡不存在");
            }
            return null;
        });

        // 领卡记录: cardId, type 0 all / 1 not claimed / 2 claimed, curPage; with the three counts
        server.on("GET", CARD + "getMembershipCards", r -> {
            List<JSONObject> held = store.find("cardObtain", "cardId", r.param("cardId"));
            List<JSONObject> shown = new ArrayList<JSONObject>();
            int obtained = 0;
            for (JSONObject one : held) {
                obtained += one.getBooleanValue("obtain") ? 1 : 0;
                if ("0".equals(r.param("type")) || "1".equals(r.param("type")) != one.getBooleanValue("obtain")) {
                    shown.add(one);
                }
            }
            JSONObject count = new JSONObject(true);
            count.put("allCount", held.size());
            count.put("unObtainCount", held.size() - obtained);
            count.put("obtainCount", obtained);
            JSONObject vo = new JSONObject(true);
            vo.put("count", count);
            vo.put("page", Store.page(shown, Integer.parseInt(r.param("curPage") == null ? "1" : r.param("curPage")), CouponEndpoints.PAGE));
            return vo;
        });

        // 指定手机号发卡: cardId, pushMessage; body {memberList: [MembershipCard]}, one card to each
        server.on("POST", CARD + "sendByPhone", r -> {
            JSONObject card = CouponEndpoints.found(store.get("card", r.param("cardId")), "折扣卡不存在");
            JSONArray members = r.json instanceof JSONObject ? ((JSONObject) r.json).getJSONArray("memberList") : null;
            if (members == null || members.isEmpty()) {
                throw new BackendServer.Failure(400, "请填写发卡人信息");
            }
            if (members.size() > answer(store, card).getIntValue("surplus")) {
                throw new BackendServer.Failure(400, "折扣卡剩余数量不足");
            }
            JSONObject promotion = new JSONObject(true);
            promotion.put("businessId", card.getString("businessId"));
            promotion.put("cardId", card.getString("id"));
            promotion.put("type", 0);
            promotion.put("startTime", members.getJSONObject(0).getString("startTime"));
            promotion.put("deadline", members.getJSONObject(0).getString("deadline"));
            promotion.put("amount", members.size());
            promotion.put("pushMessage", r.param("pushMessage"));
            JSONArray users = new JSONArray();
            promotion.put("promotionUserList", users);
            promotion.put("createTime", Store.now());
            store.add("promotion", promotion);
            for (int i = 0; i < members.size(); i++) {
                JSONObject sent = members.getJSONObject(i);
                JSONObject user = new JSONObject(true);
                user.put("memberName", sent.getString("memberName"));
                user.put("memberPhone", sent.getString("memberPhone"));
                users.add(user);
                sent.put("businessId", card.getString("businessId"));
                sent.put("promotionId", promotion.getString("id"));
                sent.put("status", 0);
                sent.put("usageTimes", 0);
                sent.put("obtain", false);
                sent.put("createTime", promotion.getString("createTime"));
                store.add("cardObtain", sent);
                sent.put("discountNo", String.format("88%010d", Long.parseLong(sent.getString("id"))));
                sent.put("cardNo", sent.getString("discountNo"));
            }
            return promotion;
        });

        // 指定用户范围发卡: body PromotionRecord (cardId, sex, ageStart, ageEnd, times, title, text); pushMessage
        server.on("POST", CARD + "promotion", r -> {
            JSONObject promotion = CouponEndpoints.body(r, "cardId", "折扣卡不存在");
            CouponEndpoints.found(store.get("card", promotion.getString("cardId")), "折扣卡不存在");
            promotion.remove("id");
            promotion.put("type", 1);
            promotion.put("pushMessage", r.param("pushMessage"));
            promotion.put("createTime", Store.now());
            return store.add("promotion", promotion);
        });

        // 发卡记录: businessId, cardId if sent, lastId
        server.on("GET", CARD + "promotion/getByBusinessIdOrCardId", r -> {
            List<JSONObject> sends = store.find("promotion", "businessId", r.param("businessId"));
            if (r.param("cardId") != null) {
                sends = store.find("promotion", "businessId", r.param("businessId"), "cardId", r.param("cardId"));
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject send : CouponEndpoints.after(sends, r.param("lastId"))) {
                list.add(withCount(store, send));
            }
            return list;
        });

        // 发卡记录详情: promotionId; with its card and the card's push message of that send
        server.on("GET", CARD + "promotion/getById", r -> {
            JSONObject send = withCount(store, CouponEndpoints.found(store.get("promotion", r.param("promotionId")), "发卡记录不存在"));
            JSONObject card = store.get("card", send.getString("cardId"));
            if (card != null) {
                card = answer(store, card);
                card.put("pushMessage", send.getString("pushMessage"));
                send.put("card", card);
            }
            return send;
        });
    }

    /** The card as the app reads it: with its business, and what is left of it to send. */
    private static JSONObject answer(Store store, JSONObject card) {
        JSONObject answer = new JSONObject(new LinkedHashMap<String, Object>(card));
        answer.put("business", CouponEndpoints.copy(store.get("business", card.getString("businessId"))));
        answer.put("surplus", card.getIntValue("amount") - store.find("cardObtain", "cardId", card.getString("id")).size());
        return answer;
    }

    /** A send with obtainCount: the cards of it that customers have claimed. */
    private static JSONObject withCount(Store store, JSONObject send) {
        JSONObject answer = new JSONObject(new LinkedHashMap<String, Object>(send));
        answer.put("obtainCount", store.find("cardObtain", "promotionId", send.getString("id"), "obtain", true).size());
        return answer;
    }
}
