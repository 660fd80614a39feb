/*
 * Manages the staff accounts that may log in for one department of the current business, as a
 * pull-to-refresh list. getAuthPeoples loads rows from the server into the shared list, and
 * OrgListAdapter draws them. Refresh replaces the list, and load-more appends a page. The add
 * button and the edit button switch the adapter into edit mode and set haveChange. The done button
 * then checks the rows with checkEditInput and posts the whole list through doUpdateAll. A row's
 * toggle posts only its enable value through doUpdate, and its delete either drops an unsaved row
 * locally or calls doDelete. While haveChange is set, leaving the screen by the back view or the
 * back key first asks for confirmation.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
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
import android.widget.CheckBox;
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
import com.brabeno.app.bizcircle.model.BusinessUser;
import com.brabeno.app.bizcircle.model.BusinessUserListVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权登录账号管理界面
 */
public class AuthLoginAccountMgrActivity extends BaseActivity implements View.OnClickListener, XSwipeMenuListView.IXListViewListener{

    private TextView btn_addOrg;
    private TextView btn_multiple_modify;
    private XSwipeMenuListView listView;
    private OrgListAdapter adapter;
    private EditText mIvSearch;
    /**
     * Backs the adapter and is shared by every path. Refresh replaces its contents, load-more
     * appends to it, and the add button appends a blank row. The adapter's watchers and checkboxes
     * edit rows in place, and doUpdateAll sends the whole list.
     */
    private List<BusinessUser> list = new ArrayList<>();
    private RadioGroup radiogroup2;
    private RadioButton left_radiobutton, right_radiobutton;
    /**
     * Tab selector, 0 for the left radio button and 1 for the right. It is set only by the radio
     * listener. In this class it decides whether the add button shows and, after a load, whether
     * the edit button is hidden on an empty list.
     */
    private int type = 0;
    private int currentPage = 1;// 当前页数
    private int pageSize = 0;// 每页大小
    private int totalPage = 0;// 总页数
    /**
     * These two flags tell the shared response callback how to merge the rows that come back. Each
     * branch of that callback clears whichever flag it has handled.
     */
    private boolean isRefresh = false; // 是否刷新
    private boolean isLoadMore = false; // 是否加载更多
    /**
     * Read from the starting intent. After a successful bulk save it makes the screen finish with
     * RESULT_OK instead of reloading.
     */
    private boolean needResult = false;
    /**
     * Sent as the departmentId filter when loading, and stamped on every row created by the add
     * button.
     */
    private String depId = "";
    private String depName = "";
    private TextView tvTitleBottom;
    /**
     * Position of the row picked as officer, or -1 until an officer checkbox is first tapped.
     */
    private int temp = -1;
    /**
     * Set when edit mode is entered or a row is added, and cleared only by a successful bulk save.
     * While set, leaving asks for confirmation and a successful single toggle save does not reload
     * the list.
     */
    private boolean haveChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_login_account_mgr_layout);
        // The extras are read before initViews because initViews puts depName in the title.
        // onRefresh comes last because it needs the list view and the search box that initViews
        // looks up.
        needResult = getIntent().getBooleanExtra("needResult", false);
        depId = getIntent().getStringExtra("depId");
        depName = getIntent().getStringExtra("depName");
        initViews();
        onRefresh();
    }

    private void initViews() {
        tvTitleBottom = (TextView) findViewById(R.id.tv_title_bottom);
        if(!TextUtils.isEmpty(depName)) {
            tvTitleBottom.setText(depName);
        }
        btn_addOrg = (TextView) findViewById(R.id.btn_add_org);
        btn_addOrg.setOnClickListener(this);
        btn_multiple_modify = (TextView) findViewById(R.id.btn_multiple_modify);
        btn_multiple_modify.setOnClickListener(this);
        listView = (XSwipeMenuListView) findViewById(R.id.org_listView);
        // Pull-to-refresh starts enabled and pull-to-load starts disabled.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new OrgListAdapter();
        listView.setAdapter(adapter);
        mIvSearch = (EditText) findViewById(R.id.search_edit);
        // The keyboard search action hides the soft keyboard and reloads through onRefresh, which
        // reads the search text itself. Returning true consumes that action, and any other action
        // returns false so the default handling still runs.
        mIvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
        radiogroup2 = (RadioGroup)findViewById(R.id.radiogroup2);
        left_radiobutton = (RadioButton)findViewById(R.id.left_radiobutton);
        right_radiobutton = (RadioButton)findViewById(R.id.right_radiobutton);
        radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ignores check changes that do not come from a pressed button. The setChecked
                // calls below change the checked state again, and without this guard they could
                // re-enter the listener and start another refresh.
                if(!findViewById(checkedId).isPressed()){
                    return;
                }
                switch (checkedId){
                    case R.id.left_radiobutton:
                        left_radiobutton.setTextColor(Color.parseColor("#ffffff"));
                        right_radiobutton.setTextColor(Color.parseColor("#333333"));
                        left_radiobutton.setChecked(true);
                        right_radiobutton.setChecked(false);
                        // The add button shows only on tab 0, so new rows can be created only
                        // there.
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
                        btn_addOrg.setVisibility(View.GONE);
                        onRefresh();
                        break;
                }
            }
        });
    }

    /**
     * Sends a GET with the login, business, department and, when not empty, the search text. The
     * callback merges the rows according to isRefresh and isLoadMore. On every outcome it stops
     * the matching spinner and clears the flag. A load-more that brings nothing back moves
     * currentPage back by one, so the next attempt asks for the same page again.
     */
    private void getAuthPeoples(int currentPage, String searchString) {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("departmentId", depId);
        if (!TextUtils.isEmpty(searchString)) {
            params.addQueryStringParameter("search", searchString);
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_AUTH_LOGIN_PEOPLE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        stopProcess();
                        try {
                            // A body that is not JSON, or that has no integer code, throws here
                            // and is handled by the catch below.
                            JSONObject json = new JSONObject(arg0.result);
                            int code = json.getInt("code");
                            if(code == 200 && json.has("body")) {
                                // fastjson maps the body string to a list of BusinessUser.
                                List<BusinessUser> tmpList = JSONArray.parseArray(json.optString("body"), BusinessUser.class);
                                // An empty or null page empties the list on refresh and only rolls
                                // the page number back on load-more.
                                if(null == tmpList || tmpList.size() <= 0) {
                                    if(isRefresh) {
                                        list.clear();
                                        listView.stopRefresh();
                                        isRefresh = false;
                                    }
                                    if(isLoadMore) {
                                        AuthLoginAccountMgrActivity.this.currentPage = AuthLoginAccountMgrActivity.this.currentPage - 1;
                                        listView.stopLoadMore();
                                        isLoadMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Rows found: a refresh replaces the list, and a load-more
                                    // appends the new page after the rows already loaded.
                                    if(isRefresh) {
                                        list.clear();
                                        list.addAll(tmpList);
                                        listView.stopRefresh();
                                        isRefresh = false;
                                    }
                                    if(isLoadMore) {
                                        list.addAll(tmpList);
                                        listView.stopLoadMore();
                                        isLoadMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // A non-200 code, or a 200 without a body, shows the server's
                                // message and gets the same cleanup as an empty page.
                                showCustomToast(json.optString("message"));
                                if(isRefresh) {
                                    list.clear();
                                    listView.stopRefresh();
                                    isRefresh = false;
                                }
                                if(isLoadMore) {
                                    AuthLoginAccountMgrActivity.this.currentPage = AuthLoginAccountMgrActivity.this.currentPage - 1;
                                    listView.stopLoadMore();
                                    isLoadMore = false;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Catches any exception from parsing or merging, not only JSON errors,
                            // so the spinners still stop.
                            e.printStackTrace();
                            showCustomToast("出现未知错误");
                            if(isRefresh) {
                                list.clear();
                                listView.stopRefresh();
                                isRefresh = false;
                            }
                            if(isLoadMore) {
                                AuthLoginAccountMgrActivity.this.currentPage = AuthLoginAccountMgrActivity.this.currentPage - 1;
                                listView.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter.notifyDataSetChanged();
                        } finally {
                            // Runs after every path through onSuccess, but not after onFailure,
                            // which keeps the button's previous visibility. The edit button is
                            // hidden only for an empty list on tab 0. For example, a refresh that
                            // returns no rows hides it on the left tab but leaves it visible on
                            // the right tab.
                            if(null == list || (list.size() == 0 && type == 0)) {
                                btn_multiple_modify.setVisibility(View.INVISIBLE);
                            } else {
                                btn_multiple_modify.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopProcess();
                        showCustomToast("查询失败，请重试");
                        if(isRefresh) {
                            list.clear();
                            listView.stopRefresh();
                            isRefresh = false;
                        }
                        if(isLoadMore) {
                            AuthLoginAccountMgrActivity.this.currentPage = AuthLoginAccountMgrActivity.this.currentPage - 1;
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
                // Builds a local row with no id: enabled, blank name and phone, current business
                // and department, not officer. It is appended at the end, and edit mode opens so
                // it can be filled in. Having no id, its delete only removes it locally, and
                // doUpdateAll sends it along with the other rows.
                BusinessUser user = new BusinessUser();
                user.setEnable(1);
                user.setPhone("");
                user.setName("");
                user.setBusinessId(AppConstants.BUSINESS.getId());
                user.setDepartmentId(depId);
                user.setIfOfficer(0);
                list.add(user);
                btn_multiple_modify.setVisibility(View.VISIBLE);
                btn_multiple_modify.setText("完成");
                adapter.setIsEditMode(true);
                haveChange = true;
                break;

            case R.id.btn_multiple_modify:
                // The button's label decides the mode. The edit label switches to the done label
                // and makes the rows editable. Any other label is taken as done, so the rows are
                // validated and the full list is submitted.
                if(btn_multiple_modify.getText().toString().equals("编辑")){
                    btn_multiple_modify.setText("完成");
                    adapter.setIsEditMode(true);
                    haveChange = true;
                } else {
                    if(checkEditInput()){
                        BusinessUserListVo vo = new BusinessUserListVo();
                        // The request wraps the same list instance the adapter shows, including
                        // any blank rows that passed validation.
                        vo.setList(list);
                        doUpdateAll(vo);
                    }
                }
                break;

        }
    }

    /**
     * Checks every registered name field, then every phone field, then the model of each row not
     * yet drawn, for text that is empty after trimming. It stops at the first failure with a
     * toast, then rejects duplicate phones. It
     * returns true only if all three checks pass.
     */
    private boolean checkEditInput() {

        Map<Integer, EditText> nameContainer = adapter.getNameContainer();
        Map<Integer, EditText> phoneContainer = adapter.getPhoneContainer();

        if(null != nameContainer && nameContainer.size() > 0) {
            boolean checked = true;
            Iterator<Map.Entry<Integer, EditText>> iterator =  nameContainer.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Integer, EditText> entry = iterator.next();
                EditText et = entry.getValue();

                String name = et.getText().toString().trim();

                // The key bound skips entries left for positions past the end of the list. The
                // position maps keep entries for rows that have since been removed.
                if(entry.getKey() < list.size() && TextUtils.isEmpty(name)){
                    showCustomToast("姓名不能为空");
                    checked = false;
                    return checked;
                }
            }
        }

        if(null != phoneContainer && phoneContainer.size() > 0) {
            Iterator<Map.Entry<Integer, EditText>> iterator =  phoneContainer.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Integer, EditText> entry = iterator.next();
                EditText et = entry.getValue();

                String phone = et.getText().toString().trim();

                if(entry.getKey() < list.size() && TextUtils.isEmpty(phone)){
                    showCustomToast("电话不能为空");
                    return false;
                }
            }
        }

        // Covers rows whose fields were never drawn, so they have no registered EditText. For
        // those rows the model values are checked instead of screen text.
        for (int i = 0; i < list.size(); i++) {
            BusinessUser user = list.get(i);
            if (!nameContainer.containsKey(i) && (user.getName() == null || TextUtils.isEmpty(user.getName().trim()))) {
                showCustomToast("姓名不能为空");
                return false;
            }
            if (!phoneContainer.containsKey(i) && (user.getPhone() == null || TextUtils.isEmpty(user.getPhone().trim()))) {
                showCustomToast("电话不能为空");
                return false;
            }
        }

        // Runs last, after every row is known to have a name and a phone.
        if(checkDuplicateOption()) {
            showCustomToast("授权人员存在重复手机号，请检查数据");
            return false;
        }

        return true;
    }

    /**
     * Counts the non-empty phones and compares that count with the number of distinct values.
     * Example: phones A, B, A and "" give count 3 against a set of {A, B} of size 2, so it returns
     * true. Phones are compared exactly as stored, without trimming, and lists of zero or one rows
     * return false at once.
     */
    public boolean checkDuplicateOption(){
        if(list.size()<=1){
            return false;
        }
        Set<String> set = new HashSet<>();
        int count = 0;
        for(BusinessUser user:list){
            if (TextUtils.isEmpty(user.getPhone())) {
                continue;
            }
            set.add(user.getPhone());
            count++;
        }
        return count > set.size();
    }

    /**
     * The position is captured when the delete is confirmed. On code 200 the row with that id is
     * removed locally.
     */
    private void doDelete(final String id, final int position) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("id", id);

        httpUtils.send(HttpRequest.HttpMethod.DELETE, UrlConstants.DELETE_AUTH_LOGIN_PEOPLE, params,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                stopProcess();
                Log.d("Info", "organization do delete***"+info.result);
                try {
                    JSONObject resp = new JSONObject(info.result);
                    Log.d("Info", "code" + String.valueOf(resp.optInt("code")));
                    // optInt yields 0 when the code is missing or not numeric, so that case goes
                    // to the error toast.
                    if (resp.optInt("code") == 200) {
                        showCustomToast("删除成功");
                        // Removes only the first row whose id matches the deleted id.
                        for (int i = 0; i < list.size(); i++) {
                            if (id.equals(list.get(i).getId())) {
                                list.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Lets the calling screen see that the data changed.
                        setResult(RESULT_OK);
                        // The body carries the server's new count of enabled logins. The count is
                        // stored on the global business and announced by broadcast so that
                        // listening screens can update.
                        int authEnableCount = resp.optInt("body");
                        AppConstants.BUSINESS.setEnableLoginCount(authEnableCount);
                        Intent intent = new Intent();
                        intent.setAction("update.auth.people.count");
                        sendBroadcast(intent);
                    } else {
                        showCustomToast(resp.optInt("code") + " "+ resp.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("删除失败，错误信息：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("删除失败，请重试");
            }
        });

    }

    /**
     * Posts the whole list as a UTF-8 JSON body, with the login and business as query parameters.
     * Success leaves edit mode and updates the shared enabled count. Any other result keeps edit
     * mode and the unsaved flag, so the user can correct the rows and submit again.
     */
    private void doUpdateAll(BusinessUserListVo bean) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.setHeader("Content-Type", "application/json");
        try {
            // If the encoding is rejected, no body entity is set and the request is still sent.
            params.setBodyEntity(new StringEntity(JSON.toJSONString(bean), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.EDIT_AUTH_LOGIN_PEOPLES, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.d("info","multiple update organizations **************************"+info.result);
                try {
                    JSONObject resp = new JSONObject(info.result);
                    int code = resp.getInt("code");
                    stopProcess();
                    if(code == 200){
                        showCustomToast("编辑成功");
                        btn_multiple_modify.setText("编辑");
                        adapter.setIsEditMode(false);
                        haveChange = false;
                        adapter.notifyDataSetChanged();
                        setResult(RESULT_OK);
                        int authEnableCount = resp.optInt("body");
                        AppConstants.BUSINESS.setEnableLoginCount(authEnableCount);
                        Intent intent = new Intent();
                        intent.setAction("update.auth.people.count");
                        sendBroadcast(intent);
                        // With needResult the screen closes after saving. Otherwise it reloads, so
                        // rows added locally are shown again from the server.
                        if(needResult) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onRefresh();
                        }
                    }else if(code == 18017){
                        showCustomToast("授权人员存在重复手机号，请检查数据");
                    } else{
                        showCustomToast(resp.optInt("code")+" : "+ resp.optString("message"));
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("编辑失败，错误信息：" + e.getMessage());
                }
                stopProcess();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("编辑失败，请稍后重试..");
            }
        });
    }

    /**
     * Sends only the row id and its enable value. On success the count is recomputed locally with
     * getAuthCount rather than read from the response. On a non-200 code, a parse error or a
     * network failure, the row's enable value and the given toggle are set back to their
     * previous state.
     */
    private void doUpdate(final BusinessUser user, final ToggleButton button) {
        showProcess();
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("id", user.getId());
        params.addQueryStringParameter("enable", user.getEnable()+"");

        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.EDIT_AUTH_LOGIN_PEOPLE, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.d("info", "multiple update organizations **************************" + info.result);
                try {
                    JSONObject resp = new JSONObject(info.result);
                    int code = resp.getInt("code");
                    stopProcess();
                    if (code == 200) {
                        showCustomToast("编辑成功");
                        // getAuthCount counts the rows with enable equal to 1, and the changed row
                        // already holds its new value.
                        AppConstants.BUSINESS.setEnableLoginCount(getAuthCount());
                        Intent intent = new Intent();
                        intent.setAction("update.auth.people.count");
                        sendBroadcast(intent);
                        // Reloads only outside unsaved editing, because a refresh would replace
                        // the list and drop edits made on screen.
                        if (!haveChange) {
                            onRefresh();
                        }
                    } else {
                        revertEnable(user, button);
                        showCustomToast(resp.optInt("code") + " : " + resp.optString("message"));
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("编辑失败，错误信息：" + e.getMessage());
                    revertEnable(user, button);
                }
                stopProcess();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("编辑失败，请稍后重试..");
                revertEnable(user, button);
            }
        });
    }

    /**
     * Flips the row's enable back: any non-zero value becomes 0, and 0 becomes 1. The toggle is
     * then set to match. Example: a tap sets enable to 1, the request fails, enable returns to 0,
     * and the toggle shows unchecked.
     */
    private void revertEnable(BusinessUser user, ToggleButton button) {
        user.setEnable(user.getEnable() != 0 ? 0 : 1);
        button.setChecked(user.getEnable() != 0);
    }

    @Override
    public void back(View v) {
        // With unsaved edits a confirmation dialog opens, and only its item at position 1 finishes
        // the screen. Without edits the screen finishes at once.
        if(haveChange) {
            showCustomDialog("取消", "确定", "设置尚未保存，是否放弃修改？", new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Without network a toast is shown and the pull spinner stops; the flags, the page and
        // the list are left untouched.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopRefresh();
        } else {
            // Setting the flag before the request makes the callback replace the list rather than
            // append. The page also returns to 1.
            isRefresh = true;
            currentPage = 1;
            String searchString = mIvSearch.getText().toString();
            getAuthPeoples(currentPage, searchString);
        }
    }

    @Override
    public void onLoadMore() {
        // Without network only a toast is shown.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
        } else {
            // At or past the last page nothing is requested. For example, with currentPage 2 and
            // totalPage 3, page 3 is requested. If page 3 comes back empty or fails, currentPage
            // falls back to 2.
            if (currentPage >= totalPage) {
                showCustomToast("已经是最后一页了");
                listView.stopLoadMore();
                isLoadMore = false;
            } else {
                isLoadMore = true;
                currentPage = currentPage + 1;
                String searchString = mIvSearch.getText().toString();
                getAuthPeoples(currentPage, searchString);
            }
        }
    }

    /**
     * Draws one row per list entry, as read-only or editable text depending on isEditMode. Each
     * drawn row's name and phone EditTexts are registered in position-keyed maps, which
     * checkEditInput reads. nameIndex and phoneIndex mark the one field last touched. Only that
     * field gets focus and a text watcher, so only typing there writes back into the model.
     */
    class OrgListAdapter extends BaseAdapter {

        /**
         * -1 means that no name field, or no phone field, is active.
         */
        private int nameIndex = -1;
        private int phoneIndex = -1;
        private boolean isEditMode = false;

        public Map<Integer, EditText> getNameContainer() {
            return nameContainer;
        }

        public Map<Integer, EditText> getPhoneContainer() {
            return phoneContainer;
        }

        /**
         * Keyed by list position and refreshed whenever a position is drawn. Entries are never
         * removed when rows leave the list, which is why checkEditInput bounds the keys by
         * list.size().
         */
        public Map<Integer, EditText> nameContainer = new HashMap<>();
        public Map<Integer, EditText> phoneContainer = new HashMap<>();

        /**
         * Also redraws, so every visible row switches state at once.
         */
        public void setIsEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A view is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(AuthLoginAccountMgrActivity.this).inflate(R.layout.auth_login_people_mgr_item_layout_new, null);
            }

            TextView sort_tv = (TextView) convertView.findViewById(R.id.sort_tv);
            final EditText tv_name = (EditText) convertView.findViewById(R.id.tv_name);
            final TextView notUcUserTv = (TextView) convertView.findViewById(R.id.not_uc_user);
            final EditText tv_phone = (EditText) convertView.findViewById(R.id.tv_phone);
            final CheckBox ifOfficerCb = (CheckBox) convertView.findViewById(R.id.cb_if_officer);
            final TextView delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
            final ImageView lookIv = (ImageView) convertView.findViewById(R.id.look_iv);

            // Each listener reads the position from these tags when its event fires, so a recycled
            // view acts on the row it currently shows.
            tv_name.setTag(position);
            tv_phone.setTag(position);
            ifOfficerCb.setTag(position);
            delete_tv.setTag(position);

            final BusinessUser deliveryman = list.get(position);
            sort_tv.setText((position + 1) + "");
            tv_name.setText(deliveryman.getName());

            // Rows without a userId show the marker, but only outside edit mode.
            if(TextUtils.isEmpty(deliveryman.getUserId()) && !isEditMode) {
                notUcUserTv.setVisibility(View.VISIBLE);
            } else {
                notUcUserTv.setVisibility(View.GONE);
            }
            tv_phone.setText(deliveryman.getPhone());
            ifOfficerCb.setChecked(deliveryman.getIfOfficer() != 0);

            if (isEditMode) {
                tv_name.setEnabled(true);
                tv_phone.setEnabled(true);
                delete_tv.setVisibility(View.VISIBLE);
                ifOfficerCb.setEnabled(true);
            } else {
                tv_name.setEnabled(false);
                tv_phone.setEnabled(false);
                delete_tv.setVisibility(View.INVISIBLE);
                ifOfficerCb.setEnabled(false);
            }

            // Copies the typed text into the row only while this field's tag equals nameIndex. A
            // watcher left on a field that is not active writes nothing.
            TextWatcher nameWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = Integer.parseInt(tv_name.getTag().toString());
                    if (pos == nameIndex) {
                        BusinessUser temp = list.get(nameIndex);
                        // Comparing first skips rewriting a name that has not changed.
                        if (!temp.getName().equals(s.toString())) {
                            temp.setName(s.toString());
                        }
                    }
                }
            };

            TextWatcher phoneWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = Integer.parseInt(tv_phone.getTag().toString());
                    if (pos == phoneIndex) {
                        BusinessUser temp = list.get(phoneIndex);
                        if (!temp.getPhone().equals(s.toString())) {
                            temp.setPhone(s.toString());
                        }
                    }
                }
            };

            // Registers this row's fields under its position, replacing the fields kept from an
            // earlier draw of that position.
            if (nameContainer.containsKey(position)) {
                nameContainer.remove(position);
            }
            nameContainer.put(position, tv_name);

            if (phoneContainer.containsKey(position)) {
                phoneContainer.remove(position);
            }
            phoneContainer.put(position, tv_phone);

            // On finger release this name field becomes the active one, the phone field is cleared
            // from active, and the list is redrawn so getView gives it focus and its watcher.
            // Returning false lets the EditText still handle the touch for the cursor and the
            // keyboard.
            tv_name.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        nameIndex = Integer.parseInt(tv_name.getTag().toString());
                        phoneIndex = -1;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });

            tv_phone.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        phoneIndex = Integer.parseInt(tv_phone.getTag().toString());
                        nameIndex = -1;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });

            // The previous watchers are kept in view tags keyed by the field ids. Each one is
            // detached before the new one is stored, so a recycled EditText never keeps watchers
            // from other rows.
            tv_name.clearFocus();
            tv_phone.clearFocus();
            Object oldNameWatcher = tv_name.getTag(R.id.tv_name);
            if (oldNameWatcher instanceof TextWatcher) {
                tv_name.removeTextChangedListener((TextWatcher) oldNameWatcher);
            }
            Object oldPhoneWatcher = tv_phone.getTag(R.id.tv_phone);
            if (oldPhoneWatcher instanceof TextWatcher) {
                tv_phone.removeTextChangedListener((TextWatcher) oldPhoneWatcher);
            }
            tv_name.setTag(R.id.tv_name, nameWatcher);
            tv_phone.setTag(R.id.tv_phone, phoneWatcher);

            // Only the active field gets focus, a cursor at the end and a watcher. Example: after
            // a tap on row 3's phone, phoneIndex is 3 and nameIndex is -1. The redraw then
            // attaches phoneWatcher only to that phone field.
            if(nameIndex!=-1&&nameIndex==position){
                // 获取焦点 设置光标位置为文本末端
                tv_name.requestFocus();
                tv_name.setSelection(tv_name.getText().length());
                tv_name.addTextChangedListener(nameWatcher);
            }

            if(phoneIndex!=-1&&phoneIndex==position){
                // 获取焦点 设置光标位置为文本末端
                tv_phone.requestFocus();
                tv_phone.setSelection(tv_phone.getText().length());
                tv_phone.addTextChangedListener(phoneWatcher);
            }

            // Makes the officer flag single-choice across the whole list, and temp remembers the
            // chosen row. Tapping a checked box does not uncheck it; it re-applies temp. For
            // example, with temp = 2, tapping row 2 off leaves row 2 as the officer. While temp is
            // still -1, the same tap makes the tapped row the chosen one.
            ifOfficerCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(ifOfficerCb.getTag().toString());
                    if(ifOfficerCb.isChecked()) {
                        temp = pos ;
                    } else {
                        ifOfficerCb.setChecked(true);
                        if (temp == -1) {
                            temp = pos;
                        }
                    }
                    // Every row's flag is rewritten here. Any officer flag loaded from the server
                    // on another row is cleared by the first tap.
                    for (int i = 0; i < list.size(); i++) {
                        BusinessUser zeroProductTimeBean = list.get(i);
                        if (i == temp) {
                            zeroProductTimeBean.setIfOfficer(1);
                        } else {
                            zeroProductTimeBean.setIfOfficer(0);
                        }
                    }
                    OrgListAdapter.this.notifyDataSetChanged();
                }
            });

            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog has a cancel label and one other button, and only item 0, that
                    // other button, deletes.
                    new AlertView("删除确认", "确定要删除此授权人员【" + deliveryman.getName() + "】吗？", "取消", new String[]{"确定"}, null, AuthLoginAccountMgrActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position2) {
                            if (position2 == 0) {
                                // The row is read again by the tag's position at confirm time, not
                                // taken from the row captured when the view was drawn.
                                BusinessUser deliveryman = list.get(Integer.parseInt(delete_tv.getTag().toString()));
                                // A row with no id exists only on this screen, having come from
                                // the add button, so it is dropped from the list without a
                                // request. Rows with an id are removed only after the server
                                // confirms.
                                if(TextUtils.isEmpty(deliveryman.getId())) {
                                    list.remove(deliveryman);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    doDelete(deliveryman.getId(), Integer.parseInt(delete_tv.getTag().toString()));
                                }
                            }
                        }
                    }).show();
                }
            });

            final ToggleButton is_college_switch = (ToggleButton) convertView.findViewById(R.id.is_college_switch);
            is_college_switch.setTag(position);
            // The toggle shows checked for any non-zero enable value.
            is_college_switch.setChecked(deliveryman.getEnable() != 0);
            is_college_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessUser user = list.get(Integer.parseInt(is_college_switch.getTag().toString()));
                    // The model is updated before the request, so a failed save has to reset it
                    // through revertEnable.
                    user.setEnable(is_college_switch.isChecked() ? 1 : 0);
                    doUpdate(user, is_college_switch);
                }
            });

            lookIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }

    /**
     * Counts only the rows with enable exactly 1 among those now loaded. Example: enable values 1,
     * 0 and 1 give 2.
     */
    private int getAuthCount() {
        int count = 0;
        if(null != list) {
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getEnable() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Gives the hardware back key the same unsaved-changes check as back. Returning true
            // consumes the key, so the default back handling does not also close the screen.
            if(haveChange) {
                showCustomDialog("取消", "确定", "设置尚未保存，是否放弃修改？", new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }
}
