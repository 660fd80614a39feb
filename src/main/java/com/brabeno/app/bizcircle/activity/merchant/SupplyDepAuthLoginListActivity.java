/*
 * Lists the supply departments of the current business, lets the user add, edit or delete one
 * through a dialog, and opens account authorisation for a department. getData fetches the list and
 * hands it to SupplyDepAdapter. showSettingDepDialog collects a name and a location chosen in a
 * picker activity, whose answer comes back through onActivityResult into the shared longitude,
 * latitude and dialogTvLoc fields. addOrUpdateDep and deleteDep send the change and reload the
 * list after a success. Returning successfully from the authorisation screen also reloads, so the
 * authorised counts stay current.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.AuthLoginAccountMgrActivity;
import com.brabeno.app.bizcircle.model.BusinessDepartment;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 供货部门账号授权列表页
 */

public class SupplyDepAuthLoginListActivity extends BaseActivity{

    /**
     * Distinct request codes let onActivityResult tell the authorisation screen's answer from the
     * location picker's.
     */
    private static final int REQUEST_AUTH_USER = 106;
    private static final int REQUEST_PLACE = 105;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitlebarTitle;
    @Bind(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @Bind(R.id.listview)
    XSwipeMenuListView listView;
    @Bind(R.id.add_supply_dep)
    TextView addSupplyDep;

    private SupplyDepAdapter adapter;

    /**
     * Coordinates for the dialog currently open; 0 means unset, and the OK handler refuses to save
     * while either one is 0. Each dialog resets them, and onActivityResult overwrites them.
     */
    private double longitude = 0;//经纬度位置
    private double latitude = 0;
    /**
     * Location view of the most recently opened dialog, kept so the picker's result, which arrives
     * in onActivityResult, can be shown there; null until a dialog has been shown.
     */
    private TextView dialogTvLoc = null;
    /**
     * Only the adapter's initial list: after the first successful load, setDatas swaps in the
     * parsed list and this field keeps the original empty one.
     */
    private List<BusinessDepartment> departmentList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_dep_auth_login_list);
        // Views are bound and the adapter attached before the first load, because getData's
        // callback writes into the adapter.
        initViews();

