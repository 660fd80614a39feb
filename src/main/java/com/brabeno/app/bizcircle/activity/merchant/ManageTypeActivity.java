/*
 * Shows a two-level business-type picker: the left list holds top-level industries fetched from
 * the server, and the right list holds the children of the selected left entry. Tapping a right
 * entry returns its id and name to the caller as the activity result. onCreate binds the views,
 * attaches adapters over the two backing lists and registers listeners before requesting data, so
 * the network callback only has to fill those lists and notify the adapters. The parsed industries
 * list is the shared state the left-click handler reads to find children.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.SimpleTextAdapter;
import com.brabeno.app.bizcircle.model.Industry;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ManageTypeActivity extends BaseActivity {


    private static final String TAG = "ManageTypeActivity";
    @Bind(R.id.lvLeft)
    ListView lvLeft;
    @Bind(R.id.lvRight)
    ListView lvRight;

    /**
     * Stays null until a request succeeds. Left-row clicks check for null, so a tap before then
     * only moves the selection.
     */
    private List<Industry> industries;
    private SimpleTextAdapter mAdapterLeft;
    private SimpleTextAdapter mAdapterRight;
    /**
     * The adapters receive these exact lists in init, so the lists are filled in place and
     * followed by notifyDataSetChanged; assigning new lists here would leave the adapters showing
     * the old ones.
     */
    private List<ManageType> mDatasLeft = new ArrayList<>();
    private List<ManageType> mDatasRight = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_type);
        ButterKnife.bind(this);
        setTitle("选择经营类型");
        init();
        addListener();
        getDatas();

    }

    private void init() {
        // The boolean flag is true only for the left list, the one that later receives
        // setSelectPosition calls.
        mAdapterLeft = new SimpleTextAdapter(this, mDatasLeft, true);
        lvLeft.setAdapter(mAdapterLeft);
        mAdapterRight = new SimpleTextAdapter(this, mDatasRight, false);
        lvRight.setAdapter(mAdapterRight);
    }

    private void addListener() {

        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the right list from the tapped industry's children. For example,
                // tapping row 2 whose industry has three children leaves three rows on the right;
                // a null children list leaves it empty.
                mDatasRight.clear();
                if (industries!=null&&industries.get(position)!=null){
                    List<Industry> children =  industries.get(position).getChildren();
                    if (children!=null){
                        for (Industry children1 : children) {
                            mDatasRight.add(new ManageType(children1.getId(),children1.getName()));
                        }
                    }
                    mAdapterRight.notifyDataSetChanged();
                }
                // The highlight moves even when industries has not loaded yet.
                mAdapterLeft.setSelectPosition(position);

            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDatasRight!=null){
                    // The tapped child's id goes under "ManageTypeId" and its name under
                    // "ManageTypeName"; the caller reads both after RESULT_OK.
                    setResult(RESULT_OK,new Intent().putExtra("ManageTypeId",mDatasRight.get(position).getId())
                    .putExtra("ManageTypeName",mDatasRight.get(position).getName()));
                    finish();
                }
            }
        });
    }

    private void getDatas() {

        // Token and user id come from AppConstants, so both TOKENINFO and USERINFO must be set
        // before this activity starts.
        RequestParams param = HttpUtil.getRequestParams(UrlConstants.GET_INDUSTRY);
        param.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        param.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 counts as success, and the "body" string is parsed with
                    // fastjson as an Industry array. Any other code puts the code and the server
                    // message in a toast.
                    if (200 == jsonObject.optInt("code")) {
                        industries = JSON.parseArray(jsonObject.optString("body"), Industry.class);
                        if (industries!=null){
                            for (Industry industry : industries) {
                                // Rows are appended to mDatasLeft without clearing it first.
                                mDatasLeft.add(new ManageType(industry.getId(),industry.getName()));
                            }
                        }
                        mAdapterLeft.notifyDataSetChanged();
                        // Preselects the first industry by filling the right list with its
                        // children, the same as a left click at position 0. A null or empty result
                        // skips this block.
                        if (industries!=null&&!industries.isEmpty()&&industries.get(0)!=null){
                            List<Industry> children =  industries.get(0).getChildren();
                            if (children!=null){
                                mDatasRight.clear();
                                for (Industry children1 : children) {
                                    mDatasRight.add(new ManageType(children1.getId(),children1.getName()));
                                }
                            }
                            mAdapterRight.notifyDataSetChanged();
                        }
                        // Row 0 is highlighted even when the result list was empty.
                        mAdapterLeft.setSelectPosition(0);
                    } else {
                        showCustomToast("获取经营范围数据失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取经营范围数据失败", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Id and name pair used as the row data in both lists; the tapped right-list entry supplies
     * the result extras.
     */
    public class ManageType implements Serializable {
        private String id;
        private String name;

        public ManageType(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return "ManageType{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
