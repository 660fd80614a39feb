/*
 * Runs a screen that either sends a business discount card to a list of recipients by phone, or
 * shows an earlier send record read-only. onCreate reads the card, the edit flag and the promotion
 * ID from the launching Intent, then builds the views; in edit mode it seeds one blank recipient
 * row, otherwise getCard fetches the record and fills the fields and reveiverList. ReceiverAdapter
 * draws reveiverList as name/phone rows, and its TextWatchers write each edit back into the list
 * entry at that row's position. The title-bar action makes onClick check both times and every row,
 * build one MembershipCard per row, and hand them to sendCard, which posts them as JSON and
 * finishes the screen through the success toast's listener.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.BusinessCardPhonePromotion;
import com.brabeno.app.bizcircle.model.MembershipCard;
import com.brabeno.app.bizcircle.model.MembershipCardListVo;
import com.brabeno.app.bizcircle.model.PromotionRecord;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * isEdit is fixed in onCreate and decides the mode for the activity's whole lifetime; reveiverList
 * is the single store of recipient rows shared by the adapter, its watchers, the submit loop and
 * getCard.
 */
public class SendCardActivity extends BaseActivity{

    private Context mContext;
    private ReceiverAdapter adapter;

    private BusinessCard card;
    private EditText messageEdit;
    private ImageButton addBtn;
    private ListView listView;
    private TextView startTimeTv, endTimeTv;
    private TextView titltText,rightText;
    private String promotionId;

    /**
     * sdf1 formats the initial text of both time fields and parses them again on submit; sdf2 only
     * formats the current time that seeds the picker dialogs.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //数据
    class Reveiver{
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
    /**
     * List index equals ListView position, which the adapter stores as each EditText's tag so
     * watchers can find their row.
     */
    private List<Reveiver> reveiverList = new ArrayList<>();

    private TextView cardNameText, cardDiscountText;
    private TextView cardCountText;

    /**
     * Built in initViews from the business name; used as the push message when the user leaves the
     * message field empty.
     */
    private String hint = "";

    private boolean isEdit = true;  // true发卡  false查看已发名片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_card_layout);
        mContext = this;
        // initViews dereferences card and card.getBusiness() without checks, so the caller must
        // always pass this extra.
        card = (BusinessCard) getIntent().getSerializableExtra("card");
        // Defaults to send mode when the extra is absent.
        isEdit = getIntent().getBooleanExtra("isedit", true);


        // initTitle reads isEdit, so it has to run after the flag is read above.
        initTitle();

        // Only getCard uses this ID, to look up the record shown in view mode.
        promotionId = getIntent().getStringExtra("promotionId");

