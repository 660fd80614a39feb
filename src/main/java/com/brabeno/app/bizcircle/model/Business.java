/*
 * Serializable bean for one shop. It holds identity and contact data, location, trade category,
 * campus placement, logo images, opening hours, audit state, payment and ordering switches,
 * takeout settings, score and meter binding. Every field has a getter and a setter that store and
 * return it unchanged, with no checks, and nested objects and lists are kept by reference. Many
 * switches are int codes, but reservation is a real boolean. Callers must compare these codes
 * against the values named in the field comments.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家（店铺）
 */
public class Business implements Serializable {

    private String id; // 商家id
    private String name; // 店铺名称
    private String description; // 店铺简介
    private String address; // 地址
    private String mobile; // 手机
    private String phone; // 座机
    /**
     * Primitive doubles, so an unset location reads as 0.0, 0.0 rather than null, unlike area.
     */
    private double longitude; // 经度
    private double latitude; // 纬度
    /**
     * A boxed Double, so null means not given. Unboxing a null getArea() into a double throws
     * NullPointerException.
     */
    private Double area; // 营业面积（㎡）
    private String businessType; // 店铺类型
    /**
     * industryId, industryName and the industry object are three separate fields. Setting one does
     * not update the others.
     */
    private String industryId; // 经营类别id
    private String industryName; // 经营类别名称
    private Industry industry; // 经营类别
    private String districtId; // 区域id
    /**
     * An int code, not a boolean, and the setter accepts any int. A value other than 0 or 1
     * matches neither meaning.
     */
    private int college; // 是否校内商家 0否 1是
    /**
     * These campus fields are independent of college, so setting college to 0 does not clear them.
     */
    private String collegeId; // 学校id
    private String collegeName; // 学校名称
    private String collegeMesshallNameId; // 食堂档口id
    private String windowNo; // 窗口号
    /**
     * The logo is carried both as this list and as the two URL strings below, and nothing here
     * keeps them in step.
     */
    private List<ImageContainer> image; // 店铺logo
    private String smallImageUrl; // logo小图id
    private String largeImageUrl; // logo大图id
    /**
     * Declared as ArrayList rather than List, so setHours needs an ArrayList, and a List from
     * elsewhere must first be copied into one.
     */
    private ArrayList<Hours> hours; // 营业时间
    /**
     * Defaults to 0 when never set. The matching material is in audit, which can be null while
     * this holds a status.
     */
    private int auditStatus; // 认证状态 0未认证 1审核中 2已通过 3未通过
    private BusinessAudit audit; // 认证资料
    private int operatingStatus; // 营业状态 0营业 1休息
    /**
     * A three-way code, not a flag. Online payment is allowed for 1 or 2 and offline for 0 or 2,
     * so 2 passes both tests.
     */
    private int supportOnlinePay; // 0仅线下支付 1仅线上支付 2都支持
    /**
     * One comma-separated string. Splitting on "," gives the entries, e.g. "wifi,parking" gives
     * two. In Java, "".split(",") gives one empty entry, not none.
     */
    private String service; // 提供的服务，逗号分隔
    /**
     * reservation is a boolean with isReservation(), while delivery and dishes are int flags read
     * with getDelivery() and getDishes().
     */
    private boolean reservation; // 是否开启预约
    private int delivery; // 是否开启外卖
    private int dishes; // 是否开启点餐
    private BusinessTakeoutSet takeoutSet; // 外卖设置
    private DeliveryParameter deliveryParameter; // 外卖参数
    private BusinessCommentAmount score; // 评分
    /**
     * Plain ints that default to 0. enableLoginCount is a stored number, not counted from any list
     * here.
     */
    private int hasUpProduct; // 是否已上架商品
    private int enableLoginCount; // 已授权登录人数
    private String picUserId; // 负责人用户id
    /**
     * The meter flag and the two meter numbers are separate fields, so clearing the flag leaves
     * the numbers in place.
     */
    private int bindingEnergy; // 是否已绑定水电表
    private String waterMeterNo; // 水表号
    private String powerMeterNo; // 电表号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getArea() {
        return area;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public Industry getIndustry() {
        return industry;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public int getCollege() {
        return college;
    }

    public void setCollege(int college) {
        this.college = college;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getCollegeMesshallNameId() {
        return collegeMesshallNameId;
    }

    public void setCollegeMesshallNameId(String collegeMesshallNameId) {
        this.collegeMesshallNameId = collegeMesshallNameId;
    }

    public String getWindowNo() {
        return windowNo;
    }

    public void setWindowNo(String windowNo) {
        this.windowNo = windowNo;
    }

    public List<ImageContainer> getImage() {
        return image;
    }

    public void setImage(List<ImageContainer> image) {
        this.image = image;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public ArrayList<Hours> getHours() {
        return hours;
    }

    public void setHours(ArrayList<Hours> hours) {
        this.hours = hours;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public BusinessAudit getAudit() {
        return audit;
    }

    public void setAudit(BusinessAudit audit) {
        this.audit = audit;
    }

    public int getOperatingStatus() {
        return operatingStatus;
    }

    public void setOperatingStatus(int operatingStatus) {
        this.operatingStatus = operatingStatus;
    }

    public int getSupportOnlinePay() {
        return supportOnlinePay;
    }

    public void setSupportOnlinePay(int supportOnlinePay) {
        this.supportOnlinePay = supportOnlinePay;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public boolean isReservation() {
        return reservation;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getDishes() {
        return dishes;
    }

    public void setDishes(int dishes) {
        this.dishes = dishes;
    }

    public BusinessTakeoutSet getTakeoutSet() {
        return takeoutSet;
    }

    public void setTakeoutSet(BusinessTakeoutSet takeoutSet) {
        this.takeoutSet = takeoutSet;
    }

    public DeliveryParameter getDeliveryParameter() {
        return deliveryParameter;
    }

    public void setDeliveryParameter(DeliveryParameter deliveryParameter) {
        this.deliveryParameter = deliveryParameter;
    }

    public BusinessCommentAmount getScore() {
        return score;
    }

    public void setScore(BusinessCommentAmount score) {
        this.score = score;
    }

    public int getHasUpProduct() {
        return hasUpProduct;
    }

    public void setHasUpProduct(int hasUpProduct) {
        this.hasUpProduct = hasUpProduct;
    }

    public int getEnableLoginCount() {
        return enableLoginCount;
    }

    public void setEnableLoginCount(int enableLoginCount) {
        this.enableLoginCount = enableLoginCount;
    }

    public String getPicUserId() {
        return picUserId;
    }

    public void setPicUserId(String picUserId) {
        this.picUserId = picUserId;
    }

    public int getBindingEnergy() {
        return bindingEnergy;
    }

    public void setBindingEnergy(int bindingEnergy) {
        this.bindingEnergy = bindingEnergy;
    }

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }

    public String getPowerMeterNo() {
        return powerMeterNo;
    }

    public void setPowerMeterNo(String powerMeterNo) {
        this.powerMeterNo = powerMeterNo;
    }
}
