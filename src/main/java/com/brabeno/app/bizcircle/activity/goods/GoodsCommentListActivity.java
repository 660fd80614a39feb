/*
 * Shows the comments for one product in a paged list that supports pull to refresh and load more.
 * onCreate reads the Product passed in the intent, fills the title and score header, then calls
 * onRefresh to request page 1. onRefresh and onLoadMore set a mode flag and a page number, then
 * call getMyPayList, which sends a GET request. Its callback replaces or appends to
 * dishesCommentList, stops the matching list indicator and clears the flag. When a load-more
 * fails, it steps currentPage back. MyPayAdapter draws rows straight from dishesCommentList, so
 * the list and the adapter share that one collection.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.brabeno.app.bizcircle.model.DishesCommentProduct;
import com.brabeno.app.bizcircle.model.Product;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.TimeUtils;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsCommentListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Backing data for MyPayAdapter. Only the request callback changes it, by clearing it or
	 * appending, and then it notifies the adapter.
	 */
	private List<DishesCommentProduct> dishesCommentList = new ArrayList<DishesCommentProduct>();
	
	/**
	 * totalPage starts at 0 and is only set from a server reply, so a load-more before any
	 * successful reply takes the last-page branch.
	 */
	private int currentPage = 1, pageSize = 0, totalPage = 0;
	/**
	 * These flags tell the callback whether the reply should replace the list or extend it, and
	 * which indicator to stop. Each flag is cleared once its request has been handled.
	 */
	private boolean isRefresh = false, isLoadMore = false;
	@Bind(R.id.titleTxt) TextView titleTxt;
	@Bind(R.id.tv_title2) TextView tv_title2;
	private Product product;
	@Bind(R.id.right_text) TextView right_text;
	@Bind(R.id.score_ave_tv) TextView score_ave_tv;
	
	@Bind(R.id.star_rate4) RatingBar star_rate4;
	@Bind(R.id.score_tv4) TextView score_tv4;
	@Bind(R.id.left_button) ImageButton leftButton;
	@Bind(R.id.listview1) XSwipeMenuListView listview1;
	MyPayAdapter payAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment_list_layout);
		ButterKnife.bind(this);
		mContext = GoodsCommentListActivity.this;
		inflater = LayoutInflater.from(mContext);
		// The product extra must be present, because initTitle, initViews and getMyPayList all
		// dereference it without a null check.
		product = (Product) getIntent().getSerializableExtra("product");
		
		initTitle();
		initViews();
		onRefresh();
	}
	
	private void initTitle(){
		leftButton.setVisibility(View.VISIBLE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("商品评价列表");
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setText(product.getName());
		leftButton.setOnClickListener(this);
		right_text.setVisibility(View.GONE);
		right_text.setOnClickListener(this);
		right_text.setText("保存");
		right_text.setTextColor(Color.WHITE);
		right_text.setTextSize(14);
		right_text.setOnClickListener(this);
	}
	
	private void initViews(){
		// product.getScore() must also be non-null. The score and star count fill the header text
		// and the RatingBar.
		score_ave_tv.setText(""+product.getScore().getScore());
		UIUtil.setRatingBarHeight(context, star_rate4, R.drawable.star_light);
 		star_rate4.setRating(product.getScore().getStarCount());
 		score_tv4.setText(""+product.getScore().getStarCount());
 		
		listview1 = (XSwipeMenuListView)findViewById(R.id.listview1);
		listview1.setPullRefreshEnable(true);
		listview1.setPullLoadEnable(true);
		listview1.setXListViewListener(this);
		payAdapter = new MyPayAdapter();
		listview1.setAdapter(payAdapter);
	}
	
	@Override 
	public void onRefresh() {
		isRefresh = true;
		currentPage = 1;
		if (!NetworkState.hasInternet(GoodsCommentListActivity.this)) {
			showCustomToast("当前无可用网络");
			listview1.stopRefresh();
			isRefresh = false;
		} else {
			getMyPayList(currentPage);
		}
	}

	@Override
	public void onLoadMore() {
		if (!NetworkState.hasInternet(GoodsCommentListActivity.this)) {
			showCustomToast("当前无可用网络");
			listview1.stopLoadMore();
		} else if (currentPage < totalPage) {
			isLoadMore = true;
			currentPage++;
			getMyPayList(currentPage);
		} else {
			showCustomToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
			listview1.stopLoadMore();
			isLoadMore = false;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		}
	}
	
	/**
	 * page is final so the callback can tell which page its reply belongs to. It uses page == 1
	 * for a refresh and page > 1 for a load-more. showProcess is matched by stopProcess in both
	 * onSuccess and onFailure.
	 */
	private void getMyPayList(final int page){
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("productId", product.getId());
		params.addQueryStringParameter("curPage", ""+page);
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,UrlConstants.GET_COMMENT_PRODUCT_LIST , 
				params, new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			stopProcess();
			try {
				JSONObject jobj = new JSONObject(responseInfo.result);
				// A reply counts as usable only when code is 200 and a body is present. Anything
				// else falls to the message toast and rollback branch below.
				if(jobj.getInt("code") == 200 && jobj.has("body")){
					JSONObject body = jobj.getJSONObject("body");
					pageSize = body.getInt("pageSize");
					totalPage = body.getInt("totalPage");
					// The server's curPage overwrites the local page counter, so later load-more
					// requests continue from the page the server reports.
					currentPage = body.getInt("curPage");
					List<DishesCommentProduct> list = JSON.parseArray(body.optString("list"), DishesCommentProduct.class);
					if(null != list && list.size() > 0){
						// A refresh of page 1 replaces the whole list. A load-more of a later page
						// appends to it. The adapter is told to redraw in either case.
						if(isRefresh && page == 1){
							dishesCommentList.clear();
							dishesCommentList.addAll(list);
							listview1.stopRefresh();
							isRefresh = false;
						}
						if(isLoadMore && page > 1){
							dishesCommentList.addAll(list);
							listview1.stopLoadMore();
							isLoadMore = false;
						}
						payAdapter.notifyDataSetChanged();
					}else{
						if(isRefresh && page == 1){
							listview1.stopRefresh();
							isRefresh = false;
							dishesCommentList.clear();
							payAdapter.notifyDataSetChanged();
						}
						if(isLoadMore && page > 1){
							// An empty later page undoes the advance. For example, if page 3 came
							// back empty, currentPage drops to 2, so the next load-more asks for
							// page 3 again.
							currentPage--;
							listview1.stopLoadMore();
							isLoadMore = false;
							showCustomToast("没有数据了");
						}
					}
				}else{
					showCustomToast(jobj.optString("message"));
					if(isRefresh){
						listview1.stopRefresh();
						isRefresh = false;
					}
					if(isLoadMore){
						currentPage--;
						listview1.stopLoadMore();
						isLoadMore = false;
					}
				}
			} catch (Exception e) {
				if(isRefresh){
					listview1.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					currentPage--;
					listview1.stopLoadMore();
					isLoadMore = false;
				}
				e.printStackTrace();
				showCustomToast("出现未知错误");
			}
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			if(isRefresh){
				listview1.stopRefresh();
				isRefresh = false;
			}
			if(isLoadMore){
				currentPage--;
				listview1.stopLoadMore();
				isLoadMore = false;
			}
			stopProcess();
			showCustomToast("拉取失败，请重试");
		}
	});
	}
	
	class MyPayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dishesCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return dishesCommentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids shift when the list is replaced by a
			// refresh.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view. A reused row still holds the
			// previous item's content, so every field below must be set on each call.
			if(null == convertView){
				convertView = inflater.inflate(R.layout.goods_comment_list_item_layout, null);
			}
			
			CircleImageView photo = (CircleImageView) convertView.findViewById(R.id.photo_iv);
			TextView userName = (TextView) convertView.findViewById(R.id.userName_tv);
			TextView time = (TextView) convertView.findViewById(R.id.time_tv);
			TextView evironment = (TextView) convertView.findViewById(R.id.environment_tv);
			TextView comment = (TextView) convertView.findViewById(R.id.comment_tv);
			DishesCommentProduct item = dishesCommentList.get(position);
			if(null != item.getUser()){
				ImageLoader.getInstance().displayImage(item.getUser().getSmallPortrait(), photo,
						App.getPortraitImageLoaderDisplayOpition());
				userName.setText(item.getUser().getNickName());
			}else{
				// A recycled row may still have an image load pending for an earlier user.
				// Cancelling it keeps that portrait from appearing over the default head shown for
				// a comment without a user.
				ImageLoader.getInstance().cancelDisplayTask(photo);
				photo.setImageDrawable(null);
				photo.setBackgroundResource(R.drawable.default_head);
				userName.setText("未知用户");
			}
			time.setText(TimeUtils.getBeforeTimeFromNow(item.getCreateTime()));
			evironment.setText("环境 "+ item.getStar()+"星"); 
			evironment.setTextColor(Color.parseColor("#666666"));
			comment.setText(item.getText());
			return convertView;
		}
		
	}
}