        getData();
    }

    private void initViews() {
        ButterKnife.bind(this);
        setTitle("供货部门账号授权");

        adapter = new SupplyDepAdapter(context, departmentList);
        listView.setAdapter(adapter);

        // Only pull-to-refresh is used; paging is off, so onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // The pull header is closed at once and stamped with the current time; the fetch
                // that follows shows its own progress indicator instead.
                listView.stopRefresh();
                listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));

                getData();
            }

            @Override
            public void onLoadMore() {

            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row opens the dialog in edit mode for that row's department.
                final BusinessDepartment busiDep = (BusinessDepartment) adapterView.getItemAtPosition(i);
                showSettingDepDialog(busiDep);
            }
        });
    }

    /**
     * Loads the current business's supply departments. On code 200 the adapter's contents are
     * replaced wholesale; any other code keeps the old rows and shows the code and message. A
     * malformed reply shows a message. The progress indicator is always stopped in onFinished.
     */
    private void getData() {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_BUSINESS_SUPPLY_DEPARTMENTS);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.optInt("code")) {
                        stopProcess();
                        // The list is replaced, not merged, so departments removed on the server
                        // disappear from the screen; should the parse yield null, getCount reports
                        // zero rows.
                        List<BusinessDepartment> tempList = JSON.parseArray(object.optString("body"), BusinessDepartment.class);
                        adapter.setDatas(tempList);
                    } else {
                        showCustomToast("获取供货部门失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取供货部门失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("获取供货部门失败，错误信息：" + ex.getMessage(), null);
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
     * Only the add view is wired here, and passing a null department puts the dialog into add
     * mode.
     */
    @OnClick({R.id.add_supply_dep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_supply_dep:
                showSettingDepDialog(null);
                break;
        }
    }

    private void showSettingDepDialog(final BusinessDepartment busiDep) {
        // Reset on every open so a new department starts with no location and must get one from
        // the picker; edit mode then copies the stored coordinates back in.
        longitude = 0;//经纬度位置
        latitude = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.supply_department_setting_dialog_layout, null);
        final TextView titleText = (TextView) dialogView.findViewById(R.id.edit_title_text);
        TextView delButton = (TextView) dialogView.findViewById(R.id.del_button);
        final EditText etName = (EditText) dialogView.findViewById(R.id.et_dep_name);
        final TextView tvLoc = (TextView) dialogView.findViewById(R.id.tv_dep_loc);
        // Stored because the picker's answer arrives later in onActivityResult, which has no other
        // reference to this dialog's location text.
        dialogTvLoc = tvLoc;
        if (busiDep != null) {
            titleText.setText("编辑供货部门");
            etName.setText(busiDep.getName());
            tvLoc.setText(busiDep.getLocation());
            // Delete is made visible only in edit mode, which is the path where busiDep is
            // non-null for its handler.
            delButton.setVisibility(View.VISIBLE);
            longitude = busiDep.getLongitude();
            latitude = busiDep.getLatitude();
        }

        tvLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UIUtil.isFastDoubleClick()){
                    return;
                }

                // The picker starts from the current coordinates, 0 and 0 for a new department,
                // and answers with REQUEST_PLACE.
                Intent intent = new Intent(context, PickerSchoolCoordActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivityForResult(intent, REQUEST_PLACE);
            }
        });

        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_button);
        TextView okButton = (TextView) dialogView.findViewById(R.id.ok_button);

        // The dialog does not close on an outside tap, so it stays open while the picker runs and
        // until a save or delete succeeds or the user cancels.
        final Dialog dialog = new Dialog(context, R.style.Theme_UMDialog);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UIUtil.isFastDoubleClick()){
                    return;
                }

                SupplyDepAuthLoginListActivity.this.SimpleSureDialog(context, "是否删除", "确认删除吗？", new OnDialogClick() {
                    @Override
                            public void onClick(String result) {
                        // The dialog is passed on so that deleteDep closes it only after the
                        // server confirms the deletion.
                        deleteDep(busiDep.getId(), dialog);
                    }
                });
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSoftInputOff(view.getWindowToken());
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UIUtil.isFastDoubleClick()){
                    return;
                }

                // Validation reads longitude and latitude when OK is clicked, so a location picked
                // after the dialog opened counts. Example: with a name and address text filled in
                // but latitude still 0, the set-address toast shows and nothing is sent.
                String name = etName.getText().toString().trim();
                String location = tvLoc.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showCustomToast("供货部门名称不能为空");
                } else if (TextUtils.isEmpty(location) || longitude == 0 || latitude == 0) {
                    showCustomToast("请设置供货地址");
                } else {
                    if (busiDep != null) {
                        // Edit mode writes the new values into the list's own department object
                        // before the request, so the posted JSON is the stored object with these
                        // four fields replaced.
                        busiDep.setName(name);
                        busiDep.setLocation(location);
                        busiDep.setLongitude(longitude);
                        busiDep.setLatitude(latitude);
                        setSoftInputOff(v.getWindowToken());
                        addOrUpdateDep(busiDep, dialog);
                    } else {
                        BusinessDepartment newDep = new BusinessDepartment();
                        // A new department carries the current business id plus the four values
                        // entered in the dialog.
                        newDep.setBusinessId(AppConstants.BUSINESS.getId());
                        newDep.setName(name);
                        newDep.setLocation(location);
                        newDep.setLongitude(longitude);
                        newDep.setLatitude(latitude);
                        setSoftInputOff(v.getWindowToken());
                        addOrUpdateDep(newDep, dialog);
                    }

                }
            }
        });
    }

    /**
     * 添加或者更新供货部门
     *
     * @param department 新增或者更新的供货部门信息
     * @param dialog     关闭dialog
     */
    private void addOrUpdateDep(final BusinessDepartment department, final Dialog dialog) {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.ADD_EDIT_SUPPLY_DEPARTMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        // The department goes as a JSON body, while the token and user ids go in the query string.
        params.setBodyContent(JSON.toJSONString(department));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    stopProcess();
                    JSONObject object = new JSONObject(result);
                    if (200 == object.optInt("code")) {
                        // The dialog closes only on code 200; on any failure it stays open with
                        // the entered values so the user can retry.
                        dialog.dismiss();
                        showCustomToast("供货部门设置成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The list reloads from the toast's callback, not straight after
                                // the save.
                                getData();
                            }
                        });

                    } else {
                        showCustomToast("设置供货部门失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("设置供货部门失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("设置供货部门失败，错误信息：" + ex.getMessage(), null);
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
     * Deletes one department by id. On code 200 it closes the edit dialog and reloads from the
     * toast callback. Code 20001 is reported as the department already being in use, and every
     * other outcome leaves the dialog open.
     */
    private void deleteDep(String departmentId, final Dialog dialog) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_SUPPLY_DEPARTMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("departmentId", departmentId);
        // Sent as a POST with all values in the query string and no body.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.optInt("code")) {
                        dialog.dismiss();
                        showCustomToast("供货部门删除成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                getData();
                            }
                        });
                    } else if (20001 == object.optInt("code")) {
                        showCustomToast("供货部门已经被使用，不能删除");
                    } else {
                        showCustomToast("删除失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("删除失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("删除失败,接口异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker can only be launched from a dialog, so dialogTvLoc is set by now; a missing
        // coordinate extra falls back to 0, which the OK handler then rejects as an unset
        // location.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
            longitude = data.getDoubleExtra("longitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);
            String address = data.getStringExtra("address");
            dialogTvLoc.setText(address);
        } else if (requestCode == REQUEST_AUTH_USER && resultCode == RESULT_OK) {
            // Reloads after the authorisation screen returns OK, so each row's authorised count
            // reflects changes made there.
            getData();
        }
    }

    /**
     * Row adapter over the department list; the list reference can be swapped by setDatas and may
     * be null, in which case getCount and getItem treat it as empty.
     */
    class SupplyDepAdapter extends BaseAdapter {

        private Context mContext;
        private List<BusinessDepartment> mDatas;

        public SupplyDepAdapter(Context context, List<BusinessDepartment> datas) {
            mContext = context;
            mDatas = datas;
        }

        /**
         * Keeps the given reference itself, not a copy, then redraws every visible row.
         */
        public void setDatas(List<BusinessDepartment> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public BusinessDepartment getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag, which skips inflation and view
            // binding.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auth_supply_dep_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mDatas != null) {
                if (mDatas.get(position) != null) {
                    final BusinessDepartment item = mDatas.get(position);
                    if (item != null) {
                        holder.depName.setText(item.getName());
                        // Example: an authCount of 3 renders as the authorised-3-people text.
                        holder.authCount.setText("已授权" + item.getAuthCount() + "人");
                        holder.depLoc.setText(!TextUtils.isEmpty(item.getLocation()) ? item.getLocation() : "");
                    } else {
                        holder.depName.setText("");
                        holder.authCount.setText("");
                        holder.depLoc.setText("");
                    }
                    // The listener is set again on every bind; a recycled row would otherwise open
                    // the department it showed before. It starts account management with this
                    // row's id and name and expects REQUEST_AUTH_USER back.
                    holder.authCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AuthLoginAccountMgrActivity.class);
                            intent.putExtra("depId", item.getId());
                            intent.putExtra("depName", item.getName());
                            startActivityForResult(intent, REQUEST_AUTH_USER);
                        }
                    });
                }
            }
            return convertView;
        }


        class ViewHolder {
            @Bind(R.id.dep_name)
            TextView depName;
            @Bind(R.id.auth_count)
            TextView authCount;
            @Bind(R.id.dep_location)
            TextView depLoc;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
