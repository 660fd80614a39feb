/*
 * Shows a business's deliverymen in a pull-to-refresh list and lets the user add, edit, enable or
 * disable, and delete them, sending each change to the server. onCreate builds the views and calls
 * onRefresh, which sets the paging flags and calls getDeliveryPeoplesFix; its callback fills the
 * shared list that OrgListAdapter draws. The adapter's row fields and text watchers write edits
 * straight into the entries of that list, and the header button either enters edit mode or checks
 * the rows with checkEditInput and posts the whole list through doUpdateAll. isRefresh or
 * isLoadMore must be set before a fetch, because the response handler reads them to decide whether
 * to replace rows or append them. Row switches and delete confirmations go through doUpdate and
 * doDelete.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessDeliveryman;
import com.brabeno.app.bizcircle.model.BusinessDeliverymanListVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's pull listener, so pulling down calls onRefresh and a load-more gesture calls
 * onLoadMore.
 */
public class DeliveryPeopleMgrActivity extends BaseActivity implements View.OnClickListener, XSwipeMenuListView.IXListViewListener {

    private XSwipeMenuListView listView;
    private OrgListAdapter adapter;
    /**
     * The one backing list shared by the fetch callback, the adapter, the row watchers and the
     * save request; a row's position in the list is the key used everywhere, including the
     * adapter's EditText maps.
     */
    private List<BusinessDeliveryman> list = new ArrayList<>();

    private TextView btn_addOrg, btn_multiple_modify;
    private EditText mIvSearch;
    /**
     * Set to 0 or 1 by the radio group and sent as the "type" query parameter; 0 also shows the
     * add button and hides the edit button when the list is empty.
     */
    private int type = 0;
    private RadioGroup radiogroup2;
    private RadioButton left_radiobutton, right_radiobutton;

