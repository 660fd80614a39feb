// Stand-in for the shop backend (stubs/, not the real server): business statistics and customer reviews.
// Income totals and records are computed from what the store holds: paid orders (collection dishes,
// dishType 0) and takeout orders (takeout, dishType 1), both with businessId, createTime, payTime, payType
// (0 cash, else online), totalPrice, scoreMoney, dishesCoupon.reduce, dishesCard.reduce, user.nickName,
// dishesProductList[{product{name}, count}], businessStatus/takeoutBusinessStatus; and campus-card payments
// at the shop's windows (collection onecard: businessId, windowNo, cardNo, nickName, money, createTime).
// Reviews: collection comment (businessId, createTime, comment, environment, service, quality, price stars,
// user, replyList); the list answers replyList as dishesCommentReplyList, and the shop's rating summary
// (Business.score) is computed from them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatsEndpoints {
    static final int PAGE_SIZE = 10;
    /** Order states in which no money has come in (not yet paid, cancelled, refused or refunded). */
    private static final Set<String> UNPAID = new HashSet<String>(java.util.Arrays.asList(
            "", "already_order", "wait_order", "wait_pay", "already_cancel", "already_refuse", "already_refund"));

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 营业统计: totals of the period (type 0 today, 1 this week, 2 this month; or startTime..endTime)
        server.on("GET", "/api/app/repast/business/operating/getByBusinessId", r -> {
            List<JSONObject> records = records(store, r.param("businessId"), r, null);
            double onecard = 0, online = 0, cash = 0;
            Set<String> windows = new HashSet<String>();
            for (JSONObject record : records) {
                int kind = record.getIntValue("recordType");
                if (kind == 3) {
                    onecard += record.getDoubleValue("income");
                    windows.add(record.getString("windowNo"));
                } else if (kind == 1) {
                    online += record.getDoubleValue("income");
                } else {
                    cash += record.getDoubleValue("income");
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("windowCount", windows.size());
            body.put("onecard", money(onecard));
            body.put("online", money(online));
            body.put("cash", money(cash));
            body.put("total", money(onecard + online + cash));
            return body;
        });

        // 营业记录: the period's records of one kind (recordType 1 online, 2 cash, 3 campus card, else all),
        // newest first; page 1 starts with the sum row (no order) that both record screens show first
        server.on("GET", "/api/app/repast/business/operating/getRecord", r -> {
            List<JSONObject> records = records(store, r.param("businessId"), r, r.param("recordType"));
            int curPage = r.param("curPage") == null ? 1 : Integer.parseInt(r.param("curPage"));
            JSONObject page = Store.page(records, curPage, PAGE_SIZE);
            if (curPage == 1) {
                page.getJSONArray("list").add(0, sum(records));
            }
            return page;
        });

        // 商家评论列表: the shop's reviews (not those of single goods), newest first, by date
        server.on("GET", "/api/business/client/comment/get", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject comment : reviews(store, r.param("businessId"))) {
                String day = day(comment.getString("createTime"));
                if (inRange(day, r.param("startTime"), r.param("endTime"))) {
                    JSONObject answer = (JSONObject) comment.clone();
                    answer.put("dishesCommentReplyList", comment.getJSONArray("replyList"));
                    list.add(answer);
                }
            }
            Collections.reverse(list);
            return Store.page(list, r.param("curPage") == null ? 1 : Integer.parseInt(r.param("curPage")), PAGE_SIZE);
        });
    }

    /** A copy of the shop with its rating summary (BusinessCommentAmount) computed from its reviews. */
    public static JSONObject withScore(Store store, JSONObject business) {
        JSONObject copy = (JSONObject) business.clone();
        JSONObject score = new JSONObject(true);
        List<JSONObject> reviews = reviews(store, business.getString("id"));
        score.put("businessId", business.getString("id"));
        score.put("commentCount", reviews.size());
        String[] stars = {"environment", "service", "quality", "price"};
        for (String star : stars) {
            double average = round1(average(reviews, star));
            score.put(star + "Score", average);
            score.put(star + "ScoreCount", average);
        }
        double mine = score(reviews);
        score.put("score", round1(mine));
        score.put("starCount", round1(mine));
        int others = 0, below = 0;
        for (JSONObject shop : store.all("business")) {
            if (!shop.getString("id").equals(business.getString("id"))) {
                others++;
                below += score(reviews(store, shop.getString("id"))) < mine ? 1 : 0;
            }
        }
        score.put("overtopStr", "高于同行" + (others == 0 ? 0 : Math.round(100.0 * below / others)) + "%");
        copy.put("score", score);
        return copy;
    }

    /** The shop's income records of the asked period and kind (null: all), newest first. */
    static List<JSONObject> records(Store store, String businessId, BackendServer.Request r, String recordType) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject order : store.find("dishes", "businessId", businessId)) {
            addOrder(all, order, 0, order.getString("businessStatus"));
        }
        for (JSONObject order : store.find("takeout", "businessId", businessId)) {
            addOrder(all, order, 1, order.getString("takeoutBusinessStatus"));
        }
        for (JSONObject pay : store.find("onecard", "businessId", businessId)) {
            JSONObject record = new JSONObject(true);
            record.put("recordType", 3);
            record.put("payType", -1);
            record.put("createTime", pay.getString("createTime"));
            record.put("nickName", pay.getString("nickName"));
            record.put("cardNo", pay.getString("cardNo"));
            record.put("windowNo", pay.getString("windowNo"));
            record.put("product", "一卡通消费");
            record.put("money", money(pay.getDoubleValue("money")));
            record.put("income", money(pay.getDoubleValue("money")));
            all.add(record);
        }
        String start = r == null ? null : r.param("startTime");
        String end = r == null ? null : r.param("endTime");
        String type = r == null ? null : r.param("type");
        if (type != null && !type.isEmpty()) {
            Calendar from = Calendar.getInstance();
            if ("1".equals(type)) {
                from.setFirstDayOfWeek(Calendar.MONDAY);
                from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            } else if ("2".equals(type)) {
                from.set(Calendar.DAY_OF_MONTH, 1);
            }
            start = later(start, new SimpleDateFormat("yyyy-MM-dd").format(from.getTime()));
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : all) {
            boolean kind = recordType == null || !recordType.matches("[123]")
                    || recordType.equals(record.getString("recordType"));
            if (kind && inRange(day(record.getString("createTime")), start, end)) {
                found.add(record);
            }
        }
        Collections.sort(found, (a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
        return found;
    }

    /** An order as an income record (OperatingRecord) once its money has come in. */
    private static void addOrder(List<JSONObject> into, JSONObject order, int dishType, String status) {
        int payType = order.getIntValue("payType");
        if (status == null || UNPAID.contains(status) || (payType == 0 && "wait_confirm".equals(status))) {
            return;
        }
        double coupon = reduce(order, "dishesCoupon");
        double card = reduce(order, "dishesCard");
        double total = order.getDoubleValue("totalPrice");
        double points = order.getDoubleValue("scoreMoney");
        StringBuilder products = new StringBuilder();
        JSONArray items = order.getJSONArray("dishesProductList");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject product = item.getJSONObject("product");
            products.append(products.length() == 0 ? "" : "、").append(product == null ? "" : product.getString("name"))
                    .append("×").append(item.getIntValue("count"));
        }
        JSONObject record = new JSONObject(true);
        record.put("recordType", payType == 0 ? 2 : 1);
        record.put("dishId", order.getString("id"));
        record.put("dishType", dishType);
        record.put("payType", payType);
        record.put("directPay", order.getIntValue("directPay"));
        record.put("createTime", order.getString("payTime") != null ? order.getString("payTime") : order.getString("createTime"));
        JSONObject user = order.getJSONObject("user");
        record.put("nickName", user == null ? "" : user.getString("nickName"));
        record.put("product", products.toString());
        record.put("money", money(total + coupon + card));
        record.put("income", money(total - points));
        record.put("scoreMoney", points > 0 ? money(points) : "");
        record.put("couponReduce", coupon > 0 ? money(coupon) : "");
        record.put("cardReduce", card > 0 ? money(card) : "");
        into.add(record);
    }

    /** The first row of a record page: the sums of the records (money, income, points, coupons, cards). */
    private static JSONObject sum(List<JSONObject> records) {
        String[] fields = {"money", "income", "scoreMoney", "couponReduce", "cardReduce"};
        double[] sums = new double[fields.length];
        for (JSONObject record : records) {
            for (int i = 0; i < fields.length; i++) {
                String value = record.getString(fields[i]);
                sums[i] += value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("nickName", "合计");
        row.put("product", "共" + records.size() + "笔");
        row.put("cardNo", "");
        for (int i = 0; i < fields.length; i++) {
            row.put(fields[i], i < 2 || sums[i] > 0 ? money(sums[i]) : "");
        }
        return row;
    }

    static List<JSONObject> reviews(Store store, String businessId) {
        List<JSONObject> reviews = new ArrayList<JSONObject>();
        for (JSONObject comment : store.find("comment", "businessId", businessId)) {
            if (comment.getString("productId") == null) {
                reviews.add(comment);
            }
        }
        return reviews;
    }

    private static double score(List<JSONObject> reviews) {
        return (average(reviews, "environment") + average(reviews, "service") + average(reviews, "quality")
                + average(reviews, "price")) / 4;
    }

    private static double average(List<JSONObject> reviews, String star) {
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += review.getDoubleValue(star);
        }
        return reviews.isEmpty() ? 0 : sum / reviews.size();
    }

    private static double reduce(JSONObject order, String field) {
        JSONObject part = order.getJSONObject(field);
        return part == null ? 0 : part.getDoubleValue("reduce");
    }

    /** The yyyy-MM-dd part of a time ("" when there is none). */
    static String day(String time) {
        return time == null ? "" : time.substring(0, Math.min(10, time.length()));
    }

    /** Whether the day lies within start..end (yyyy-MM-dd, each end included; an empty end is open). */
    static boolean inRange(String day, String start, String end) {
        return (start == null || start.isEmpty() || day.compareTo(start) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static String later(String a, String b) {
        return a == null || a.isEmpty() || a.compareTo(b) < 0 ? b : a;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
