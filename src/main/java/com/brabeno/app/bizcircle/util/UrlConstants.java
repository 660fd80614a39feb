/*
 * Holds the merchant app's server endpoint addresses as public static strings. Each one is built
 * when the class loads by appending a path to one of four base addresses, and all four bases come
 * from MAIN_URL. Callers read the fields directly. To target another server, assign MAIN_URL and
 * then call setConfigValues. It rebuilds the bases, then uses reflection to rewrite the scheme,
 * host and port of every public field to match BASE_URL, leaving each path as it was. Any value
 * read before that call still points at the old server.
 */
package com.brabeno.app.bizcircle.util;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.lang.reflect.Field;
import java.net.URL;

/**
 * Every field is public, static and non-final, so any code can reassign it. The initializers run
 * once, when the class loads, and each uses the value its base field holds at that moment. Later
 * assignments to MAIN_URL or to a base reach the endpoint fields only through setConfigValues.
 */
public class UrlConstants {
	//主要地址
	public static String MAIN_URL = "http://server.example:8088";
	//基本地址	
	public static String BASE_URL = MAIN_URL+"/api";

    /**
     * Gets the same value as BASE_URL, both here and in setConfigValues. Endpoints built on
     * APP_BASE_URL, SSO_BASE_URL or BASE_URL therefore all resolve to the same prefix.
     */
    public static String APP_BASE_URL = MAIN_URL+"/api";
    //认证，
    public static String SSO_BASE_URL = MAIN_URL+"/api";    
	//媒体服务器地址
	public static String MEDIA_BASE_URL = MAIN_URL+"/media";
    //图片上传地址
	public static String UPLOAD_IMAGE = MEDIA_BASE_URL + "/upload/image";
	//视频上传地址
	public static String UPLOAD_VIDEO = MEDIA_BASE_URL + "/upload/video";
	//音频上传地址
	public static String UPLOAD_AUDIO = MEDIA_BASE_URL + "/upload/voice";
	
    //获取商家端广告
	public static String GET_BUSINESS_AD = SSO_BASE_URL + "/common/ad/get";
	//用户登录
    public static String USER_LOGIN = SSO_BASE_URL + "/business/merchant/login/login";
    //用户注册
    public static String USER_REGISTER = SSO_BASE_URL + "/business/merchant/login/register";
    //检查手机号
    public static String CHECK_PHONE = SSO_BASE_URL + "/business/merchant/login/check/";
    //获取验证码
    public static String SEND_CODE = SSO_BASE_URL + "/business/merchant/login/code/";
    //修改用户帐号信息
    public static String UPDATE_USER_PHONE = SSO_BASE_URL + "/business/merchant/login/update/";
    //用户登出
    public static String USER_LOGOFF = SSO_BASE_URL + "/business/merchant/login/logoff";
    //更新用户密码
    public static String UPDATE_USER_PWD = SSO_BASE_URL + "/business/merchant/login/update/password";
    //修改用户信息
    public static String UPDATE_USER_INFO = SSO_BASE_URL + "/social/user/update/";
    //用户登录时检查是否自动开通
    public static String CHECK_IS_AUTO_ACTIVATE = APP_BASE_URL + "/business/merchant/login/checkActive/";

    //申请创建商家
    public static String MERCHANT_CREATE = BASE_URL + "/business/merchant/create";
    //查询所有的行业
    public static String GET_INDUSTRY = BASE_URL + "/business/merchant/industry/get";

    //商家操作某个顾客订单接口
    public static String POST_ORDER_COMPLETE1 = BASE_URL + "/business/business/order/complete";
    /**
     * This group of order endpoints sits under /business/business/order. The similarly named
     * fields from POST_ORDER_COMPLETE onward point under /business/client/order instead, so pick
     * by path rather than by name.
     */
    public static String DELETE_ORDER_DELETE1 = BASE_URL + "/business/business/order/delete";
    public static String GET_ORDER_GET1 = BASE_URL + "/business/business/order/get";
    public static String GET_ORDER_GETBYID1 = BASE_URL + "/business/business/order/getById";
    public static String GET_ORDER_GETCOUNT1 = BASE_URL + "/business/business/order/getCount";

    //获取店铺
    public static String GET_CLIENT_GET = BASE_URL + "/business/client/get";
    /**
     * Sits under the client-facing /business/client prefix, like the card, cart, coupon, order,
     * product and reservation fields that follow.
     */
    public static String GET_CLIENT_GETBYID = BASE_URL + "/business/client/getById";

    /**
     * Its path differs from GET_INDUSTRY and GET_INDUSTRY_GET, which both use the merchant
     * industry path.
     */
    public static String GET_INDUSTRY_GET1 = BASE_URL + "/business/client/industry/get";

    //删除会员卡
    public static String DELETE_CARD_DELETE1 = BASE_URL + "/business/client/card/delete";

    //获取会员卡
    public static String GET_CARD_GETCARD = BASE_URL + "/business/client/card/getCard";

    //抢劵
    public static String GET_CARD_GRAB = BASE_URL + "/business/client/card/grab";

