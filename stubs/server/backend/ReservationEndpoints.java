// Stand-in for the shop backend (stubs/, not the real server): the reservation endpoints. A shop's
// reservations by page (status, reserve-time range, keyword) with the count of each status, one by
// id, accepting or declining one with a reply, and the reservation discount rules. Collections:
// reservation (businessId, name, phone, number, reserveTime and createTime as yyyy-MM-dd HH:mm:ss,
// payType, payTime, reserveStatus 0 untreated 1 accepted 2 declined 3 cancelled, replyContent,
// productList [{name, inventory, count, price}]), reservationDiscount (businessId, hours, discount).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReservationEndpoints {
    private static final String RESERVATION = "/api/business/merchant/reservation/";
    private static final int PAGE_SIZE = 10;
    /** The tabCount keys, by reserveStatus. */
    private static final String[] TABS = {"UNDEAL", "ACCEPT", "DECLINE", "CANCEL"};

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 预约分页: reserveStatus (-1 or absent: all), startTime/endTime, searchContent; tabCount of every status
        server.on("GET", RESERVATION + "getPage", r -> {
            List<JSONObject> matching = new ArrayList<JSONObject>();
            for (JSONObject reservation : store.find("reservation", "businessId", r.param("businessId"))) {
                if (inRange(reservation.getString("reserveTime"), r.param("startTime"), r.param("endTime"))
                        && hasKeyword(reservation, r.param("searchContent"))) {
                    matching.add(reservation);
                }
            }
            Map<String, Integer> tabCount = new LinkedHashMap<String, Integer>();
            tabCount.put("ALL", matching.size());
            for (String tab : TABS) {
                tabCount.put(tab, 0);
            }
            List<JSONObject> shown = new ArrayList<JSONObject>();
            String status = r.param("reserveStatus");
            for (JSONObject reservation : matching) {
                int reserveStatus = reservation.getIntValue("reserveStatus");
                tabCount.put(TABS[reserveStatus], tabCount.get(TABS[reserveStatus]) + 1);
                if (status == null || status.equals("-1") || status.equals(String.valueOf(reserveStatus))) {
                    shown.add(reservation);
                }
            }
            String pageNum = r.param("pageNum");
            JSONObject page = Store.page(shown, pageNum == null ? 1 : Integer.parseInt(pageNum), PAGE_SIZE);
            page.put("tabCount", tabCount);
            return page;
        });

        // 根据ID获取预约
        server.on("GET", RESERVATION + "getById", r -> reservation(store, r.param("reservationId")));

        // 接受预约 / 拒绝预约: an untreated reservation gets the status and the reply
        server.on("PUT", RESERVATION + "accept", r -> reply(store, r, 1));
        server.on("PUT", RESERVATION + "decline", r -> reply(store, r, 2));

        // 预约优惠参数
        server.on("GET", RESERVATION + "discount/get", r -> store.find("reservationDiscount", "businessId", r.param("businessId")));

        server.on("DELETE", RESERVATION + "discount/delete", r -> {
            JSONObject discount = store.get("reservationDiscount", r.param("id"));
            if (discount == null || !discount.getString("businessId").equals(r.param("businessId"))) {
                throw new BackendServer.Failure(404, "预约优惠不存在");
            }
            store.delete("reservationDiscount", r.param("id"));
            return null;
        });

        // 保存预约优惠: {list: [...]}; rows with an id are updated, the others added
        server.on("POST", RESERVATION + "discount/add", r -> {
            JSONArray list = ((JSONObject) r.json).getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject discount = list.getJSONObject(i);
                int hours = discount.getIntValue("hours");
                int rate = discount.getIntValue("discount");
                if (hours < 1 || rate < 1 || rate > 9) {
                    throw new BackendServer.Failure(400, "第" + (i + 1) + "行数据不合规范");
                }
                discount.put("businessId", r.param("businessId"));
                String id = discount.getString("id");
                if (id == null || id.isEmpty() || store.update("reservationDiscount", id, discount) == null) {
                    store.add("reservationDiscount", discount);
                }
            }
            return store.find("reservationDiscount", "businessId", r.param("businessId"));
        });
    }

    private static JSONObject reservation(Store store, String id) {
        JSONObject reservation = id == null ? null : store.get("reservation", id);
        if (reservation == null) {
            throw new BackendServer.Failure(404, "预约不存在");
        }
        return reservation;
    }

    private static JSONObject reply(Store store, BackendServer.Request r, int status) {
        JSONObject reservation = reservation(store, r.param("reservationId"));
        if (reservation.getIntValue("reserveStatus") != 0) {
            throw new BackendServer.Failure(400, "该预约已处理");
        }
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        changes.put("reserveStatus", status);
        changes.put("replyContent", r.param("replyContent"));
        return store.update("reservation", reservation.getString("id"), changes);
    }

    private static boolean hasKeyword(JSONObject reservation, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String field : new String[]{"name", "phone"}) {
            String value = reservation.getString(field);
            if (value != null && value.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the time is within the bounds; a bound that is a day (yyyy-MM-dd) takes in the whole day. */
    private static boolean inRange(String time, String start, String end) throws ParseException {
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        return (start == null || t >= parse(start, false)) && (end == null || t <= parse(end, true));
    }

    /**
     * A bound as the screens send it: a day (yyyy-MM-dd), or a java.util.Date put into the query as it
     * prints itself (the results screen adds Date objects).
     */
    private static long parse(String bound, boolean end) throws ParseException {
        if (bound.matches("\\d{4}-\\d{2}-\\d{2}")) {
            long day = new SimpleDateFormat("yyyy-MM-dd").parse(bound).getTime();
            return end ? day + 24 * 3600 * 1000L - 1 : day;
        }
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(bound).getTime();
    }
}
