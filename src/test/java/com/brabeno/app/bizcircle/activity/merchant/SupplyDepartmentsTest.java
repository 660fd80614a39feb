/*
 * Tests the supply-department screens against the in-process Backend. One test creates a
 * department with a picked map place, adds and toggles a login account, and watches the
 * department's count update. The others check the account search and deleting two departments one
 * after the other. The mock location system property is set before each test and cleared after it.
 * Store contents are checked directly, and each step waits for the lists to be fetched again.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.ordermanage.AuthLoginAccountMgrActivity;
import com.brabeno.app.bizcircle.model.BusinessUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supply departments (供货部门账号授权): adding one with its map point, and the login accounts it authorises. */
@RunWith(RobolectricTestRunner.class)
public class SupplyDepartmentsTest {

    @Before
    public void startServer() throws Exception {
        Backend.start();
        // where the device's location service finds it (a mock location, see README)
        System.setProperty("mock.location", "30.52,114.36");
    }

    @After
    public void stopServer() {
        // Cleared so that tests run later do not inherit this fixed location.
        System.clearProperty("mock.location");
        Backend.stop();
    }

    /** Taps a row's field, then types into it, as the account rows take what is typed only in the field last tapped. */
    private static void type(ListView list, int position, int field, String text) {
        // Both events share one timestamp and the point (1,1), which makes a single tap inside the
        // field.
        long now = SystemClock.uptimeMillis();
        View edit = row(list, position).findViewById(field);
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the handlers posted by the tap, so the row marks this field as current before the
        // text is set.
        shadowOf(getMainLooper()).idle();
        ((EditText) row(list, position).findViewById(field)).setText(text);
    }

    @Test
    public void aDepartmentIsAddedWithItsPlaceAndItsLoginAccountsAreAddedEnabledAndDisabled() throws Exception {
        Backend.logInAsDemo();
        // Opened as the "mine" tab's (hidden) authorised-logins entry opens it.
        SupplyDepAuthLoginListActivity departments = Robolectric.buildActivity(SupplyDepAuthLoginListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplyDepAuthLoginListActivity.class)).setup().get();
        Backend.click(departments.findViewById(R.id.add_supply_dep));
        // The add dialog's view tree, used for its name, location and OK fields.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dep_name)).setText("一号仓库");
        Backend.click(dialog.findViewById(R.id.ok_button));
        // OK with no location chosen stores no department.
        assertEquals(0, Backend.server.store.all("department").size());
        // The location field starts the coordinate picker for a result.
        Backend.click(dialog.findViewById(R.id.tv_dep_loc));
        IntentForResult place = shadowOf(departments).getNextStartedActivityForResult();
        assertEquals(PickerSchoolCoordActivity.class.getName(), place.intent.getComponent().getClassName());
        // the map centres on the location fix; 保存 takes its centre, named in the window it shows
        PickerSchoolCoordActivity picker = Robolectric.buildActivity(PickerSchoolCoordActivity.class, place.intent).setup().get();
        Backend.click(picker.findViewById(R.id.right_text));
        ((EditText) picker.findViewById(R.id.edit_text)).setText("东校区北门");
        Backend.click(picker.findViewById(R.id.ok_button));
        // The picker's result goes back to the departments screen, which fills the dialog's
        // location field.
        shadowOf(departments).receiveResult(place.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("东校区北门", text(dialog, R.id.tv_dep_loc));
        Backend.click(dialog.findViewById(R.id.ok_button));
        assertEquals("供货部门设置成功", Backend.waitForAlert());
        JSONObject department = Backend.server.store.first("department", "name", "一号仓库");
        assertEquals("21", department.getString("businessId"));
        assertEquals("东校区北门", department.getString("location"));
        // Latitude and longitude must equal the mock.location values exactly (delta 0).
        assertEquals(30.52, department.getDoubleValue("latitude"), 0);
        assertEquals(114.36, department.getDoubleValue("longitude"), 0);
        Backend.tapAlert("确定");
        ListView list = (ListView) departments.findViewById(R.id.listview);
        // The row is looked up again on every check, because the list is rebuilt after the fetch.
        Backend.waitFor(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.dep_name) != null
                && text(row(list, 0), R.id.dep_name).equals("一号仓库"));
        // A new department starts with no authorised accounts.
        assertEquals("已授权0人", text(row(list, 0), R.id.auth_count));