    //领取会员卡
    public static String GET_CARD_OBTAIN = BASE_URL + "/business/client/card/obtain";

    //创建购物车
    public static String POST_CART_CREATE = BASE_URL + "/business/client/cart/create";
    /**
     * The cart fields share one prefix and differ only in their last path segment.
     */
    public static String DELETE_CART_DELETE = BASE_URL + "/business/client/cart/delete";
    public static String GET_CART_GET = BASE_URL + "/business/client/cart/get";
    public static String PUT_CART_UPDATE = BASE_URL + "/business/client/cart/update";

    public static String DELETE_COUPON_DELETE1 = BASE_URL + "/business/client/coupon/delete";

    public static String GET_COUPON_GETCOUPONS = BASE_URL + "/business/client/coupon/getCoupons";

    /**
     * These are the client-side order paths. The suffix-1 order fields above use the
     * /business/business prefix.
     */
    public static String POST_ORDER_COMPLETE = BASE_URL + "/business/client/order/complete";
    public static String POST_ORDER_CREATE = BASE_URL + "/business/client/order/create";
    public static String DELETE_ORDER_DELETE = BASE_URL + "/business/client/order/delete";
    public static String GET_ORDER_GET = BASE_URL + "/business/client/order/get";
    public static String GET_ORDER_GETBYID = BASE_URL + "/business/client/order/getById";
    public static String GET_ORDER_GETCOUNT = BASE_URL + "/business/client/order/getCount";

    public static String GET_CATEGORY_GET1 = BASE_URL + "/business/client/product/category/get";

    public static String GET_PRODUCT_GET1 = BASE_URL + "/business/client/product/get";
    public static String GET_PRODUCT_GETBYID1 = BASE_URL + "/business/client/product/getById";

    public static String POST_RESERVATION_CREATE = BASE_URL + "/business/client/reservation/create";
    public static String DELETE_RESERVATION_DELETE = BASE_URL + "/business/client/reservation/delete";
    public static String GET_RESERVATION_GETBYCREATORID = BASE_URL + "/business/client/reservation/getByCreatorId";
    public static String GET_RESERVATION_GETBYID1 = BASE_URL + "/business/client/reservation/getById";
    public static String PUT_RESERVATION_UPDATE = BASE_URL + "/business/client/reservation/update";


    //提交审核
    public static String MERCHANT_AUTH = BASE_URL + "/business/merchant/audit/create";
    /**
     * Shares the audit prefix with MERCHANT_AUTH, which creates an audit; this one updates it.
     */
    public static String PUT_AUDIT_UPDATE = BASE_URL + "/business/merchant/audit/update";

    //新创建商家
    public static String POST_MERCHANT_CREATE = BASE_URL + "/business/merchant/create";

    /**
     * Used with the merchant create and update fields, which share the /business/merchant prefix.
     */
    public static String GET_MERCHANT_BY_ID = BASE_URL + "/business/merchant/getById";

    //行业列表获取
    public static String GET_INDUSTRY_GET = BASE_URL + "/business/merchant/industry/get";

    //商家信息修改
    public static String MERCHANT_UPDATE = BASE_URL + "/business/merchant/update";

    //保存外卖配送参数
    public static String MERCHANT_UPDATE_DELIVERY_PARAMS = BASE_URL + "/business/takeout/set/insertOrUpdate";
    //获取外卖配送参数
    public static String GET_DELIVERY_PARAMS = BASE_URL + "/business/takeout/set/get";

    //获取外卖配送人员列表
    public static String GET_DELIVERY_PEOPLES = BASE_URL + "/business/takeout/set/deliveryman/get";
    //删除外卖配送人员列表
    public static String DELETE_DELIVERY_PEOPLES = BASE_URL + "/business/takeout/set/deliveryman/delete";

    //编辑多个外卖配送人员
    public static String UPDATE_DELIVERY_PEOPLE_ALL = BASE_URL + "/business/takeout/set/deliveryman/insertOrUpdateList";
    //编辑外卖配送人员
    public static String UPDATE_DELIVERY_PEOPLE = BASE_URL + "/business/takeout/set/deliveryman/insertOrUpdate";

    //   公告
    public static String DELETE_ANNOUNCEMENT_DELETE = BASE_URL + "/business/merchant/announcement/delete";

    /**
     * Holds the same path as GET_ANNOUNCEMENT_BY_BUSINESSID. They are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String GET_ANNOUNCEMENT_GETBYBUSINESSID = BASE_URL + "/business/merchant/announcement/getByBusinessId";

    public static String GET_ANNOUNCEMENT_GETBYID = BASE_URL + "/business/merchant/announcement/getById";

    public static String POST_ANNOUNCEMENT_INSERT = BASE_URL + "/business/merchant/announcement/insert";

    /**
     * Same path as UPDATE_ANNOUNCEMENT, held in a separate field.
     */
    public static String PUT_ANNOUNCEMENT_UPDATE = BASE_URL + "/business/merchant/announcement/update";


