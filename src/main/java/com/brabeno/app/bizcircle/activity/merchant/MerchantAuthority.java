/*
 * Collects a merchant's verification details and sends them to the server through a chain of
 * network calls. Which input rows show depends on licenseType; when a caller is given, the audit
 * status in AppConstants.BUSINESS decides whether the form is editable (0 or 3) or a read-only
 * preview (1 or 2). On submit, inputs are checked and copied into mBusinessAudit, and each locally
 * picked image is uploaded in turn, with each upload's onFinished starting the next. The last step
 * creates a new audit or updates the stored one. The inner GridAdapter shows the photos list and
 * shares MAX_PHOTO with the activity.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.model.BusinessAudit;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.Bimp;
import com.brabeno.app.bizcircle.util.CheckInput;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.WarpGridView;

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
import vn.tungdx.mediapicker.activities.PhotoActivity;

public class MerchantAuthority extends BaseActivity {
    private static final String TAG = "MerchantAuthority";

    /**
     * Each picker or list screen is started with its own request code so that onActivityResult can
     * tell which slot the returned image or choice belongs to. The five media codes and the
     * license-type code must stay distinct.
     */
    private static final int REQUEST_MEDIA_BUSINESS_LICENSE = 0x65;//营业执照
    private static final int REQUEST_MEDIA_REVERSE_CERTIFICATE = 0x66;//证件反面
    private static final int REQUEST_MEDIA_FRONT_CERTIFICATE = 0x67;//证件正面
    private static final int REQUEST_MEDIA_HOLDING_CERTIFICATE = 0x68;//证件手持照
    private static final int REQUEST_MEDIA_ADDITIONAL_MATERIALS = 0x69;//附加材料
    private static final int REQUEST_CODE_LICENSE_TYPE = 0x6A;

    /**
     * Equals GridAdapter's default mediaType, which makes the grid read from photos rather than
     * Bimp.videos.
     */
    private static final int MEDIA_TYPE_PHOTO = 0;
    /**
     * It is static, so its value outlives a single activity instance. init resets it to 9 because
     * fillViews may shrink it to the number of loaded photos for statuses 1 and 2; without the
     * reset, a later screen would inherit that smaller limit.
     */
    private static int MAX_PHOTO = 9;


    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and cannot be used any earlier.
     */
    @Bind(R.id.llBusinessLicenseType)
    LinearLayout llBusinessLicenseType;
    @Bind(R.id.tvBusinessLicenseType)
    TextView tvBusinessLicenseType;
    @Bind(R.id.llBusinessLicenseName)
    LinearLayout llBusinessLicenseName;
    @Bind(R.id.etBusinessLicenseName)
    EditText etBusinessLicenseName;
    @Bind(R.id.llZiZhiName)
    LinearLayout llZiZhiName;
    @Bind(R.id.etZiZhiName)
    EditText etZiZhiName;
    @Bind(R.id.llrealName)
    LinearLayout llrealName;
    @Bind(R.id.etRealName)
    EditText etRealName;
    @Bind(R.id.llBusinessLicenseNum)
    LinearLayout llBusinessLicenseNum;
    @Bind(R.id.etBusinessLicenseNum)
    EditText etBusinessLicenseNum;
    @Bind(R.id.llLegalPersonName)
    LinearLayout llLegalPersonName;
    @Bind(R.id.etLegalPersonName)
    EditText etLegalPersonName;
    @Bind(R.id.llSqrName)
    LinearLayout llSqrName;
    @Bind(R.id.etSqrName)
    EditText etSqrName;
    @Bind(R.id.llxykhName)
    LinearLayout llxykhName;
    @Bind(R.id.etxykh)
    EditText etxykh;
    @Bind(R.id.etIdNum)
    EditText etIdNum;
    @Bind(R.id.etEmail)
    EditText etEmail;
    /**
     * Caption above the main license image; showViewsByType rewrites it for each license type.
     */
    @Bind(R.id.BusinessLicenseImageTitle)
    TextView BusinessLicenseImageTitle;

    @Bind(R.id.btnBusinessLicense)
    ImageButton btnBusinessLicense;
    @Bind(R.id.btnReverseCertificate)
    ImageButton btnReverseCertificate;
    @Bind(R.id.btnFrontCertificate)
    ImageButton btnFrontCertificate;
    @Bind(R.id.btnHoldingCertificate)
    ImageButton btnHoldingCertificate;

    @Bind(R.id.warpGridView)
    WarpGridView warpGridView;
    @Bind(R.id.etBusinessDesc)
    EditText etBusinessDesc;
    @Bind(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @Bind(R.id.reason_tv)
    TextView reason_tv;

    @Bind(R.id.btnSubmit)
    Button btnSubmit;


    /**
     * Request body for both create and update. init builds a fresh one, but for status 3 initTitle
     * swaps in the audit from AppConstants.BUSINESS. Fields not rewritten on resubmit therefore
     * keep their old values, including the URLs of images that were not picked again.
     */
    private BusinessAudit mBusinessAudit;


    /**
     * Local file paths from the picker, set only in onActivityResult. A non-empty path is what
     * makes uploadImages include that image in the chain, so images shown from the server by
     * fillViews are not uploaded again.
     */
    private String businessLicensePath;//营业执照
    private String reverseCertificatePath;//证件反面
    private String frontCertificatePath;//证件正面
    private String holdingCertificatePath;//证件手持照
    /**
     * Comma-joined URLs for additional photos. getMultipartEntity clears it and adds the photos
     * that are already http URLs, then uploadAdditionalMaterials appends the new uploads. Each URL
     * is followed by a comma, and the last comma is cut off before use.
     */
    private StringBuilder additionalMaterialsPathBuilder = new StringBuilder();//附加材料照片路径
    /**
     * Holds the local file paths of photos that still need uploading; getMultipartEntity refills
     * it before each use.
     */
    private List<String> uploadImageUrls = new ArrayList<>();
    private GridAdapter photoAdapter;
    /**
     * Additional-material photos, shared with GridAdapter. Items loaded by fillViews hold server
     * URLs; items from the picker hold local files.
     */
    private List<MediaItem> photos = new ArrayList<>();
    public static final String FROM = "FROM";
    /**
     * Caller tag read from the intent. Empty means the title-bar button reads as skip. Its value
     * decides what that button does and where a successful submit leads.
     */
    private String from;

    /**
     * Set by initTitle, fillViews and the type picker result; judgeView and createAuditModel read
     * it to decide which inputs count.
     */
    private int licenseType = 0;//商家认证类型：0-营业执照类型，1-资质认证，2-教工学生

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind looks up views, and init
        // already uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_authority);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Sets up the photo grid before initTitle, because initTitle may call fillViews, which adds
     * server photos and calls notifyDataSetChanged on photoAdapter.
     */
    private void init() {
        from = getIntent().getStringExtra(FROM);
        LogForYJP.i(TAG, "init: " + from);
        MAX_PHOTO = 9;
        mBusinessAudit = new BusinessAudit();

        photoAdapter = new GridAdapter(this);
        photoAdapter.setMediaType(MEDIA_TYPE_PHOTO);
        photoAdapter.notifyDataSetChanged();
        warpGridView.setAdapter(photoAdapter);
        // A grid tap means different things by status. For 1 or 2 it previews the tapped photo,
        // skipping the trailing cell at index photos.size(). Otherwise only that trailing cell
        // responds, opening the picker while fewer than MAX_PHOTO photos exist.
        warpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (AppConstants.BUSINESS.getAuditStatus() == 2||AppConstants.BUSINESS.getAuditStatus() == 1) {
                    if (position != photos.size()) {
                        startActivity(new Intent(MerchantAuthority.this, PhotoActivity.class).putExtra("photo", Uri.parse(photos.get(position).getUriOrigin().toString())));
                    }
                } else {
                    if (position == photos.size() && photos.size() < MAX_PHOTO) {
                        // The picker's limit is the full MAX_PHOTO, not the slots left, and
                        // onActivityResult trims the excess. With 7 photos and 4 picked, 2 are
                        // added and each of the other 2 shows a toast.
                        MediaOptions options = new MediaOptions.Builder()
                                .canSelectMultiPhoto(true)
                                .setMaxCount(MAX_PHOTO)
                                .build();
                        if (options != null) {
                            MediaPickerActivity.open(MerchantAuthority.this, REQUEST_MEDIA_ADDITIONAL_MATERIALS, options);
                        }
                    }
                }
            }
        });

        initTitle();
    }

    /**
     * Chooses the title-bar text and form mode from from and the audit status. With a caller,
     * statuses 0 and 3 keep the form editable, and 3 also reuses the stored audit. Any other
     * status disables editing but still fills in the stored data. Without a caller, the form
     * starts blank on type 0.
     */
    private void initTitle() {
        setTitle("商家认证");
        if (!TextUtils.isEmpty(from)) {
            setRightTitle("提交");
            LogForYJP.i(TAG, "initTitle: "+ AppConstants.BUSINESS.getAuditStatus());
            if (AppConstants.BUSINESS.getAuditStatus() == 0 || AppConstants.BUSINESS.getAuditStatus() == 3) {
                tvTitlebarRight.setVisibility(View.VISIBLE);
                if (AppConstants.BUSINESS.getAuditStatus() == 3) {
                    licenseType = AppConstants.BUSINESS.getAudit().getLicenseType();
                    mBusinessAudit =  AppConstants.BUSINESS.getAudit();
                } else {
                    licenseType = 0;
                }
                showViewsByType(licenseType);
                // fillViews can override the type just chosen, because it reads the stored audit's
                // licenseType whenever one exists.
                fillViews();
            } else {
                // disabledViews must run before fillViews. It clears the image buttons' listeners,
                // and fillViews then sets the preview listeners for statuses 1 and 2; in the
                // opposite order those listeners would be lost.
                tvTitlebarRight.setVisibility(View.GONE);
                disabledViews();
                fillViews();
            }
        } else {
            // Without a caller, the title-bar button reads as skip, and onClick answers it with
            // the abandon dialog instead of submitting.
            setRightTitle("跳过");
            licenseType = 0;
            showViewsByType(licenseType);
        }
    }

    /**
     * Shows only the rows for one license type: 0 shows license name, number and legal person; 1
     * shows qualification name and applicant; 2 shows real name and campus card number. Any other
     * value changes nothing and leaves the previous rows visible. judgeView and createAuditModel
     * use the same grouping, so a row added here needs handling there too.
     */
    private void showViewsByType(int type) {
        if (type == 0) {
            llBusinessLicenseName.setVisibility(View.VISIBLE);
            llZiZhiName.setVisibility(View.GONE);
            llrealName.setVisibility(View.GONE);
            llBusinessLicenseNum.setVisibility(View.VISIBLE);
            llLegalPersonName.setVisibility(View.VISIBLE);
            llSqrName.setVisibility(View.GONE);
            llxykhName.setVisibility(View.GONE);
            BusinessLicenseImageTitle.setText("营业执照");
        } else if(type == 1) {
            llBusinessLicenseName.setVisibility(View.GONE);
            llZiZhiName.setVisibility(View.VISIBLE);
            llrealName.setVisibility(View.GONE);
            llBusinessLicenseNum.setVisibility(View.GONE);
            llLegalPersonName.setVisibility(View.GONE);
            llSqrName.setVisibility(View.VISIBLE);
            llxykhName.setVisibility(View.GONE);
            BusinessLicenseImageTitle.setText("资质");
        } else if (type == 2){
            llBusinessLicenseName.setVisibility(View.GONE);
            llZiZhiName.setVisibility(View.GONE);
            llrealName.setVisibility(View.VISIBLE);
            llBusinessLicenseNum.setVisibility(View.GONE);
            llLegalPersonName.setVisibility(View.GONE);
            llSqrName.setVisibility(View.GONE);
            llxykhName.setVisibility(View.VISIBLE);
            BusinessLicenseImageTitle.setText("校园卡");
        }
    }

    /**
     * Copies the stored audit from AppConstants.BUSINESS into the form. Some server fields feed
     * several inputs because the types share them: licenseName fills both name inputs,
     * licenseNumber fills the license number and campus card inputs, and picRealName fills all
     * three person-name inputs. Only the inputs visible for the type matter.
     */
    private void fillViews() {
        final BusinessAudit audit = AppConstants.BUSINESS.getAudit();
        if (audit != null) {
            licenseType = audit.getLicenseType();
            showViewsByType(licenseType);
            if (audit.getLicenseType() == 0) {
                tvBusinessLicenseType.setText("校外商户");
            } else if(audit.getLicenseType() == 1) {
                tvBusinessLicenseType.setText("校内商户");
            } else if(audit.getLicenseType() == 2){
                tvBusinessLicenseType.setText("教工学生");
            }

            etBusinessLicenseName.setText(audit.getLicenseName());
            etZiZhiName.setText(audit.getLicenseName());
            etBusinessLicenseNum.setText(audit.getLicenseNumber());
            etRealName.setText(audit.getPicRealName());
            etLegalPersonName.setText(audit.getPicRealName());
            etSqrName.setText(audit.getPicRealName());
            etxykh.setText(audit.getLicenseNumber());
            etEmail.setText(audit.getEmail());
            etIdNum.setText(audit.getPicIdentityNumber());

            // Images load from the stored URLs with the app's display options. The matching path
            // fields stay empty, so these images are not uploaded again unless the user picks a
            // new one.
            ImageLoader.getInstance().displayImage(audit.getFrontIdImageUrl(), btnFrontCertificate, App.getImageLoaderDisplayOpition());
            ImageLoader.getInstance().displayImage(audit.getBackIdImageUrl(), btnReverseCertificate, App.getImageLoaderDisplayOpition());
            ImageLoader.getInstance().displayImage(audit.getHoldIdImageUrl(), btnHoldingCertificate, App.getImageLoaderDisplayOpition());
            ImageLoader.getInstance().displayImage(audit.getLicenseImageUrl(), btnBusinessLicense, App.getImageLoaderDisplayOpition());
            // extraImageUrl is a comma-separated list. For example, "u1,,u2" yields u1 and u2,
            // because empty parts are skipped below.
            String additionalMaterialsUrls = audit.getExtraImageUrl();
            if (!TextUtils.isEmpty(additionalMaterialsUrls)) {
                String[] additionalMaterialsArr = additionalMaterialsUrls.split(",");
                if (additionalMaterialsArr != null && additionalMaterialsArr.length > 0) {
                    for (String url : additionalMaterialsArr) {
                        if (!TextUtils.isEmpty(url)) {
                            MediaItem mediaItem = new MediaItem(1, Uri.parse(url));
                            photos.add(mediaItem);
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    // For statuses 1 and 2 the limit drops to the number loaded. That makes the
                    // trailing cell's index equal MAX_PHOTO, so GridAdapter hides it.
                    if (AppConstants.BUSINESS.getAuditStatus() == 2||AppConstants.BUSINESS.getAuditStatus() == 1) {
                        MAX_PHOTO = photos.size();
                    }
                }
            }


            etBusinessDesc.setText(audit.getRemark());
            // In statuses 1 and 2 the image buttons open a full-screen preview of the stored URL
            // instead of the picker. The listeners capture audit, the object read at the top of
            // this method, and do nothing when its URL is empty.
            if (AppConstants.BUSINESS.getAuditStatus() == 2||AppConstants.BUSINESS.getAuditStatus() == 1) {
                btnBusinessLicense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(audit.getLicenseImageUrl())) {
                            startActivity(new Intent(MerchantAuthority.this, PhotoActivity.class).putExtra("photo", Uri.parse(audit.getLicenseImageUrl())));
                        }
                    }
                });
                btnFrontCertificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(audit.getFrontIdImageUrl())) {
                            startActivity(new Intent(MerchantAuthority.this, PhotoActivity.class).putExtra("photo", Uri.parse(audit.getFrontIdImageUrl())));
                        }
                    }
                });

                btnReverseCertificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(audit.getBackIdImageUrl())) {
                            startActivity(new Intent(MerchantAuthority.this, PhotoActivity.class).putExtra("photo", Uri.parse(audit.getBackIdImageUrl())));
                        }
                    }
                });
                btnHoldingCertificate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(audit.getHoldIdImageUrl())) {
                            startActivity(new Intent(MerchantAuthority.this, PhotoActivity.class).putExtra("photo", Uri.parse(audit.getHoldIdImageUrl())));
                        }
                    }
                });
            }
            // reason_tv shows only for status 3, with the stored audit's reason after the prefix;
            // every other status hides it and resets the text to the bare prefix.
            if (AppConstants.BUSINESS.getAuditStatus() == 3) {
                reason_tv.setVisibility(View.VISIBLE);
                reason_tv.setText("未通过原因:" + AppConstants.BUSINESS.getAudit().getAuditReason());
            } else {
                reason_tv.setVisibility(View.GONE);
                reason_tv.setText("未通过原因:");
            }

        } else {
            // Without a stored audit, the form keeps whatever initTitle set, and only a log line
            // is written.
            LogForYJP.i(TAG, "填充认证信息时发生错误：认证信息不存在");
        }
    }

    /**
     * Turns the form into a view-only screen. Both submit controls are hidden, the text inputs are
     * disabled, and the type row and image buttons lose their click listeners, including the ones
     * set at bind time. The grid is handled separately by the status checks in init and
     * GridAdapter.
     */
    private void disabledViews() {
        tvTitlebarRight.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        llBusinessLicenseType.setOnClickListener(null);
        etBusinessLicenseName.setEnabled(false);
        etBusinessLicenseNum.setEnabled(false);
        etZiZhiName.setEnabled(false);
        etRealName.setEnabled(false);
        etLegalPersonName.setEnabled(false);
        etSqrName.setEnabled(false);
        etxykh.setEnabled(false);
        etEmail.setEnabled(false);
        etIdNum.setEnabled(false);
        btnFrontCertificate.setOnClickListener(null);
        btnReverseCertificate.setOnClickListener(null);
        btnHoldingCertificate.setOnClickListener(null);
        btnBusinessLicense.setOnClickListener(null);
        etBusinessDesc.setEnabled(false);
    }

    /**
     * One handler serves every bound click, told apart by view id. Each image button opens the
     * picker in single-photo mode with its own request code, so the result lands in the matching
     * path field.
     */
    @OnClick({R.id.btnBusinessLicense, R.id.btnReverseCertificate, R.id.btnFrontCertificate, R.id.btnHoldingCertificate, R.id.btnSubmit, R.id.llBusinessLicenseType, R.id.tv_titlebar_right})
    @Override
    public void onClick(View v) {
        // A single builder is shared by the cases; only one case runs per click, so it is
        // configured at most once.
        MediaOptions.Builder optionsBuilder = new MediaOptions.Builder();
        MediaOptions options;

        switch (v.getId()) {
            case R.id.btnBusinessLicense:
                options = optionsBuilder.canSelectMultiPhoto(false)
                        .build();
                if (options != null) {
                    MediaPickerActivity.open(MerchantAuthority.this, REQUEST_MEDIA_BUSINESS_LICENSE, options);
                }
                break;
            case R.id.btnReverseCertificate:
                options = optionsBuilder.canSelectMultiPhoto(false)
                        .build();
                if (options != null) {
                    MediaPickerActivity.open(MerchantAuthority.this, REQUEST_MEDIA_REVERSE_CERTIFICATE, options);
                }
                break;
            case R.id.btnFrontCertificate:
                options = optionsBuilder.canSelectMultiPhoto(false)
                        .build();
                if (options != null) {
                    MediaPickerActivity.open(MerchantAuthority.this, REQUEST_MEDIA_FRONT_CERTIFICATE, options);
                }
                break;
            case R.id.btnHoldingCertificate:
                options = optionsBuilder.canSelectMultiPhoto(false)
                        .build();
                if (options != null) {
                    MediaPickerActivity.open(MerchantAuthority.this, REQUEST_MEDIA_HOLDING_CERTIFICATE, options);
                }
                break;
            case R.id.btnSubmit:
                submit();
                break;
            // The title-bar button submits when the caller is ShopInfoActivity or
            // MainPageFragment. For any other value, including no caller, it asks whether to
            // abandon. Choosing index 0, the first button, opens InforSubmitResultActivity and
            // closes this screen; any other index does nothing here.
            case R.id.tv_titlebar_right:
                if (!TextUtils.isEmpty(from) && from.equals("ShopInfoActivity")) {
                    submit();
                } else if (!TextUtils.isEmpty(from) && from.equals("MainPageFragment")) {
                    submit();
                } else {
                    new AlertView("系统提示", "是否放弃提交认证申请?", null, new String[]{"放弃认证", "继续认证"}, null, MerchantAuthority.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object object, int position) {
                            if (position ==0){
                                startActivity(new Intent(MerchantAuthority.this, InforSubmitResultActivity.class));
                                finish();
                            }
                        }
                    }).show();
                }
                break;

            case R.id.llBusinessLicenseType:
                // The list order matches the labels fillViews shows for types 0, 1 and 2.
                // onActivityResult reads the chosen type number from KEY_RESULT_CODE.
                ArrayList<String> list = new ArrayList<>();
                list.add("校外商户");
                list.add("校内商户");
                list.add("教工学生");

                Intent intent = new Intent(this, SimpleListActivity.class);
                intent.putExtra("KEY_TITLE", "请选择营业执照类型");
                intent.putExtra("KEY_DATAS", list);
                startActivityForResult(intent, REQUEST_CODE_LICENSE_TYPE);
                break;
        }
    }

    /**
     * judgeView returns true when something is missing, so this early return stops after its toast
     * has been shown. createAuditModel must run before uploadImages, because the upload callbacks
     * only add image URLs to the model that step has filled.
     */
    private void submit() {
        if (judgeView()) {
            return;
        }
        createAuditModel();
        uploadImages();
    }

    /**
     * Writes only the inputs that belong to the current licenseType, trimmed. Fields of other
     * types are not cleared, so an audit reused from status 3 keeps its earlier values for them.
     * For type 2, for example, the real-name input becomes picRealName and the campus card input
     * becomes licenseNumber. The remark is stored untrimmed.
     */
    private void createAuditModel() {
        mBusinessAudit.setBusinessId(AppConstants.BUSINESS.getId());
        mBusinessAudit.setLicenseType(licenseType);
        if (licenseType == 0) {
            mBusinessAudit.setLicenseName(etBusinessLicenseName.getText().toString().trim());
            mBusinessAudit.setLicenseNumber(etBusinessLicenseNum.getText().toString().trim());
            mBusinessAudit.setPicRealName(etLegalPersonName.getText().toString().trim());
        } else if (licenseType == 1){
            mBusinessAudit.setLicenseName(etZiZhiName.getText().toString().trim());
            mBusinessAudit.setPicRealName(etSqrName.getText().toString().trim());
        } else if (licenseType == 2) {
            mBusinessAudit.setPicRealName(etRealName.getText().toString().trim());
            mBusinessAudit.setLicenseNumber(etxykh.getText().toString().trim());
        }
        mBusinessAudit.setEmail(etEmail.getText().toString().trim());
        mBusinessAudit.setPicIdentityNumber(etIdNum.getText().toString().trim());
        mBusinessAudit.setRemark(etBusinessDesc.getText().toString());
    }


    /**
     * Returns true at the first failed check, after showing its toast, and false when all checks
     * pass. The type text is checked first, then the inputs of the current type, then email and ID
     * number for every type. Emptiness is tested on the raw text, while the format check passes
     * the trimmed text to CheckInput.isIDNumber.
     */
    private boolean judgeView() {
        if (TextUtils.isEmpty(tvBusinessLicenseType.getText().toString())) {
            showCustomToast("请选择审核证件类型", null);
            return true;
        }
        if (licenseType == 0) {
            if (TextUtils.isEmpty(etBusinessLicenseName.getText().toString())) {
                showCustomToast("请输入营业执照名称", null);
                return true;
            }
            if (TextUtils.isEmpty(etBusinessLicenseNum.getText().toString())) {
                showCustomToast("请输入营业执照注册号", null);
                return true;
            }
            if (TextUtils.isEmpty(etLegalPersonName.getText().toString())) {
                showCustomToast("请输入店铺负责人姓名", null);
                return true;
            }
        } else if (licenseType == 1)  {
            if (TextUtils.isEmpty(etZiZhiName.getText().toString())) {
                showCustomToast("请输入资质名称", null);
                return true;
            }
            if (TextUtils.isEmpty(etSqrName.getText().toString())) {
                showCustomToast("请输入申请人姓名", null);
                return true;
            }
        } else if (licenseType == 2){
            if (TextUtils.isEmpty(etRealName.getText().toString())) {
                showCustomToast("请输入真实姓名", null);
                return true;
            }
            if (TextUtils.isEmpty(etxykh.getText().toString())) {
                showCustomToast("请输入校园卡号", null);
                return true;
            }
        }
        if (TextUtils.isEmpty(etEmail.getText().toString())) {
            showCustomToast("请输入联系邮箱", null);
            return true;
        }


        if (TextUtils.isEmpty(etIdNum.getText().toString())) {
            showCustomToast("请输入身份证号码", null);
            return true;
        }

        if (!TextUtils.isEmpty(etIdNum.getText().toString().trim()) && !CheckInput.isIDNumber(etIdNum.getText().toString().trim())) {
            showCustomToast("身份证号格式不正确");
            return true;
        }
        return false;
    }

    /**
     * Starts the upload chain at the first image with a local path, in the order business license,
     * front, reverse, holding. Each upload's onFinished moves on to the next non-empty path, so
     * with only front and holding picked, the calls are uploadFrontCertificate and then
     * uploadHoldingCertificate. When no single image is pending, the additional photos are sorted
     * and either uploaded or, if none are local, the audit is sent at once.
     */
    private void uploadImages() {

        if (!TextUtils.isEmpty(businessLicensePath)) {
            uploadBusinessLicense();
        } else if (!TextUtils.isEmpty(frontCertificatePath)) {
            uploadFrontCertificate();
        } else if (!TextUtils.isEmpty(reverseCertificatePath)) {
            uploadReverseCertificate();
        } else if (!TextUtils.isEmpty(holdingCertificatePath)) {
            uploadHoldingCertificate();
        } else {
            getMultipartEntity();
            if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
                uploadAdditionalMaterials();
            } else {
                if (!TextUtils.isEmpty(additionalMaterialsPathBuilder)) {
                    // substring drops the comma after the last URL, so "a,b," is stored as "a,b".
                    // The isEmpty check keeps substring away from an empty builder, where length()
                    // - 1 would be -1.
                    mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                }
                // An audit already stored in AppConstants.BUSINESS means this is a resubmission,
                // sent as a PUT update; otherwise a new audit is created with a POST.
                if (AppConstants.BUSINESS.getAudit() != null) {
                    updateMerchantAuth();
                } else {
                    merchantAuth();
                }
            }
        }
    }

    private void getMultipartEntity() {
        uploadImageUrls.clear();
        additionalMaterialsPathBuilder.setLength(0);
        if (photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                MediaItem item = photos.get(i);
                if (!item.getPathOrigin(this).startsWith("http://")) {
                    uploadImageUrls.add(item.getPathOrigin(this));
                } else {
                    additionalMaterialsPathBuilder.append(item.getPathOrigin(this)).append(",");
                }
            }
        }
    }

    /**
     * Sends the license image as a multipart "images" part, with the token and user id in the
     * query. On a 200 code, it stores the first returned image's large URL as licenseImageUrl. Its
     * onStarted opens the progress display, which later steps update and the final submit closes.
     */
    private void uploadBusinessLicense() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (!TextUtils.isEmpty(businessLicensePath)) {
            File file = new File(businessLicensePath);
            params.addBodyParameter("images", file, null);
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a body code of 200 counts. Any other code shows that code and message,
                    // and the model's URL stays as it was.
                    if (jsonObject.optInt("code") == 200) {
                        List<ImageContainer> picUrls = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: " + picUrls);
                        // Only the first result is read, since one file was sent.
                        if (picUrls != null && picUrls.get(0) != null) {
                            mBusinessAudit.setLicenseImageUrl(picUrls.get(0).getLarge().getUrl());
                            LogForYJP.i(TAG, "onSuccess: " + mBusinessAudit);
                        }
                    } else {
                        showCustomToast("上传图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传图片失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogForYJP.i(TAG, "上传营业执照照片成功");
                if (!TextUtils.isEmpty(frontCertificatePath)) {
                    uploadFrontCertificate();
                } else if (!TextUtils.isEmpty(reverseCertificatePath)) {
                    uploadReverseCertificate();
                } else if (!TextUtils.isEmpty(holdingCertificatePath)) {
                    uploadHoldingCertificate();
                } else {
                    getMultipartEntity();
                    if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
                        uploadAdditionalMaterials();
                    } else {
                        if (!TextUtils.isEmpty(additionalMaterialsPathBuilder)) {
                            mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                        }
                        if (AppConstants.BUSINESS.getAudit() != null) {
                            updateMerchantAuth();
                        } else {
                            merchantAuth();
                        }
                    }
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                showProcess(false);
                setProcessMsg("准备上传营业执照");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    // The percentage is computed in float and truncated: 512 of 2048 bytes gives
                    // (int) (0.25 * 100) = 25%.
                    setProcessMsg("上传营业执照进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传营业执照进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    /**
     * Same request and response handling as uploadBusinessLicense, but the result is stored as
     * frontIdImageUrl. Its onFinished continues with reverse, then holding, then the additional
     * photos.
     */
    private void uploadFrontCertificate() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (!TextUtils.isEmpty(frontCertificatePath)) {
            File file = new File(frontCertificatePath);
            params.addBodyParameter("images", file, null);
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        List<ImageContainer> picUrls = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: " + picUrls);
                        if (picUrls != null && picUrls.get(0) != null) {
                            mBusinessAudit.setFrontIdImageUrl(picUrls.get(0).getLarge().getUrl());
                            LogForYJP.i(TAG, "onSuccess: " + mBusinessAudit);
                        }
                    } else {
                        showCustomToast("上传图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传图片失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogForYJP.i(TAG, "上传身份证正面照片成功");
                if (!TextUtils.isEmpty(reverseCertificatePath)) {
                    uploadReverseCertificate();
                } else if (!TextUtils.isEmpty(holdingCertificatePath)) {
                    uploadHoldingCertificate();
                } else {
                    getMultipartEntity();
                    if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
                        uploadAdditionalMaterials();
                    } else {
                        if (!TextUtils.isEmpty(additionalMaterialsPathBuilder)) {
                            mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                        }
                        if (AppConstants.BUSINESS.getAudit() != null) {
                            updateMerchantAuth();
                        } else {
                            merchantAuth();
                        }
                    }
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                setProcessMsg("准备上传身份证正面照片");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    setProcessMsg("上传身份证正面照片进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传身份证正面照片进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    /**
     * Uploads the back image of the ID into backIdImageUrl; the chain then continues with holding
     * and then the additional photos.
     */
    private void uploadReverseCertificate() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (!TextUtils.isEmpty(reverseCertificatePath)) {
            File file = new File(reverseCertificatePath);
            params.addBodyParameter("images", file, null);
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        List<ImageContainer> picUrls = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: " + picUrls);
                        if (picUrls != null && picUrls.get(0) != null) {
                            mBusinessAudit.setBackIdImageUrl(picUrls.get(0).getLarge().getUrl());
                            LogForYJP.i(TAG, "onSuccess: " + mBusinessAudit);
                        }
                    } else {
                        showCustomToast("上传图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传图片失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogForYJP.i(TAG, "上传身份证反面照片成功");
                if (!TextUtils.isEmpty(holdingCertificatePath)) {
                    uploadHoldingCertificate();
                } else {
                    getMultipartEntity();
                    if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
                        uploadAdditionalMaterials();
                    } else {
                        if (!TextUtils.isEmpty(additionalMaterialsPathBuilder)) {
                            mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                        }
                        if (AppConstants.BUSINESS.getAudit() != null) {
                            updateMerchantAuth();
                        } else {
                            merchantAuth();
                        }
                    }
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                setProcessMsg("准备上传身份证反面照片");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    setProcessMsg("上传身份证反面照片进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传身份证反面照片进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    /**
     * Last single-image step: it stores holdIdImageUrl, and its onFinished always moves on to the
     * additional photos or the final submit.
     */
    private void uploadHoldingCertificate() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (!TextUtils.isEmpty(holdingCertificatePath)) {
            File file = new File(holdingCertificatePath);
            params.addBodyParameter("images", file, null);
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        List<ImageContainer> picUrls = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: " + picUrls);
                        if (picUrls != null && picUrls.get(0) != null) {
                            mBusinessAudit.setHoldIdImageUrl(picUrls.get(0).getLarge().getUrl());
                            LogForYJP.i(TAG, "onSuccess: " + mBusinessAudit);
                        }
                    } else {
                        showCustomToast("上传图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传图片失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogForYJP.i(TAG, "上传手持身份证照片成功");
                // getMultipartEntity runs only here, after all single images, so the split
                // reflects photos as they are when the chain reaches this point.
                getMultipartEntity();
                if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
                    uploadAdditionalMaterials();
                } else {
                    if (!TextUtils.isEmpty(additionalMaterialsPathBuilder)) {
                        mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                    }
                    if (AppConstants.BUSINESS.getAudit() != null) {
                        updateMerchantAuth();
                    } else {
                        merchantAuth();
                    }
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                setProcessMsg("准备上传手持身份证照片");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    setProcessMsg("上传手持身份证照片进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传手持身份证照片进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    /**
     * Creates a new audit by posting mBusinessAudit as a JSON body. On a 200 code, it replaces the
     * stored audit with the server's body and sets status 1, which this screen treats as
     * read-only. It then broadcasts update.mechart.authority.status and shows a message whose
     * callback closes this screen.
     */
    private void merchantAuth() {
        setProcessMsg("正在提交认证信息");
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_AUTH);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        String content = JSON.toJSONString(mBusinessAudit);
        params.setBodyContent(content);
        LogForYJP.i(TAG, "商家认证-->请求路径: " + UrlConstants.MERCHANT_AUTH);
        LogForYJP.i(TAG, "商家认证-->params.getUri(): " + params.getUri());
        LogForYJP.i(TAG, "商家认证-->userId: " + AppConstants.USERINFO.getId());
        LogForYJP.i(TAG, "商家认证-->mBusinessAudit: " + content);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "商家认证-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.optInt("code")) {
                        BusinessAudit audit = JSON.parseObject(jsonObject.optString("body"), BusinessAudit.class);
                        AppConstants.BUSINESS.setAudit(audit);
                        AppConstants.BUSINESS.setAuditStatus(1);
                        stopProcess();
                        Intent intent = new Intent();
                        intent.setAction("update.mechart.authority.status");
                        sendBroadcast(intent);
                        showCustomToast("认证信息已提交，请等待审核", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // A caller of MainPageFragment just closes the screen; any other
                                // caller, including none, opens ShopInfoActivity first.
                                if (!TextUtils.isEmpty(from) && from.equals("MainPageFragment")) {
                                    finish();
                                } else {
                                    startActivity(new Intent(MerchantAuthority.this, ShopInfoActivity.class));
                                    finish();
                                }
                            }
                        });
                    } else {
                        stopProcess();
                        showCustomToast("商家认证失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("商家认证失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("商家认证失败，错误信息：" + ex.getMessage(), null);
            }


            @Override
            public void onCancelled(CancelledException cex) {
            }

            // onSuccess and onError already call stopProcess. This call also closes the display on
            // the paths that skip it, such as a response that fails to parse as JSON.
            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Sends the same JSON body as merchantAuth, but as a PUT to the update endpoint. On success it
     * stores the local mBusinessAudit, because the response body is not read. It then follows the
     * same status, broadcast and navigation steps.
     */
    private void updateMerchantAuth() {
        setProcessMsg("正在提交认证信息");
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.PUT_AUDIT_UPDATE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        String content = JSON.toJSONString(mBusinessAudit);
        params.setBodyContent(content);
        LogForYJP.i(TAG, "商家认证-->请求路径: " + UrlConstants.PUT_AUDIT_UPDATE);
        LogForYJP.i(TAG, "商家认证-->params.getUri(): " + params.getUri());
        LogForYJP.i(TAG, "商家认证-->userId: " + AppConstants.USERINFO.getId());
        LogForYJP.i(TAG, "商家认证-->mBusinessAudit: " + content);
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "商家认证-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.optInt("code")) {
                        AppConstants.BUSINESS.setAudit(mBusinessAudit);
                        AppConstants.BUSINESS.setAuditStatus(1);
                        stopProcess();

                        Intent intent = new Intent();
                        intent.setAction("update.mechart.authority.status");
                        sendBroadcast(intent);
                        showCustomToast("认证信息已提交，请等待审核", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (!TextUtils.isEmpty(from) && from.equals("MainPageFragment")) {
                                    finish();
                                } else {
                                    startActivity(new Intent(MerchantAuthority.this, ShopInfoActivity.class));
                                    finish();
                                }
                            }
                        });
                    } else {
                        stopProcess();
                        showCustomToast("商家认证失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("商家认证失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("商家认证失败，错误信息：" + ex.getMessage(), null);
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

    /**
     * Posts every pending local photo as a repeated "images" part in one request. Each returned
     * large URL is appended after the kept http URLs, so extraImageUrl lists the old photos first
     * and then the new ones in response order. Its onFinished goes straight to create or update.
     */
    private void uploadAdditionalMaterials() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setMultipart(true);
        if (uploadImageUrls != null && uploadImageUrls.size() > 0) {
            for (String path : uploadImageUrls) {
                File file = new File(path);
                params.addBodyParameter("images", file, null);
            }
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传图片-->onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        List<ImageContainer> picUrls = JSON.parseArray(jsonObject.getJSONArray("result").toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: " + picUrls);
                        for (ImageContainer container : picUrls) {
                            additionalMaterialsPathBuilder.append(container.getLarge().getUrl()).append(",");
                        }
                        mBusinessAudit.setExtraImageUrl(additionalMaterialsPathBuilder.substring(0, additionalMaterialsPathBuilder.length() - 1));
                        LogForYJP.i(TAG, "onSuccess: " + mBusinessAudit);
                    } else {
                        showCustomToast("上传图片失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传图片失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "onError: " + ex.getMessage() + "  " + isOnCallback);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogForYJP.i(TAG, "上传附加材料照片成功");
                if (AppConstants.BUSINESS.getAudit() != null) {
                    updateMerchantAuth();
                } else {
                    merchantAuth();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                setProcessMsg("准备上传附加材料照片");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传图片-->onLoading: total-->" + total + "  current-->" + current + "  isDownloading-->" + isDownloading);
                if (isDownloading) {
                    setProcessMsg("上传附加材料照片进度: " + (int) ((float) current / total * 100) + "%");
                } else {
                    setProcessMsg("上传附加材料照片进度: " + (int) ((float) current / total * 100) + "%");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is read before the result check; each media case tests mSelected for null before
        // using it.
        List<MediaItem> mSelected = MediaPickerActivity.getMediaItemSelected(data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_MEDIA_BUSINESS_LICENSE:
                    if (mSelected != null) {
                        MediaItem mediaItem = mSelected.get(0);
                        if (mediaItem.isPhoto()) {//照片
                            businessLicensePath = mSelected.get(0).getPathOrigin(this);
                            ImageLoader.getInstance().displayImage("file://" + businessLicensePath, btnBusinessLicense);
                        }
                    } else {
                        LogForYJP.e(TAG, "onActivityResult-->MediaChooseResult-->Error to get media, NULL");
                    }
                    break;
                case REQUEST_MEDIA_REVERSE_CERTIFICATE:
                    if (mSelected != null) {
                        MediaItem mediaItem = mSelected.get(0);
                        if (mediaItem.isPhoto()) {//照片
                            reverseCertificatePath = mSelected.get(0).getPathOrigin(this);
                            ImageLoader.getInstance().displayImage("file://" + reverseCertificatePath, btnReverseCertificate);
                        }
                    } else {
                        LogForYJP.e(TAG, "onActivityResult-->MediaChooseResult-->Error to get media, NULL");
                    }
                    break;
                case REQUEST_MEDIA_FRONT_CERTIFICATE:
                    if (mSelected != null) {
                        MediaItem mediaItem = mSelected.get(0);
                        if (mediaItem.isPhoto()) {//照片
                            frontCertificatePath = mSelected.get(0).getPathOrigin(this);
                            ImageLoader.getInstance().displayImage("file://" + frontCertificatePath, btnFrontCertificate);
                        }
                    } else {
                        LogForYJP.e(TAG, "onActivityResult-->MediaChooseResult-->Error to get media, NULL");
                    }
                    break;
                case REQUEST_MEDIA_HOLDING_CERTIFICATE:
                    if (mSelected != null) {
                        MediaItem mediaItem = mSelected.get(0);
                        if (mediaItem.isPhoto()) {//照片
                            holdingCertificatePath = mSelected.get(0).getPathOrigin(this);
                            ImageLoader.getInstance().displayImage("file://" + holdingCertificatePath, btnHoldingCertificate);
                        }
                    } else {
                        LogForYJP.e(TAG, "onActivityResult-->MediaChooseResult-->Error to get media, NULL");
                    }
                    break;
                case REQUEST_MEDIA_ADDITIONAL_MATERIALS:
                    if (mSelected != null) {
                        MediaItem mediaItem = mSelected.get(0);
                        if (mediaItem.isPhoto()) {//照片
                            // Only the first item's type is checked. Items are then added while
                            // the list is under MAX_PHOTO, and each extra item shows the limit
                            // toast.
                            for (MediaItem item : mSelected) {
                                if (photos.size() < MAX_PHOTO) {
                                    photos.add(item);
                                } else {
                                    showCustomToast("图片最多选择" + MAX_PHOTO + "张", null);
                                }
                            }

                            photoAdapter.setMediaType(MEDIA_TYPE_PHOTO);
                            photoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.e("MediaChooseResult", "Error to get media, NULL");
                    }
                    break;
                case REQUEST_CODE_LICENSE_TYPE:
                    // The label and number come from the list screen's result. A missing
                    // KEY_RESULT_CODE falls back to 0, and an empty label leaves the previous
                    // text, which judgeView checks.
                    String licenseTypeStr = data.getStringExtra("KEY_RESULT");
                    licenseType = data.getIntExtra("KEY_RESULT_CODE", 0);
                    if (!TextUtils.isEmpty(licenseTypeStr)) {
                        tvBusinessLicenseType.setText(licenseTypeStr);
                    }
                    showViewsByType(licenseType);
                    break;
            }
        }
    }


    /**
     * Adapts the activity's photos list, or Bimp.videos for another media type, to the grid, with
     * one trailing cell beyond the items. As an inner class it reads photos, MAX_PHOTO and
     * photoAdapter directly, so the activity and the adapter work on the same list.
     */
    public class GridAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        private int mediaType = 0;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }



        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public int getMediaType() {
            return mediaType;
        }


        @Override
        public int getCount() {

            Log.i("count", (mediaType == MEDIA_TYPE_PHOTO ? (photos.size() + 1) : (Bimp.videos.size() + 1)) + "");
            // The count is items plus one: 3 photos give 4 cells, and the last one is the picker
            // cell that init's click listener checks for.
            return mediaType == MEDIA_TYPE_PHOTO ? (photos.size() + 1) : (Bimp.videos.size() + 1);
        }

        @Override
        public Object getItem(int i) {
            Log.i("getItem", i + "");
            // Must not be called with the trailing index, which equals the list size and has no
            // item behind it.
            return (mediaType == MEDIA_TYPE_PHOTO ? photos.get(i) : Bimp.videos.get(i));
        }

        @Override
        public long getItemId(int i) {
            Log.i("getItemId", i + "");
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            // A new item view is inflated on every call instead of reusing view, so listeners and
            // visibility never carry over from another position.
            view = inflater.inflate(R.layout.imageview_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
            holder.videoPlayBtn = (ImageButton) view.findViewById(R.id.video_paly_btn);
            holder.deleteVideoBtn = (ImageButton) view.findViewById(R.id.video_item_delete_btn);
            holder.deletePhotoBtn = (ImageButton) view.findViewById(R.id.photo_item_delete_btn);
            holder.deletePhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured when this cell was built.
                    // notifyDataSetChanged then rebuilds every cell, so later positions are
                    // captured again.
                    photos.remove(position);
                    photoAdapter.notifyDataSetChanged();
                }
            });
            view.setTag(holder);
            if (mediaType == MEDIA_TYPE_PHOTO) {

                // The trailing cell shows a fixed drawable resource and no delete button. When its
                // index equals MAX_PHOTO (nine photos, or every loaded photo in statuses 1 and 2),
                // the image is hidden so nothing more can be added.
                if (position == photos.size()) {

                    ImageViewAware aware = new ImageViewAware(holder.image, false);
                    ImageLoader.getInstance().displayImage("drawable://2131165274", aware);
                    holder.deletePhotoBtn.setVisibility(View.GONE);
                    if (position == MAX_PHOTO) {
                        holder.image.setVisibility(View.GONE);
                    }
                } else {
                    ImageViewAware aware = new ImageViewAware(holder.image, false);
                    ImageLoader.getInstance().displayImage(photos.get(position).getUriOrigin().toString(), aware, App.getImageLoaderDisplayOpition());
                    // Statuses 1 and 2 hide deletion, matching the read-only form.
                    if (AppConstants.BUSINESS.getAuditStatus() == 1||AppConstants.BUSINESS.getAuditStatus() == 2) {
                        holder.deletePhotoBtn.setVisibility(View.GONE);
                    } else {
                        holder.deletePhotoBtn.setVisibility(View.VISIBLE);
                    }

                }
            }

            return view;
        }

        /**
         * Holds the four child views looked up in getView; getView stores it as the item view's
         * tag.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageButton videoPlayBtn;
            public ImageButton deleteVideoBtn;
            public ImageButton deletePhotoBtn;
        }
    }
}
