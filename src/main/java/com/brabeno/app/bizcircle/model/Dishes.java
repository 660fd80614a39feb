/*
 * Holds one order record used by both table booking and takeout flows: booking details, payment
 * identifiers, separate status strings for client, business and deliveryman, fee amounts,
 * appointment details and embedded related objects such as the cart, coupon, business, user,
 * address and refund steps. Every field is plain state behind a getter and setter, with no
 * validation and no derived values. Matching an id with its embedded object (businessId and
 * business, addressId and address, deliveryManUserId and deliveryMan) is left to whoever fills the
 * record. As the class is Serializable, Java serialization of an instance succeeds only if every
 * non-null embedded object and list element is serializable too.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单管理实体类
 */
public class Dishes implements Serializable {

	private String id; // id
	private String userId; // 订桌人id
	private String businessId; // 企业id
	private String businessName; // 企业名称
	private String remark; // 预定备注
	/**
	 * Primitive int, so an order with no head count set reads as 0.
	 */
	private int userCount; // 预定人数
	private String deskNumber; // 桌编号
	/**
	 * A boxed Double, so it can be null; unboxing it into a double without a null check throws
	 * NullPointerException.
	 */
	private Double totalPrice; // 总价钱
	private String createTime; // 预定时间
	/**
	 * status and orderStatus are separate ints and nothing here derives one from the other, so
	 * both must be set where they are used.
	 */
	private int status; // 订单状态
	private int orderStatus;
	private String number; // 订单号
	/**
	 * Kept as an int rather than a boolean; the values that mean read and unread are chosen by
	 * callers.
	 */
	private int ifRead; // 是否已读
	/**
	 * Also a boxed Double that may be null, held apart from totalPrice; no arithmetic links the
	 * two here.
	 */
	private Double beforePrice; // 订金
	private String payTime; // 订金付款时间
	/**
	 * orderNo, weTransactionId and aliTradeNo are independent strings; nothing here checks that
	 * the filled trade number matches payType.
	 */
	private String orderNo; // 微信和支付宝支付id
	private int payType; // 微信或支付宝支付标识
	private String weTransactionId; // 微信交易单号
	private String aliTradeNo; // 支付宝交易单号
	private String refundReason;// 用户填写的申请退款原因
	private String refuseRefundReason;// 商家给用户的拒绝原因原因
	/**
	 * This free-text reason is held apart from the dishesCancelReason object below, and neither is
	 * filled from the other.
	 */
	private String cancleReason; // 取消外卖订单原因
	/**
	 * List setters store the caller's list itself, so later changes the caller makes to that list
	 * show through the getter.
	 */
	private List<DishesAction> takeoutClientActionList; // 外卖订单客户操作项
	private List<DishesAction> takeoutBusinessActionList; // 外卖订单商家操作项
	private List<DishesProduct> dishesProductList;
	private DishesCard dishesCard; // 购物车
	private DishesCoupon dishesCoupon; // 优惠券
	private Business business; // 企业
	private User user; // 客户
	private DishesCancelReason dishesCancelReason; // 取消订单原因
	private List<DishesComment> dishesCommentList; // 评论列表
	private int commentCount; // 评论条数
	/**
	 * The booking status strings sit beside the takeout status strings further down, so one record
	 * can carry both sets at once.
	 */
	private String clientStatus; // 订桌客户端状态
	private String businessStatus; // 订桌商家端状态
	private List<DishesAction> clientActionList; // 客户点菜操作项
	private List<DishesAction> businessActionList; // 客户点菜商家操作项
	/**
	 * Both are ints with no constants defined in this class; 0 is what an unset value reads as.
	 */
	private int type; // 类型
	private int deliveryType; // 订单类型
	/**
	 * cost is a Double while dispatchingFee and packFee are Integers; all three may be null, and
	 * none of them is added into totalPrice here.
	 */
	private Double cost; // 配送费用
	private DeliveryAddress address; // 收货地址
	private String addressId; // 收货地址id
	private String deliveryManUserId; // 配送员id
	private User deliveryMan; // 配送员
	private String takeoutClientStatus; // 外卖订单客户端状态
	private String takeoutBusinessStatus; // 外卖订单商家端状态
	private String takeoutDeliverymanStatus; // 外卖订单配送员状态
	/**
	 * A boxed Integer, so null means no estimate was set, as distinct from 0.
	 */
	private Integer needTime; // 预期送达时间
	private Integer dispatchingFee; // 配送费
	private Integer packFee;// 包装费
	/**
	 * Another embedded object that may stay null until a caller assigns it.
	 */
	private DeliverymanOrder deliveryOrder;// 配送员订单