    //卡卷
    public static String POST_CARD_CLIENTUSE = BASE_URL + "/business/merchant/card/clientUse";
    /**
     * Same path as CREATE_DISCOUNT_CARD, held in a separate field.
     */
    public static String POST_CARD_CREATE = BASE_URL + "/business/merchant/card/create";
    /**
     * Same path as DELETE_DISCOUNT_CARD. DELETE_CARD_DELETE1 is a different, client-side path.
     */
    public static String DELETE_CARD_DELETE = BASE_URL + "/business/merchant/card/delete";
    //根据商家id删除所有会员卡
    public static String DELETE_CARD_DELETEBYBUSINEID = BASE_URL + "/business/merchant/card/deleteByBusineId";


    /**
     * Same path as GET_DISCOUNT_CARD, held in a separate field.
     */
    public static String GET_CARD_GETBYBUSINESSID = BASE_URL + "/business/merchant/card/getByBusinessId";
    public static String GET_CARD_GETBYID = BASE_URL + "/business/merchant/card/getById";
    public static String GET_CARD_GETCARDMEMBERSHIPBYID = BASE_URL + "/business/merchant/card/getCardMembershipById";
    public static String GET_CARD_GETCARDRECORDBYCARDNO = BASE_URL + "/business/merchant/card/getCardRecordByCardNo";

    public static String GET_CARD_GETDISCOUNTBYUSERID = BASE_URL + "/business/merchant/card/getDiscountByUserId";
    /**
     * Same path as SEND_CARD_BY_AREA, held in a separate field.
     */
    public static String POST_CARD_PROMOTION = BASE_URL + "/business/merchant/card/promotion";
    /**
     * Same path as GET_SEND_RECORD_BY_BUSID, held in a separate field.
     */
    public static String GET_PROMOTION_GETBYBUSINESSIDORCARDID = BASE_URL + "/business/merchant/card/promotion/getByBusinessIdOrCardId";

    /**
     * Same path as GET_SEND_RECORD_DETAIL_BY_BUSID, held in a separate field.
     */
    public static String GET_PROMOTION_GETBYID = BASE_URL + "/business/merchant/card/promotion/getById";
    public static String GET_PROMOTION_GETCARDMEMBERSHIPBYID = BASE_URL + "/business/merchant/card/promotion/getCardMembershipById";
    /**
     * Same path as SEND_CARD_BY_PHONE, held in a separate field.
     */
    public static String POST_CARD_SENDBYPHONE = BASE_URL + "/business/merchant/card/sendByPhone";
    public static String POST_CARD_STOP = BASE_URL + "/business/merchant/card/stop";
    /**
     * Same path as EDIT_DISCOUNT_CARD, held in a separate field.
     */
    public static String PUT_CARD_UPDATE = BASE_URL + "/business/merchant/card/update";
    //扫一扫查询记录列表
    public static String CARD_SCAN = BASE_URL + "/business/merchant/card/scan";
    //扫一扫核销
    public static String CARD_VERIFY = BASE_URL + "/business/merchant/card/verify";
    //根据会员卡id查询会员卡使用记录列表
    public static String GET_CARD_USED_RECORD = BASE_URL + "/business/merchant/card/getCardUsedRecord";

    //根据会员卡id查询扫描记录列表
    public static String GET_CARD_SCAN_RECORD = BASE_URL + "/business/merchant/card/getScanRecord";


    //    卡劵
    public static String POST_COUPON_CLIENTUSE = BASE_URL + "/business/merchant/coupon/clientUse";

    public static String CREATE_COUPON = BASE_URL + "/business/merchant/coupon/create";

    /**
     * Holds the same path as PUT_COUPON_UPDATE further down.
     */
    public static String UPDATE_COUPON = BASE_URL + "/business/merchant/coupon/update";

    public static String DELETE_COUPON = BASE_URL + "/business/merchant/coupon/delete";

    public static String GET_COUPONS_BY_BUSINESSID = BASE_URL + "/business/merchant/coupon/getByBusinessId";
    //扫一扫查询记录列表
    public static String COUPON_SCAN = BASE_URL + "/business/merchant/coupon/scan";
    //扫一扫核销
    public static String COUPON_VERIFY = BASE_URL + "/business/merchant/coupon/verify";

    //根据优惠卷id查询扫描记录列表
    public static String GET_COUPON_SCAN_RECORD = BASE_URL + "/business/merchant/coupon/getScanRecord";





    public static String GET_COUPON_GETBYID = BASE_URL + "/business/merchant/coupon/getById";

    public static String GET_COUPON_OBTAIN = BASE_URL + "/business/merchant/coupon/getObtain";

    /**
     * Identical in value to UPDATE_COUPON. Each field is rewritten on its own by setConfigValues.
     */
    public static String PUT_COUPON_UPDATE = BASE_URL + "/business/merchant/coupon/update";

