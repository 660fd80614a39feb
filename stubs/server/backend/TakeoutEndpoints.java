// Stand-in for the shop backend (stubs/, not the real server): takeout and delivery. The shop's takeout
// settings (business.takeoutSet, business.delivery), its delivery time slots, its deliverymen, the takeout
// orders with their status and the actions the shop may take on them, dispatching (to a deliveryman or for
// grabbing), the order's progress, the deliveryman's position, delivery statistics and delivery fees.
// Collections: takeout (Dishes shape: businessId, number, createTime, user, address{address, houseNumber,
// name, phone, latitude, longitude}, dishesProductList, totalPrice, packFee, dispatchingFee, payType,
// takeoutBusinessStatus, takeoutDeliverymanStatus, deliveryType 1 manual / 2 grab, grabType,
// deliveryManUserId, cost, deliveryTime, advanceTime, needTime, payoffStatus 0/1/2, payoffTime),
// takeoutTime (businessId, startTime, endTime), deliveryman (businessId, userId, name, phone, enable, type),
// takeoutLog (dishId, content, createTime), location (userId, latitude, longitude: where a deliveryman
// is), payoff (businessId, list of dishIds, wages, paid), and reads business, user, comment (deliveryId).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TakeoutEndpoints {
    private static final String SET = "/api/business/takeout/set/";
    private static final String BIZ = "/api/business/takeout/business/";
    private static final String MAN = "/api/business/takeout/deliveryman/";
    private static final int PAGE_SIZE = 10;
    /** Shop-side statuses in their order, and the deliveryman-side ones. */
    private static final String[] STATUSES = {"wait_receive", "wait_delivery", "wait_order", "deliverying", "wait_comment"};
    private static final String[] MAN_STATUSES = {"can_grab", "wait_order", "wait_delivery", "deliverying", "already_delivery"};

    public static void install(BackendServer server) {
        final Store store = server.store;

        // 外卖参数: the shop's set, with its deliverymen counted and its time slots
        server.on("GET", SET + "get", r -> {
            JSONObject business = business(store, r.param("businessId"));
            JSONObject set = business.getJSONObject("takeoutSet") == null ? new JSONObject() : (JSONObject) business.getJSONObject("takeoutSet").clone();
            set.put("businessId", business.getString("id"));
            set.put("deliverymanCount", store.find("deliveryman", "businessId", business.getString("id"), "type", 0).size());
            set.put("timeList", store.find("takeoutTime", "businessId", business.getString("id")));
            return set;
        });

        // 设置外卖参数 / 开关外卖: the set into the shop; takeout is on while enable is 1
        server.on("POST", SET + "insertOrUpdate", r -> {
            JSONObject business = business(store, r.param("businessId"));
            JSONObject set = (JSONObject) r.json;
            if (set == null) {
                throw new BackendServer.Failure(400, "参数不能为空");
            }
            set.remove("timeList");
            set.remove("deliverymanCount");
            set.put("businessId", business.getString("id"));
            JSONObject old = business.getJSONObject("takeoutSet");
            if (old == null) {
                set.put("createTime", Store.now());
            } else {
                old.putAll(set);
                set = old;
            }
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("takeoutSet", set);
            changes.put("delivery", set.getIntValue("enable"));
            store.update("business", business.getString("id"), changes);
            return set;
        });

        // 外卖送餐时间段
        server.on("GET", SET + "time/businessGet", r -> store.find("takeoutTime", "businessId", r.param("businessId")));
        server.on("POST", SET + "time/save", r -> {
            String businessId = business(store, r.param("businessId")).getString("id");
            for (JSONObject slot : list(r.json)) {
                if (empty(slot.getString("startTime")) || empty(slot.getString("endTime"))) {
                    throw new BackendServer.Failure(400, "开始时间和结束时间均不能为空");
                }
                slot.put("businessId", businessId);
                if (empty(slot.getString("id")) || store.update("takeoutTime", slot.getString("id"), slot) == null) {
                    slot.remove("id");
                    store.add("takeoutTime", slot);
                }
            }
            return store.find("takeoutTime", "businessId", businessId);
        });
        server.on("DELETE", SET + "time/delete", r -> deleted(store.delete("takeoutTime", str(r.param("id")))));

        // 配送员: the shop's, of one type (0 its own, 1 students), searched by name or phone
        server.on("GET", SET + "deliveryman/get", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject man : store.find("deliveryman", "businessId", r.param("businessId"), "type", str(r.param("type"), "0"))) {
                if (matches(man, r.param("search"))) {
                    found.add(withCount(store, man));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });
        server.on("DELETE", SET + "deliveryman/delete", r -> deleted(store.delete("deliveryman", str(r.param("deliverymanId")))));
        server.on("POST", SET + "deliveryman/insertOrUpdateList", r -> {
            List<JSONObject> saved = new ArrayList<JSONObject>();
            for (JSONObject man : list(r.json)) {
                saved.add(saveMan(store, man, r.param("businessId")));
            }
            return saved;
        });
        server.on("POST", SET + "deliveryman/insertOrUpdate", r -> saveMan(store, (JSONObject) r.json, r.param("businessId")));

        // 可抢单人数: enabled deliverymen of the shop's own (regular) and of the students (nearby)
        server.on("GET", SET + "deliveryman/getCanGrabCount", r -> {
            JSONObject body = new JSONObject(true);
            body.put("businessRegular", store.find("deliveryman", "businessId", r.param("businessId"), "type", 0, "enable", 1).size());
            body.put("businessNearby", store.find("deliveryman", "businessId", r.param("businessId"), "type", 1, "enable", 1).size());
            return body;
        });

        // 可派单的配送员: the shop's enabled deliverymen, searched by name or phone
        server.on("GET", BIZ + "getDeliveryman", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject man : store.find("deliveryman", "businessId", r.param("businessId"), "enable", 1)) {
                if (matches(man, r.param("search"))) {
                    found.add(withCount(store, man));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });

        // 外卖订单: of a status (or all), created within startTime..endTime (days, both included), newest first
        server.on("GET", BIZ + "getPage", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject order : orders(store, r.param("businessId"), r.param("startTime"), r.param("endTime"))) {
                if (empty(r.param("takeoutBusinessStatus")) || r.param("takeoutBusinessStatus").equals(order.getString("takeoutBusinessStatus"))) {
                    found.add(view(store, order));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });
        server.on("GET", BIZ + "getStatusCount", r -> {
            List<JSONObject> orders = orders(store, r.param("businessId"), r.param("startTime"), r.param("endTime"));
            JSONObject counts = new JSONObject(true);
            counts.put("all_count", orders.size());
            for (String status : STATUSES) {
                counts.put(status, count(orders, "takeoutBusinessStatus", status));
            }
            return counts;
        });
        server.on("GET", BIZ + "getById", r -> view(store, order(store, r.param("dishId"))));

        // 接单
        server.on("POST", BIZ + "receive", r -> {
            JSONObject order = order(store, r.param("dishId"), "wait_receive");
            return move(store, order, "wait_delivery", null, "商家已接单");
        });

        // 人工派单: to a deliveryman of the shop, whose fee follows the shop's manual award
        server.on("POST", BIZ + "manualDelivery", r -> {
            JSONObject order = order(store, idOf(r.json), "wait_delivery");
            JSONObject man = man(store, order.getString("businessId"), r.param("deliverymanUserId"));
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("deliveryType", 1);
            changes.put("deliveryManUserId", man.getString("userId"));
            changes.put("takeoutDeliverymanStatus", "wait_order");
            changes.put("cost", cost(store, order, "manual"));
            changes.put("payoffStatus", 0);
            return move(store, order, "wait_order", changes, "商家已派单给配送员" + man.getString("name"));
        });

        // 重新派单: from the deliveryman it was given to, to another one
        server.on("POST", BIZ + "againDelivery", r -> {
            JSONObject order = order(store, idOf(r.json), "wait_order");
            if (!str(r.param("currentDeliverymanUserId")).equals(order.getString("deliveryManUserId"))) {
                throw new BackendServer.Failure(400, "该订单当前不是此配送员配送");
            }
            JSONObject man = man(store, order.getString("businessId"), r.param("deliverymanUserId"));
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("deliveryManUserId", man.getString("userId"));
            changes.put("takeoutDeliverymanStatus", "wait_order");
            return move(store, order, "wait_order", changes, "商家已改派给配送员" + man.getString("name"));
        });

        // 发布抢单: deliverymanType 0 both, 1 the shop's own, 2 students; the fee follows the grab award
        server.on("POST", BIZ + "grabDelivery", r -> {
            JSONObject order = order(store, idOf(r.json), "wait_delivery");
            String type = r.param("deliverymanType");
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
                throw new BackendServer.Failure(400, "请选择抢单人员");
            }
            Map<String, Object> changes = new LinkedHashMap<String, Object>();
            changes.put("deliveryType", 2);
            changes.put("grabType", Integer.parseInt(type));
            changes.put("takeoutDeliverymanStatus", "can_grab");
            changes.put("cost", cost(store, order, "grab"));
            changes.put("payoffStatus", 0);
            return move(store, order, "wait_order", changes, "商家已发布抢单");
        });

        // 订单进度
        server.on("GET", BIZ + "getDeliveryLog", r -> store.find("takeoutLog", "dishId", order(store, r.param("dishId")).getString("id")));

        // 配送员位置: the last known position of the order's deliveryman
        server.on("GET", MAN + "getLocation", r -> {
            JSONObject order = order(store, r.param("dishId"));
            List<JSONObject> places = store.find("location", "userId", order.getString("deliveryManUserId"));
            if (order.getString("deliveryManUserId") == null || places.isEmpty()) {
                throw new BackendServer.Failure(404, "暂无配送员位置");
            }
            Collections.reverse(places);
            return places;
        });

        // 配送员的配送单: his own of a status, or open for grabbing by him
        server.on("GET", MAN + "getPage", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject order : ordersOfMan(store, r.param("userId"))) {
                if (empty(r.param("status")) || r.param("status").equals(order.getString("takeoutDeliverymanStatus"))) {
                    found.add(deliveryOrder(store, order));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });
        server.on("GET", MAN + "getStatusCount", r -> {
            List<JSONObject> orders = ordersOfMan(store, r.param("userId"));
            JSONObject counts = new JSONObject(true);
            counts.put("all_count", orders.size());
            for (String status : MAN_STATUSES) {
                counts.put(status, count(orders, "takeoutDeliverymanStatus", status));
            }
            return counts;
        });

        // 配送统计: delivered orders of the period, manual and grab: count, income (prices), cost (fees)
        server.on("GET", BIZ + "statistics/get", r -> {
            JSONObject body = new JSONObject(true);
            body.put("businessId", r.param("businessId"));
            String[] names = {"manual", "grab"};
            for (int type = 1; type <= 2; type++) {
                List<JSONObject> orders = delivered(store, r, type);
                body.put(names[type - 1] + "Count", orders.size());
                body.put(names[type - 1] + "Income", sum(orders, "totalPrice").toPlainString());
                body.put(names[type - 1] + "DeliveryCost", sum(orders, "cost").toPlainString());
            }
            return body;
        });
        server.on("GET", BIZ + "statistics/getPage", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject order : delivered(store, r, Integer.parseInt(str(r.param("deliveryType"), "1")))) {
                if (empty(r.param("search")) || str(order.getString("number")).contains(r.param("search"))) {
                    found.add(view(store, order));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });

        // 配送费: delivered orders with a deliveryman, by payoffStatus (0 to pay, 1 paid, 2 ignored)
        server.on("GET", BIZ + "payoff/getCount", r -> {
            List<JSONObject> orders = payable(store, r.param("businessId"));
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (int status = 0; status <= 2; status++) {
                counts.put(String.valueOf(status), count(orders, "payoffStatus", String.valueOf(status)));
            }
            return counts;
        });
        server.on("GET", BIZ + "payoff/getPage", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject order : payable(store, r.param("businessId"))) {
                if (empty(r.param("payoffStatus")) || r.param("payoffStatus").equals(order.getString("payoffStatus"))) {
                    found.add(deliveryOrder(store, order));
                }
            }
            return Store.page(found, page(r), PAGE_SIZE);
        });
        server.on("POST", BIZ + "payoff/ignore", r -> {
            JSONObject order = order(store, r.param("dishId"));
            if (order.getIntValue("payoffStatus") != 0) {
                throw new BackendServer.Failure(400, "该配送费不是待发放");
            }
            return store.update("takeout", order.getString("id"), Collections.singletonMap("payoffStatus", 2));
        });
        // 发放配送费: one payout for the given orders, to be paid through Alipay; the orders stay unpaid until then
        server.on("POST", BIZ + "payoff/getBatchOrder", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONArray ids = body == null ? null : body.getJSONArray("list");
            if (ids == null || ids.isEmpty()) {
                throw new BackendServer.Failure(400, "请选择要发放的订单");
            }
            BigDecimal wages = BigDecimal.ZERO;
            for (int i = 0; i < ids.size(); i++) {
                JSONObject order = order(store, ids.getString(i));
                if (order.getIntValue("payoffStatus") == 1) {
                    throw new BackendServer.Failure(400, "订单" + order.getString("number") + "的配送费已发放");
                }
                wages = wages.add(number(order, "cost"));
            }
            JSONObject payoff = new JSONObject(true);
            payoff.put("businessId", r.param("businessId"));
            payoff.put("list", ids);
            payoff.put("wages", wages.setScale(2, RoundingMode.HALF_UP).toPlainString());
            payoff.put("paid", false);
            payoff.put("createTime", Store.now());
            store.add("payoff", payoff);
            JSONObject answer = new JSONObject(true);
            answer.put("payoffId", payoff.getString("id"));
            answer.put("wages", payoff.getString("wages"));
            return answer;
        });
        // 支付宝支付配送费: the order info the Alipay app is started with; payment itself is Alipay's part
        server.on("GET", "/api/app/alipay/deliveryManCostPay", r -> {
            JSONObject payoff = store.get("payoff", str(r.param("payoffId")));
            if (payoff == null || payoff.getBooleanValue("paid")) {
                throw new BackendServer.Failure(404, "发放单不存在或已支付");
            }
            JSONObject answer = new JSONObject(true);
            // The payInfo built here holds only out_trade_no and total_amount, with no app_id,
            // method or sign, whereas the Alipay app SDK is started with a signed order string
            // that carries those fields, so this answer cannot open a real Alipay payment.
            answer.put("payInfo", "out_trade_no=" + payoff.getString("id") + "&total_amount=" + payoff.getString("wages"));
            return answer;
        });
    }

    // ---- records

    private static JSONObject business(Store store, String id) {
        JSONObject business = id == null ? null : store.get("business", id);
        if (business == null) {
            throw new BackendServer.Failure(404, "商家不存在");
        }
        return business;
    }

    private static JSONObject order(Store store, String id) {
        JSONObject order = id == null ? null : store.get("takeout", id);
        if (order == null) {
            throw new BackendServer.Failure(404, "订单不存在");
        }
        return order;
    }

    /** The order, which must be in the given status for the action. */
    private static JSONObject order(Store store, String id, String status) {
        JSONObject order = order(store, id);
        if (!status.equals(order.getString("takeoutBusinessStatus"))) {
            throw new BackendServer.Failure(400, "订单状态已变化，请刷新");
        }
        return order;
    }

    /** The enabled deliveryman of the shop with this user id. */
    private static JSONObject man(Store store, String businessId, String userId) {
        JSONObject man = empty(userId) ? null : store.first("deliveryman", "businessId", businessId, "userId", userId, "enable", 1);
        if (man == null) {
            throw new BackendServer.Failure(400, "配送员不存在或未注册");
        }
        return man;
    }

    /** Adds or updates a deliveryman of the shop; a registered user with that phone becomes his account. */
    private static JSONObject saveMan(Store store, JSONObject man, String businessId) {
        if (man == null || empty(man.getString("name")) || empty(man.getString("phone"))) {
            throw new BackendServer.Failure(400, "姓名和电话不能为空");
        }
        man.put("businessId", businessId);
        man.remove("deliveryCount");
        JSONObject user = store.first("user", "phone", man.getString("phone"));
        man.put("userId", user == null ? null : user.getString("id"));
        JSONObject saved = empty(man.getString("id")) ? null : store.update("deliveryman", man.getString("id"), man);
        if (saved == null) {
            man.remove("id");
            saved = store.add("deliveryman", man);
        }
        return saved;
    }

    private static JSONObject withCount(Store store, JSONObject man) {
        JSONObject copy = (JSONObject) man.clone();
        copy.put("deliveryCount", man.getString("userId") == null ? 0
                : store.find("takeout", "businessId", man.getString("businessId"), "deliveryManUserId", man.getString("userId")).size());
        return copy;
    }

    /** Sets the new status (and other changes) and writes the step into the order's progress. */
    private static JSONObject move(Store store, JSONObject order, String status, Map<String, Object> changes, String log) {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        if (changes != null) {
            all.putAll(changes);
        }
        all.put("takeoutBusinessStatus", status);
        store.update("takeout", order.getString("id"), all);
        JSONObject entry = new JSONObject(true);
        entry.put("dishId", order.getString("id"));
        entry.put("content", log);
        entry.put("createTime", Store.now());
        store.add("takeoutLog", entry);
        return view(store, order);
    }

    /** The deliveryman's fee: a percent of the order's price or a fixed amount, as the shop set it. */
    private static BigDecimal cost(Store store, JSONObject order, String mode) {
        JSONObject set = store.get("business", order.getString("businessId")).getJSONObject("takeoutSet");
        if (set == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal fee = set.getIntValue(mode + "AwardType") == 0
                ? number(order, "totalPrice").multiply(number(set, mode + "AwardPercent")).divide(BigDecimal.valueOf(100))
                : number(set, mode + "Award");
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    /** The shop's orders created within the days start..end (either may be missing), newest first. */
    private static List<JSONObject> orders(Store store, String businessId, String start, String end) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : businessId == null ? store.all("takeout") : store.find("takeout", "businessId", businessId)) {
            String day = str(order.getString("createTime"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if ((empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0)) {
                found.add(order);
            }
        }
        Collections.reverse(found);
        found.sort((a, b) -> str(b.getString("createTime")).compareTo(str(a.getString("createTime"))));
        return found;
    }

    /** Delivered orders (waiting for or having a comment) of one dispatch type in the asked period. */
    private static List<JSONObject> delivered(Store store, BackendServer.Request r, int deliveryType) {
        String start = r.param("startTime");
        String end = r.param("endTime");
        if (!empty(r.param("type"))) {
            Calendar day = Calendar.getInstance();
            end = format(day.getTime());
            if ("1".equals(r.param("type"))) {
                day.setFirstDayOfWeek(Calendar.MONDAY);
                day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            } else if ("2".equals(r.param("type"))) {
                day.set(Calendar.DAY_OF_MONTH, 1);
            }
            start = format(day.getTime());
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders(store, r.param("businessId"), start, end)) {
            String status = order.getString("takeoutBusinessStatus");
            if (("wait_comment".equals(status) || "already_comment".equals(status)) && order.getIntValue("deliveryType") == deliveryType) {
                found.add(order);
            }
        }
        return found;
    }

    /** Delivered orders of the shop that have a deliveryman, whose fee is to be paid, ignored or paid. */
    private static List<JSONObject> payable(Store store, String businessId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders(store, businessId, null, null)) {
            if ("already_delivery".equals(order.getString("takeoutDeliverymanStatus")) && order.getString("deliveryManUserId") != null) {
                found.add(order);
            }
        }
        return found;
    }

    /** Orders given to this deliveryman, and the open grab orders of the shops he delivers for. */
    private static List<JSONObject> ordersOfMan(Store store, String userId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (empty(userId)) {
            return found;
        }
        for (JSONObject order : orders(store, null, null, null)) {
            if (userId.equals(order.getString("deliveryManUserId"))) {
                found.add(order);
            } else if ("can_grab".equals(order.getString("takeoutDeliverymanStatus"))) {
                for (JSONObject man : store.find("deliveryman", "businessId", order.getString("businessId"), "userId", userId, "enable", 1)) {
                    int grabType = order.getIntValue("grabType");
                    if (grabType == 0 || grabType == man.getIntValue("type") + 1) {
                        found.add(order);
                        break;
                    }
                }
            }
        }
        return found;
    }

    // ---- answers in the shapes the screens read

    /** An order as Dishes: with its shop, deliveryman, delivery order, comments and the shop's actions. */
    private static JSONObject view(Store store, JSONObject order) {
        JSONObject view = (JSONObject) order.clone();
        JSONObject business = store.get("business", order.getString("businessId"));
        if (business != null) {
            JSONObject shop = new JSONObject(true);
            shop.put("id", business.getString("id"));
            shop.put("name", business.getString("name"));
            view.put("business", shop);
            view.put("businessName", business.getString("name"));
        }
        JSONObject man = deliveryMan(store, order);
        if (man != null) {
            view.put("deliveryMan", man);
            view.put("deliveryOrder", deliveryOrder(store, order));
        }
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject comment : store.find("comment", "deliveryId", order.getString("id"))) {
            JSONObject c = (JSONObject) comment.clone();
            c.put("dishesCommentReplyList", comment.get("replyList"));
            comments.add(c);
        }
        view.put("dishesCommentList", comments);
        view.put("commentCount", comments.size());
        view.put("takeoutBusinessActionList", actions(order));
        return view;
    }

    /** What the shop may do with an order in its status. */
    private static List<JSONObject> actions(JSONObject order) {
        List<JSONObject> actions = new ArrayList<JSONObject>();
        String status = str(order.getString("takeoutBusinessStatus"));
        if (status.equals("wait_receive")) {
            actions.add(action("接受订单", "confirmOrder"));
        } else if (status.equals("wait_delivery")) {
            actions.add(action("派单", "confirmDelivery"));
        } else if (status.equals("wait_order") && order.getIntValue("deliveryType") == 1) {
            actions.add(action("重新派单", "againDelivery"));
        } else if (status.equals("already_comment")) {
            actions.add(action("查看评价", "lookComment"));
        }
        return actions;
    }

    private static JSONObject action(String button, String api) {
        JSONObject action = new JSONObject(true);
        action.put("button", button);
        action.put("api", api);
        return action;
    }

    /** The order's deliveryman as a User: his account, else his entry in the shop's list. */
    private static JSONObject deliveryMan(Store store, JSONObject order) {
        String userId = order.getString("deliveryManUserId");
        if (userId == null) {
            return null;
        }
        JSONObject user = store.get("user", userId);
        JSONObject man = store.first("deliveryman", "businessId", order.getString("businessId"), "userId", userId);
        JSONObject view = new JSONObject(true);
        view.put("id", userId);
        view.put("nickName", man != null ? man.getString("name") : user == null ? null : user.getString("nickName"));
        view.put("phone", man != null ? man.getString("phone") : user == null ? null : user.getString("phone"));
        view.put("smallPortrait", user == null ? null : user.getString("smallPortrait"));
        return view;
    }

    /** An order as DeliverymanOrder, as the deliveryman and the fee screens read it. */
    private static JSONObject deliveryOrder(Store store, JSONObject order) {
        JSONObject business = store.get("business", order.getString("businessId"));
        JSONObject address = order.getJSONObject("address") == null ? new JSONObject() : order.getJSONObject("address");
        JSONObject man = deliveryMan(store, order);
        JSONObject view = new JSONObject(true);
        view.put("dishId", order.getString("id"));
        view.put("number", order.getString("number"));
        view.put("status", order.getString("takeoutDeliverymanStatus"));
        view.put("businessName", business == null ? null : business.getString("name"));
        StringBuilder goods = new StringBuilder();
        JSONArray products = order.getJSONArray("dishesProductList");
        for (int i = 0; products != null && i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i).getJSONObject("product");
            goods.append(i > 0 ? "、" : "").append(product == null ? "" : product.getString("name"))
                    .append("×").append(products.getJSONObject(i).getIntValue("count"));
        }
        view.put("goods", goods.toString());
        view.put("fromAddress", business == null ? null : business.getString("address"));
        view.put("fromLatitude", business == null ? null : business.get("latitude"));
        view.put("fromLongitude", business == null ? null : business.get("longitude"));
        view.put("toAddress", str(address.getString("address")) + str(address.getString("houseNumber")));
        view.put("toLatitude", address.get("latitude"));
        view.put("toLongitude", address.get("longitude"));
        view.put("cost", order.get("cost"));
        view.put("deliveryman", man == null ? null : man.getString("nickName"));
        view.put("deliveryTime", order.getString("deliveryTime"));
        view.put("advanceTime", order.getIntValue("advanceTime"));
        view.put("needTime", order.get("needTime"));
        view.put("appointmentInfo", order.getString("appointmentInfo"));
        view.put("payoffStatus", order.getIntValue("payoffStatus"));
        view.put("payoffTime", order.getString("payoffTime"));
        return view;
    }

    // ---- small helpers

    private static List<JSONObject> list(Object json) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = json instanceof JSONObject ? ((JSONObject) json).getJSONArray("list") : null;
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String idOf(Object json) {
        return json instanceof JSONObject ? ((JSONObject) json).getString("id") : null;
    }

    /** Whether the name or phone of a person (a deliveryman, a login account) holds the search text; no text holds for all. */
    static boolean matches(JSONObject man, String search) {
        return empty(search) || str(man.getString("name")).contains(search) || str(man.getString("phone")).contains(search);
    }

    private static Object deleted(boolean found) {
        if (!found) {
            throw new BackendServer.Failure(404, "记录不存在");
        }
        return null;
    }

    private static int count(List<JSONObject> records, String field, String value) {
        int n = 0;
        for (JSONObject record : records) {
            if (value.equals(String.valueOf(record.get(field)))) {
                n++;
            }
        }
        return n;
    }

    private static BigDecimal sum(List<JSONObject> records, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject record : records) {
            total = total.add(number(record, field));
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal number(JSONObject record, String field) {
        return record.getBigDecimal(field) == null ? BigDecimal.ZERO : record.getBigDecimal(field);
    }

    private static int page(BackendServer.Request r) {
        return Integer.parseInt(str(r.param("curPage"), "1"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String str(String s, String otherwise) {
        return empty(s) ? otherwise : s;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
