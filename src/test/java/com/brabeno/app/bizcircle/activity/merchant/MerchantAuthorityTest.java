/*
 * Exercises the merchant certification form through the Screens helpers against a test backend,
 * with gallery images placed before each test for the photo pickers. Each test sets the demo
 * shop's audit status, stores an application for the rejected case, logs in, and opens the form
 * with or without a FROM extra. Applications for each of the three licence types are filled and
 * submitted. The stored audit record, its uploaded image URLs and the shop's status are then read
 * back from the store. One test reopens the application read-only, and one skips certification and
 * follows each next-step link.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.activity.coupon.ReleaseCouponActivity;
import com.brabeno.app.bizcircle.activity.discount.AddEditDisCountActivity;
import com.brabeno.app.bizcircle.activity.goods.ShopGoodsShelfMgrActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brabeno.app.bizcircle.Backend.text;
import static com.brabeno.app.bizcircle.activity.merchant.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for certification (each licence type), the application read-only, skipping it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantAuthorityTest {
    /**
     * Typed or seeded as the ID number in each application.
     */
    private static final String ID_NUMBER = "11010519900307123X";

    @Before
    public void startServer() throws Exception {
        Backend.start();
        // Images for the photo pickers to choose from.
        gallery("licence.png", "front.png", "back.png", "held.png");
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /** The demo shop with this audit status (and application, if any), logged in. */
    private static JSONObject shop(int auditStatus, JSONObject audit) throws Exception {
        // Changes the stored shop of business 21 directly. When an application is given, it is
        // stored as an audit record tied to business 21, and the stored copy is set on the shop.
        JSONObject shop = Backend.server.store.get("business", "21");
        shop.put("auditStatus", auditStatus);
        if (audit != null) {
            audit.put("businessId", "21");
            shop.put("audit", Backend.server.store.add("audit", audit));
        }
        Backend.logInAsDemo();
        return shop;
    }

    private static MerchantAuthority open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantAuthority.class);
        // FROM is put only when given; the tests open the form with none, MainPageFragment or
        // ShopInfoActivity.
        return Robolectric.buildActivity(MerchantAuthority.class, from == null ? intent : intent.putExtra("FROM", from)).setup().get();
    }

    private static void licenceType(MerchantAuthority form, int type) {
        tap(form, R.id.llBusinessLicenseType);
        SimpleListActivity types = opened(form, SimpleListActivity.class);
        // The type list must show three rows. The row index is the licence type later stored, as
        // the submitted records confirm with 0, 1 and 2.
        tapRow(rows(types, R.id.listview, 3), type);
        // The choice goes back to the form as the list's result.
        answer(form, types);
    }

    private static void photo(MerchantAuthority form, int button) {
        tap(form, button);
        pickPhoto(form);
    }

    /** A stored image's URL as the upload answered it. */
    private static void isUploaded(String url) {
        // A URL must point under the backend's /media/image/ path, and its last segment must name
        // a stored image.
        assertTrue(url, url.startsWith(Backend.server.base() + "/media/image/"));
        assertNotNull(Backend.server.store.get("image", url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void anOffCampusMerchantsApplicationIsStoredUnderReviewAndThenShowsReadOnly() throws Exception {
        shop(0, null);
        MerchantAuthority form = open(null);
        licenceType(form, 0);
        assertEquals("营业执照", text(form, R.id.BusinessLicenseImageTitle));
        type(form, R.id.etBusinessLicenseName, "学院路餐饮有限公司");
        type(form, R.id.etBusinessLicenseNum, "91110108MA00000000");
        type(form, R.id.etLegalPersonName, "张三");
        type(form, R.id.etEmail, "shop@example.com");
        type(form, R.id.etIdNum, ID_NUMBER);
        type(form, R.id.etBusinessDesc, "另附卫生许可证");
        photo(form, R.id.btnBusinessLicense);
        photo(form, R.id.btnFrontCertificate);
        photo(form, R.id.btnReverseCertificate);
        photo(form, R.id.btnHoldingCertificate);
        AdapterView<?> materials = form.findViewById(R.id.warpGridView);
        // Tapping the first cell of the extra-materials grid starts a pick of two photos, after
        // which the grid counts three cells.
        tapRow(materials, 0);
        pickPhotos(form, 2);
        assertEquals(3, materials.getAdapter().getCount());

        tap(form, R.id.btnSubmit);
        assertEquals("认证信息已提交，请等待审核", Backend.waitForAlert());
        JSONObject audit = Backend.server.store.first("audit", "businessId", "21");
        assertEquals(0, audit.getIntValue("licenseType"));
        assertEquals("学院路餐饮有限公司", audit.getString("licenseName"));
        assertEquals("91110108MA00000000", audit.getString("licenseNumber"));
        assertEquals("张三", audit.getString("picRealName"));
        assertEquals("shop@example.com", audit.getString("email"));
        assertEquals(ID_NUMBER, audit.getString("picIdentityNumber"));
        assertEquals("另附卫生许可证", audit.getString("remark"));
        for (String field : new String[]{"licenseImageUrl", "frontIdImageUrl", "backIdImageUrl", "holdIdImageUrl"}) {
            isUploaded(audit.getString(field));
        }
        // Extra images are stored as one comma-joined string, here holding two URLs; the second is
        // checked as an upload.
        String[] extra = audit.getString("extraImageUrl").split(",");
        assertEquals(2, extra.length);
        isUploaded(extra[1]);
        // A submit moves the shop's audit status from 0 to 1.
        assertEquals(1, Backend.server.store.get("business", "21").getIntValue("auditStatus"));

        Backend.tapAlert("确定");
        // Opened with no FROM, the form leads on to shop info after the alert, and shop info
        // reports the application as under review.
        ShopInfoActivity info = opened(form, ShopInfoActivity.class);
        Backend.waitFor(() -> "认证中，点击查看".equals(text(info, R.id.tvAuthInfo)));
        tap(info, R.id.llAuthInfo);
        MerchantAuthority readOnly = opened(info, MerchantAuthority.class);
        assertEquals("校外商户", text(readOnly, R.id.tvBusinessLicenseType));
        assertEquals("学院路餐饮有限公司", text(readOnly, R.id.etBusinessLicenseName));
        // In read-only mode the fields are disabled and both submit controls hidden, but all three
        // material cells are still listed.
        assertFalse(readOnly.findViewById(R.id.etBusinessLicenseName).isEnabled());
        assertEquals(View.GONE, readOnly.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_titlebar_right).getVisibility());
        assertEquals(3, ((AdapterView<?>) readOnly.findViewById(R.id.warpGridView)).getAdapter().getCount());
    }

    @Test
    public void aCampusMerchantAppliesWithItsQualification() throws Exception {
        shop(0, null);
        MerchantAuthority form = open("MainPageFragment");
        licenceType(form, 1);
        assertEquals("资质", text(form, R.id.BusinessLicenseImageTitle));
        // Type 1 titles the image 资质 and hides the licence number row.
        assertEquals(View.GONE, form.findViewById(R.id.llBusinessLicenseNum).getVisibility());
        tap(form, R.id.tv_titlebar_right);
        // Submitting before the qualification name is typed is refused with a prompt.
        assertEquals("请输入资质名称", Backend.waitForAlert());
        Backend.tapAlert("确定");
        type(form, R.id.etZiZhiName, "食品经营许可证");
        type(form, R.id.etSqrName, "李四");
        type(form, R.id.etEmail, "campus@example.com");
        type(form, R.id.etIdNum, ID_NUMBER);
        photo(form, R.id.btnBusinessLicense);

        // The title bar's right button submits here, as btnSubmit did in the first test.
        tap(form, R.id.tv_titlebar_right);
        assertEquals("认证信息已提交，请等待审核", Backend.waitForAlert());
        JSONObject audit = Backend.server.store.first("audit", "businessId", "21");
        assertEquals(1, audit.getIntValue("licenseType"));
        assertEquals("食品经营许可证", audit.getString("licenseName"));
        assertEquals("李四", audit.getString("picRealName"));
        isUploaded(audit.getString("licenseImageUrl"));
        assertEquals(1, Backend.server.store.get("business", "21").getIntValue("auditStatus"));
        Backend.tapAlert("确定");
        // Opened from MainPageFragment, the form closes after the alert instead of opening shop
        // info.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRejectedApplicationIsSentAgainAsStaffOrStudent() throws Exception {
        JSONObject rejected = JSONObject.parseObject("{\"licenseType\":0,\"licenseName\":\"旧名称\",\"picRealName\":\"王五\","
                + "\"email\":\"old@example.com\",\"picIdentityNumber\":\"" + ID_NUMBER + "\",\"auditReason\":\"照片不清晰\"}");
        shop(3, rejected);
        MerchantAuthority form = open("ShopInfoActivity");
        // The rejected application's reason and fields are loaded into the form.
        assertEquals("未通过原因:照片不清晰", text(form, R.id.reason_tv));
        assertEquals("王五", text(form, R.id.etLegalPersonName));
        licenceType(form, 2);
        assertEquals("校园卡", text(form, R.id.BusinessLicenseImageTitle));
        type(form, R.id.etRealName, "王五");
        type(form, R.id.etxykh, "20260001");
        photo(form, R.id.btnBusinessLicense);

        tap(form, R.id.tv_titlebar_right);
        assertEquals("认证信息已提交，请等待审核", Backend.waitForAlert());
        // Sending again leaves a single audit record, now of type 2, with the card number as its
        // licence number.
        assertEquals(1, Backend.server.store.all("audit").size());
        JSONObject audit = Backend.server.store.first("audit", "businessId", "21");
        assertEquals(2, audit.getIntValue("licenseType"));
        assertEquals("20260001", audit.getString("licenseNumber"));
        isUploaded(audit.getString("licenseImageUrl"));
        assertEquals(1, Backend.server.store.get("business", "21").getIntValue("auditStatus"));
    }

    @Test
    public void skippingLeadsToTheNextSteps() throws Exception {
        shop(0, null);
        MerchantAuthority form = open(null);
        // With no FROM and no application, the title bar's right button reads 跳过.
        assertEquals("跳过", text(form, R.id.tv_titlebar_right));
        tap(form, R.id.tv_titlebar_right);
        // Confirming with 放弃认证 closes the form and starts the result screen.
        Backend.tapAlert("放弃认证");
        assertTrue(form.isFinishing());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(InforSubmitResultActivity.class.getName(), next.getComponent().getClassName());
        int[] steps = {R.id.tvUploadPic, R.id.tvCreateVIPCard, R.id.tvReleaseVouchers, R.id.tvAddGoods, R.id.tvBackToHomePage};
        Class<?>[] screens = {MerchantAuthority.class, AddEditDisCountActivity.class, ReleaseCouponActivity.class,
                ShopGoodsShelfMgrActivity.class, MainActivity.class};
        for (int i = 0; i < steps.length; i++) {
            // Each link gets a fresh result screen built from the same intent, since each tap
            // finishes the screen.
            InforSubmitResultActivity result = Robolectric.buildActivity(InforSubmitResultActivity.class, next).setup().get();
            assertEquals("信息提交结果", text(result, R.id.tv_titlebar_title));
            tap(result, steps[i]);
            assertEquals(screens[i].getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
            assertTrue(result.isFinishing());
        }
    }
}