    //    商家产品分类
    public static String POST_CATEGORY_CREATE = BASE_URL + "/business/merchant/product/category/create";
    public static String DELETE_CATEGORY_DELETE = BASE_URL + "/business/merchant/product/category/delete";
    /**
     * Same path as GET_GOODS_CATEGORY. GET_CATEGORY_GET1 is the client-side category path.
     */
    public static String GET_CATEGORY = BASE_URL + "/business/merchant/product/category/get";
    public static String GET_CATEGORY_GETBYID = BASE_URL + "/business/merchant/product/category/getById";
    public static String POST_MAPPING_CREATE = BASE_URL + "/business/merchant/product/category/mapping/create";
    public static String DELETE_MAPPING_DELETE = BASE_URL + "/business/merchant/product/category/mapping/delete";
    public static String PUT_CATEGORY_UPDATE = BASE_URL + "/business/merchant/product/category/update";

    //新产品
    public static String CREATE_PRODUCT = BASE_URL + "/business/merchant/product/create";
    /**
     * Same path as DELETE_GOODS, held in a separate field.
     */
    public static String DELETE_PRODUCT_DELETE = BASE_URL + "/business/merchant/product/delete";

    /**
     * Same path as GET_GOODS, held in a separate field.
     */
    public static String GET_PRODUCT_GET = BASE_URL + "/business/merchant/product/get";
    public static String GET_PRODUCT_GETBYID = BASE_URL + "/business/merchant/product/getById";

    public static String UPDATE_PRODUCT = BASE_URL + "/business/merchant/product/update";

    //商家端查看自己的预定信息
    public static String GET_RESERVATION_GETBYBUSINESSID = BASE_URL + "/business/merchant/reservation/getByBusinessId";
    //根据id获取预约信息
    public static String GET_RESERVATION_BY_ID = BASE_URL + "/business/merchant/reservation/getById";
    //获取预约信息(分页)
    public static String GET_RESERVATION_PAGE = BASE_URL + "/business/merchant/reservation/getPage";

    //接受预约
    public static String ACCEPT_RESERVATION = BASE_URL + "/business/merchant/reservation/accept";

    //没有接受预约
    public static String DECLINE_RESERVATION = BASE_URL + "/business/merchant/reservation/decline";

    //商家相册查询
    public static String GET_ALL_ALBUM_BY_BUSINESSID = BASE_URL + "/business/merchant/photo/getAllAlbumByBusinessId";


    //更新封面
    public static String UPDATE_COVER = BASE_URL + "/business/merchant/photo/updateCover";

    //创建商家相册
    public static String CREATE_PHOTO = BASE_URL + "/business/merchant/photo/finalCreate";

    //删除照片
    public static String DELETE_PHOTO = BASE_URL + "/business/merchant/photo/delete";


    //获取配置信息
    public static String GET_CONFIG_DETAIL_BY_MODEL = BASE_URL + "/common/config/getConfigDetailByModel";

    //获取城市列表
    public static String GET_ALL_CITY = BASE_URL + "/common/config/getAllCity";

    //获取区县列表
    public static String GET_DIST_BY_CITY_CODE = BASE_URL + "/social/college/getDistrictByCode";

    //获取公告
    public static String GET_ANNOUNCEMENT_BY_BUSINESSID = BASE_URL + "/business/merchant/announcement/getByBusinessId";
    //创建公告
    public static String CREATE_ANNOUNCEMENT = BASE_URL + "/business/merchant/announcement/create";
    //更新公告
    public static String UPDATE_ANNOUNCEMENT = BASE_URL + "/business/merchant/announcement/update";
    //删除公告
    public static String DELETE_ANNOUNCEMENT = BASE_URL + "/business/merchant/announcement/delete";

    //获取商品分类信息
    public static String GET_GOODS_CATEGORY = BASE_URL + "/business/merchant/product/category/get";
    //获取商品列表
    public static String GET_GOODS = BASE_URL + "/business/merchant/product/get";
    //获取库存不足的商品
    public static String GET_GOODS_UNDER_SAFE = BASE_URL + "/business/merchant/product/isUnderstock";
    //删除商品
    public static String DELETE_GOODS = BASE_URL + "/business/merchant/product/delete";
    //编辑商品分类
    public static String EDIT_GOODS = BASE_URL + "/business/merchant/product/category/edit";


    //获取会员卡
    public static String GET_DISCOUNT_CARD = BASE_URL + "/business/merchant/card/getByBusinessId";
    //删除会员卡
    public static String DELETE_DISCOUNT_CARD = BASE_URL + "/business/merchant/card/delete";
    //根据会员卡获取会员信息
    public static String GET_DISCOUNT_USER_RECORD_BY_CARD_ID = BASE_URL + "/business/merchant/card/getMembershipCards";
    //根据商家id 获取会员卡发送记录
    public static String GET_SEND_RECORD_BY_BUSID = BASE_URL + "/business/merchant/card/promotion/getByBusinessIdOrCardId";
    //获取会员卡发送历史详情
    public static String GET_SEND_RECORD_DETAIL_BY_BUSID = BASE_URL + "/business/merchant/card/promotion/getById";
    //根据手机号发送优惠卡
    public static String SEND_CARD_BY_PHONE = BASE_URL + "/business/merchant/card/sendByPhone";
    //根据地区发送优惠卡
    public static String SEND_CARD_BY_AREA = BASE_URL + "/business/merchant/card/promotion";
    //创建会员卡
    public static String CREATE_DISCOUNT_CARD = BASE_URL + "/business/merchant/card/create";
    //编辑会员卡
    public static String EDIT_DISCOUNT_CARD = BASE_URL + "/business/merchant/card/update";


