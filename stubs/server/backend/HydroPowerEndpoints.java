// Stand-in for the shop backend (stubs/, not the real server): binding the shop's water and
// electricity meters, the meters' readings, and topping them up (service fee, points, WeChat and
// Alipay orders, which stay unpaid: nothing here takes money). Collections: business (the meters
// bound: waterMeterNo, waterCompany, powerMeterNo, powerCompany, realName, realPhone, realIdNo,
// bindingEnergy 1), energyDevice (the utility's meters: collegeId, deviceNum, deviceType 水表/电表,
// companyId, deviceStatus, feeRate, usage, prepaidBalance, remainderAmount, subsidyAmount,
// currentReadDevceTime; chargeFee is the sum of its paid orders), energyOrder (a top-up: userId,
// orderId = deviceNum, orderType, energyType, companyId, fee, score, payType, status unpaid|paid,
// createTime), serviceFee (collegeId, rate: the payment's fee as a fraction), scoreRedeemSet
// (yuanScore: points worth one yuan), user.score (the points a user has).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HydroPowerEndpoints {
    private static final String[] METER_FIELDS = {"waterMeterNo", "waterCompany", "powerMeterNo", "powerCompany",
            "realName", "realPhone", "realIdNo"};

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 获取商家绑定的水电表
        server.on("GET", "/api/business/merchant/energy/getMeterNo", r -> {
            JSONObject business = shop(store, r.param("businessId"));
            JSONObject meters = new JSONObject(true);
            for (String field : METER_FIELDS) {
                meters.put(field, business.get(field));
            }
            return meters;
        });

        // 绑定水电表: JSON body HydroPower, both meter numbers required
        server.on("POST", "/api/business/merchant/energy/bindingMeterNo", r -> {
            JSONObject meters = (JSONObject) r.json;
            if (meters == null || empty(meters.getString("waterMeterNo")) || empty(meters.getString("powerMeterNo"))) {
                throw new BackendServer.Failure(400, "水表号和电表号不能为空");
            }
            String businessId = shop(store, r.param("businessId")).getString("id");
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            for (String field : METER_FIELDS) {
                if (meters.containsKey(field)) {
                    changes.put(field, meters.get(field));
                }
            }
            changes.put("bindingEnergy", 1);
            return store.update("business", businessId, changes);
        });

        // 水电表信息: the college's meters with these numbers
        server.on("GET", "/api/app/energy/devInfo/queryByNum", r -> {
            List<JSONObject> meters = new ArrayList<JSONObject>();
            for (JSONObject device : store.find("energyDevice", "collegeId", r.param("collegeId"))) {
                String number = device.getString("deviceNum");
                if (number.equals(r.param("waterNum")) || number.equals(r.param("EleNum"))) {
                    JSONObject meter = (JSONObject) device.clone();
                    double charged = 0;
                    for (JSONObject order : store.find("energyOrder", "orderId", number, "status", "paid")) {
                        charged += order.getDoubleValue("fee");
                    }
                    meter.put("chargeFee", charged);
                    meters.add(meter);
                }
            }
            return meters;
        });

        // 支付服务费率 of the college
        server.on("GET", "/api/app/alipay/getRate", r -> {
            JSONObject fee = store.first("serviceFee", "collegeId", r.param("collegeId"));
            if (fee == null) {
                throw new BackendServer.Failure(404, "没有该学校的费率");
            }
            return fee.getDoubleValue("rate");
        });

        // 可用积分: at most the user's points, and at most what the amount is worth in points
        server.on("GET", "/api/common/scoreRedeem/user/getScore", r -> {
            JSONObject user = store.get("user", r.param("userId"));
            if (user == null) {
                throw new BackendServer.Failure(10206, "用户不存在");
            }
            JSONObject redeemSet = store.all("scoreRedeemSet").get(0);
            long worth = (long) Math.floor(Double.parseDouble(r.param("amount")) * redeemSet.getIntValue("yuanScore"));
            JSONObject score = new JSONObject(true);
            score.put("score", user.getIntValue("score"));
            score.put("currentScore", user.getIntValue("score"));
            score.put("maximumUsable", String.valueOf(Math.min(user.getIntValue("score"), worth)));
            score.put("redeemSet", redeemSet);
            return score;
        });

        // 支付宝(积分混合)支付: an unpaid order and the Alipay order string; points that cover the whole fee pay it
        server.on("GET", "/api/app/alipay/mixturePay", r -> {
            JSONObject order = order(store, r, "alipay");
            JSONObject user = store.get("user", r.param("userId"));
            int score = order.getIntValue("score");
            if (score > user.getIntValue("score")) {
                throw new BackendServer.Failure(400, "积分不足");
            }
            JSONObject answer = new JSONObject(true);
            if (score >= order.getDoubleValue("fee") * store.all("scoreRedeemSet").get(0).getIntValue("yuanScore")) {
                Map<String, Object> paid = new LinkedHashMap<String, Object>();
                paid.put("score", user.getIntValue("score") - score);
                store.update("user", user.getString("id"), paid);
                paid.clear();
                paid.put("status", "paid");
                store.update("energyOrder", order.getString("id"), paid);
                answer.put("scorePayResult", 1);
                return answer;
            }
            JSONObject alipay = new JSONObject(true);
            alipay.put("payInfo", "out_trade_no=" + order.getString("id") + "&total_amount=" + order.getString("fee")
                    + "&subject=" + order.getString("orderId"));
            answer.put("scorePayResult", 0);
            answer.put("alipayResponse", alipay);
            return answer;
        });

        // 微信支付: an unpaid order and what the WeChat SDK is handed (fee in fen)
        server.on("GET", "/api/app/wepay/pay", r -> {
            JSONObject order = order(store, r, "wechat");
            order.put("fee", Double.parseDouble(r.param("fee")) / 100);
            JSONObject req = new JSONObject(true);
            req.put("appId", r.param("appId"));
            req.put("prepayId", order.getString("id"));
            req.put("pkg", "Sign=WXPay");
            req.put("nonceStr", order.getString("id"));
            req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            return req;
        });
    }

    /** A new unpaid top-up from the request's parameters. */
    private static JSONObject order(Store store, BackendServer.Request r, String payType) {
        if (store.first("energyDevice", "deviceNum", r.param("orderId")) == null) {
            throw new BackendServer.Failure(404, "设备不存在");
        }
        JSONObject order = new JSONObject(true);
        order.put("userId", r.param("userId"));
        order.put("orderId", r.param("orderId"));
        order.put("orderType", r.param("orderType"));
        order.put("energyType", r.param("energyType"));
        order.put("companyId", r.param("companyId"));
        order.put("fee", Double.parseDouble(r.param("fee")));
        order.put("score", r.param("score") == null ? 0 : Integer.parseInt(r.param("score")));
        order.put("payType", payType);
        order.put("status", "unpaid");
        order.put("createTime", Store.now());
        return store.add("energyOrder", order);
    }

    private static JSONObject shop(Store store, String businessId) {
        JSONObject business = businessId == null ? null : store.get("business", businessId);
        if (business == null) {
            throw new BackendServer.Failure(404, "商家不存在");
        }
        return business;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
