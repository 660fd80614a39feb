/*
 * Edits a list of business-hours entries, starting from the Hours list passed in the Intent.
 * Entries are added and edited through AddOpenTimeActivity and deleted by long press after a
 * confirmation dialog. The FROM extra decides what saving does: the list is either written into
 * the shared business record and sent to the server, or returned to the caller. On the server
 * path, the activity waits for an EventBus string event before confirming and closing, which is
 * why it registers in onCreate and unregisters in onDestroy.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.OpenTimeAdapter;
import com.brabeno.app.bizcircle.model.Hours;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.LogForYJP;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OpenTimeActivity extends BaseActivity {

    private static final String TAG = "OpenTimeActivity" ;
    public static final String FROM = "FROM";
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tvNoDataTxt)
    TextView tvNoDataTxt;
    @Bind(R.id.tvNoDataToAdd)
    TextView tvNoDataToAdd;

    private OpenTimeAdapter mAdapter ;
    private  ArrayList<Hours> mHours = new ArrayList<>();

    /**
     * Request codes tell add results from update results in onActivityResult.
     */
    private int REQUEST_CODE_ADD_OPEN_TIME = 100;
    private int REQUEST_CODE_UPDATE_OPEN_TIME = 101;
    private String from;
    /**
     * The entry being edited and its index, set by an item click. The update result replaces
     * mHours at updatePosition.
     */
    private Hours updateHour;
    private int updatePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_time);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitle();
        initDatas();
        getDatas();
        addListener();
    }

    private void initTitle(){
        setTitle("营业时间");
        setRightTitle("保存");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initDatas() {

        from = getIntent().getStringExtra(FROM);
        // Replaces the list from the field initializer with the caller's list, which is null when
        // no "Hours" extra was passed.
        mHours = (ArrayList<Hours> )getIntent().getSerializableExtra("Hours");
        mAdapter = new OpenTimeAdapter(this,mHours);
        listview.setAdapter(mAdapter);
    }
    private void getDatas() {
        mAdapter.setDatas(mHours);
        // The no-data text stays visible unless at least one entry was passed in.
        if (mHours!=null&&mHours.size()>0){
            tvNoDataTxt.setVisibility(View.GONE);
        }
    }
    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateHour = mHours.get(position);
                updatePosition=position;
                // Passes the whole list and the tapped entry with FROM_TYPE_UPDATE. The edited
                // entry returns under "Hours" with REQUEST_CODE_UPDATE_OPEN_TIME.
                startActivityForResult(new Intent(OpenTimeActivity.this, AddOpenTimeActivity.class).putExtra("Hours",mHours).putExtra("Hour",updateHour)
                .putExtra("FROM_TYPE","FROM_TYPE_UPDATE"),REQUEST_CODE_UPDATE_OPEN_TIME);

            }
        });
        // 长按删除一条营业时间，保存后生效
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only button index 1, the confirming button, removes the entry. position is final
                // so the dialog callback removes the row that was long-pressed.
                showCustomDialog("取消", "删除", "确认删除这条营业时间？", new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {
                        if (which == 1) {
                            mHours.remove(position);
                            mAdapter.setDatas(mHours);
                            if (mHours.isEmpty()) {
                                tvNoDataTxt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Returning true consumes the long press, so the normal item click does not also
                // open the editor.
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_OPEN_TIME && resultCode == RESULT_OK) {
            Hours hour = (Hours) data.getSerializableExtra("Hours");
            if (hour!=null){
                // mHours is null when no list was passed in, so a list is created on the first
                // added entry and handed to the adapter.
                if (mHours == null){
                    mHours = new ArrayList<>();
                }
                mHours.add(hour );
                mAdapter.setDatas(mHours);
                if (mHours!=null&&mHours.size()>0){
                    tvNoDataTxt.setVisibility(View.GONE);
                }
            }
        }else if (requestCode == REQUEST_CODE_UPDATE_OPEN_TIME && resultCode == RESULT_OK) {

            updateHour= (Hours) data.getSerializableExtra("Hours");
            // Overwrites in place at the recorded index; for example, tapping row 1 and saving in
            // the editor replaces mHours[1].
            mHours.set(updatePosition,updateHour );
            mAdapter.setDatas(mHours);
        }

    }

    @Override
    @OnClick({R.id.tv_titlebar_right,R.id.tvNoDataToAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_right:
                    // Only when FROM is exactly "ShopInfoActivity" does the list go to
                    // AppConstants.BUSINESS and updateMerchant. The screen then stays open until
                    // the success event arrives. Any other caller gets the list back under
                    // "Hours".
                    if (!TextUtils.isEmpty(from) && from.equals("ShopInfoActivity")) {
                        AppConstants.BUSINESS.setHours(mHours);
                        updateMerchant(AppConstants.BUSINESS);
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("Hours", mHours));
                        finish();
                    }
                break;
            case R.id.tvNoDataToAdd:
                // Passes the current list with FROM_TYPE_ADD; the new entry comes back under
                // "Hours" with REQUEST_CODE_ADD_OPEN_TIME.
                startActivityForResult(new Intent(this, AddOpenTimeActivity.class).putExtra("Hours",mHours)
                        .putExtra("FROM_TYPE","FROM_TYPE_ADD"),REQUEST_CODE_ADD_OPEN_TIME);

                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted String. Only
     * "UPDATE_MERCHANT_SUCCESS", expected after the updateMerchant call on save, is acted on.
     */
    public void onEventMainThread(String msgCode) {
        if (msgCode.equals("UPDATE_MERCHANT_SUCCESS")) {
            LogForYJP.i(TAG,"设置完营业时间后更新Business，请求成功后接收到事件");
            stopProcess();
            // Once the toast's callback fires, the merchant is reloaded with getMerchantById and
            // the screen closes.
            showCustomToast("添加营业时间成功", new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    getMerchantById();
                    finish();
                }
            });
        }
    }
}