    //问答回复
    public static String FAQ_POST_ANSWER = BASE_URL + "/business/merchant/feedback/answer";
    //获取问答列表
    public static String FAQ_GET_BY_BUSINESS_ID = BASE_URL + "/business/merchant/feedback/getByBusinessId";

    //检测是否有新版本
    public static String CHECK_NEW_VERSION = BASE_URL + "/appFile/version/check";

    //分页获取订餐状态信息
    public static String GET_DISHES_PAGE_BY_USERID = BASE_URL + "/business/merchant/dishes/status/getList";
    //获取各种状态的订单的数量
    public static String GET_DISHES_PAGE_COUNT_BY_USERID = BASE_URL + "/business/merchant/dishes/status/getStatusCount";
    //根据订餐id获取订餐详情
    public static String GET_DISHES_DETAIL = BASE_URL + "/business/merchant/dishes/status/getById";
    //保存点餐评论
    public static String POST_DISHES_COMMENT = BASE_URL + "/business/client/dishes/saveComment";
    //接单
    public static String PUT_DISHES_COMMENT = BASE_URL + "/business/merchant/dishes/status/confirmOrder";
    //确认送餐
    public static String CONFIRM_SERVER_FOOD = BASE_URL + "/business/merchant/dishes/status/confirmServefood";
    //确认收款
    public static String CONFIRM_PAY = BASE_URL + "/business/merchant/dishes/status/confirmPay";
    //同意退款
    public static String CONFIRM_REFUND = BASE_URL + "/business/merchant/dishes/status/agreeRefund";
    //拒绝退款
    public static String REFUSE_REFUND = BASE_URL + "/business/merchant/dishes/status/refuseRefund";


    //现金买单
    public static String PUT_DISHES_CASH = BASE_URL + "/business/merchant/dishes/payDishes";
    //点餐回复
    public static String POST_DISHES_REPLY = BASE_URL + "/business/merchant/dishes/saveReply";
    //首页获取各种状态的订单的数量以及当前的订单列表
    public static String GET_COUNT_AND_LIST = BASE_URL + "/business/merchant/index/getIndexModel";
    //分页获取外卖状态信息
    public static String GET_DELEVERY_PAGE_BY_ORDERSTATU = BASE_URL + "/business/merchant/delivery/getPage";
    //分页获取外卖状态信息  新  包括配送状态
    public static String GET_DELEVERY_PAGE_BY_ORDERSTATU_NEW = BASE_URL + "/business/takeout/business/getPage";
    //获取外卖各种状态的订单的数量  新  包括配送状态
    public static String GET_DELIVERY_STATE_COUNT = BASE_URL + "/business/takeout/business/getStatusCount";
    //获取外卖详情
    public static String GET_DELIVERY_DETAIL = BASE_URL + "/business/takeout/business/getById";
    //获取可以抢单的配送员数量
    public static String GET_DELIVERY_COUNT_FOR_GRAB = BASE_URL + "/business/takeout/set/deliveryman/getCanGrabCount";
    //获取外卖订单配送过程中的其他记录
    public static String GET_DELIVERY_LOG = BASE_URL + "/business/takeout/business/getDeliveryLog";
    //获取可以配送的配送员列表
    public static String GET_DELIVERYS = BASE_URL + "/business/takeout/business/getDeliveryman";
    //手动配送
    public static String MANUAL_DELIVERY = BASE_URL + "/business/takeout/business/manualDelivery";
    //抢单
    public static String GRAB_DELIVERY = BASE_URL + "/business/takeout/business/grabDelivery";
    //重新分配
    public static String AGAIN_MANUAL_DELIVERY = BASE_URL + "/business/takeout/business/againDelivery";
    //接收配送
    public static String RECEIVE_DELIVERY = BASE_URL + "/business/takeout/business/receive";
    //根据配送id 获取配送员当前位置信息
    public static String GET_DELIVERY_LOCATION_BY_ID = APP_BASE_URL + "/business/takeout/deliveryman/getLocation";

    //外卖财务管理状态数量获取
    public static String GET_DELIVERY_MONEY_STATE_COUNT = BASE_URL + "/business/takeout/business/payoff/getCount";
    //外卖财务列表获取
    public static String GET_DELIVERY_MONEY_LIST = BASE_URL + "/business/takeout/business/payoff/getPage";
    //忽略（丢失）外卖
    public static String LOSE_DELIVERY_MONEY = BASE_URL + "/business/takeout/business/payoff/ignore";
    //外卖打款
    public static String SEND_DELIVERY_MONEY = BASE_URL + "/business/takeout/business/payoff/getBatchOrder";