	/* 预约参数 */
	private String appointmentInfo;// 是否是预约外卖
	/**
	 * Appointment date, time, fetch time and interval are free-form strings that nothing here
	 * parses or checks against each other.
	 */
	private String appointmentDate;// 预约日期
	private String appointmentTime;// 预约时间
	private String fetchGoodsTime;// 上门自取到达时间
	private String timeInterval;// 预约时间段

	/**
	 * Primitive double, 0.0 when no points are applied; it is not subtracted from totalPrice in
	 * this class.
	 */
	private double scoreMoney; // 积分抵多少钱
	
	/**
	 * Null until set; the setter keeps the caller's list rather than a copy.
	 */
	private List<BusinessRefundStep> businessRefundSteps;//商家同意退款后，退款明细

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public String getDeskNumber() {
		return deskNumber;
	}

	public void setDeskNumber(String deskNumber) {
		this.deskNumber = deskNumber;
	}

	/**
	 * May return null, so callers doing arithmetic must check before unboxing.
	 */
	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getIfRead() {
		return ifRead;
	}

	public void setIfRead(int ifRead) {
		this.ifRead = ifRead;
	}

	public Double getBeforePrice() {
		return beforePrice;
	}

	public void setBeforePrice(Double beforePrice) {
		this.beforePrice = beforePrice;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getWeTransactionId() {
		return weTransactionId;
	}

	public void setWeTransactionId(String weTransactionId) {
		this.weTransactionId = weTransactionId;
	}

	public String getAliTradeNo() {
		return aliTradeNo;
	}

	public void setAliTradeNo(String aliTradeNo) {
		this.aliTradeNo = aliTradeNo;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getRefuseRefundReason() {
		return refuseRefundReason;
	}

	public void setRefuseRefundReason(String refuseRefundReason) {
		this.refuseRefundReason = refuseRefundReason;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this order's product
	 * list.
	 */
	public List<DishesProduct> getDishesProductList() {
		return dishesProductList;
	}

	public void setDishesProductList(List<DishesProduct> dishesProductList) {
		this.dishesProductList = dishesProductList;
	}

	public DishesCard getDishesCard() {
		return dishesCard;
	}

	public void setDishesCard(DishesCard dishesCard) {
		this.dishesCard = dishesCard;
	}

	public DishesCoupon getDishesCoupon() {
		return dishesCoupon;
	}

	public void setDishesCoupon(DishesCoupon dishesCoupon) {
		this.dishesCoupon = dishesCoupon;
	}

	public Business getBusiness() {
		return business;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public DishesCancelReason getDishesCancelReason() {
		return dishesCancelReason;
	}

	public void setDishesCancelReason(DishesCancelReason dishesCancelReason) {
		this.dishesCancelReason = dishesCancelReason;
	}

	public List<DishesComment> getDishesCommentList() {
		return dishesCommentList;
	}

	public void setDishesCommentList(List<DishesComment> dishesCommentList) {
		this.dishesCommentList = dishesCommentList;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getClientStatus() {
		return clientStatus;
	}

	public void setClientStatus(String clientStatus) {
		this.clientStatus = clientStatus;
	}

	public String getBusinessStatus() {
		return businessStatus;
	}

	public void setBusinessStatus(String businessStatus) {
		this.businessStatus = businessStatus;
	}

	public List<DishesAction> getClientActionList() {
		return clientActionList;
	}

	public void setClientActionList(List<DishesAction> clientActionList) {
		this.clientActionList = clientActionList;
	}

	public List<DishesAction> getBusinessActionList() {
		return businessActionList;
	}

	public void setBusinessActionList(List<DishesAction> businessActionList) {
		this.businessActionList = businessActionList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public DeliveryAddress getAddress() {
		return address;
	}

	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getDeliveryManUserId() {
		return deliveryManUserId;
	}

	public void setDeliveryManUserId(String deliveryManUserId) {
		this.deliveryManUserId = deliveryManUserId;
	}

	public User getDeliveryMan() {
		return deliveryMan;
	}

	public void setDeliveryMan(User deliveryMan) {
		this.deliveryMan = deliveryMan;
	}

	public String getTakeoutClientStatus() {
		return takeoutClientStatus;
	}

	public void setTakeoutClientStatus(String takeoutClientStatus) {
		this.takeoutClientStatus = takeoutClientStatus;
	}

	public String getTakeoutBusinessStatus() {
		return takeoutBusinessStatus;
	}

	public void setTakeoutBusinessStatus(String takeoutBusinessStatus) {
		this.takeoutBusinessStatus = takeoutBusinessStatus;
	}

	public String getTakeoutDeliverymanStatus() {
		return takeoutDeliverymanStatus;
	}

	public void setTakeoutDeliverymanStatus(String takeoutDeliverymanStatus) {
		this.takeoutDeliverymanStatus = takeoutDeliverymanStatus;
	}

	/**
	 * Returns null when no expected time was set.
	 */
	public Integer getNeedTime() {
		return needTime;
	}

	public void setNeedTime(Integer needTime) {
		this.needTime = needTime;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	/**
	 * Returns the boxed value as stored, so both this and getPackFee can return null.
	 */
	public Integer getDispatchingFee() {
		return dispatchingFee;
	}

	public void setDispatchingFee(Integer dispatchingFee) {
		this.dispatchingFee = dispatchingFee;
	}

	public Integer getPackFee() {
		return packFee;
	}

	public void setPackFee(Integer packFee) {
		this.packFee = packFee;
	}

	public List<DishesAction> getTakeoutClientActionList() {
		return takeoutClientActionList;
	}

	/**
	 * Stores the given list reference as is; passing null clears the takeout client actions.
	 */
	public void setTakeoutClientActionList(
			List<DishesAction> takeoutClientActionList) {
		this.takeoutClientActionList = takeoutClientActionList;
	}

	public List<DishesAction> getTakeoutBusinessActionList() {
		return takeoutBusinessActionList;
	}

	public void setTakeoutBusinessActionList(
			List<DishesAction> takeoutBusinessActionList) {
		this.takeoutBusinessActionList = takeoutBusinessActionList;
	}

	public String getCancleReason() {
		return cancleReason;
	}

	public void setCancleReason(String cancleReason) {
		this.cancleReason = cancleReason;
	}

	public DeliverymanOrder getDeliveryOrder() {
		return deliveryOrder;
	}

	public void setDeliveryOrder(DeliverymanOrder deliveryOrder) {
		this.deliveryOrder = deliveryOrder;
	}

	public String getAppointmentInfo() {
		return appointmentInfo;
	}

	public void setAppointmentInfo(String appointmentInfo) {
		this.appointmentInfo = appointmentInfo;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getFetchGoodsTime() {
		return fetchGoodsTime;
	}

	public void setFetchGoodsTime(String fetchGoodsTime) {
		this.fetchGoodsTime = fetchGoodsTime;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * Returns 0.0 when no points deduction was recorded.
	 */
	public double getScoreMoney() {
		return scoreMoney;
	}

	public void setScoreMoney(double scoreMoney) {
		this.scoreMoney = scoreMoney;
	}

	public List<BusinessRefundStep> getBusinessRefundSteps() {
		return businessRefundSteps;
	}

	/**
	 * Stores the given list reference; the refund steps are not checked against totalPrice or the
	 * refund reasons.
	 */
	public void setBusinessRefundSteps(List<BusinessRefundStep> businessRefundSteps) {
		this.businessRefundSteps = businessRefundSteps;
	}
	
	

}
