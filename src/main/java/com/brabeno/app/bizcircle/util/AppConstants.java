/*
 * Process-wide mutable state and keys shared across the app: the signed-in user, the business, the
 * request token, the chosen area and college, and a flag for refreshing the photo list, plus
 * string event keys and numeric settings. These statics live only in memory, so they return to
 * these initial values whenever the process restarts.
 */
package com.brabeno.app.bizcircle.util;

import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.Token;
import com.brabeno.app.bizcircle.model.User;

public class AppConstants {
    /** 当前登陆的用户信息 */
    public static User USERINFO = new User();
    /**
     * Null until assigned elsewhere, unlike USERINFO and TOKENINFO, so check it before use.
     */
    public static Business BUSINESS;
    /** 请求服务器时用来验证用户身份的信息 */
    public static Token TOKENINFO = new Token();
    /** 专门接单团队的用户 */
    public static boolean isTakeSiteTeamUser = false;
    public static final String UPDATE_MERCHANT_SUCCESS = "UPDATE_MERCHANT_SUCCESS";
    public static final String SELECT_CITY_AND_AREA = "SELECT_CITY_AND_AREA";
    public static final String UPDATE_DELIVERY_PARAMS_SUCCESS = "UPDATE_DELIVERY_PARAMS_SUCCESS";
    public static final String DELETE_PHOTO_REFRESH_PHOTO_LIST = "after delete photo to refresh photo list";
    public static final String UPDATE_DELIVERY_PARAMS_SUCCESS_FOR_OPEN_CLOSE = "UPDATE_DELIVERY_PARAMS_SUCCESS_FOR_OPEN_CLOSE";

    public static final String TITLE = "TITLE";
    /** Set the maximum number of picture */
    public static final int PICTURE_TOTAL_COUNT = 10000;
    /** 每页加载相册照片数量 */
    public static final int PICTURE_COUNT_PER_LOAD = 30;
    /** 获取商家信息 */
    public static final String GET_BUSINESS_BY_ID_SUCCESS = "GET_BUSINESS_BY_ID_SUCCESS";
    /** 首页选中的城市 */
    public static String currentProvince = "";
    /** 选择区域或者定位接口获取到的区域id */
    public static String districtId = null;
    /** 选择区域或者定位接口获取到的区域名称 */
    public static String districtName = null;
    public static boolean isAfterDeletePhotoToRefreshPhotoList = false;//删除图片时标记
    public static final int MESSAGE_DELAY = 200;
    public static final int HANDLER_WHAT = 1;
    public static final int COLUMN_COUNT = 2;
    /**
     * Empty strings rather than null until a college is chosen, unlike districtId and
     * districtName.
     */
    public static String indexCollegeId = "";
    public static String indexCollegeName = "";
}