    //获取店铺外卖详情
    public static String GET_DELEVERY_DETAIL = BASE_URL + "/business/merchant/delivery/getByIdBusiness";
    //外卖回复
    public static String POST_DELEVERY_REPLY = BASE_URL + "/business/merchant/delivery/saveReply";
    //接单
    public static String PUT_DELEVERY_CONFIRM = BASE_URL + "/business/merchant/delivery/confirmDelivery";
    //开始配送
    public static String PUT_DELEVERY_START_SEND = BASE_URL + "/business/merchant/delivery/dispatchingDelivery";
    //送达
    public static String PUT_DELEVERY_SEND_COMPLETE = BASE_URL + "/business/merchant/delivery/delivered";

    //根据用户id 获取用户最后一次的外卖送达信息
    public static String GET_DELEVERY_SENDUSER_MSG = BASE_URL + "/business/merchant/delivery/getLastDispatchingByUserId";
    //根据商家id 获取食材列表
    public static String GET_FOOD_MATERIAL = APP_BASE_URL + "/app/repast/foodmaterial/get";
    /**
     * Pairs with GET_FOOD_MATERIAL under the same /app/repast/foodmaterial prefix.
     */
    public static String DELETE_FOOD_MATERIAL = APP_BASE_URL + "/app/repast/foodmaterial/delete";

    //获取菜品食材类型
    public static String GET_FOOD_TYPE = APP_BASE_URL + "/app/repast/foodtype/get";

    //根据商家id 获取菜谱列表
    public static String GET_RECIPE_LIST = APP_BASE_URL + "/app/repast/recipe/get";

    /**
     * Pairs with GET_RECIPE_LIST and GET_RECIPE_BY_ID under the recipe prefix.
     */
    public static String DELETE_RECIPE_BY_ID = APP_BASE_URL + "/app/repast/recipe/delete";

    //根据菜谱id获取菜谱信息
    public static String GET_RECIPE_BY_ID = APP_BASE_URL + "/app/repast/recipe/getById";

    /**
     * Built on APP_BASE_URL but uses a /business/merchant path. The result is the same as if it
     * were built on BASE_URL, since both bases hold the same value.
     */
    public static String GET_FOOD_MATERIAL_COST_BY_BUSID = APP_BASE_URL + "/business/merchant/foodmaterial/cost/get";
    public static String SAVE_FOOD_MATERIAL_COST_BY_BUSID = APP_BASE_URL + "/business/merchant/foodmaterial/cost/save";

    // 获取食材成本列表
    public static String GET_RECIPE_COST_BY_BUSID = APP_BASE_URL + "/app/repast/business/recipe/cost/get";
    //根据菜谱Id获取食材成本列表
    public static String GET_RECIPE_COST_BY_RECIPEID = APP_BASE_URL + "/app/repast/business/recipe/cost/getById";
    //创建或者编辑食材成本
    public static String SAVE_RECIPE_COST = APP_BASE_URL + "/app/repast/business/recipe/cost/save";

    //获取商家评论
    public static String GET_COMMENT_BUSINESS_LIST = APP_BASE_URL + "/business/client/comment/get";

    //根据商品获取评论
    public static String GET_COMMENT_PRODUCT_LIST = APP_BASE_URL + "/business/client/product/comment/get";
    //根据学校id获取可以用的一卡通信息
    public static String GET_ECARDS_BY_CID = APP_BASE_URL + "/app/repast/onecard/getWindowNo";
    //获取商家运营状态
    public static String GET_BUSINESS_STATE = APP_BASE_URL + "/app/repast/business/operating/getByBusinessId";

    //商家操作接口
    public static String OPEN_MERCHANT = BASE_URL + "/business/merchant/open";
    /**
     * The open, close and cancel fields differ only in their last segment under
     * /business/merchant.
     */
    public static String CLOSE_MERCHANT = BASE_URL + "/business/merchant/close";
    public static String CANCEL_MERCHANT = BASE_URL + "/business/merchant/cancel";


    //开启或关闭网上支付
    public static String OPEN_CLOSE_ONLINE_PAY = BASE_URL + "/business/merchant/changeSupportOnlinePay";

    //根据一卡通获取同名信息
    public static String GET_CARD_CONFIG_BY_CID = APP_BASE_URL + "/admin/business/collegeMessHallName/get";

    //根据商家id获取我的余额
    public static String GET_MY_CASH_BY_BID = APP_BASE_URL + "/business/merchant/getBanlance";

    //获取我的提现记录列表
    public static String GET_MY_TRANSFER_RECORD_LIST = APP_BASE_URL + "/business/merchant/getTransferRecord";

    //提交提现申请
    public static String GET_CASH = APP_BASE_URL + "/business/merchant/transfer";
    //绑定表号
    public static String BIND_METER_NO = APP_BASE_URL + "/business/merchant/energy/bindingMeterNo";
    //获取商家绑定的表号
    public static String GET_METER_NO = APP_BASE_URL + "/business/merchant/energy/getMeterNo";

