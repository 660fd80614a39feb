/*
 * Lets a business edit its list of takeout delivery time windows. onCreate builds the title bar
 * and list, then fetches the windows from the server into the shared data list that the adapter
 * renders. A footer row appends a blank window; rows without an id are new and editable through a
 * time picker, while rows with an id can only be deleted. Saving posts the whole list as JSON and
 * then re-fetches it. Deleting a saved row calls the server, while an unsaved row is dropped
 * locally; successful saves and deletes set RESULT_OK with the row count under "cnt".
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertView.Style;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessTakeoutTime;
import com.brabeno.app.bizcircle.model.BusinessTakeoutTimeListVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the back button and the save text in the title bar both route
 * through the single onClick switch.
 */
public class DeliveryYuYueTimeSetActivity extends BaseActivity implements
		OnClickListener {

	private XSwipeMenuListView mainlistview = null;
	/**
	 * The one list shared by the adapter, save, delete and the fetch callback; it is created in
	 * initViews, so nothing may touch it before that runs.
	 */
	private List<BusinessTakeoutTime> data;
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sr_set_time_layout);
		initTitle();
		initViews();
		// Must come after initViews, because the response callback writes into data and stops the
		// refresh on mainlistview, both of which initViews creates.
		getTime(true);
	}

	private void initTitle() {
		ImageButton left_button = (ImageButton) findViewById(R.id.left_button);
		TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
		left_button.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("外卖送餐时间");
		titleTxt.setTextColor(getResources().getColor(R.color.white));
		titleTxt.setTextSize(16.0f);
		left_button.setOnClickListener(this);
		
		TextView right_text = (TextView) findViewById(R.id.right_text);
		right_text.setText("保存");
		right_text.setTextColor(0xffffffff);
		right_text.setVisibility(View.VISIBLE);
		right_text.setOnClickListener(this);
		
	}

	private void initViews() {
		mainlistview = (XSwipeMenuListView) findViewById(R.id.listView);
		data = new ArrayList<>();
		mainlistview.setPullRefreshEnable(true);
		// Load-more stays off because the server returns the whole list in one response; pulling
		// down simply re-fetches everything.
		mainlistview.setPullLoadEnable(false);
		adapter = new MyAdapter();
		mainlistview.setAdapter(adapter);
		mainlistview.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getTime(true);
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		// Inflated with no parent and added as a list footer, so tapping it appends a row at the
		// end instead of opening the editor of an existing row.
		View work_set_receiver_listview_footer = getLayoutInflater().inflate(R.layout.work_set_receiver_listview_footer, null);
		TextView tv_name = (TextView)work_set_receiver_listview_footer.findViewById(R.id.tv_name);
		tv_name.setText("添加时间段");
		work_set_receiver_listview_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});
		mainlistview.addFooterView(work_set_receiver_listview_footer);
	}
	
	/**
	 * The new entry has no id, start or end; the adapter treats a missing id as editable, and save
	 * is blocked until both of its times are picked.
	 */
	private void add(){
		BusinessTakeoutTime t = new BusinessTakeoutTime();
		data.add(t);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;

		case R.id.right_text:
			// One incomplete row blocks the whole save. An empty list passes this check and is
			// posted as an empty list.
			if(isEmptyValue()){
				showCustomToast("开始时间和结束均不能为空");
				return;
			}
			BusinessTakeoutTimeListVo vo = new BusinessTakeoutTimeListVo();
			vo.setList(data);
			save(vo);
			break;
		}
	}
	
	/**
	 * Returns true at the first row missing either time; on an empty list the loop never runs and
	 * the result is false.
	 */
	private boolean isEmptyValue(){
		for(BusinessTakeoutTime tt: data){
			if(TextUtils.isEmpty(tt.getStartTime()) || TextUtils.isEmpty(tt.getEndTime())){
				return true;
			}
		}
		return false;
	}
	
	// Converts an "HH:mm" string to minutes since midnight.
	private int stringToMinites(String s){
		// Example: "09:30" splits into ["09","30"] and gives 9*60+30 = 570. Null, empty, or a
		// string without a colon such as "9" gives 0.
		int r = 0;
		if(!TextUtils.isEmpty(s)){
			String[] arr = s.split(":");
			if(arr!=null && arr.length>1){
				if(!TextUtils.isEmpty(arr[0])){
					r+=Integer.parseInt(arr[0]) * 60;
				}
				if(!TextUtils.isEmpty(arr[1])){
					r+=Integer.parseInt(arr[1]);
				}
			}
		}
		return r;
	}
	
	/**
	 * isShow decides whether this call opens the progress indicator; the reload after a successful
	 * save passes false.
	 */
	private void getTime(boolean isShow){
		if(isShow)showProcess();
		RequestParams rp = OldHttpTool.getRequestParams();
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		rp.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		
		OldHttpTool.getHttpUtils().send(HttpMethod.GET, UrlConstants.GET_BUSINESS_TAKEOUT_TIME, rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Stopped before parsing so the pull-to-refresh header resets whatever the
						// response turns out to be.
						mainlistview.stopRefresh();
						try {
							JSONObject j = new JSONObject(result);
							if (j.getInt("code") == 200) {
								if(j.has("body")){
									String json = j.getString("body");
									// fastjson maps the "body" array straight onto the model list.
									List<BusinessTakeoutTime> l = JSON.parseArray(json, BusinessTakeoutTime.class);
									
									// An empty result leaves data untouched, so rows added locally
									// stay on screen; only a non-empty list replaces the current
									// contents.
									if (l == null || l.size() == 0) {
										showCustomToast("没有数据",null);
										stopProcess();
									} else {
										data.clear();
										data.addAll(l);
										adapter.notifyDataSetChanged();
									}
								}else{
									showCustomToast("获取数据失败");
								}
							} else {
								showCustomToast("获取数据失败：" + j.getInt("code") + "=="
										+ j.getString("message"));
							}
						} catch (Exception e) {
							showCustomToast("未获取工价：" + e.getMessage());
						}
						stopProcess();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showCustomToast("获取数据失败：" + msg);
						mainlistview.stopRefresh();
						stopProcess();
					}
				});
	}
	
	/**
	 * Identity goes in the query string, while the list travels as a UTF-8 JSON body with a JSON
	 * content-type header.
	 */
	private void save(BusinessTakeoutTimeListVo vo) {
		
		RequestParams rp = OldHttpTool.getRequestParams();
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		rp.setHeader(HTTP.CONTENT_TYPE, "application/json");
		StringEntity sb;
		try {
			sb = new StringEntity(JSON.toJSONString(vo), "utf-8");
			rp.setBodyEntity(sb);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		showProcess();
		OldHttpTool.getHttpUtils().send(HttpMethod.POST, UrlConstants.SAVE_BUSINESS_TAKEOUT_TIME,
				rp, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String result = responseInfo.result.toString();
							JSONObject j = new JSONObject(result);
							if (j.has("code")) {
								if(j.optInt("code")==200){
									showCustomToast("操作成功");
									Intent i = new Intent();
									// cnt reports how many rows the list currently holds to the
									// caller via setResult. The follow-up getTime(false) then
									// reloads the list from the server, and rows that come back
									// with an id render read-only.
									int _cnt = 0;
									try {
										_cnt=data.size();
									} catch (Exception e) {
										e.printStackTrace();
									}
									i.putExtra("cnt", _cnt);
									setResult(RESULT_OK, i);
									getTime(false);
								}else{
									showCustomToast("操作失败，稍后请重试");
								}
							} else {
								showCustomToast("操作失败，稍后请重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showCustomToast("操作失败，错误信息：" + e.getMessage());
						}
						stopProcess();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProcess();
						showCustomToast("操作失败，稍后请重试");
					}
				});
	}
	
	/**
	 * The first argument is sent as the "id" query parameter; callers pass the row's id. The
	 * position is the list index captured when the row was bound; on a 200 response the entry
	 * with that id is removed.
	 */
	private void delete(final String startTime,final int postiont){
		
		RequestParams rp = OldHttpTool.getRequestParams();
		rp.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		rp.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		rp.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		rp.addQueryStringParameter("id", startTime);
		
		OldHttpTool.getHttpUtils().send(HttpMethod.DELETE, UrlConstants.DELETE_BUSINESS_TAKEOUT_TIME,
				rp, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						try {
							String result = responseInfo.result.toString();
							JSONObject j = new JSONObject(result);
							if (j.has("code")) {
								if(j.optInt("code")==200){
									showCustomToast("删除成功");
									// The entry is found by id rather than by the captured
									// position, because the list can change while the request is
									// in flight. If no entry matches, nothing is removed, but the
									// adapter still refreshes and the count is still reported.
									for(int k=0;k<data.size();k++){
										if(startTime.equals(data.get(k).getId())){
											data.remove(k);
											break;
										}
									}
									adapter.notifyDataSetChanged();
									Intent i = new Intent();
									int _cnt = 0;
									try {
										_cnt=data.size();
									} catch (Exception e) {
										e.printStackTrace();
									}
									i.putExtra("cnt", _cnt);
									setResult(RESULT_OK, i);
								}else{
									showCustomToast("删除失败，稍后请重试");
								}
							} else {
								showCustomToast("删除失败，稍后请重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showCustomToast("删除失败，错误信息：" + e.getMessage());
						}
						stopProcess();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProcess();
						showCustomToast("删除失败，稍后请重试");
					}
				});
	}

	/**
	 * Reads the activity's data list directly, so every add, remove or reload must be followed by
	 * notifyDataSetChanged; an item's id is simply its position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// item and position are captured per bind, and every listener set below closes over
			// them, so a recycled view's listeners are replaced on each bind.
			final BusinessTakeoutTime item = (BusinessTakeoutTime) getItem(position);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.sr_time_list_item, parent,false);
			
				// The constructor stores itself as the view's tag, which is what getTag below
				// reads; reused views keep the holder from their first inflate.
				new ViewHolder(convertView);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			if (item != null) {
				holder.num.setText((position+1)+"");
				holder.name.setText(item.getStartTime());
				holder.name2.setText(item.getEndTime());
				// An empty id marks an unsaved row and gives it a bordered edit look; saved rows
				// get a transparent background to match their read-only behaviour.
				if(TextUtils.isEmpty(item.getId())){
					holder.name.setBackgroundResource(R.drawable.edittext_black_shape);
					holder.name2.setBackgroundResource(R.drawable.edittext_black_shape);
				}else{
					holder.name.setBackgroundResource(R.color.transparent);
					holder.name2.setBackgroundResource(R.color.transparent);
				}
			}
			
			
			holder.name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only unsaved rows open the picker; taps on saved rows do nothing.
					if(TextUtils.isEmpty(item.getId())){
						showTimeSelecter(holder.name, new CallBack() {
							
							@Override
							public void onFail(String meg) {
							}
							
							@Override
							public void onBack(Object obj, List result, int index) {
								String s = (String)obj;
								// A start is accepted if there is no end yet or the end is
								// strictly later. Example: with end "10:00" (600), picking "10:30"
								// (630) is rejected and the stored start is written back into the
								// view.
								if(TextUtils.isEmpty(item.getEndTime()) || stringToMinites(item.getEndTime()) > stringToMinites(s)){
									item.setStartTime(s);
								}else{
									showCustomToast("结束时间要大于开始时间哦.");
									holder.name.setText(item.getStartTime());
								}
							}
						});
					}
				}
			});
			holder.name2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(item.getId())){
						showTimeSelecter(holder.name2, new CallBack() {
						
							@Override
							public void onFail(String meg) {
							}
							
							@Override
							public void onBack(Object obj, List result, int index) {
								String s = (String)obj;
								// The end must be strictly after the start. An empty start counts
								// as 0, so any end after "00:00" is accepted, while "00:00" itself
								// is rejected.
								if(stringToMinites(s) > stringToMinites(item.getStartTime())){
									item.setEndTime(s);
								}else{
									showCustomToast("结束时间要大于开始时间哦.");
									holder.name2.setText(item.getEndTime());
								}
							}
						});
					}
				}
			});
			
			// The number, both times and the whole row all open the same confirmation; index 0 is
			// the only button, "确定". An unsaved row is removed locally by position, while a saved
			// row goes through delete by id.
			holder.num.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					new AlertView("系统提示", "确认删除？", "取消", new String[]{"确定"}, null, 
							DeliveryYuYueTimeSetActivity.this, Style.Alert,new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object arg0, int posi) {
							if(posi==0){
								if(TextUtils.isEmpty(item.getId())){
									data.remove(position);
									adapter.notifyDataSetChanged();
								}else{
									delete(item.getId(), position);
								}
							}
						}
					}).show();
					return true;
				}
			});
			holder.name.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					new AlertView("系统提示", "确认删除？", "取消", new String[]{"确定"}, null, 
							DeliveryYuYueTimeSetActivity.this, Style.Alert,new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object arg0, int posi) {
							if(posi==0){
								if(TextUtils.isEmpty(item.getId())){
									data.remove(position);
									adapter.notifyDataSetChanged();
								}else{
									delete(item.getId(), position);
								}
							}
						}
					}).show();
					return true;
				}
			});
			holder.name2.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					new AlertView("系统提示", "确认删除？", "取消", new String[]{"确定"}, null, 
							DeliveryYuYueTimeSetActivity.this, Style.Alert,new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object arg0, int posi) {
							if(posi==0){
								if(TextUtils.isEmpty(item.getId())){
									data.remove(position);
									adapter.notifyDataSetChanged();
								}else{
									delete(item.getId(), position);
								}
							}
						}
					}).show();
					return true;
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					new AlertView("系统提示", "确认删除？", "取消", new String[]{"确定"}, null, 
							DeliveryYuYueTimeSetActivity.this, Style.Alert,new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object arg0, int posi) {
							if(posi==0){
								if(TextUtils.isEmpty(item.getId())){
									data.remove(position);
									adapter.notifyDataSetChanged();
								}else{
									delete(item.getId(), position);
								}
							}
						}
					}).show();
					return true;
				}
			});
			return convertView;
		}

		/**
		 * Caches the three text views of one row so getView avoids repeated findViewById lookups
		 * on recycled views.
		 */
		class ViewHolder {
			TextView num;
			TextView name;
			TextView name2;

			public ViewHolder(View view) {
				num = (TextView) view.findViewById(R.id.num);
				name = (TextView) view.findViewById(R.id.name);
				name2 = (TextView) view.findViewById(R.id.name2);
				
				view.setTag(this);
			}
		}
	}

}