        Backend.click(row(list, 0).findViewById(R.id.auth_count));
        IntentForResult open = shadowOf(departments).getNextStartedActivityForResult();
        // The accounts screen gets the department's store id as its "depId" extra.
        assertEquals(department.getString("id"), open.intent.getStringExtra("depId"));
        AuthLoginAccountMgrActivity accounts = Robolectric.buildActivity(AuthLoginAccountMgrActivity.class, open.intent).setup().get();
        assertEquals("一号仓库", text(accounts.getWindow().getDecorView(), R.id.tv_title_bottom));
        ListView people = (ListView) accounts.findViewById(R.id.org_listView);
        // The add button inserts an empty editable row at position 0, and idling lets it appear.
        Backend.click(accounts.findViewById(R.id.btn_add_org));
        shadowOf(getMainLooper()).idle();
        type(people, 0, R.id.tv_name, "王师傅");
        type(people, 0, R.id.tv_phone, "13900000021");
        // Saves the typed row, and the button switches back to 编辑.
        Backend.click(accounts.findViewById(R.id.btn_multiple_modify));
        // Saved, the list is fetched again: its row is then the stored account.
        Backend.waitFor(() -> ((BusinessUser) people.getAdapter().getItem(people.getHeaderViewsCount())).getId() != null
                && row(people, 0) != null && text(row(people, 0), R.id.tv_name).equals("王师傅"));
        JSONObject account = Backend.server.store.first("businessUser", "phone", "13900000021");
        assertEquals("王师傅", account.getString("name"));
        assertEquals(department.getString("id"), account.getString("departmentId"));
        // A new account is stored enabled, and business 21's enableLoginCount goes from 0 to 1.
        assertEquals(1, account.getIntValue("enable"));
        assertEquals(1, Backend.server.store.get("business", "21").getIntValue("enableLoginCount"));
        assertEquals("编辑", text(accounts.getWindow().getDecorView(), R.id.btn_multiple_modify));
        ToggleButton enabled = (ToggleButton) row(people, 0).findViewById(R.id.is_college_switch);
        assertTrue(enabled.isChecked());

        // Turning the switch off sets enable to 0 and lowers enableLoginCount back to 0.
        Backend.click(enabled);
        Backend.waitFor(() -> Backend.server.store.get("businessUser", account.getString("id")).getIntValue("enable") == 0
                && Backend.server.store.get("business", "21").getIntValue("enableLoginCount") == 0);
        // The switch is read again from row 0, since the row is replaced after the refetch.
        Backend.waitFor(() -> !((ToggleButton) row(people, 0).findViewById(R.id.is_college_switch)).isChecked());
        Backend.click(row(people, 0).findViewById(R.id.is_college_switch));
        Backend.waitFor(() -> Backend.server.store.get("businessUser", account.getString("id")).getIntValue("enable") == 1);

        // Leaving finishes the accounts screen, and its result makes the departments list show
        // 已授权1人.
        accounts.back(null);
        assertTrue(accounts.isFinishing());
        shadowOf(departments).receiveResult(open.intent, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        Backend.waitFor(() -> text(row(list, 0), R.id.auth_count).equals("已授权1人"));
    }

    @Test
    public void theSearchKeyListsTheAccountsWhoseNameOrPhoneHoldsTheText() throws Exception {
        // Seeds a department and two of its accounts directly in the store.
        String department = Backend.server.store.add("department", JSONObject.parseObject("{businessId:'21',name:'一号仓库'}")).getString("id");
        for (String account : new String[]{"{name:'王师傅',phone:'13900000021'}", "{name:'李师傅',phone:'13900000022'}"}) {
            Backend.server.store.add("businessUser", JSONObject.parseObject(account).fluentPut("businessId", "21").fluentPut("departmentId", department));
        }
        Backend.logInAsDemo();
        // Opened with only the depId extra, as the department row's count opens it.
        AuthLoginAccountMgrActivity accounts = Robolectric.buildActivity(AuthLoginAccountMgrActivity.class,
                new Intent().putExtra("depId", department)).setup().get();
        ListView people = (ListView) accounts.findViewById(R.id.org_listView);
        Backend.waitFor(() -> Backend.rows(people) == 2);
        EditText search = (EditText) accounts.findViewById(R.id.search_edit);
        // "0022" occurs only in 13900000022, not in 13900000021, so only 李师傅 should remain.
        search.setText("0022");
        // The search runs on the keyboard's search action, not while the text is typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> Backend.rows(people) == 1 && row(people, 0) != null && text(row(people, 0), R.id.tv_name).equals("李师傅"));
    }

    /** Opens a department's dialog, taps 删除 and confirms; waits until the server no longer holds it. */
    private static void delete(ListView list, JSONObject department) {
        // Taps the first row after the headers and assumes that row is the given department.
        Backend.clickItem(list, list.getHeaderViewsCount());
        Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.del_button));
        Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ok_button));
        // The wait ends only once the store no longer holds this department's id.
        Backend.waitFor(() -> Backend.server.store.get("department", department.getString("id")) == null);
    }

    @Test
    public void twoDepartmentsAreDeletedOneAfterTheOther() throws Exception {
        JSONObject first = Backend.server.store.add("department", JSONObject.parseObject("{businessId:'21',name:'一号仓库'}"));
        JSONObject second = Backend.server.store.add("department", JSONObject.parseObject("{businessId:'21',name:'二号仓库'}"));
        Backend.logInAsDemo();
        SupplyDepAuthLoginListActivity departments = Robolectric.buildActivity(SupplyDepAuthLoginListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplyDepAuthLoginListActivity.class)).setup().get();
        ListView list = (ListView) departments.findViewById(R.id.listview);
        // Both seeded departments must be listed before the deletes.
        Backend.waitFor(() -> Backend.rows(list) == 2);
        delete(list, first);
        // The alert after the first delete must be dismissed before the list shows one row and the
        // second delete starts.
        Backend.tapAlert("确定");
        Backend.waitFor(() -> Backend.rows(list) == 1);
        delete(list, second);
    }
}