    //根据户号查询户号信息
    public static String GET_HOUSE_NENGHAO_DETIAL = APP_BASE_URL + "/app/energy/devInfo/queryByNum";
    //获取可以设置广告的学校列表
    public static String GET_CAN_SET_AD_COLLEGE_LIST = APP_BASE_URL + "/common/ad/getAdProvinceCollege";

    //获取所有的学校信息
    public static String GET_ALL_COLLEGE_FOR_OPEN_BIZ = APP_BASE_URL + "/admin/business/college/get";

    /**
     * Shares the /app/repast/business/operating prefix with GET_BUSINESS_STATE.
     */
    public static String GET_OPERATING_RECORD = APP_BASE_URL + "/app/repast/business/operating/getRecord";

    //获取用户可用的积分数量
    public static String GET_USER_ENABLE_SCORE = SSO_BASE_URL + "/common/scoreRedeem/user/getScore";

    //获取支付宝服务费
    public static String GET_SERVICE_FEE = APP_BASE_URL + "/app/alipay/getRate";
    //商家获取配送时间地点设置接口
    public static String GET_BUSINESS_TAKEOUT_TIME = APP_BASE_URL + "/business/takeout/set/time/businessGet";
    //商家保存配送时间地点设置接口
    public static String SAVE_BUSINESS_TAKEOUT_TIME = APP_BASE_URL + "/business/takeout/set/time/save";
    //删除时间地点
    public static String DELETE_BUSINESS_TAKEOUT_TIME = APP_BASE_URL + "/business/takeout/set/time/delete";

    //统计接口 查询指定商家配送员当天的配送信息统计
    public static String GET_BUSINESS_STATISTICS = APP_BASE_URL + "/business/takeout/business/statistics/get";
    //根据商家Id和配送员Id 分页获取配送员的配送详情
    public static String GET_BUSINESS_STATISTICS_LIST = APP_BASE_URL + "/business/takeout/business/statistics/getPage";

    //配送员个人中心统计各个状态数量的接口
    public static String GET_DELIVERY_STATE_COUNT_FOR_DELIVERY_MAN = APP_BASE_URL + "/business/takeout/deliveryman/getStatusCount";
    //配送员 分页获取可配送的配送
    public static String GET_DELIVERY_PAGE_FOR_DELIVERY_MAN = APP_BASE_URL + "/business/takeout/deliveryman/getPage";
    //获取商家普通登录账号
    public static String GET_AUTH_LOGIN_PEOPLE = APP_BASE_URL + "/business/merchant/user/get";
    //编辑多个商家普通登录账号
    public static String EDIT_AUTH_LOGIN_PEOPLES = APP_BASE_URL + "/business/merchant/user/edit";
    //删除商家普通登录账号
    public static String DELETE_AUTH_LOGIN_PEOPLE = APP_BASE_URL + "/business/merchant/user/delete";
    //编辑商家普通登录账号
    public static String EDIT_AUTH_LOGIN_PEOPLE = APP_BASE_URL + "/business/merchant/user/enableLogin";
    //获取商家预约参数
    public static String GET_RESERVATION_PARAMS = APP_BASE_URL + "/business/merchant/reservation/discount/get";
    //删除商家预约参数
    public static String DELETE_RESERVATION_PARAM = APP_BASE_URL + "/business/merchant/reservation/discount/delete";
    //添加商家预约参数
    public static String ADD_RESERVATION_PARAM = APP_BASE_URL + "/business/merchant/reservation/discount/add";

    //掌厨APP 商家后台 编辑部门
    public static String ADD_EDIT_SUPPLY_DEPARTMENT = APP_BASE_URL + "/business/merchant/user/editDepartment";
    //掌厨APP 商家后台 删除部门
    public static String DELETE_SUPPLY_DEPARTMENT = APP_BASE_URL + "/business/merchant/user/deleteDepartment";

    //获取商家部门列表
    public static String GET_BUSINESS_SUPPLY_DEPARTMENTS = APP_BASE_URL + "/business/merchant/user/getBusinessDepartment";


    //获取菜肴提现商家设置的配置参数
    public static String GET_BUSINESS_DISHES_PARAMS_CONFIG = APP_BASE_URL + "/business/merchant/dishes/config/get";

    //设置菜肴提现商家设置的配置参数
    public static String POST_BUSINESS_DISHES_PARAMS_CONFIG = APP_BASE_URL + "/business/merchant/dishes/config/save";

    //保存或者编辑 时间段
    public static String POST_BUSINESS_DISHES_PARAMS_CONFIG_INTERVALS = APP_BASE_URL + "/business/merchant/dishes/config/saveIntervals";

    //删除 时间段
    public static String DELETE_BUSINESS_DISHES_PARAMS_CONFIG_INTERVAL = APP_BASE_URL + "/business/merchant/dishes/config/deleteInterval";


    //判断是否是配送点的团队成员
    public static String CHECK_IS_TEAM_USER = APP_BASE_URL + "/business/takesite/team/checkTeamUser";

    //获取配送点列表
    public static String GET_TAKE_SITE_LIST = APP_BASE_URL + "/business/takesite/range/list";



