// Stand-in for the shop backend (stubs/, not the real server): dine-in and pickup orders and their
// pickup settings. Orders (collection dishes, placed by the customers' app): businessId, takeSiteId,
// number, createTime, user {nickName, phone, smallPortrait}, totalPrice, beforePrice, payType, payTime,
// scoreMoney, clientStatus (the customers' app's, kept as it is), businessStatus, refundReason,
// refuseRefundReason, businessRefundSteps, fetchGoodsTime, timeInterval, userCount, deskNumber, remark,
// dishesProductList, dishesCard, dishesCoupon. Each answer adds the shop's name, the actions its
// businessStatus allows (businessActionList) and the order's comments (collection comment, by dishesId;
// replyList answered as dishesCommentReplyList). Also the shops of a college (business), and the
// pickup settings: dishesConfig (businessId, deadlineDay) and dishesInterval (businessId, startTime,
// endTime).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderEndpoints {
    private static final String MERCHANT = "/api/business/merchant/";
    private static final String STATUS = MERCHANT + "dishes/status/";
    private static final String CONFIG = MERCHANT + "dishes/config/";
    private static final int PAGE_SIZE = 10;
    /** The statuses of the order list's tabs, after "all". */
    private static final String[] TABS = {"wait_confirm", "wait_prepare", "already_comment", "apply_refund"};

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 订单列表: the shop's (or the pickup sites') orders, newest first, filtered as asked
        server.on("GET", STATUS + "getList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject order : orders(store, r)) {
                if (r.param("businessStatus") == null || r.param("businessStatus").equals(order.getString("businessStatus"))) {
                    list.add(view(store, order));
                }
            }
            String page = r.param("curPage");
            return Store.page(list, page == null ? 1 : Integer.parseInt(page), PAGE_SIZE);
        });

        // 各状态订单数: all and the tabs' statuses, within the same scope and dates as the list
        server.on("GET", STATUS + "getStatusCount", r -> {
            List<JSONObject> orders = orders(store, r);
            JSONObject counts = new JSONObject(true);
            counts.put("all_count", orders.size());
            for (String status : TABS) {
                int n = 0;
                for (JSONObject order : orders) {
                    n += status.equals(order.getString("businessStatus")) ? 1 : 0;
                }
                counts.put(status, n);
            }
            return counts;
        });

        // 订单详情
        server.on("GET", STATUS + "getById", r -> view(store, order(store, r.param("dishId"))));

        // The shop's actions: each only while the order's status allows it (else 18009, repeated action)
        server.on("POST", STATUS + "confirmOrder", r -> act(store, r.param("dishId"), "confirmOrder", null));
        server.on("POST", STATUS + "confirmServefood", r -> act(store, r.param("dishId"), "confirmServefood", null));
        server.on("POST", STATUS + "confirmPay", r -> act(store, r.param("dishId"), "confirmPay", null));
        server.on("POST", STATUS + "agreeRefund", r -> act(store, r.param("dishId"), "confirmRefund", null));
        server.on("POST", STATUS + "refuseRefund", r -> {
            if (r.param("cause") == null || r.param("cause").trim().isEmpty()) {
                throw new BackendServer.Failure(400, "拒绝说明不能为空");
            }
            return act(store, r.param("dishId"), "refuseRefund", r.param("cause"));
        });

        // 学校的商家
        server.on("GET", MERCHANT + "getBusinessByCollege", r -> store.find("business", "collegeId", r.param("collegeId")));

        // 自提参数: the pickup deadline in days and the pickup time slots
        server.on("GET", CONFIG + "get", r -> config(store, r.param("businessId")));

        server.on("POST", CONFIG + "save", r -> {
            JSONObject body = (JSONObject) r.json;
            int days = body == null ? 0 : body.getIntValue("deadlineDay");
            if (days <= 0) {
                throw new BackendServer.Failure(400, "请输入大于0的整数");
            }
            String businessId = r.param("businessId");
            JSONObject config = store.first("dishesConfig", "businessId", businessId);
            if (config == null) {
                config = new JSONObject();
                config.put("businessId", businessId);
                store.add("dishesConfig", config);
            }
            store.update("dishesConfig", config.getString("id"), Collections.singletonMap("deadlineDay", days));
            return config(store, businessId);
        });

        // 保存时间段: {"intervals":[...]}, the screen's whole list, which becomes the shop's slots (a slot
        // keeps its id; new ones, without an id, get one)
        server.on("POST", CONFIG + "saveIntervals", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONArray intervals = body == null || body.getJSONArray("intervals") == null ? new JSONArray() : body.getJSONArray("intervals");
            for (int i = 0; i < intervals.size(); i++) {
                JSONObject interval = intervals.getJSONObject(i);
                if (empty(interval.getString("startTime")) || empty(interval.getString("endTime"))) {
                    throw new BackendServer.Failure(400, "开始时间和结束均不能为空");
                }
            }
            String businessId = r.param("businessId");
            for (JSONObject slot : store.find("dishesInterval", "businessId", businessId)) {
                store.delete("dishesInterval", slot.getString("id"));
            }
            for (int i = 0; i < intervals.size(); i++) {
                JSONObject interval = intervals.getJSONObject(i);
                JSONObject slot = new JSONObject(true);
                slot.put("id", interval.getString("id"));
                slot.put("businessId", businessId);
                slot.put("startTime", interval.getString("startTime"));
                slot.put("endTime", interval.getString("endTime"));
                store.add("dishesInterval", slot);
            }
            return config(store, businessId);
        });

        // 删除时间段
        server.on("DELETE", CONFIG + "deleteInterval", r -> {
            JSONObject slot = store.get("dishesInterval", r.param("id"));
            if (slot == null || !slot.getString("businessId").equals(r.param("businessId"))) {
                throw new BackendServer.Failure(404, "时间段不存在");
            }
            store.delete("dishesInterval", slot.getString("id"));
            return config(store, r.param("businessId"));
        });
    }

    /**
     * The orders of the shop (businessId) or of the pickup sites (takeSiteId, comma-separated), created
     * within startTime..endTime (dates, both inclusive), matching searchContent (number, customer's name,
     * remark or a product's name) and clientPhone; newest first.
     */
    private static List<JSONObject> orders(Store store, BackendServer.Request r) {
        List<String> sites = r.param("takeSiteId") == null ? null : Arrays.asList(r.param("takeSiteId").split(","));
        String from = r.param("startTime");
        String to = r.param("endTime");
        String key = r.param("searchContent");
        String phone = r.param("clientPhone");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : store.all("dishes")) {
            String day = order.getString("createTime") == null ? "" : order.getString("createTime").substring(0, 10);
            JSONObject user = order.getJSONObject("user") == null ? new JSONObject() : order.getJSONObject("user");
            if ((r.param("businessId") == null || r.param("businessId").equals(order.getString("businessId")))
                    && (sites == null || sites.contains(order.getString("takeSiteId")))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && (key == null || matches(order, user, key))
                    && (phone == null || phone.equals(user.getString("phone")))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
        return found;
    }

    private static boolean matches(JSONObject order, JSONObject user, String key) {
        StringBuilder text = new StringBuilder();
        text.append(order.getString("number")).append(' ').append(user.getString("nickName")).append(' ').append(order.getString("remark"));
        JSONArray products = order.getJSONArray("dishesProductList");
        for (int i = 0; products != null && i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i).getJSONObject("product");
            text.append(' ').append(product == null ? "" : product.getString("name"));
        }
        return text.toString().contains(key);
    }

    private static JSONObject order(Store store, String id) {
        JSONObject order = id == null ? null : store.get("dishes", id);
        if (order == null) {
            throw new BackendServer.Failure(404, "订单不存在");
        }
        return order;
    }

    /** The order as the screens read it: the stored record with the shop's name, its actions and comments. */
    private static JSONObject view(Store store, JSONObject order) {
        JSONObject view = new JSONObject(true);
        view.putAll(order);
        JSONObject business = store.get("business", order.getString("businessId"));
        view.put("businessName", business == null ? null : business.getString("name"));
        view.put("businessActionList", actions(order.getString("businessStatus")));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : store.find("comment", "dishesId", order.getString("id"))) {
            JSONObject c = new JSONObject(true);
            c.putAll(comment);
            c.put("dishesCommentReplyList", c.remove("replyList"));
            comments.add(c);
        }
        view.put("dishesCommentList", comments);
        view.put("commentCount", comments.size());
        return view;
    }

    /** The shop's actions that a status allows: [{button, api}]. */
    private static JSONArray actions(String status) {
        JSONArray list = new JSONArray();
        if ("wait_confirm".equals(status)) {
            list.add(action("确认订单", "confirmOrder"));
        } else if ("wait_prepare".equals(status)) {
            list.add(action("确认出货", "confirmServefood"));
        } else if ("wait_pay".equals(status)) {
            list.add(action("确认收款", "confirmPay"));
        } else if ("apply_refund".equals(status)) {
            list.add(action("同意退款", "confirmRefund"));
            list.add(action("拒绝退款", "refuseRefund"));
        } else if ("already_comment".equals(status)) {
            list.add(action("查看评论", "lookComment"));
        }
        return list;
    }

    private static JSONObject action(String button, String api) {
        JSONObject action = new JSONObject(true);
        action.put("button", button);
        action.put("api", api);
        return action;
    }

    /**
     * Does one of the shop's actions, if the order's status allows it: confirming moves it to
     * wait_prepare; serving to wait_pay when paid offline (payType 0), else to wait_comment; confirming
     * the offline payment to confirmPay (with payTime); a refund agreed or refused to already_refund or
     * already_refuse, each adding a step to businessRefundSteps.
     */
    private static JSONObject act(Store store, String dishId, String api, String cause) {
        JSONObject order = order(store, dishId);
        boolean allowed = false;
        for (Object action : actions(order.getString("businessStatus"))) {
            allowed |= api.equals(((JSONObject) action).getString("api"));
        }
        if (!allowed) {
            throw new BackendServer.Failure(18009, "请勿重复操作");
        }
        String now = Store.now();
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        if (api.equals("confirmOrder")) {
            changes.put("businessStatus", "wait_prepare");
        } else if (api.equals("confirmServefood")) {
            changes.put("businessStatus", order.getIntValue("payType") == 0 ? "wait_pay" : "wait_comment");
        } else if (api.equals("confirmPay")) {
            changes.put("businessStatus", "confirmPay");
            changes.put("payTime", now);
        } else {
            JSONObject business = store.get("business", order.getString("businessId"));
            JSONObject step = new JSONObject(true);
            step.put("operate_time", now);
            step.put("business_phone", business == null ? null : business.getString("mobile"));
            if (api.equals("confirmRefund")) {
                changes.put("businessStatus", "already_refund");
                step.put("desc", "商家同意退款");
                step.put("title", "退款金额");
                step.put("content", order.getDoubleValue("totalPrice") + "元将原路返回到买家支付账户");
            } else {
                changes.put("businessStatus", "already_refuse");
                changes.put("refuseRefundReason", cause);
                step.put("desc", "商家拒绝退款");
                step.put("title", "拒绝原因");
                step.put("content", cause);
            }
            JSONArray steps = order.getJSONArray("businessRefundSteps") == null ? new JSONArray() : order.getJSONArray("businessRefundSteps");
            steps.add(step);
            changes.put("businessRefundSteps", steps);
        }
        return view(store, store.update("dishes", dishId, changes));
    }

    /** The shop's pickup settings: deadlineDay (0 until set) and its time slots. */
    private static JSONObject config(Store store, String businessId) {
        JSONObject saved = store.first("dishesConfig", "businessId", businessId);
        JSONObject config = new JSONObject(true);
        config.put("businessId", businessId);
        config.put("deadlineDay", saved == null ? 0 : saved.getIntValue("deadlineDay"));
        config.put("intervals", store.find("dishesInterval", "businessId", businessId));
        return config;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