    /**
     * 1-based page number of the last request; the server's curPage overwrites it, and a load-more
     * that returns nothing or fails moves it back by one.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    /**
     * Filled from each successful response; it starts at 0, so onLoadMore sends nothing until a
     * response reports more than one page.
     */
    private int totalPage = 0;
    /**
     * Tells the response handlers which kind of fetch is running; each handler clears the flag it
     * acted on, so a later response is not misread.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * When the caller sets this extra, a successful save returns the row count and closes the
     * screen instead of reloading.
     */
    private boolean needResult = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_people_mgr_layout);
        // Read before the views are built so the save callback can choose between returning a
        // result and reloading.
        needResult = getIntent().getBooleanExtra("needResult", false);
        initViews();
        // The first load uses type 0 and the still-empty search box.
        onRefresh();
    }


    private void initViews() {
        btn_addOrg = (TextView) this.findViewById(R.id.btn_add_org);
        btn_addOrg.setOnClickListener(this);

        btn_multiple_modify = (TextView) this.findViewById(R.id.btn_multiple_modify);
        btn_multiple_modify.setOnClickListener(this);

        listView = (XSwipeMenuListView) this.findViewById(R.id.org_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false); //关闭加载更多功能
        listView.setXListViewListener(this);
        adapter = new OrgListAdapter();
        listView.setAdapter(adapter);

        mIvSearch = (EditText) this.findViewById(R.id.search_edit);
        mIvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload; other actions return false
                // so the field handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // onRefresh reads the search box itself, so the typed words are sent with page
                    // 1.
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        radiogroup2 = findViewById(R.id.radiogroup2);
        left_radiobutton = findViewById(R.id.left_radiobutton);
        right_radiobutton = findViewById(R.id.right_radiobutton);
        radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only a change made while the button is pressed by a touch goes on; changes made
                // in code, such as the setChecked calls below, return here and cause no extra
                // refresh.
                if (!findViewById(checkedId).isPressed()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.left_radiobutton:
                        left_radiobutton.setTextColor(Color.parseColor("#ffffff"));
                        right_radiobutton.setTextColor(Color.parseColor("#333333"));
                        // Both buttons are set explicitly so their checked state and text colours
                        // match the chosen type.
                        left_radiobutton.setChecked(true);
                        right_radiobutton.setChecked(false);
                        type = 0;
                        btn_addOrg.setVisibility(View.VISIBLE);
                        onRefresh();
                        break;
                    case R.id.right_radiobutton:
                        left_radiobutton.setTextColor(Color.parseColor("#333333"));
                        right_radiobutton.setTextColor(Color.parseColor("#ffffff"));
                        left_radiobutton.setChecked(false);
                        right_radiobutton.setChecked(true);
                        type = 1;
                        // Type 1 hides the add button, so new rows can only be added while type 0
                        // is shown.
                        btn_addOrg.setVisibility(View.GONE);
                        onRefresh();
                        break;
                }
            }
        });
    }

    /**
     * Builds a GET with the session ids, page, type and optional search words, then handles the
     * {"code","body":{list,curPage,pageSize,totalPage}} reply; the caller must set isRefresh or
     * isLoadMore first, since neither is set here.
     */
    private void getDeliveryPeoplesFix(int page, String searchWords) {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("curPage", "" + page);
        params.addQueryStringParameter("type",  "" + type);
        // An empty search box sends no "search" parameter at all.
        if (!TextUtils.isEmpty(searchWords)) {
            params.addQueryStringParameter("search", searchWords);
        }

        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,
                UrlConstants.GET_DELIVERY_PEOPLES, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProcess();
                        String result = responseInfo.result;
                        try {
                            JSONObject job = new JSONObject(result);
                            int code = job.getInt("code");
                            // Only code 200 with a body counts as success; any other code shows
                            // the server's message and runs the same cleanup as an error.
                            if (code == 200 && job.has("body")) {
                                //  {"code":200,"body":{"list":[],"curPage":1,"pageSize":0,"totalPage":0}}
                                JSONObject body = job.getJSONObject("body");
                                // The paging fields are taken from the reply even when its list is
                                // empty.
                                pageSize = body.getInt("pageSize");
                                totalPage = body.getInt("totalPage");
                                currentPage = body.getInt("curPage");
                                List<BusinessDeliveryman> templist = JSONArray.parseArray(body.optString("list"), BusinessDeliveryman.class);
                                // A null or empty parsed list goes to the else branch below.
                                if (templist != null && templist.size() > 0) {
                                    // A refresh replaces every row while a load-more appends; for
                                    // example, a second page of 10 after a first of 10 gives 20
                                    // rows.
                                    if (isRefresh) {
                                        list.clear();
                                        list.addAll(templist);
                                        listView.stopRefresh();
                                        isRefresh = false;
                                    }
                                    if (isLoadMore) {
                                        list.addAll(templist);
                                        listView.stopLoadMore();
                                        isLoadMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty refresh still clears the list, so rows from an
                                    // earlier type or search do not remain on screen.
                                    if (isRefresh) {
                                        list.clear();
                                        listView.stopRefresh();
                                        isRefresh = false;
                                    }
                                    if (isLoadMore) {
                                        // The page was advanced before the request, so an empty
                                        // load-more moves it back; asking for page 2 and getting
                                        // nothing leaves currentPage at 1 for the next try.
                                        currentPage--;
                                        listView.stopLoadMore();
                                        isLoadMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                showCustomToast(job.optString("message"));
                                if (isRefresh) {
                                    list.clear();
                                    listView.stopRefresh();
                                    isRefresh = false;
                                }
                                if (isLoadMore) {
                                    currentPage--;
                                    listView.stopLoadMore();
                                    isLoadMore = false;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showCustomToast("出现未知错误");
                            if (isRefresh) {
                                list.clear();
                                listView.stopRefresh();
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                currentPage--;
                                listView.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter.notifyDataSetChanged();
                        } finally {
                            // Runs after every parse outcome: the edit button is hidden only when
                            // the list is empty and type is 0, so with type 1 it stays visible
                            // even on an empty list.
                            if (list == null || (list.size() == 0 && type == 0)) {
                                btn_multiple_modify.setVisibility(View.INVISIBLE);
                            } else {
                                btn_multiple_modify.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProcess();
                        showCustomToast("查询失败，请重试");
                        if (isRefresh) {
                            list.clear();
                            listView.stopRefresh();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            currentPage--;
                            listView.stopLoadMore();
                            isLoadMore = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add_org:
                // Appends a blank, enabled row with no id and switches to edit mode so it can be
                // filled in; it exists only locally until doUpdateAll sends it, and a reload
                // before that replaces the list without it.
                BusinessDeliveryman businessDeliveryman = new BusinessDeliveryman();
                businessDeliveryman.setEnable(1);
                businessDeliveryman.setPhone("");
                businessDeliveryman.setName("");
                businessDeliveryman.setBusinessId(AppConstants.BUSINESS.getId());
                // New rows always get type 0, which fits the add button being shown only for type
                // 0.
                businessDeliveryman.setType(0);
                list.add(businessDeliveryman);
                btn_multiple_modify.setVisibility(View.VISIBLE);
                btn_multiple_modify.setText("完成");
                adapter.setIsEditMode(true);
                break;
            case R.id.btn_multiple_modify:
                // The button's label holds the mode: "编辑" means not editing, so the first press
                // enters edit mode and any other label triggers a save.
                if (btn_multiple_modify.getText().toString().equals("编辑")) {
                    btn_multiple_modify.setText("完成");
                    adapter.setIsEditMode(true);
                } else {// 完成，查询输入框的内容
                    // Nothing is sent unless every row passes the check; new rows go out without
                    // an id.
                    if (checkEditInput()) {
                        BusinessDeliverymanListVo businessDeliverymanListVo = new BusinessDeliverymanListVo();
                        businessDeliverymanListVo.setList(list);
                        doUpdateAll(businessDeliverymanListVo);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 校验姓名、电话的输入合法性
     *
     * @return
     */
    private boolean checkEditInput() {
        // These maps hold, for each position drawn so far, the EditText last bound to it;
        // positions never drawn are missing from them.
        Map<Integer, EditText> nameContainer = adapter.getNameContainer();
        Map<Integer, EditText> phoneContainer = adapter.getPhoneContainer();

        if (nameContainer != null && nameContainer.size() > 0) {
            for (Map.Entry<Integer, EditText> integerEditTextNameEntry : nameContainer.entrySet()) {
                // Keys at or past the list size are skipped, since they belong to rows that no
                // longer exist; after a delete shrinks 5 rows to 4, key 4 is ignored. The check
                // reads the text shown in the field.
                if (integerEditTextNameEntry.getKey() < list.size() && TextUtils.isEmpty(integerEditTextNameEntry.getValue().getText().toString().trim())) {
                    showCustomToast("姓名不能为空");
                    return false;
                }
            }
        }
        if (phoneContainer != null && phoneContainer.size() > 0) {
            for (Map.Entry<Integer, EditText> integerEditTextPhoneEntry : phoneContainer.entrySet()) {
                if (integerEditTextPhoneEntry.getKey() < list.size() && TextUtils.isEmpty(integerEditTextPhoneEntry.getValue().getText().toString().trim())) {
                    showCustomToast("电话不能为空");
                    return false;
                }
            }
        }
        // Rows that have no bound field are checked from their model values instead, where null or
        // blank text fails.
        for (int i = 0; i < list.size(); i++) {
            BusinessDeliveryman businessDeliveryman = list.get(i);
            if (!nameContainer.containsKey(i) && (businessDeliveryman.getName() == null || TextUtils.isEmpty(businessDeliveryman.getName().trim()))) {
                showCustomToast("姓名不能为空");
                return false;
            }
            if (!phoneContainer.containsKey(i) && (businessDeliveryman.getPhone() == null || TextUtils.isEmpty(businessDeliveryman.getPhone().trim()))) {
                showCustomToast("电话不能为空");
                return false;
            }
        }
        return true;
    }


    /**
     * Draws each deliveryman row; edit mode enables the name and phone fields and shows the delete
     * link. nameIndex and phoneIndex record the one field last tapped, so only that field gets a
     * text watcher.
     */
    class OrgListAdapter extends BaseAdapter {
        /**
         * Position of the row whose name field was last tapped, or -1; a tap on a field always
         * resets the other index to -1, so at most one of the two is set.
         */
        private int nameIndex = -1;
        private int phoneIndex = -1;
        private boolean isEditMode = false; //是否编辑
        /**
         * Position-to-EditText maps that checkEditInput reads; each bind replaces the entry for
         * its position.
         */
        public Map<Integer, EditText> nameContainer = new HashMap<>();
        public Map<Integer, EditText> phoneContainer = new HashMap<>();

        public OrgListAdapter() {
        }

        public Map<Integer, EditText> getNameContainer() {
            return nameContainer;
        }

        public Map<Integer, EditText> getPhoneContainer() {
            return phoneContainer;
        }

        /**
         * Rebinding every row is what applies the new enabled state and the delete link's
         * visibility.
         */
        public void setIsEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id because new rows have no server id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                // Views are reused only through convertView; there is no holder, so every bind
                // looks up its child views again.
                convertView = LayoutInflater.from(DeliveryPeopleMgrActivity.this).inflate(R.layout.delivery_people_mgr_item_layout, null);
            }
            TextView sort_tv = convertView.findViewById(R.id.sort_tv);
            EditText tv_name = convertView.findViewById(R.id.tv_name);
            EditText tv_phone = convertView.findViewById(R.id.tv_phone);
            TextView delivery_count_tv = convertView.findViewById(R.id.delivery_count_tv);
            ToggleButton is_college_switch = convertView.findViewById(R.id.is_college_switch);
            TextView delete_tv = convertView.findViewById(R.id.delete_tv);
            ImageView look_iv = convertView.findViewById(R.id.look_iv);


            // These plain tags hold the position the view shows now; listeners read the tag when
            // an event fires rather than a captured position, so a reused view acts on its current
            // row.
            tv_name.setTag(position);
            tv_phone.setTag(position);
            is_college_switch.setTag(position);
            delete_tv.setTag(position);

            BusinessDeliveryman user = list.get(position);
            sort_tv.setText((position + 1) + "");
            tv_name.setText(user.getName());
            tv_phone.setText(user.getPhone());
            delivery_count_tv.setText("" + user.getDeliveryCount());
            // An enable value of 0 shows the switch off; any other value shows it on.
            is_college_switch.setChecked((user.getEnable() == 0) ? false : true);

            if (isEditMode) {
                tv_name.setEnabled(true);
                tv_phone.setEnabled(true);
                delete_tv.setVisibility(View.VISIBLE);
            } else {
                tv_name.setEnabled(false);
                tv_phone.setEnabled(false);
                delete_tv.setVisibility(View.GONE);
            }

            // A new watcher pair is built on each bind, but below it is attached only to the field
            // that was tapped.
            TextWatcher nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //只更新当前编辑的行
                    int currentEditTextTag = Integer.parseInt(tv_name.getTag().toString());
                    // Writes only when this field's current row is the tapped row, so text set
                    // while binding other rows never reaches the model.
                    if (currentEditTextTag == nameIndex) {
                        BusinessDeliveryman businessDeliveryman = list.get(nameIndex);
                        if (!businessDeliveryman.getName().equals(s.toString())) { // 姓名有变化时才更新
                            businessDeliveryman.setName(s.toString());
                        }
                    }
                }
            };
            TextWatcher phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int currentEditTextTag = Integer.parseInt(tv_phone.getTag().toString());
                    if (currentEditTextTag == phoneIndex) {
                        BusinessDeliveryman businessDeliveryman = list.get(phoneIndex);
                        if (!businessDeliveryman.getPhone().equals(s.toString())) { // 电话有变化时才更新
                            businessDeliveryman.setPhone(s.toString());
                        }
                    }
                }
            };
            if (nameContainer.containsKey(position)) {
                nameContainer.remove(position);
            }
            // Records the field for this position so validation can read its shown text.
            nameContainer.put(position, tv_name);
            if (phoneContainer.containsKey(position)) {
                phoneContainer.remove(position);
            }
            phoneContainer.put(position, tv_phone);
            // On touch release the tapped row becomes the focused name row and every row is
            // rebound so the watcher moves to it; returning false lets the EditText still handle
            // the touch and place the cursor.
            tv_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        nameIndex = Integer.parseInt(tv_name.getTag().toString());
                        phoneIndex = -1;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            tv_phone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        phoneIndex = Integer.parseInt(tv_phone.getTag().toString());
                        nameIndex = -1;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });

            // The watcher from an earlier bind is kept under a keyed tag, apart from the position
            // tag; it is removed so a reused field stops writing into its previous row.
            tv_name.clearFocus();
            tv_phone.clearFocus();
            if (tv_name.getTag(R.id.tv_name) instanceof TextWatcher) {
                tv_name.removeTextChangedListener((TextWatcher) tv_name.getTag(R.id.tv_name));
            }
            if (tv_phone.getTag(R.id.tv_phone) instanceof TextWatcher) {
                tv_phone.removeTextChangedListener((TextWatcher) tv_phone.getTag(R.id.tv_phone));
            }
            tv_name.setTag(R.id.tv_name, nameWatcher);
            tv_phone.setTag(R.id.tv_phone, phoneWatcher);

            // Only the tapped row's field gets focus, a cursor at the end and a watcher; tapping
            // the name on the third row sets nameIndex to 2, and after the rebind only position
            // 2's name field tracks typing.
            if (nameIndex != -1 && nameIndex == position) {
                tv_name.requestFocus();
                tv_name.setSelection(tv_name.getText().length());
                tv_name.addTextChangedListener(nameWatcher);
            }
            if (phoneIndex != -1 && phoneIndex == position) {
                tv_phone.requestFocus();
                tv_phone.setSelection(tv_phone.getText().length());
                tv_phone.addTextChangedListener(phoneWatcher);
            }

            // The click has already flipped the switch, so the model's enable value is set to
            // match before sending; doUpdate flips it back if the request does not succeed.
            is_college_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = Integer.parseInt(is_college_switch.getTag().toString());
                    BusinessDeliveryman businessDeliveryman = list.get(tag);
                    if (is_college_switch.isChecked()) {
                        businessDeliveryman.setEnable(1);
                    } else {
                        businessDeliveryman.setEnable(0);
                    }
                    doUpdate(businessDeliveryman, is_college_switch);
                }
            });
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the dialog callback, position is the index of the button clicked, not the
                    // row; the row comes from the delete link's tag.
                    new AlertView("删除确认", "确定删除该配送员！", "取消", new String[]{"确定"}, null, DeliveryPeopleMgrActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) { // 点击了“确定”
                                int tag = Integer.parseInt(delete_tv.getTag().toString());
                                BusinessDeliveryman businessDeliveryman = list.get(tag);
                                // A row with no id exists only locally, so it is just removed; a
                                // saved row is deleted on the server and the list is reloaded.
                                if (TextUtils.isEmpty(businessDeliveryman.getId())) {
                                    list.remove(businessDeliveryman);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    doDelete(businessDeliveryman.getId());
                                }
                            }
                        }
                    }).show();
                }
            });
            look_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the delivery list for this deliveryman, passing the user id and name
                    // of the row this view was bound to.
                    startActivity(new Intent(DeliveryPeopleMgrActivity.this, DeliveryListForDeliveryManActivity.class)
                            .putExtra("userId", user.getUserId())
                            .putExtra("userName", user.getName()));
                }
            });

            return convertView;
        }
    }

    /**
     * Sends a DELETE with the session ids and the deliveryman id; on code 200 the list is
     * reloaded, which replaces every row, so unsaved rows and edits are lost.
     */
    private void doDelete(String deliverymanId) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("deliverymanId", deliverymanId);
        httpUtils.send(HttpRequest.HttpMethod.DELETE, UrlConstants.DELETE_DELIVERY_PEOPLES, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                Log.d("Info", "organization do delete***" + responseInfo.result);
                try {
                    JSONObject josn = new JSONObject(responseInfo.result);
                    Log.d("Info", "code" + String.valueOf(josn.optInt("code")));
                    // optInt returns 0 when "code" is missing, so such a reply counts as a failure
                    // and shows the code and message.
                    if (josn.optInt("code") == 200) {
                        showCustomToast("删除成功");
                        onRefresh();
                    } else {
                        showCustomToast(josn.optInt("code") + " " + josn.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("删除失败，错误信息：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("删除失败，请重试");
            }
        });
    }

    /**
     * Posts the whole list as a JSON body, with the session ids in the query; the argument is
     * final so the callback can count the rows it sent.
     */
    private void doUpdateAll(final BusinessDeliverymanListVo businessDeliverymanListVo) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.setHeader("Content-Type", "application/json");
        try {
            // The list is serialized with fastjson and sent as UTF-8.
            StringEntity s_entity = new StringEntity(JSON.toJSONString(businessDeliverymanListVo), "utf-8");
            params.setBodyEntity(s_entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.UPDATE_DELIVERY_PEOPLE_ALL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("info", "multiple update organizations **************************" + responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    int retCode = json.getInt("code");
                    stopProcess();
                    // Success leaves edit mode and sets the label back to "编辑", so the next press
                    // enters edit mode again.
                    if (retCode == 200) {
                        showCustomToast("编辑成功");
                        btn_multiple_modify.setText("编辑");
                        adapter.setIsEditMode(false);
                        adapter.notifyDataSetChanged();
                        // When a result is wanted, the number of rows sent is returned with
                        // RESULT_OK and the screen closes; 3 rows saved give cnt 3. Otherwise the
                        // list is reloaded from the server.
                        if (needResult) {
                            Intent intent = new Intent();
                            int cnt = 0;
                            try {
                                cnt = businessDeliverymanListVo.getList().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("cnt", cnt);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            onRefresh();
                        }
                    } else {
                        // A non-200 code keeps edit mode and the "完成" label so the user can
                        // correct the rows and save again.
                        showCustomToast(json.optInt("code") + " : " + json.optString("message"));
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("编辑失败，错误信息：" + e.getMessage());
                }
                // Reached after every branch, so the progress indicator is hidden whatever the
                // outcome.
                stopProcess();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("编辑失败，请稍后重试..");
            }
        });
    }


    /**
     * Sends one deliveryman after its enable switch changes. On success the list is reloaded,
     * except in edit mode, where it would drop unsaved rows and edits.
     */
    private void doUpdate(BusinessDeliveryman businessDeliveryman, final ToggleButton toggleButton) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.setHeader("Content-Type", "application/json");
        try {
            StringEntity s_entity = new StringEntity(JSON.toJSONString(businessDeliveryman), "utf-8");
            params.setBodyEntity(s_entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sends the single deliveryman to its own update endpoint, apart from the whole-list save.
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.UPDATE_DELIVERY_PEOPLE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("info", "multiple update organizations **************************" + responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    int retCode = json.getInt("code");
                    stopProcess();
                    if (retCode == 200) {
                        showCustomToast("编辑成功");
                        if (!adapter.isEditMode) {
                            onRefresh();
                        }
                    } else {
                        // A non-200 code restores the switch and enable to their prior state.
                        revertEnable(businessDeliveryman, toggleButton);
                        showCustomToast(json.optInt("code") + " : " + json.optString("message"));
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("编辑失败，错误信息：" + e.getMessage());
                    revertEnable(businessDeliveryman, toggleButton);
                }
                stopProcess();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("编辑失败，请稍后重试..");
                revertEnable(businessDeliveryman, toggleButton);
            }
        });
    }

    /**
     * The switch click already flipped the value, so flipping it back restores the earlier state;
     * a turn-on click that fails moves enable from 1 to 0 and unchecks the switch. This assumes
     * exactly one flip since the click.
     */
    private void revertEnable(BusinessDeliveryman businessDeliveryman, ToggleButton toggleButton) {
        int prior = businessDeliveryman.getEnable() == 0 ? 1 : 0;
        businessDeliveryman.setEnable(prior);
        toggleButton.setChecked(prior != 0);
    }

    @Override
    public void back(View target) {
        finish();
    }

    @Override
    public void onRefresh() {
        // Without a network no request is made, the pull spinner stops, and the refresh flag and
        // page are left as they were.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopRefresh();
        } else {
            // Setting the flag before the fetch makes the callback replace the rows, and the page
            // goes back to 1.
            isRefresh = true;
            currentPage = 1;
            String searchStr = mIvSearch.getText().toString();
            getDeliveryPeoplesFix(currentPage, searchStr);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network nothing is sent, and neither the load-more spinner nor the flags
        // change.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
        } else {
            // With currentPage 3 and totalPage 3 this shows the last-page message; with
            // currentPage 1 and totalPage 3 it requests page 2.
            if (currentPage >= totalPage) {
                showCustomToast("已经是最后一页了");
                listView.stopLoadMore();
                isLoadMore = false;
            } else {
                isLoadMore = true;
                currentPage++;
                String searchStr = mIvSearch.getText().toString();
                getDeliveryPeoplesFix(currentPage, searchStr);
            }
        }
    }
}