    //获取学校下的所有商家
    public static String GET_BUSINESS_LIST_BY_COLLEGEID = APP_BASE_URL + "/business/merchant/getBusinessByCollege";

    /**
     * 根据 MAIN_URL 重新计算基础地址，
     * 并把所有地址的协议、主机和端口替换为 BASE_URL 的协议、主机和端口
     */
    public static void setConfigValues() {

        // Reads MAIN_URL as it stands, so it must be assigned before this call. MAIN_URL plus
        // "/api" must parse as an absolute URL, or parsing BASE_URL in the loop throws on the
        // first pass and no endpoint is rewritten.
        BASE_URL = MAIN_URL + "/api";

        // Only the four bases are recomputed from MAIN_URL. Endpoint fields keep the paths
        // computed at class load, and the loop changes only their scheme, host and port, so a new
        // path prefix in MAIN_URL does not reach them.
        APP_BASE_URL = MAIN_URL + "/api";

        //认证，
        SSO_BASE_URL = MAIN_URL + "/api";
        //媒体服务器地址
        MEDIA_BASE_URL = MAIN_URL + "/media";
        // permitAll lifts every StrictMode thread-policy check on the calling thread. The policy
        // stays in force after this method returns. Builds with SDK_INT of 9 or lower skip this
        // step.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            // The instance only serves as the target argument to Field.get and Field.set. Java
            // ignores that argument for static fields, so every read and write goes to the shared
            // class fields.
            UrlConstants u = UrlConstants.class.newInstance();
            // getFields returns every public field, including MAIN_URL and the four bases. Those
            // already match BASE_URL and pass through unchanged. BASE_URL itself is never
            // rewritten, so the unspecified field order does not affect any result.
            Field[] fields = UrlConstants.class.getFields();

            for (int i = 0; i < fields.length; i++) {

                Field field = fields[i];
                // Each value must be non-null and parse as an absolute URL. Otherwise the
                // exception ends the whole loop in the catch block: fields already visited stay
                // rewritten and the rest keep their old values.
                java.net.URL url = new java.net.URL(field.get(u).toString());
                String host = url.getHost();
                // getPort gives -1 when no port is written. An address with no port and one
                // carrying its scheme's default port therefore compare as different.
                int port = url.getPort();
                // BASE_URL is parsed again on every pass, but its value does not change during the
                // loop.
                java.net.URL url2 = new java.net.URL(BASE_URL);
                String host2 = url2.getHost();
                int port2 = url2.getPort();
                // Scheme step: keeps the text after the old scheme name and prepends BASE_URL's
                // scheme. For example, an http address becomes https followed by the same "://"
                // remainder. The field is then re-parsed so the later steps work on the new text.
                if (!url.getProtocol().equals(url2.getProtocol())) {
                    field.set(u, url2.getProtocol() + url.toString().substring(url.getProtocol().length()));
                    url = new java.net.URL(field.get(u).toString());
                }
                // Host and port were read before the scheme swap, which does not change them. The
                // block runs when either differs; if only the port differs, the host replacement
                // below leaves the text as it is.
                if (!host.equals(host2) || port != port2) {

                    // String.replace swaps every occurrence of the old host text in the address
                    // for the new host.
                    field.set(u, url.toString().replace(host, host2));
                    // u2 holds the address after the host swap, and each port branch starts from
                    // its text.
                    java.net.URL u2 = new java.net.URL(field
                            .get(u).toString());
                    // Port step, split into three cases by whether each side has an explicit port,
                    // where -1 means none.
                    if (port2 != port){
                        if ((-1)!=port2) {
                            // The old and new values are logged only on a port change. Scheme-only
                            // or host-only rewrites are not logged.
                            Log.i("old", field
                                    .get(u).toString());
                            if ((-1) != port) {
                                // Both ports are explicit, so ":old" becomes ":new", e.g. ":8088"
                                // turns into ":9090" while the host and path stay the same.
                                field
                                        .set(u,  u2.toString().replace(":"+port, ":"+port2));
                            }else {
                                // The old address had no port but BASE_URL has one, so ":port2" is
                                // inserted after the first match of host2. replaceFirst treats
                                // host2 as a regular expression.
                                field
                                        .set(u,  u2.toString().replaceFirst(host2, host2+":"+port2
                                        ));
                            }
                            Log.i("new", field
                                    .get(u).toString());
                        } else {
                            Log.i("old", field
                                    .get(u).toString());
                            // BASE_URL has no port, and since the two ports differ, port cannot be
                            // -1 here. Its ":port" text is removed, e.g. ":8088" is dropped,
                            // leaving the host directly followed by the path.
                            field
                                    .set(u, u2.toString().replace(
                                            ":"+port, ""));
                            Log.i("new", field
                                    .get(u).toString());
                        }
                    }

                }


            }
            // Logs USER_LOGIN as a sample of the result. This line is reached only when no field
            // threw.
            Log.i("login",
                    UrlConstants.USER_LOGIN);

        } catch (Exception e) {
            // Failures are only printed and not rethrown, so a caller cannot tell whether every
            // field was rewritten.
            e.printStackTrace();
        }
    }

}
