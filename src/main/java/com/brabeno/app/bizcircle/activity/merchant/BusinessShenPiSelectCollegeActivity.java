/*
 * Lets the user pick colleges from a province-grouped list that is fetched from the server once,
 * when the screen opens. With the intent extra isMore false, tapping a college row returns its
 * collegeId and getXxmc() value as the activity result and closes the screen. With isMore true,
 * checkboxes on province and college rows edit two shared lists, selectedProvinceList and
 * selectedCollegeList, and all four adapters read those lists while binding rows to draw ticks. A
 * search box filters the flat allCollegeList by pinyin or getXxmc() and swaps the visible college
 * adapter; clearing it or switching tabs restores the province column and the highlighted
 * province's colleges.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.merchant.bean.CollegeApproval;
import com.brabeno.app.bizcircle.activity.merchant.bean.ProvinceCollegeApproval;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择学校
 *
 */
public class BusinessShenPiSelectCollegeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private Button backBtn;
    /**
     * guoneiBtn and guowaiBtn switch between the China and foreign tabs, and submit_tv is shown
     * only in multi-select mode.
     */
    private TextView guoneiBtn,guowaiBtn,submit_tv;
    private LinearLayout china_layout, foreign_layout;
    /**
     * Each tab has a province column on the left and a college column on the right; province taps
     * arrive in onItemClick, while college rows set their own click listeners in their adapters.
     */
    private ListView chinaprovinceListView,chinacollegeListView, foreignprovinceListView, foreigncollegeListView;

    /**
     * These adapters are replaced, not refilled, whenever the shown list changes, so code that
     * needs the current one must read the field at that moment rather than keep an old reference.
     */
    private ChinaCollegeAdapter chinacollegeAdapter;
    private ChinaProvinceAdapter chinaProvinceAdapter;
    private ForeignCollegeAdapter foreignCollegeAdapter;
    private ForeignProvinceAdapter foreignProvinceAdapter;

    /**
     * chinaCollegeList and foreignCollegeList are the same list objects as the highlighted
     * province's getCollegeList(), so editing them edits the province's data too.
     */
    private List<CollegeApproval> chinaCollegeList = new ArrayList<>(), foreignCollegeList = new ArrayList<>();
    /**
     * allCollegeList is the flat set of every loaded college that the search box scans; searchList
     * is cleared and refilled on each text change, and the search-mode adapters hold this same
     * object.
     */
    private List<CollegeApproval> allCollegeList = new ArrayList<>(), searchList = new ArrayList<>();
    private EditText input_et;

    /**
     * Province lists hold the server's province entries, each carrying its own college list; only
     * chinaprovinceList is filled by the load in this class.
     */
    private List<ProvinceCollegeApproval> chinaprovinceList = new ArrayList<>(), foreignprovinceList = new ArrayList<>();

    /**
     * selectedProvinceList and selectedCollegeList make up the selection state; membership is
     * tested by provinceCode and collegeId, not by object identity, through isContainProvince and
     * isContainCollege.
     */
    private List<ProvinceCollegeApproval> selectedProvinceList = new ArrayList<>();
    private List<CollegeApproval> selectedCollegeList = new ArrayList<>();

    private Context mContext;
    /**
     * isChina tells the search watcher which tab's layout and adapter to rebuild; isMore chooses
     * between multi-select checkboxes and single tap-to-return rows.
     */
    private boolean isChina = true, isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_shenpi_select_college_layout);

        mContext = this;

        // Keeps the keyboard closed when the screen opens, even though the layout holds the search
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // With the extra absent the screen defaults to single-pick mode, in which rows return a
        // result instead of showing checkboxes.
        isMore = getIntent().getBooleanExtra("isMore", false);

        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        china_layout = (LinearLayout) findViewById(R.id.china_layout);
        foreign_layout = (LinearLayout) findViewById(R.id.foreign_layout);
        guoneiBtn = (TextView) findViewById(R.id.guonei_btn);
        guowaiBtn = (TextView) findViewById(R.id.guowai_btn);
        guoneiBtn.setOnClickListener(this);
        guowaiBtn.setOnClickListener(this);

        chinaprovinceListView = (ListView) findViewById(R.id.china_college_province);
        chinacollegeListView = (ListView) findViewById(R.id.china_college_list);
        foreignprovinceListView = (ListView) findViewById(R.id.foreign_college_province);
        foreigncollegeListView = (ListView) findViewById(R.id.foreign_college_list);

        chinaprovinceListView.setOnItemClickListener(this);
        chinacollegeListView.setOnItemClickListener(this);
        foreignprovinceListView.setOnItemClickListener(this);
        foreigncollegeListView.setOnItemClickListener(this);

        input_et = (EditText) findViewById(R.id.college_query_et);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        // The submit action only exists in multi-select mode; in single mode the result is
        // delivered straight from a row tap.
        if(isMore){
            submit_tv.setVisibility(View.VISIBLE);
        } else {
            submit_tv.setVisibility(View.GONE);
        }

        // Runs a search after every edit, including the programmatic setText("") done by the tab
        // buttons, which is how those buttons restore the normal province view.
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key_word = s.toString();
                // The list is cleared before filtering so results from the previous keystroke do
                // not linger; an adapter already showing searchList sees the new contents on its
                // next redraw.
                searchList.clear();
                // An empty query skips filtering and goes to the branch that restores the province
                // column for the current tab.
                if(!"".equals(key_word)) {
                    for(CollegeApproval college : allCollegeList) {
                        String name = college.getXxmc();
                        // Colleges with a non-empty pinyin match on either pinyin or getXxmc();
                        // the others match on getXxmc() alone. Matching is a plain case-sensitive
                        // substring test, so the query "ab" matches a pinyin of "xabc" but not
                        // "XABC".
                        if(college.getPinyin() != null && !"".equals(college.getPinyin())) {
                            if(college.getPinyin().contains(s) || name.contains(s)) {
                                // List.contains depends on CollegeApproval's equals, so a college
                                // listed under two provinces can still show up twice if equals is
                                // not overridden.
                                if(!searchList.contains(college)) {
                                    searchList.add(college);
                                }
                            }
                        } else {
                            if(name.contains(s)) {
                                if(!searchList.contains(college)) {
                                    searchList.add(college);
                                }
                            }
                        }
                    }
                    // Results are drawn in the current tab's college column with the province
                    // column hidden; they always come from allCollegeList, which is built only
                    // from chinaprovinceList, whichever tab is active.
                    if(isChina) {
                        foreign_layout.setVisibility(View.GONE);
                        china_layout.setVisibility(View.VISIBLE);
                        chinaprovinceListView.setVisibility(View.GONE);
                        // Passing null for the province means ticks made in search results change
                        // selectedCollegeList only and never add or remove a province.
                        chinacollegeAdapter = new ChinaCollegeAdapter(context, searchList, null);
                        chinacollegeListView.setAdapter(chinacollegeAdapter);
                    } else {
                        foreign_layout.setVisibility(View.VISIBLE);
                        china_layout.setVisibility(View.GONE);
                        foreignprovinceListView.setVisibility(View.GONE);
                        foreignCollegeAdapter = new ForeignCollegeAdapter(context, searchList, null);
                        foreigncollegeListView.setAdapter(foreignCollegeAdapter);
                    }
                } else {
                    // Restores the province column and rebuilds the college adapter from the list
                    // of whichever province is highlighted, so the view comes back the way it was
                    // before the search.
                    if(isChina) {
                        foreign_layout.setVisibility(View.GONE);
                        china_layout.setVisibility(View.VISIBLE);
                        // This adapter gets the highlighted province, so ticks here keep updating
                        // that province after a search is cleared.
                        chinacollegeAdapter = new ChinaCollegeAdapter(context, chinaCollegeList, chinaProvinceAdapter != null ? chinaprovinceList.get(chinaProvinceAdapter.selectPosition) : null);
                        chinacollegeListView.setAdapter(chinacollegeAdapter);
                        chinaprovinceListView.setVisibility(View.VISIBLE);
                    } else {
                        foreign_layout.setVisibility(View.VISIBLE);
                        china_layout.setVisibility(View.GONE);
                        // foreignProvinceAdapter is null-checked because only a foreign province
                        // adapter that exists can supply a highlighted province; otherwise the
                        // college adapter gets no province.
                        foreignCollegeAdapter = new ForeignCollegeAdapter(context, foreignCollegeList, foreignProvinceAdapter != null ? foreignprovinceList.get(foreignProvinceAdapter.selectPosition) : null);
                        foreigncollegeListView.setAdapter(foreignCollegeAdapter);
                        foreignprovinceListView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The only call to the loader; it appends to allCollegeList and the selection lists
        // without clearing them, so calling it a second time would add duplicates.
        getCanSetCollegeList();
    }

    /**
     * Asks the server for the provinces and colleges the current user may act on, fills the China
     * tab and seeds the selection; every branch ends with stopProcess() so the progress indicator
     * started here is closed on success, error and exception alike.
     */
    private void getCanSetCollegeList() {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        // userId and tokenId come from the static AppConstants.USERINFO and TOKENINFO, which must
        // already be populated before this screen opens.
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_ALL_COLLEGE_FOR_OPEN_BIZ, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    // Only code 200 counts as success; any other code is shown to the user
                    // together with the server's message field.
                    if(code == 200) {
                        if(obj.has("body")) {
                            // fastjson maps the body array straight onto ProvinceCollegeApproval
                            // objects, replacing the empty list the field started with.
                            chinaprovinceList =  JSON.parseArray(obj.optString("body"), ProvinceCollegeApproval.class);
                            if(chinaprovinceList != null && chinaprovinceList.size() > 0) {
                                for(ProvinceCollegeApproval pc : chinaprovinceList) {                 // 遍历所有省份
                                    // Provinces whose getPartia() is 1 start out ticked, and
                                    // colleges whose getEnable() is 1 start out selected, so the
                                    // screen opens showing the server's current state.
                                    if(pc.getPartia() == 1) {
                                        selectedProvinceList.add(pc);
                                    }
                                    List<CollegeApproval> colleges =  pc.getCollegeList();
                                    // A null college list becomes an empty one, because the
                                    // selection helpers below call size() on it without a null
                                    // check.
                                    if(colleges == null) {
                                        pc.setCollegeList(new ArrayList<CollegeApproval>());
                                    }
                                    if(colleges != null && colleges.size() > 0) {
                                        for(CollegeApproval college : colleges) {
                                            allCollegeList.add(college);
                                            if(college.getEnable() == 1) {
                                                selectedCollegeList.add(college);
                                            }
                                        }
                                    }
                                }
                                // The first province is highlighted and its colleges are shown, so
                                // the right column is never empty after a successful load.
                                chinaProvinceAdapter = new ChinaProvinceAdapter(mContext, chinaprovinceList);
                                chinaprovinceListView.setAdapter(chinaProvinceAdapter);
                                chinaProvinceAdapter.setSelectItem(0);
                                chinaprovinceListView.setSelection(0);
                                chinaProvinceAdapter.notifyDataSetChanged();
                                // 加载第一个省份的学校
                                chinaCollegeList = chinaprovinceList.get(0).getCollegeList();
                                chinacollegeAdapter = new ChinaCollegeAdapter(mContext, chinaCollegeList, chinaprovinceList.get(0));
                                chinacollegeListView.setAdapter(chinacollegeAdapter);
                                stopProcess();
                            } else {
                                // An empty province list means the user has nothing to act on, so
                                // the toast is shown and the screen closes instead of showing
                                // empty columns.
                                stopProcess();
                                showCustomToast("你无权对模块进行操作");
                                finish();
                            }
                        } else {
                            stopProcess();
                            showCustomToast("获取可操作学校失败：no value for body");
                        }
                    } else {
                        stopProcess();
                        // Error text is built from the code and message fields, so a response with
                        // no message key throws here and lands in the catch block below.
                        showCustomToast("获取可操作学校失败：" + obj.getInt("code") + "==" + obj.getString("message"));
                    }
                } catch (Exception e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("获取可操作学校失败：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("获取可操作学校失败：" + msg);
            }
        });
    }

    /**
     * Handles taps on a province row: highlights it and shows its colleges. College rows are not
     * matched by the switch because they handle their own clicks in the adapters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.china_college_province:
                chinaProvinceAdapter.setSelectItem(position);
                chinaProvinceAdapter.notifyDataSetChanged();
                chinaCollegeList = chinaprovinceList.get(position).getCollegeList();
                // A new adapter is built with the tapped province, so later college ticks in this
                // list update that province's ticked state.
                chinacollegeAdapter = new ChinaCollegeAdapter(context, chinaCollegeList, chinaprovinceList.get(position));
                chinacollegeListView.setAdapter(chinacollegeAdapter);
                break;
            case R.id.foreign_college_province:
                // Relies on foreignProvinceAdapter having been set; a tap on a foreign province
                // row can only occur once that adapter fills the list.
                foreignProvinceAdapter.setSelectItem(position);
                foreignProvinceAdapter.notifyDataSetChanged();
                foreignCollegeList = foreignprovinceList.get(position).getCollegeList();
                foreignCollegeAdapter = new ForeignCollegeAdapter(context, foreignCollegeList, foreignprovinceList.get(position));
                foreigncollegeListView.setAdapter(foreignCollegeAdapter);
                break;
        }
    }

    /**
     * Handles the back button, the two tab buttons and submit; super.onClick runs first so that
     * BaseActivity still sees every click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.guonei_btn:
                // The flag is set before the text is cleared because the watcher reads isChina to
                // decide which tab to rebuild.
                isChina = true;
                china_layout.setVisibility(View.VISIBLE);
                foreign_layout.setVisibility(View.GONE);
                guoneiBtn.setBackgroundResource(R.drawable.circle_top_switch_bg);
                guowaiBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Clearing the query fires afterTextChanged with an empty string, which rebuilds
                // this tab's college column and shows its province column again.
                input_et.setText("");
                break;
            case R.id.guowai_btn:
                isChina = false;
                china_layout.setVisibility(View.GONE);
                foreign_layout.setVisibility(View.VISIBLE);
                guowaiBtn.setBackgroundResource(R.drawable.circle_top_switch_bg);
                guoneiBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                input_et.setText("");
                break;
            // Only an empty selection is handled here: it shows a prompt and returns without
            // closing the screen.
            case R.id.submit_tv:
                if(selectedCollegeList.size() == 0) {
                    showCustomToast("请选择学校");
                    return;
                }
                break;
        }
    }

    /**
     * Checks whether a province with the same provinceCode is already selected; a plain linear
     * scan, so it costs one pass over selectedProvinceList per call.
     */
    private boolean isContainProvince(ProvinceCollegeApproval province) {
        boolean isContain = false;
        for(ProvinceCollegeApproval tmp : selectedProvinceList) {
            if(tmp.getProvinceCode().equals(province.getProvinceCode())) {
                return true;
            }
        }
        return isContain;
    }

    /**
     * Checks selection by collegeId rather than by reference, so a college object from search
     * results and one from a province list count as the same college.
     */
    private boolean isContainCollege(CollegeApproval college) {
        boolean isContain = false;
        for(CollegeApproval tmp : selectedCollegeList) {
            if(tmp.getCollegeId().equals(college.getCollegeId())) {
                return true;
            }
        }
        return isContain;
    }

    /**
     * Ticking a province selects each of its colleges not yet selected, so a college picked
     * earlier is not added a second time.
     */
    private void addCollegesByProvince(ProvinceCollegeApproval province) {
        List<CollegeApproval> colleges =  province.getCollegeList();
        if(colleges.size() > 0) {
            for(CollegeApproval college : colleges) {
                if(!isContainCollege(college)) {
                    selectedCollegeList.add(college);
                }
            }
        }
    }

    /**
     * Unticking a province drops each of its colleges from the selection, including ones the user
     * had ticked one by one.
     */
    private void removeCollegesByProvince(ProvinceCollegeApproval province) {
        List<CollegeApproval> colleges =  province.getCollegeList();
        if(colleges.size() > 0) {
            for(CollegeApproval college : colleges) {
                if(isContainCollege(college)) {
                    removeCollege(college);
                }
            }
        }
    }

    /**
     * Removes every entry with a matching collegeId, not only the first; stepping i back after a
     * removal keeps the entry that shifted into slot i from being skipped.
     */
    private void removeCollege(CollegeApproval college) {
        for(int i =0; i < selectedCollegeList.size(); i++) {
            if(selectedCollegeList.get(i).getCollegeId().equals(college.getCollegeId())) {
                selectedCollegeList.remove(i);
                i--;
            }
        }
    }

    /**
     * Same pattern as removeCollege, by provinceCode: every matching entry is dropped, with i
     * stepped back after each removal.
     */
    private void removeProvince(ProvinceCollegeApproval province) {
        for(int i =0; i < selectedProvinceList.size(); i++) {
            if(selectedProvinceList.get(i).getProvinceCode().equals(province.getProvinceCode())) {
                selectedProvinceList.remove(i);
                i--;
            }
        }
    }

    /**
     * True when each college of the province is selected. A province with no colleges yields true,
     * so ticking inside it never blocks the province check. Example: three colleges with two
     * selected gives false; selecting the third gives true.
     */
    private boolean isAllSelectedByProvince(ProvinceCollegeApproval province) {
        boolean isAll = true;

        List<CollegeApproval> colleges =  province.getCollegeList();
        if(colleges.size() > 0) {
            for(CollegeApproval college : colleges) {
                if(!isContainCollege(college)) {
                    isAll = false;
                }
            }
        }

        return isAll;
    }

    /**
     * Counts how many of the province's colleges are selected; unlike the helpers above it also
     * tolerates a null college list and returns 0 for it.
     */
    private int getSelectedCollegeSizeByProvince(ProvinceCollegeApproval province) {
        int count = 0;
        List<CollegeApproval> colleges =  province.getCollegeList();
        if(colleges != null && colleges.size() > 0) {
            for(CollegeApproval college : colleges) {
                if(isContainCollege(college)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Left column for the China tab. Its rows read selectedProvinceList for their tick and
     * selectPosition for their highlight, so a notifyDataSetChanged() call is enough to redraw
     * both.
     */
    public class ChinaProvinceAdapter extends BaseAdapter{
        public LayoutInflater inflater = null;
        /**
         * Index of the highlighted row, kept by the adapter; the activity reads it to find the
         * province to restore after a search is cleared.
         */
        public int selectPosition = 0;
        public List<ProvinceCollegeApproval> adapterList;

        public ChinaProvinceAdapter(Context context, List<ProvinceCollegeApproval> bizApplyLsit) {
            this.inflater = LayoutInflater.from(context);
            this.adapterList = bizApplyLsit;
        }

        public void setSelectItem(int position) {
            selectPosition = position;
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int postition) {
            return adapterList.get(postition);
        }

        public long getItemId(int postition) {
            return postition;
        }

        /**
         * Row views are recycled, so every visual state (text, background, tick, listener) is set
         * on each bind rather than only when the view is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_selectcollege_province_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.collegelist_item_name);
            TextView count = (TextView) convertView.findViewById(R.id.count_item_info);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_check_box);
            // The tag records which row this recycled checkbox now belongs to, so the click
            // listener reads the right position at click time.
            checkBox.setTag(position);
            ProvinceCollegeApproval bizApply = adapterList.get(position);
            int size = getSelectedCollegeSizeByProvince(bizApply);
            title.setText(bizApply.getProvinceName());
            if( size > 0) {
                count.setText(""+size);
            } else {
                count.setText("");
            }
            count.setVisibility(View.GONE);
            // The highlighted row is white and the others grey, which marks the province whose
            // colleges are shown on the right.
            if (selectPosition == position) {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }

            // Reading the tag back gives the position just stored, so the tick depends only on
            // whether the province is in selectedProvinceList.
            int currentPstions = Integer.parseInt(checkBox.getTag().toString());
            if(isContainProvince(adapterList.get(currentPstions)) && currentPstions == position){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // In single-pick mode the checkbox is hidden and only the row tap in onItemClick
            // matters.
            if(isMore) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPstion = Integer.parseInt(checkBox.getTag().toString());
                        // isChecked() already reflects the new state when the click listener runs,
                        // so the checked branch handles a new tick.
                        if(checkBox.isChecked()) {
                            //判断是否已经存在该选中的省份
                            if(!isContainProvince(adapterList.get(currentPstion))){
                                // The province is added before its colleges so the college adapter
                                // built just below draws them all ticked.
                                selectedProvinceList.add(adapterList.get(currentPstion));
                                addCollegesByProvince(adapterList.get(currentPstion));

                                // Ticking also highlights the province and shows its colleges, so
                                // the user sees the effect of the change straight away.
                                chinaProvinceAdapter.setSelectItem(currentPstion);
                                chinaProvinceAdapter.notifyDataSetChanged();
                                chinaCollegeList = chinaprovinceList.get(currentPstion).getCollegeList();
                                chinacollegeAdapter = new ChinaCollegeAdapter(context, chinaCollegeList, adapterList.get(currentPstion));
                                chinacollegeListView.setAdapter(chinacollegeAdapter);
                            }
                        } else {
                            // Unticking removes the province and every one of its colleges, then
                            // highlights it and rebuilds its college column so the now empty ticks
                            // are visible.
                            if(isContainProvince(adapterList.get(currentPstion))) {
                                removeProvince(adapterList.get(currentPstion));
                                removeCollegesByProvince(adapterList.get(currentPstion));

                                chinaProvinceAdapter.setSelectItem(currentPstion);
                                chinaProvinceAdapter.notifyDataSetChanged();
                                chinaCollegeList = chinaprovinceList.get(currentPstion).getCollegeList();
                                chinacollegeAdapter = new ChinaCollegeAdapter(context, chinaCollegeList, adapterList.get(currentPstion));
                                chinacollegeListView.setAdapter(chinacollegeAdapter);
                            }
                        }
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Left column for the foreign tab; it behaves like ChinaProvinceAdapter, but its clicks
     * refresh the foreign adapters and read foreignprovinceList.
     */
    public class ForeignProvinceAdapter extends BaseAdapter{
        public LayoutInflater inflater = null;
        public int selectPosition = 0;
        public List<ProvinceCollegeApproval> adapterList;

        public ForeignProvinceAdapter(Context context, List<ProvinceCollegeApproval> bizApplyLsit) {
            this.inflater = LayoutInflater.from(context);
            this.adapterList = bizApplyLsit;
        }

        public void setSelectItem(int position) {
            selectPosition = position;
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int postition) {
            return adapterList.get(postition);
        }

        public long getItemId(int postition) {
            return postition;
        }

        /**
         * Binds a foreign province row the same way as the China version: title, hidden count,
         * highlight background and tick from selectedProvinceList.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_selectcollege_province_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.collegelist_item_name);
            TextView count = (TextView) convertView.findViewById(R.id.count_item_info);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_check_box);
            checkBox.setTag(position);
            ProvinceCollegeApproval bizApply = adapterList.get(position);
            int size = getSelectedCollegeSizeByProvince(bizApply);
            title.setText(bizApply.getProvinceName());
            if( size > 0) {
                count.setText(""+size);
            } else {
                count.setText("");
            }
            count.setVisibility(View.GONE);
            if (selectPosition == position) {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            int currentPstions = Integer.parseInt(checkBox.getTag().toString());
            if(isContainProvince(adapterList.get(currentPstions)) && currentPstions == position){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // In multi-select mode the checkbox adds or removes the province and all its colleges,
            // then highlights it and rebuilds the foreign college column.
            if(isMore) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPstion = Integer.parseInt(checkBox.getTag().toString());
                        if(checkBox.isChecked()) {
                            //判断是否已经存在该选中的省份
                            if(!isContainProvince(adapterList.get(currentPstion))){
                                selectedProvinceList.add(adapterList.get(currentPstion));
                                addCollegesByProvince(adapterList.get(currentPstion));

                                foreignProvinceAdapter.setSelectItem(currentPstion);
                                foreignProvinceAdapter.notifyDataSetChanged();
                                // The shown list becomes the province's own college list, so
                                // foreignCollegeList and the province stay the same object.
                                foreignCollegeList = foreignprovinceList.get(currentPstion).getCollegeList();
                                foreignCollegeAdapter = new ForeignCollegeAdapter(context, foreignCollegeList, adapterList.get(currentPstion));
                                foreigncollegeListView.setAdapter(foreignCollegeAdapter);
                            }
                        } else {
                            if(isContainProvince(adapterList.get(currentPstion))) {
                                removeProvince(adapterList.get(currentPstion));
                                removeCollegesByProvince(adapterList.get(currentPstion));

                                foreignProvinceAdapter.setSelectItem(currentPstion);
                                foreignProvinceAdapter.notifyDataSetChanged();
                                foreignCollegeList = foreignprovinceList.get(currentPstion).getCollegeList();
                                foreignCollegeAdapter = new ForeignCollegeAdapter(context, foreignCollegeList, adapterList.get(currentPstion));
                                foreigncollegeListView.setAdapter(foreignCollegeAdapter);
                            }
                        }
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Right column of colleges for the China tab. provinceCollegeBiz is the province the list came
     * from, or null for search results. Only with a province do ticks update
     * that province's ticked state.
     */
    public class ChinaCollegeAdapter extends BaseAdapter{
        public ChinaCollegeAdapter adapter;
        public LayoutInflater inflater = null;
        public List<CollegeApproval> adapterList;
        public ProvinceCollegeApproval provinceCollegeBiz ;

        public ChinaCollegeAdapter(Context context, List<CollegeApproval> bizApplyLsit, ProvinceCollegeApproval provinceCollegeBiz) {
            this.inflater = LayoutInflater.from(context);
            this.adapterList = bizApplyLsit;
            this.adapter = this;
            this.provinceCollegeBiz = provinceCollegeBiz;
        }

        public List<CollegeApproval> getAdapterList() {
            return adapterList;
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int postition) {
            return adapterList.get(postition);
        }

        public long getItemId(int postition) {
            return postition;
        }

        /**
         * Binds one college row: badge image, title from getXxmc(), tick from selectedCollegeList,
         * and either a checkbox listener or a row tap listener depending on isMore.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_college_list_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.collegelist_item_name);
            CircleImageView badge = (CircleImageView) convertView.findViewById(R.id.collegelist_item_image);
            ImageView f985 = (ImageView) convertView.findViewById(R.id.is985);
            ImageView t211 = (ImageView) convertView.findViewById(R.id.is211);
            badge.setVisibility(View.VISIBLE);
            CheckBox childCheckBox = (CheckBox) convertView.findViewById(R.id.child_check_box);
            childCheckBox.setTag(position);

            // The badge URL is loaded through the shared ImageLoader with the app-wide display
            // options, so images are cached and loaded asynchronously.
            ImageLoader.getInstance().displayImage(adapterList.get(position).getBadge(), badge, App.getImageLoaderDisplayOpition());
            title.setText(adapterList.get(position).getXxmc());

            if(adapterList.get(position).getXx985gcyxzk() == 0) {
                f985.setVisibility(View.GONE);
            } else {
                f985.setVisibility(View.GONE);
            }
            if(adapterList.get(position).getXx211gczk() == 0) {
                t211.setVisibility(View.GONE);
            } else {
                t211.setVisibility(View.GONE);
            }

            // As in the province rows, the tag read back equals position, so the tick depends only
            // on isContainCollege.
            int currentPstions = Integer.parseInt(childCheckBox.getTag().toString());
            if(isContainCollege(adapterList.get(currentPstions)) && currentPstions == position){
                childCheckBox.setChecked(true);
            } else {
                childCheckBox.setChecked(false);
            }
            if(isMore) {
                childCheckBox.setVisibility(View.VISIBLE);
                childCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPstion = Integer.parseInt(childCheckBox.getTag().toString());
                        // After a tick the college is added once; if this makes every college of
                        // the list's province selected, the province is ticked too.
                        if(childCheckBox.isChecked()) {
                            if(!isContainCollege(adapterList.get(currentPstion))){
                                selectedCollegeList.add(adapterList.get(currentPstion));
                            }
                            // Example: a province with colleges A, B and C where A and B are
                            // selected; ticking C makes isAllSelectedByProvince true, so the
                            // province joins selectedProvinceList and its checkbox shows ticked on
                            // the next redraw.
                            if(provinceCollegeBiz != null && isAllSelectedByProvince(provinceCollegeBiz)){
                                if(!isContainProvince(provinceCollegeBiz)){
                                    selectedProvinceList.add(provinceCollegeBiz);
                                }
                            }
                            // The province column is redrawn so its checkbox follows the change;
                            // the college column already shows the new tick because the checkbox
                            // itself toggled.
                            chinaProvinceAdapter.notifyDataSetChanged();
                        } else {
                            if(isContainCollege(adapterList.get(currentPstion))) {
                                removeCollege(adapterList.get(currentPstion));
                            }
                            // Unticking any college of a fully selected province drops the
                            // province, so a province tick means that all of its colleges are
                            // selected.
                            if(provinceCollegeBiz != null && !isAllSelectedByProvince(provinceCollegeBiz)){
                                if(isContainProvince(provinceCollegeBiz)){
                                    removeProvince(provinceCollegeBiz);
                                }
                            }
                            chinaProvinceAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                childCheckBox.setVisibility(View.GONE);
                // Single-pick mode: the whole row becomes the tap target and the checkbox stays
                // hidden.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag at tap time, so a recycled row returns
                        // the college it currently shows.
                        int currentPstion = Integer.parseInt(childCheckBox.getTag().toString());

                        CollegeApproval college = adapterList.get(currentPstion);
                        Intent intent = new Intent();
                        intent.putExtra("cid", college.getCollegeId());
                        intent.putExtra("cName", college.getXxmc());
                        // The caller gets the college's collegeId under "cid" and its getXxmc()
                        // value under "cName", with RESULT_OK.
                        BusinessShenPiSelectCollegeActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Right column for the foreign tab; it keeps the same selection rules as ChinaCollegeAdapter,
     * with a null province for search results.
     */
    public class ForeignCollegeAdapter extends BaseAdapter{
        public ForeignCollegeAdapter adapter;
        public LayoutInflater inflater = null;
        public List<CollegeApproval> adapterList;
        public ProvinceCollegeApproval provinceCollegeBiz ;

        public ForeignCollegeAdapter(Context context, List<CollegeApproval> bizApplyLsit, ProvinceCollegeApproval provinceCollegeBiz) {
            this.inflater = LayoutInflater.from(context);
            this.adapterList = bizApplyLsit;
            this.adapter = this;
            this.provinceCollegeBiz = provinceCollegeBiz;
        }

        public List<CollegeApproval> getAdapterList() {
            return adapterList;
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int postition) {
            return adapterList.get(postition);
        }

        public long getItemId(int postition) {
            return postition;
        }

        /**
         * Same binding as the China college row: badge, title, tick, and a listener chosen by
         * isMore.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_college_list_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.collegelist_item_name);
            CircleImageView badge = (CircleImageView) convertView.findViewById(R.id.collegelist_item_image);
            ImageView f985 = (ImageView) convertView.findViewById(R.id.is985);
            ImageView t211 = (ImageView) convertView.findViewById(R.id.is211);
            badge.setVisibility(View.VISIBLE);
            CheckBox childCheckBox = (CheckBox) convertView.findViewById(R.id.child_check_box);
            childCheckBox.setTag(position);

            ImageLoader.getInstance().displayImage(adapterList.get(position).getBadge(), badge, App.getImageLoaderDisplayOpition());
            title.setText(adapterList.get(position).getXxmc());

            if(adapterList.get(position).getXx985gcyxzk() == 0) {
                f985.setVisibility(View.GONE);
            } else {
                f985.setVisibility(View.GONE);
            }
            if(adapterList.get(position).getXx211gczk() == 0) {
                t211.setVisibility(View.GONE);
            } else {
                t211.setVisibility(View.GONE);
            }

            // Reading the tag back gives the position just stored, so the tick follows only
            // isContainCollege for this row's college.
            int currentPstions = Integer.parseInt(childCheckBox.getTag().toString());
            if(isContainCollege(adapterList.get(currentPstions)) && currentPstions == position){
                childCheckBox.setChecked(true);
            } else {
                childCheckBox.setChecked(false);
            }
            if(isMore) {
                childCheckBox.setVisibility(View.VISIBLE);
                childCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPstion = Integer.parseInt(childCheckBox.getTag().toString());
                        // A tick selects the college and, if the list belongs to a province that
                        // is now fully selected, ticks that province as well.
                        if(childCheckBox.isChecked()) {
                            if(!isContainCollege(adapterList.get(currentPstion))){
                                selectedCollegeList.add(adapterList.get(currentPstion));
                            }
                            if(provinceCollegeBiz != null && isAllSelectedByProvince(provinceCollegeBiz)){
                                if(!isContainProvince(provinceCollegeBiz)){
                                    selectedProvinceList.add(provinceCollegeBiz);
                                }
                            }
                            // the foreign province list may never have been loaded
                            if(foreignProvinceAdapter != null) {
                                foreignProvinceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if(isContainCollege(adapterList.get(currentPstion))) {
                                removeCollege(adapterList.get(currentPstion));
                            }
                            // An untick drops the college and, if the province is no longer fully
                            // selected, unticks it, keeping the rule that a province tick means
                            // all of its colleges are selected.
                            if(provinceCollegeBiz != null && !isAllSelectedByProvince(provinceCollegeBiz)){
                                if(isContainProvince(provinceCollegeBiz)){
                                    removeProvince(provinceCollegeBiz);
                                }
                            }
                            if(foreignProvinceAdapter != null) {
                                foreignProvinceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                childCheckBox.setVisibility(View.GONE);
                // Single-pick mode: tapping the row returns this college to the caller the same
                // way the China rows do.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPstion = Integer.parseInt(childCheckBox.getTag().toString());

                        CollegeApproval college = adapterList.get(currentPstion);
                        Intent intent = new Intent();
                        intent.putExtra("cid", college.getCollegeId());
                        intent.putExtra("cName", college.getXxmc());
                        // setResult must come before finish() so the result is attached when the
                        // activity closes.
                        BusinessShenPiSelectCollegeActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            return convertView;
        }
    }
}