        initViews();
        // Send mode starts with one empty row for the first recipient; view mode leaves the list
        // empty and fills it from the server response.
        if (isEdit){
            Reveiver r = new Reveiver();
            r.setName("");
            r.setPhone("");
            reveiverList.add(r);
        }else {
            getCard();
        }
    }

    private void initTitle() {
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("手机号发卡");
        rightText = (TextView)findViewById(R.id.tv_titlebar_right);
        rightText.setText("发卡");
        // Clicks on the action go to onClick below, which does the validation and sending.
        rightText.setOnClickListener(this);
        // Hidden in view mode so a shown record cannot be submitted again.
        if (isEdit){
            rightText.setVisibility(View.VISIBLE);
        }else {
            rightText.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        cardNameText = (TextView) findViewById(R.id.card_name_tv);
        cardDiscountText = (TextView) findViewById(R.id.discount_tv);
        cardCountText = (TextView) findViewById(R.id.count_tv);

        cardNameText.setText(card.getName());
        cardDiscountText.setText(card.getDiscount()+"折");
        // Shown as remaining over total, e.g. surplus 3 and amount 10 displays "3/10".
        cardCountText.setText(card.getSurplus()+"/"+card.getAmount());

        messageEdit = (EditText) findViewById(R.id.message_tv);
        hint = "尊敬的用户，感谢您对本店的支持。为了提供更优质的服务，您可在商圈里领取【"+card.getBusiness().getName()+"】打折卡啦，购物有折扣，赶快来领吧~";
        messageEdit.setHint(hint);

        startTimeTv = (TextView) findViewById(R.id.start_tine_tv);
        // Both fields start at the same current time, so submitting without changing either fails
        // the start-before-end check with a toast.
        startTimeTv.setText(sdf1.format(new Date()));
        startTimeTv.setOnClickListener(this);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        endTimeTv.setText(sdf1.format(new Date()));
        endTimeTv.setOnClickListener(this);

        // View mode disables the message and both time fields so the record is display-only.
        if (isEdit){
            messageEdit.setEnabled(true);
            startTimeTv.setEnabled(true);
            endTimeTv.setEnabled(true);
        }else {
            messageEdit.setEnabled(false);
            startTimeTv.setEnabled(false);
            endTimeTv.setEnabled(false);
        }

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ReceiverAdapter();
        listView.setAdapter(adapter);

        addBtn = (ImageButton) findViewById(R.id.add_top_bg_button);
        addBtn.setOnClickListener(this);

        LinearLayout addLayout = (LinearLayout) findViewById(R.id.add_people_layout);
        // Hides the add-recipient control in view mode, so the row count there matches the server
        // record.
        if (!isEdit){
            addLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.add_top_bg_button:
                // Appends a blank row and notifies the adapter so the ListView draws it at once.
                Reveiver r = new Reveiver();
                r.setName("");
                r.setPhone("");
                reveiverList.add(r);
                adapter.notifyDataSetChanged();
                break;
            case R.id.start_tine_tv:
                // The dialog is seeded with the current time in sdf2's pattern and given
                // startTimeTv as its target view.
                new DateTimePickerDialog(this, sdf2.format(new Date()))
                        .dateTimePicKDialog(startTimeTv, null, true, false);
                break;
            case R.id.end_time_tv:
                new DateTimePickerDialog(this, sdf2.format(new Date()))
                        .dateTimePicKDialog(endTimeTv, null, true, false);
                break;
            case R.id.tv_titlebar_right:  //发卡
                String message = messageEdit.getText().toString();
                // An empty message falls back to the hint text that was displayed as its
                // placeholder.
                if (message==null||"".equals(message)){
                    message = hint;
                }
                String startTime = startTimeTv.getText().toString();
                if (startTime==null||"".equals(startTime)){
                    showCustomToast("开始发卡时间不能为空", null);
                    return;
                }

                String endTime = endTimeTv.getText().toString();
                if (endTime==null||"".equals(endTime)){
                    showCustomToast("结束发卡时间不能为空", null);
                    return;
                }

                // If either text does not parse with sdf1's pattern, the exception is only
                // printed, the ordering check is skipped, and submission goes on.
                try {
                    long starT = sdf1.parse(startTime).getTime();
                    long endT = sdf1.parse(endTime).getTime();
                    // Equal times are rejected as well, e.g. both fields still at their shared
                    // initial value.
                    if (starT>=endT){
                        showCustomToast("结束时间不能再开始日期之前", null);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Guards an empty list; in send mode rows are only ever added, starting from one.
                if (reveiverList.size()==0){
                    showCustomToast("请填写发卡人信息", null);
                    return;
                }
                MembershipCardListVo vo = new MembershipCardListVo();
                List<MembershipCard> cards = new ArrayList<>();
                // Validation happens inside the build loop: the first row with an empty name or
                // phone shows a toast naming its 1-based number (row index 1 gives "第2个") and
                // returns, so nothing is sent.
                for (int i = 0; i<reveiverList.size(); i++){
                    MembershipCard card1 = new MembershipCard();
                    // Every card shares the business, card ID and the two time strings; only the
                    // member name and phone differ per row.
                    card1.setBusinessId(card.getBusinessId());
                    card1.setCardId(card.getId());
                    card1.setStartTime(startTime);
                    card1.setDeadline(endTime);

                    if (reveiverList.get(i).getName()==null||
                            "".equals(reveiverList.get(i).getName())){
                        showCustomToast("第"+(i+1)+"个接受人姓名不能为空", null);
                        return;
                    }
                    if (reveiverList.get(i).getPhone()==null||
                            "".equals(reveiverList.get(i).getPhone())){
                        showCustomToast("第"+(i+1)+"个接受人电话不能为空", null);
                        return;
                    }
                    card1.setMemberName(reveiverList.get(i).getName());
                    card1.setMemberPhone(reveiverList.get(i).getPhone());
                    cards.add(card1);
                }
                vo.setMemberList(cards);

                sendCard(vo, message);
                break;

        }
    }

    private void sendCard(MembershipCardListVo vo, String message) {
        // Session token and user ID come from AppConstants and go in the query string alongside
        // the card ID and message; the recipient list travels as the JSON body.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.SEND_CARD_BY_PHONE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("cardId", card.getId());
        params.addQueryStringParameter("pushMessage", message);
        params.setBodyContent(JSON.toJSONString(vo));
        // Shows the progress indicator; each callback below calls stopProcess, and onFinished also
        // calls it after whichever of them ran.
        showProcess();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogForYJP.i("SendCardActivity", "发卡成功-->onSuccess: "+s);
                stopProcess();
                try {
                    JSONObject resultObj = new JSONObject(s);
                    // Only a response code of 200 counts as success; any other code is shown
                    // together with the server's message.
                    if (200 == resultObj.optInt("code")) {
                        // The screen finishes from the toast's listener rather than right away, so
                        // the success toast is what triggers closing.
                        showCustomToast("发卡成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                finish();
                            }
                        });
                    } else {
                        showCustomToast("发卡失败，错误码：" + resultObj.optInt("code") + "，错误信息："+resultObj.optString("message"), null);
                    }
                } catch (JSONException e) {
                    // Reached when the response text is not a JSON object; the parser's message is
                    // shown to the user.
                    e.printStackTrace();
                    showCustomToast("发卡失败，错误信息："+e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                stopProcess();
                showCustomToast("发卡失败，错误信息："+throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {
                stopProcess();
            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Loads one send record by promotionId with a GET request and fills the message, both times
     * and the recipient rows from its body; unlike sendCard it shows no progress indicator.
     */
    private void getCard(){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_SEND_RECORD_DETAIL_BY_BUSID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("promotionId", promotionId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only code 200 with a "body" key fills the screen; a 200 without a body and
                    // any other code each get their own error toast.
                    if (obj.optInt("code")==200){

                        if (obj.has("body")){
                            PromotionRecord r = JSON.parseObject(obj.optString("body"),PromotionRecord.class);
                            if (r != null){
                                messageEdit.setText(r.getCard().getPushMessage());
                                // The time fields are set straight from the server strings, since
                                // the view-mode fields are disabled and never parsed.
                                startTimeTv.setText(r.getStartTime());
                                endTimeTv.setText(r.getDeadline());

                                List<BusinessCardPhonePromotion> l = r.getPromotionUserList();

                                // Rows are appended to the list, which starts empty in view mode,
                                // so the rows shown match the server's recipient list; notify runs
                                // once after all appends.
                                if (l != null && l.size()>0){
                                    for (BusinessCardPhonePromotion p:l){
                                        Reveiver p1 = new Reveiver();
                                        p1.setName(p.getMemberName());
                                        p1.setPhone(p.getMemberPhone());
                                        reveiverList.add(p1);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }else {
                            showCustomToast("获取发卡记录详情失败，no value for body", null);
                        }

                    }else {
                        showCustomToast("获取发卡记录详情失败，错误码："+obj.optInt("code")+"，错误信息：" +
                                obj.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取发卡记录详情失败", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showCustomToast("获取发卡记录详情失败"+throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {
                showCustomToast("获取发卡记录详情失败"+e.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Renders reveiverList rows and keeps the list current from user edits, since submit reads
     * names and phones only from the list, never from the views.
     */
    class ReceiverAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return reveiverList.size();
        }

        @Override
        public Object getItem(int position) {
            return reveiverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs because rows have no identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = convertView;
            // Views are recycled; watchers are attached only when a view is freshly inflated, so
            // each EditText carries exactly one watcher for its lifetime.
            if (root == null){
                root = LayoutInflater.from(mContext).inflate(R.layout.receiver_card_edit_item_layout, null);
            }

            final EditText nameEt = (EditText)root.findViewById(R.id.name_et);
            final EditText phoneEt = (EditText) root.findViewById(R.id.phone_et);

            // The tag is updated on every bind, and watchers read it when text changes, so a
            // recycled view writes into the row it currently shows, not the one it was created
            // for.
            nameEt.setTag(position);
            phoneEt.setTag(position);
            String name=reveiverList.get(position).getName();
            String phone = reveiverList.get(position).getPhone();
            // This setText fires the watcher, which writes the same value back into the row; null
            // values are shown as empty text.
            nameEt.setText(name==null?"":name);
            phoneEt.setText(phone==null? "":phone);

            // Disabled and given transparent backgrounds in view mode; these are never undone
            // because isEdit does not change during the activity.
            if (!isEdit){
                nameEt.setBackgroundColor(Color.parseColor("#00000000"));
                phoneEt.setBackgroundColor(Color.parseColor("#00000000"));
                nameEt.setEnabled(false);
                phoneEt.setEnabled(false);
            }

            if (convertView == null){
                nameEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is written back too, so a cleared field stays empty in the list.
                        if (s != null){
                          reveiverList.get(Integer.parseInt(nameEt.getTag().toString())).setName(s.toString());
                        }
                    }
                });

                phoneEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null){
                            // The phone is stored as typed with no format check here; submit only
                            // rejects it when empty.
                            reveiverList.get(Integer.parseInt(phoneEt.getTag().toString())).setPhone(s.toString());
                        }
                    }
                });
            }

            return root;
        }
    }
}
