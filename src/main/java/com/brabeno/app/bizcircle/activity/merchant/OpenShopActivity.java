/*
 * Lets a merchant create a shop or edit an existing one: it gathers a logo, name, location, phone
 * numbers, shop and industry type, opening hours and optional college mess-hall details into a
 * Business object and sends it to the server. onCreate binds the views, and initTitle picks create
 * or edit mode from AppConstants.BUSINESS; edit mode prefills the form and hides some fields
 * through fillViews. The sub-pickers report back through onActivityResult, except the area picker,
 * whose choice is read from the AppConstants district fields in onResume. The submit case in
 * onClick validates the form and copies view values into mBusiness. It then either uploads a new
 * logo first and calls createMerchant or updateMerchant from the upload's onFinished, or calls one
 * of them directly.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.PortraitActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.activity.area.SelectCityActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.CollegeMessHallName;
import com.brabeno.app.bizcircle.model.Hours;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CheckInput;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.PictureManageUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 功 能: 商家 -开店页面 (创建或修改店铺)
 */
public class OpenShopActivity extends BaseActivity {
    /**
     * Tag used for every LogForYJP entry written by this screen.
     */
    private static final String TAG = "OpenShopActivity";

    @Bind(R.id.llIcon)
    LinearLayout llIcon;
    @Bind(R.id.civIcon)
    CircleImageView civIcon;
    @Bind(R.id.ivReminder)
    ImageView ivReminder;
    @Bind(R.id.logoRequired)
    TextView logoRequired;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.llName)
    LinearLayout llName;
    @Bind(R.id.nameRequired)
    TextView nameRequired;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.llArea)
    LinearLayout llArea;
    @Bind(R.id.areaRequired)
    TextView areaRequired;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.llAddress)
    LinearLayout llAddress;
    @Bind(R.id.addRequired)
    TextView addRequired;
    @Bind(R.id.etCellphone)
    EditText etCellphone;
    @Bind(R.id.llCellphone)
    LinearLayout llCellphone;
    @Bind(R.id.cellphoneRequired)
    TextView cellphoneRequired;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.llPhone)
    LinearLayout llPhone;
    @Bind(R.id.phoneRequired)
    TextView phoneRequired;
    @Bind(R.id.tvShopType)
    TextView tvShopType;
    @Bind(R.id.llShopType)
    LinearLayout llShopType;
    @Bind(R.id.tvManageType)
    TextView tvManageType;
    @Bind(R.id.llManageType)
    LinearLayout llManageType;
    @Bind(R.id.tvOpenTime)
    TextView tvOpenTime;
    @Bind(R.id.llOpenTime)
    LinearLayout llOpenTime;
    @Bind(R.id.llDesc)
    LinearLayout llDesc;
    @Bind(R.id.etDesc)
    EditText etDesc;
    @Bind(R.id.is_college_lay)
    LinearLayout is_college_lay;
    @Bind(R.id.is_college_switch)
    ToggleButton is_college_switch;
    @Bind(R.id.pick_college_lay)
    LinearLayout pick_college_lay;
    @Bind(R.id.college_tv)
    TextView college_tv;
    @Bind(R.id.llpickName)
    LinearLayout llpickName;
    @Bind(R.id.shopnametv)
    TextView shopnametv;
    @Bind(R.id.llwindow)
    LinearLayout llwindow;
    @Bind(R.id.windowtv)
    TextView windowtv;

    /**
     * Extra key under which the PortraitActivity result carries the cropped image as a byte array;
     * onActivityResult decodes it into bitmap.
     */
    private static final String HEADCODE = "KEY_HEADCODE";

    /**
     * onActivityResult dispatches by request code alone, so these codes must stay distinct from
     * each other and from 10056 and 10057, which are used for the mess-hall and college pickers.
     */
    private static final int REQUEST_CODE_OPEN_TIME = 100;//营业时间
    private static final int REQUEST_CODE_MANAGE_TYPE = 101;//经营类型
    private static final int REQUEST_MEDIA = 102;
    private static final int HEADREQUEST = 103;
    private static final int REQUEST_CODE_SHOP_TYPE = 104;//店铺类型
    private static final int REQUEST_PLACE = 105;//店铺地址拾取

    /**
     * Temporary file written from the cropped bitmap. uploadImage sends it in preference to
     * iconPath, and deletes it and resets this field to null after a successful upload.
     */
    private File portraitFile = null;

    /**
     * In edit mode this holds the same object as AppConstants.BUSINESS, so the setters called on
     * submit also change that shared instance.
     */
    private Business mBusiness;//要上传的商家信息
    /**
     * True only when initTitle finds an existing business with a name. It chooses between the PUT
     * update and the POST create, and decides which view the name of a college shop is read from.
     */
    private boolean isUpdate = false;
    /**
     * Copied from AppConstants on every resume and written to the business only when it is
     * non-empty.
     */
    private String districtId;//商家所在地区ID
    private ArrayList<Hours> mHours;//营业时间
    /**
     * Non-null only after a crop that decoded successfully. Its presence on submit is what makes
     * the logo upload run before create or update.
     */
    private Bitmap bitmap;
    /**
     * Path of the picked original image, stored before cropping. uploadImage uses it only when
     * portraitFile is null.
     */
    private String iconPath;//logo路径

    /**
     * Both coordinates stay 0.0 until they are loaded from an existing business or returned by the
     * location picker, and they are sent as they are on submit.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shop);
        // Binding has to happen before initTitle, because initTitle and fillViews both use the
        // bound views.
        ButterKnife.bind(this);
        // Clearing the shared district fields discards a choice left over from an earlier visit,
        // so onResume does not show an old area on this form.
        AppConstants.districtId = "";
        AppConstants.districtName = "";
        initTitle();
    }

    @Override
    protected void onResume() {
        // The area picker is started without a request code, so the chosen district arrives only
        // through these shared fields. An empty name leaves tvArea unchanged, but districtId is
        // overwritten on every resume, even with an empty string.
        super.onResume();
        districtId = AppConstants.districtId;
        String districtName = AppConstants.districtName;
        if (!TextUtils.isEmpty(districtName)) {
            tvArea.setText(districtName);
        }
    }

    private void initTitle() {
        // Edit mode needs a non-null business with a non-empty name; otherwise a fresh Business is
        // created, so a stored business without a name is handled as a new shop.
        mBusiness = AppConstants.BUSINESS;
        if (mBusiness != null && !TextUtils.isEmpty(mBusiness.getName())) {
            isUpdate = true;
            setTitle("修改店铺信息");
            setRightTitle("提交");
            fillViews();
        } else {
            setTitle("我要开店");
            setRightTitle("下一步");
            mBusiness = new Business();
            llName.setVisibility(View.VISIBLE);
            llpickName.setVisibility(View.GONE);
            // The college picker row starts hidden, and the toggle listener below never makes it
            // visible.
            pick_college_lay.setVisibility(View.GONE);
            llwindow.setVisibility(View.GONE);

            // The binder does not attach clicks to these two rows, so they are wired here to reach
            // onClick's llpickName and pick_college_lay cases. In edit mode the rows get no
            // listener.
            llpickName.setOnClickListener(this);
            pick_college_lay.setOnClickListener(this);

            is_college_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The flag set here decides on submit where the name is read from: etName when
                    // it is 0, or the mess-hall choice in shopnametv when it is 1.
                    if (b) {
                        llName.setVisibility(View.GONE);
                        llpickName.setVisibility(View.VISIBLE);
                        llwindow.setVisibility(View.VISIBLE);
                        mBusiness.setCollege(1);
                    } else {
                        llName.setVisibility(View.VISIBLE);
                        llpickName.setVisibility(View.GONE);
                        llwindow.setVisibility(View.GONE);
                        mBusiness.setCollege(0);
                    }
                }
            });
        }

    }

    private void fillViews() {
        // The logo is shown only when the first image has a small variant with a non-empty URL. A
        // business without one keeps the layout's default icon.
        if (mBusiness != null && mBusiness.getImage() != null && mBusiness.getImage().size() > 0 && mBusiness.getImage().get(0) != null
                && mBusiness.getImage().get(0).getSmall() != null
                && !TextUtils.isEmpty(mBusiness.getImage().get(0).getSmall().getUrl())) {
            ImageLoader.getInstance().displayImage(mBusiness.getImage().get(0).getSmall().getUrl(), civIcon, App.getPortraitImageLoaderDisplayOpition());
        }
        // The saved coordinates are kept so the location picker opens at them and submit sends
        // them back unchanged if no new place is picked.
        longitude = mBusiness.getLongitude();
        latitude = mBusiness.getLatitude();

        etAddress.setText(mBusiness.getAddress());
        etCellphone.setText(mBusiness.getMobile());
        etPhone.setText(mBusiness.getPhone());
        // Shop type, industry and description are written into views that are hidden below. Submit
        // reads these views, so the stored values are sent back unchanged.
        tvShopType.setText(mBusiness.getBusinessType());
        tvManageType.setText(mBusiness.getIndustryName());
        etDesc.setText(mBusiness.getDescription());

        // Any non-null list counts as set, even an empty one, and the same list is handed to
        // OpenTimeActivity if that screen is opened.
        mHours = mBusiness.getHours();
        if (mHours != null) {
            tvOpenTime.setText("已设置");
        }
        ivReminder.setVisibility(View.GONE);
        llArea.setVisibility(View.GONE);
        llPhone.setPadding(0, 1, 0, 0);
        llShopType.setVisibility(View.GONE);
        llManageType.setVisibility(View.GONE);
        llOpenTime.setVisibility(View.GONE);
        llDesc.setVisibility(View.GONE);
        etDesc.setVisibility(View.GONE);
        logoRequired.setVisibility(View.GONE);
        nameRequired.setVisibility(View.GONE);
        areaRequired.setVisibility(View.GONE);
        addRequired.setVisibility(View.GONE);
        cellphoneRequired.setVisibility(View.GONE);
        phoneRequired.setVisibility(View.GONE);
        // Submit reads etName and shopnametv's tag when college is 1, so both name views are filled
        // here. Any other college value leaves the name views untouched, and submit then
        // neither checks nor sets the name.
        if (mBusiness.getCollege() == 0) {
            is_college_switch.setChecked(false);
            is_college_lay.setVisibility(View.GONE);
            llpickName.setVisibility(View.GONE);
            llwindow.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            etName.setText(mBusiness.getName());
        } else if (mBusiness.getCollege() == 1) {
            // Checking the toggle here does not change the business's college flag, because the
            // toggle listener is installed only in create mode.
            is_college_switch.setChecked(true);
            is_college_lay.setVisibility(View.GONE);
            llpickName.setVisibility(View.GONE);
            llwindow.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            etName.setText(mBusiness.getName());

            shopnametv.setText(mBusiness.getName());
            windowtv.setText(mBusiness.getWindowNo());
            // Submit reads this tag back as the mess-hall id.
            shopnametv.setTag(mBusiness.getCollegeMesshallNameId());
            college_tv.setText(mBusiness.getCollegeName());
            college_tv.setTag(mBusiness.getCollegeId());
        }
    }

    //更新商家信息
    private void updateMerchant() {
        // Sends all of mBusiness as a JSON body in a PUT request, with the token and user id as
        // query parameters. Success means code 200 inside the response JSON, not just a successful
        // HTTP exchange.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        String businessJson = JSON.toJSONString(mBusiness);
        LogForYJP.i(TAG, "updateMerchant-->请求路径: " + UrlConstants.MERCHANT_UPDATE);
        LogForYJP.i(TAG, "updateMerchant-->请求参数-->BusinessJson: " + businessJson);
        LogForYJP.i(TAG, "updateMerchant-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        params.setBodyContent(businessJson);
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "更新商家成功-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200, tapping the confirmation closes this screen. Any other code, or
                    // a body that is not valid JSON, shows the server code and message and keeps
                    // the form open so the user can resubmit.
                    if (200 == jsonObject.optInt("code")) {
                        stopProcess();
                        showCustomToast("更新商家成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                finish();
                            }
                        });
                    } else {
                        showCustomToast("更新商家失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("更新商家失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("更新商家失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel alike, so the progress dialog is
                // dismissed on every path.
                stopProcess();
            }
        });
    }

    //创建商家信息
    private void createMerchant() {
        showProcess();
        // Builds the request the same way as updateMerchant but sends it with POST to the create
        // endpoint.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_CREATE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        String businessJson = JSON.toJSONString(mBusiness);
        params.setBodyContent(businessJson);
        LogForYJP.i(TAG, "createMerchant-->请求路径: " + UrlConstants.MERCHANT_CREATE);
        LogForYJP.i(TAG, "createMerchant-->请求参数-->BusinessJson: " + businessJson);
        LogForYJP.i(TAG, "createMerchant-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "创建商家成功-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.optInt("code")) {
                        // The business parsed from "body" replaces the shared
                        // AppConstants.BUSINESS, so later reads of that field get the server's
                        // copy, including its id.
                        AppConstants.BUSINESS = JSON.parseObject(jsonObject.optString("body"), Business.class);
                        stopProcess();
                        // The string event is posted on the default EventBus before the dialog
                        // appears, so subscribers receive it even if the user never taps the
                        // confirmation.
                        EventBus.getDefault().post(new String("CREATE_MERCHANT_SUCCESS"));
                        showCustomToast("创建商家成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Confirming opens MerchantAuthority and closes this screen.
                                startActivity(new Intent(OpenShopActivity.this,MerchantAuthority.class));
                                finish();
                            }
                        });
                    } else {
                        showCustomToast("创建商家失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("创建商家失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("创建商家失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    @Override
    @OnClick({R.id.civIcon, R.id.llIcon, R.id.llArea, R.id.llAddress, R.id.llShopType, R.id.llManageType, R.id.llOpenTime, R.id.tv_titlebar_right, R.id.ivPosition})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The llpickName and pick_college_lay cases are
        // reached only through the listeners set in initTitle.
        switch (view.getId()) {
            case R.id.llIcon:
            case R.id.civIcon://选择店铺LOGO
                // Allows a single photo. The result comes back under REQUEST_MEDIA and is then
                // sent through cropping.
                MediaOptions options = new MediaOptions.Builder()
                        .canSelectMultiPhoto(false)
                        .build();
                if (null != options) {
                    MediaPickerActivity.open(this, REQUEST_MEDIA, options);
                }
                break;
            case R.id.ivPosition://拾取店铺位置信息
                // Passes the current coordinates so the picker starts there; the result comes back
                // under REQUEST_PLACE.
                Intent intent = new Intent(this, PickerSchoolCoordActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivityForResult(intent, REQUEST_PLACE);
                break;
            case R.id.llArea://选择所属城市
                // Started without a request code; the chosen district is read from AppConstants in
                // onResume.
                startActivity(new Intent(this, SelectCityActivity.class));
                break;
            case R.id.llManageType://选择经营类型
                startActivityForResult(new Intent(this, ManageTypeActivity.class), REQUEST_CODE_MANAGE_TYPE);
                break;
            case R.id.llOpenTime://营业时间
                // Passes the current hours so existing entries can be edited. On the first open
                // this is null.
                startActivityForResult(new Intent(this, OpenTimeActivity.class).putExtra("Hours", mHours), REQUEST_CODE_OPEN_TIME);
                break;
            case R.id.llShopType://店铺类型
                // The choices are plain strings, and the chosen text itself is stored as the
                // business type.
                List<String> datas = new ArrayList<>();
                datas.add("个人网店");
                datas.add("实体门店");
                datas.add("其他");
                startActivityForResult(new Intent(this, SimpleListActivity.class).putExtra("KEY_TITLE", "请选择店铺类型").putExtra("KEY_DATAS", (java.io.Serializable) datas), REQUEST_CODE_SHOP_TYPE);
                break;
            case R.id.tv_titlebar_right://下一步或提交
                // The checks below run in order, and the first one that fails shows its message
                // and returns, so each tap reports only one problem.
                hideKeyBoard(etName);
                // A new shop needs both a picked path and a cropped bitmap; an edit may keep the
                // existing logo.
                if (!isUpdate && (TextUtils.isEmpty(iconPath) || bitmap == null)) {
                    showCustomToast("请选择店铺图标");
                    return;
                }
                // With college 0 the name comes from etName. With college 1 it comes from etName
                // in edit mode, where fillViews filled it, or from shopnametv when creating. Any
                // other value skips the name check.
                if (mBusiness.getCollege() == 0) {
                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        showCustomToast("商户名称不能为空", null);
                        return;
                    }
                } else if (mBusiness.getCollege() == 1) {
                    if (TextUtils.isEmpty((isUpdate ? etName : shopnametv).getText().toString().trim())) {
                        showCustomToast("商户名称不能为空", null);
                        return;
                    }
                }

                // Area, shop type, industry and hours are required only when there is no stored
                // business with an id, because edit mode hides those rows.
                if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && TextUtils.isEmpty(tvArea.getText().toString().trim())) {
                    showCustomToast("所在地区不能为空", null);
                    return;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showCustomToast("详细地址不能为空", null);
                    return;
                }
                if (TextUtils.isEmpty(etCellphone.getText().toString().trim())) {
                    showCustomToast("手机号不能为空", null);
                    return;
                }
                // Emptiness was already rejected above, so this check applies only the
                // CheckInput.isMobileNO format rule.
                if (!TextUtils.isEmpty(etCellphone.getText().toString().trim()) &&
                        !CheckInput.isMobileNO(etCellphone.getText().toString().trim())) {
                    showCustomToast("手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showCustomToast("电话不能为空", null);
                    return;
                }
                if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && TextUtils.isEmpty(tvShopType.getText().toString().trim())) {
                    showCustomToast("请选择店铺类型", null);
                    return;
                }
                if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && TextUtils.isEmpty(tvManageType.getText().toString().trim())) {
                    showCustomToast("请选择经营类型", null);
                    return;
                }
                if ((AppConstants.BUSINESS == null || TextUtils.isEmpty(AppConstants.BUSINESS.getId())) && TextUtils.isEmpty(tvOpenTime.getText().toString().trim())) {
                    showCustomToast("请设置营业时间", null);
                    return;
                }
                if (mBusiness == null) {
                    mBusiness = new Business();
                }
                // The college id and name are always taken from the current index college,
                // including for shops with college 0.
                mBusiness.setCollegeId(AppConstants.indexCollegeId);
                mBusiness.setCollegeName(AppConstants.indexCollegeName);
                if (mBusiness.getCollege() == 0) {
                    mBusiness.setName(etName.getText().toString().trim());
                } else if (mBusiness.getCollege() == 1) {
                    mBusiness.setName((isUpdate ? etName : shopnametv).getText().toString().trim());
                    mBusiness.setWindowNo(windowtv.getText().toString());
                    // The tag is set together with the text by the mess-hall result and by
                    // fillViews; it is null for a shop that is in no mess hall.
                    mBusiness.setCollegeMesshallNameId((String) shopnametv.getTag());
                }
                mBusiness.setAddress(etAddress.getText().toString().trim());
                mBusiness.setMobile(etCellphone.getText().toString().trim());
                mBusiness.setPhone(etPhone.getText().toString().trim());
                // An empty districtId leaves the business's existing district in place, so an edit
                // without a new area choice keeps its district.
                if (null != districtId && !TextUtils.isEmpty(districtId)) {
                    mBusiness.setDistrictId(districtId);
                }
                mBusiness.setBusinessType(tvShopType.getText().toString().trim());
                mBusiness.setIndustryName(tvManageType.getText().toString().trim());
                mBusiness.setDescription(etDesc.getText().toString().trim());
                mBusiness.setLongitude(longitude);
                mBusiness.setLatitude(latitude);
                // A null hours list leaves whatever hours the business already has.
                if (null != mHours) {
                    mBusiness.setHours(mHours);
                }
                LogForYJP.i(TAG, "要修改或创建的商家信息: " + mBusiness);
                // A newly cropped logo is uploaded first. Create or update then runs from the
                // upload's onFinished, using the image ids the upload returned.
                if (bitmap != null) {
                    uploadImage();//若选择或拍摄了新图片，需上传图片创建/更新商家
                } else {
                    if (isUpdate) {
                        updateMerchant();//更新商家
                    } else {
                        createMerchant();//创建商家
                    }
                }
                break;
            case R.id.llpickName:
                // Opens the mess-hall picker for the current index college; the result comes back
                // under 10056.
                startActivityForResult(new Intent(this, CardConfigListActivity.class).putExtra("cid", AppConstants.indexCollegeId).putExtra("cName", AppConstants.indexCollegeName), 10056);
                break;
            case R.id.pick_college_lay:
                // Opens the college picker; the result comes back under 10057 and sets
                // college_tv's text and tag.
                startActivityForResult(new Intent(this, BusinessShenPiSelectCollegeActivity.class), 10057);
                break;
        }
    }


    //上传logo图像
    private void uploadImage() {
        // Sends the logo as a multipart POST with the token and user id as query parameters.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        // The cropped temporary file takes priority over the original path. If neither exists, the
        // request goes out with no image part.
        if (portraitFile != null) {
            params.addBodyParameter("images", portraitFile);
        } else if (!TextUtils.isEmpty(iconPath)) {
            params.addBodyParameter("images", new File(iconPath), null);
        }

        x.http().post(params, new Callback.ProgressCallback<String>() {
            // Set only when the server accepted the image and returned containers. onFinished
            // checks it so that a failed upload never goes on to create or update.
            private boolean uploaded = false;

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                stopProcess();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        // The response lists image containers under "result". The small and large
                        // ids of the first container become the business's image URL fields.
                        List<ImageContainer> imageContainers = JSON.parseArray(object.getJSONArray("result").toString(), ImageContainer.class);
                        if (imageContainers != null && imageContainers.get(0) != null) {
                            mBusiness.setImage(imageContainers);//设置logo缩略图URL
                            mBusiness.setSmallImageUrl(imageContainers.get(0).getSmall().getId());
                            mBusiness.setLargeImageUrl(imageContainers.get(0).getLarge().getId());
                            if (portraitFile != null) {
                                // Once the image is uploaded the temporary file is deleted and the
                                // field cleared, so any later upload falls back to iconPath.
                                portraitFile.delete();
                                portraitFile = null;
                            }
                            uploaded = true;
                        }
                    } else {
                        showCustomToast("上传Logo失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传Logo失败", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
                showCustomToast("上传Logo失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // xUtils calls onFinished after success, error or cancel; the create or update
            // request is sent only when the upload succeeded.
            @Override
            public void onFinished() {
                stopProcess();
                if (!uploaded) {
                    return;
                }
                if (isUpdate) {
                    updateMerchant();//更新商家
                } else {
                    createMerchant();//创建商家
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The upload shows its own progress message, which onLoading then updates.
                showProcess(false);
                setProcessMsg("准备上传图片");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    // Float division keeps the fraction: current 512 of total 2048 gives 0.25 ×
                    // 100 = 25, shown as "25%". With integer division the result would be 0 until
                    // the upload completed.
                    setProcessMsg("上传Logo进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传Logo进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks RESULT_OK as well as the request code, so a cancelled picker leaves
        // the form unchanged.
        if (requestCode == REQUEST_CODE_OPEN_TIME && resultCode == RESULT_OK) {
            mHours = (ArrayList<Hours>) data.getSerializableExtra("Hours");
            if (null != mHours && mHours.size() > 0 && null != mHours.get(0)) {
                // Only the first entry is described, with commas replaced by spaces. One entry
                // "a,b" shows "a b"; three entries show "a b 等3个".
                if (mHours.size() == 1) {
                    tvOpenTime.setText(mHours.get(0).getDescription().replace(",", " "));
                } else {
                    tvOpenTime.setText(mHours.get(0).getDescription().replace(",", " ") + " 等" + mHours.size() + "个");
                }
            }
        } else if (requestCode == REQUEST_CODE_MANAGE_TYPE && resultCode == RESULT_OK) {
            String ManageTypeId = data.getStringExtra("ManageTypeId");
            String ManageTypeName = data.getStringExtra("ManageTypeName");
            // The id and the name are applied separately, and an empty value keeps the previous
            // one.
            if (!TextUtils.isEmpty(ManageTypeId)) {
                mBusiness.setIndustryId(ManageTypeId);
            }
            if (!TextUtils.isEmpty(ManageTypeName)) {
                tvManageType.setText(ManageTypeName);
                mBusiness.setIndustryName(ManageTypeName);
            }
        } else if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
            final List<MediaItem> listMedia = MediaPickerActivity.getMediaItemSelected(data);

            if (listMedia != null) {
                // Only the first selection is used, and only if it is a photo. Its original path
                // is saved in iconPath, and PortraitActivity then crops it under HEADREQUEST.
                if (listMedia.get(0).isPhoto()) {
                    iconPath = listMedia.get(0).getPathOrigin(this);
                    Intent intent = new Intent(this, PortraitActivity.class);
                    intent.putExtra("path", iconPath);
                    startActivityForResult(intent, HEADREQUEST);
                }
            } else {
                LogForYJP.e(TAG, "onActivityResult-->MediaChooseResult-->Error to get media, NULL");
            }
        } else if (requestCode == HEADREQUEST && resultCode == RESULT_OK) {//图片选择或拍摄成功
            byte[] Bytes = data.getByteArrayExtra(HEADCODE);
            // The decoded crop is saved to a temporary file for upload and shown in the icon. If
            // decoding yields null, bitmap stays null and submit requires a new pick for a new
            // shop.
            bitmap = BitmapFactory.decodeByteArray(Bytes, 0,
                    Bytes.length);
            if (bitmap != null) {
                portraitFile = PictureManageUtil.saveBitmap2file(bitmap);
                civIcon.setImageBitmap(bitmap);
            }
        } else if (requestCode == REQUEST_CODE_SHOP_TYPE && resultCode == RESULT_OK) {
            // KEY_RESULT carries the string chosen from the list passed to SimpleListActivity.
            String result = data.getStringExtra("KEY_RESULT");
            if (!TextUtils.isEmpty(result)) {
                tvShopType.setText(result);
            }
        } else if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
            // Missing coordinate extras default to 0.0, and the returned address replaces any
            // address the user typed.
            longitude = data.getDoubleExtra("longitude", 0.0);
            latitude = data.getDoubleExtra("latitude", 0.0);
            String address = data.getStringExtra("address");
            etAddress.setText(address);
        } else if (requestCode == 10056 && resultCode == RESULT_OK) {
            CollegeMessHallName messhall = (CollegeMessHallName) data.getSerializableExtra("messhall");
            // The mess-hall's name fills the name view and its window number the window row. Its
            // id goes into the tag that submit reads back.
            shopnametv.setText(messhall.getName());
            windowtv.setText(messhall.getWindowNo());
            shopnametv.setTag(messhall.getId());
        } else if (requestCode == 10057 && resultCode == RESULT_OK) {
            String cid = data.getStringExtra("cid");
            String cName = data.getStringExtra("cName");
            college_tv.setText(cName);
            // The college id is kept as a tag next to the name, but submit takes the college id
            // from AppConstants.indexCollegeId, not from this tag.
            college_tv.setTag(cid);
        }
    }
}
