/*
 * Drives the funds screens against the local Backend server, which is seeded through its store and
 * started once for the class. Each test logs in as the demo user, builds an activity, waits for
 * its labels and list rows, and then checks both the screen and the store. The first test follows
 * the whole withdrawal path, from the funds list to the withdrawal form to the confirmation screen
 * and back. Robolectric only records the intents an activity starts, so the test builds each next
 * activity from the recorded intent and hands results back by hand. The second test checks that an
 * amount made only of a decimal point is refused before anything starts.
 */
package com.brabeno.app.bizcircle.activity.mycash;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static com.brabeno.app.bizcircle.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Funds: balance, income and paid out, the withdrawal records by date and page, and a withdrawal with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {

    /**
     * Runs once per class, so both tests share one store, and the first test's seeded rows are
     * still present whichever order JUnit picks.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    @Test
    public void theFundsAndRecordsComeFromTheStoreAndAWithdrawalWithTheSmsCodeIsStored() throws Exception {
        // A single finished order whose totalPrice of 200 is the total income shown in the label
        // checked below.
        store().add("dishes", JSON.parseObject("{businessId:'21',businessStatus:'wait_comment',payType:2,totalPrice:200,createTime:'2026-01-05 12:00:00'}"));
        // Adds ten older transfers of 10.00 each, dated by the loop index. With the transfer added
        // next, that makes 11 records, and 10 × 10 + 5 = 105 paid out, matching the record count
        // and the received amount.
        for (int i = 0; i < 10; i++) {
            store().add("transfer", JSON.parseObject("{businessId:'21',openId:'old@example.com',money:'10.00',createTime:'2026-01-0" + i + " 10:00:00'}"));
        }
        // Only this transfer carries a balance, 95.00, which becomes the balance on screen. It is
        // dated today, so the date filter applied later keeps just this row.
        store().add("transfer", JSON.parseObject("{businessId:'21',openId:'me@example.com',money:'5.00',balance:'95.00',createTime:'" + LocalDate.now() + " 08:00:00'}"));
        Backend.logInAsDemo();

        MyCashActivity funds = Robolectric.buildActivity(MyCashActivity.class).setup().get();
        ListView records = (ListView) funds.findViewById(R.id.listview);
        // The first page shows ten of the eleven records. The test waits for both the rows and the
        // balance before reading the other labels, which are filled by the same load.
        Backend.waitFor(() -> rows(records) == 10 && text(funds, R.id.money_tv).equals("95.0元"));
        assertEquals("总收入:200.0元", text(funds, R.id.all_money_tv));
        assertEquals("已到账:105.0元", text(funds, R.id.in_money_tv));
        assertEquals("提现记录 (11笔)", text(funds, R.id.record_tv));
        // Loading more brings in the eleventh record.
        funds.onLoadMore();
        Backend.waitFor(() -> rows(records) == 11);
        // Confirming the start-time picker as it opens narrows the list to one row, the transfer
        // dated today.
        Backend.click(funds.findViewById(R.id.tv_start_time2));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Backend.waitFor(() -> rows(records) == 1);

        Backend.click(funds.findViewById(R.id.right_text));
        // The withdrawal screen is built from the intent the funds screen started, so it gets the
        // balance that the funds screen put in that intent.
        Intent toWithdraw = Backend.waitForStart(funds);
        GetCashActivity withdraw = Robolectric.buildActivity(GetCashActivity.class, toWithdraw).setup().get();
        assertEquals("95.0", text(withdraw, R.id.yu_money_tv));
        type(withdraw, R.id.alipay_tv, "pay@example.com");
        type(withdraw, R.id.alipay_tv2, "pay@example.com");
        // An amount of 100 exceeds the balance of 95, so tapping withdraw must start no activity.
        type(withdraw, R.id.money_tv, "100");
        Backend.click(withdraw.findViewById(R.id.cash_tv));
        assertNull(shadowOf(withdraw).getNextStartedActivity());

        type(withdraw, R.id.money_tv, "30");
        // Asks for an SMS code. The server stores the code under the demo phone, and the test
        // reads it back from there instead of knowing it in advance.
        Backend.click(withdraw.findViewById(R.id.reset_pass));
        Backend.waitFor(() -> store().first("code", "phone", Backend.DEMO_PHONE) != null);
        type(withdraw, R.id.code, store().first("code", "phone", Backend.DEMO_PHONE).getString("code"));
        Backend.click(withdraw.findViewById(R.id.cash_tv));
        Intent toConfirm = Backend.waitForStart(withdraw);
        // After a successful withdrawal the stored code row is gone, so each code works for one
        // withdrawal.
        assertNull(store().first("code", "phone", Backend.DEMO_PHONE));
        GetCashDialogActivity confirm = Robolectric.buildActivity(GetCashDialogActivity.class, toConfirm).setup().get();
        assertEquals("30.0", text(confirm, R.id.sjdz_tv));
        Backend.click(confirm.findViewById(R.id.ok_tv));
        // Confirming shows an alert that names the payment account typed into the form. Tapping
        // its button finishes the confirmation screen.
        assertEquals("款项将打给支付宝账户:pay@example.com", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.waitFor(confirm::isFinishing);
        List<JSONObject> transfers = store().all("transfer");
        JSONObject made = transfers.get(transfers.size() - 1);
        // A twelfth transfer is stored for the account typed in, with 30.00 taken and a balance of
        // 95 − 30 = 65.00.
        assertEquals(12, transfers.size());
        assertEquals("pay@example.com", made.getString("openId"));
        assertEquals("30.00", made.getString("money"));
        assertEquals("65.00", made.getString("balance"));

        // Results are passed back by hand, from confirmation to withdrawal and from withdrawal to
        // funds. The funds screen then reloads with a balance of 65.0 and two rows, because the
        // today filter still applies and now matches the earlier transfer and the new one.
        shadowOf(withdraw).receiveResult(toConfirm, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        shadowOf(funds).receiveResult(toWithdraw, Activity.RESULT_OK, null);
        Backend.waitFor(() -> text(funds, R.id.money_tv).equals("65.0元") && rows(records) == 2);
        assertEquals("提现记录 (12笔)", text(funds, R.id.record_tv));
    }

    @Test
    public void anAmountOfOnlyADecimalPointIsRefused() throws Exception {
        Backend.logInAsDemo();
        // Gives the balance through the "yu" extra directly, skipping the funds screen.
        GetCashActivity withdraw = Robolectric.buildActivity(GetCashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetCashActivity.class).putExtra("yu", "95.0")).setup().get();
        type(withdraw, R.id.alipay_tv, "pay@example.com");
        type(withdraw, R.id.alipay_tv2, "pay@example.com");
        // A lone "." gives no amount, so the screen shows a toast asking for an amount and starts
        // nothing.
        type(withdraw, R.id.money_tv, ".");
        Backend.click(withdraw.findViewById(R.id.cash_tv));
        assertEquals("请输入提现金额", Backend.lastToast());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
    }
}
