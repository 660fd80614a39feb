// Stand-in for the shop backend (stubs/, not the real server): the shop's funds and withdrawals. The
// total income is that of StatsEndpoints' income records (paid orders and takeout orders, campus-card
// payments); paid out is the sum of the withdrawals (collection transfer: businessId, userId, openId = the
// Alipay account, money, balance after it, createTime); the balance is the difference. The SMS code that
// confirms a withdrawal is kept like the register code (collection code: phone, code).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CashEndpoints {
    private static final String MERCHANT = "/api/business/merchant/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 我的资金: balance, total income, paid out and the number of withdrawals
        server.on("GET", MERCHANT + "getBanlance", r -> funds(store, r.param("businessId")));

        // 提现记录: newest first, by date
        server.on("GET", MERCHANT + "getTransferRecord", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject transfer : store.find("transfer", "businessId", r.param("businessId"))) {
                if (StatsEndpoints.inRange(StatsEndpoints.day(transfer.getString("createTime")), r.param("startTime"), r.param("endTime"))) {
                    list.add(transfer);
                }
            }
            Collections.reverse(list);
            return Store.page(list, r.param("curPage") == null ? 1 : Integer.parseInt(r.param("curPage")), StatsEndpoints.PAGE_SIZE);
        });

        // 提现: businessId, account (Alipay), money; refused above the balance
        server.on("POST", MERCHANT + "transfer", r -> {
            String businessId = r.param("businessId");
            if (store.get("business", businessId) == null) {
                throw new BackendServer.Failure(404, "商家不存在");
            }
            String account = r.param("account");
            if (account == null || account.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "提现账号不能为空");
            }
            double money;
            try {
                money = Double.parseDouble(r.param("money"));
            } catch (RuntimeException e) {
                throw new BackendServer.Failure(400, "提现金额不正确");
            }
            double balance = funds(store, businessId).getDoubleValue("balance");
            if (money <= 0) {
                throw new BackendServer.Failure(400, "提现金额不正确");
            }
            if (money > balance + 0.001) {
                throw new BackendServer.Failure(400, "提现金额不能比余额大");
            }
            JSONObject transfer = new JSONObject(true);
            transfer.put("businessId", businessId);
            transfer.put("userId", r.param("userId"));
            transfer.put("openId", account);
            transfer.put("money", StatsEndpoints.money(money));
            transfer.put("balance", StatsEndpoints.money(balance - money));
            transfer.put("createTime", Store.now());
            return store.add("transfer", transfer);
        });

        // 发送验证码 (提现): kept for the phone, replacing an earlier one
        server.on("POST", "/api/social/user/account/sendVercode", r -> {
            String phone = AccountEndpoints.mobile(r.param("phone"));
            for (JSONObject sent : store.find("code", "phone", phone)) {
                store.delete("code", sent.getString("id"));
            }
            JSONObject record = new JSONObject();
            record.put("phone", phone);
            record.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.add("code", record);
            return null;
        });

        // 校验验证码: phone, vercode; a right code is used up
        server.on("POST", "/api/social/user/account/vercode", r -> {
            JSONObject sent = store.first("code", "phone", r.param("phone"));
            if (sent == null || !sent.getString("code").equals(r.param("vercode"))) {
                throw new BackendServer.Failure(10203, "验证码不正确");
            }
            store.delete("code", sent.getString("id"));
            return null;
        });
    }

    /** BusinessBalanceVo: balance, totalIncome, transfer (paid out), transferCount. */
    private static JSONObject funds(Store store, String businessId) {
        double income = 0, paid = 0;
        for (JSONObject record : StatsEndpoints.records(store, businessId, null, null)) {
            income += record.getDoubleValue("income");
        }
        List<JSONObject> transfers = store.find("transfer", "businessId", businessId);
        for (JSONObject transfer : transfers) {
            paid += transfer.getDoubleValue("money");
        }
        JSONObject body = new JSONObject(true);
        body.put("balance", round2(income - paid));
        body.put("totalIncome", round2(income));
        body.put("transfer", round2(paid));
        body.put("transferCount", transfers.size());
        return body;
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
