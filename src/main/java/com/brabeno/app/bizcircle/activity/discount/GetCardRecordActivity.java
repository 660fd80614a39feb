/*
 * Shows the claim records for one membership card (passed in the launching intent under "card") as
 * a paged list, filtered by three tabs (all, pending, claimed) that map to type 0, 1 and 2. Every
 * load goes through getCards, which sends the card id, type and page number and appends the reply
 * to membershipCardList for CardAdapter to draw. The flags isRefresh and isLoadMore tell the reply
 * whether to clear the list first and which spinner to stop. requestSeq makes only the newest
 * request's reply take effect. A title-bar popup leads to the send-card screens, and choosing one
 * of them makes onResume reload page 1 on return.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.BusinessCardVo;
import com.brabeno.app.bizcircle.model.MembershipCard;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCardRecordActivity  extends BaseActivity implements XSwipeMenuListView.IXListViewListener{
	private TextView titltText,tabButton1,tabButton2,tabButton3,tab1count,tab2count,tab3count,rightText;
    private Button leftButton;
    PopupWindow mPopupWindow;
	private XSwipeMenuListView listView;
	private CardAdapter adapter;
	/**
	 * One-based page sent as curPage. Refresh sets it back to 1 and load-more adds 1. A failed
	 * load-more subtracts 1 again, so the same page is retried.
	 */
	private int currentPage = 1;
	/**
	 * Marks that a first-page load is pending. The reply clears the list only while this is set;
	 * onResume reloads when it is set, and onLoadMore refuses to run while it is.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * Each getCards call increments this and its callbacks keep their own copy. A callback whose
	 * copy no longer matches does nothing. Example: page 2 is sent with seq 3, then a tab switch
	 * sends a refresh with seq 4, so the late page-2 reply is dropped.
	 */
	private int requestSeq = 0;
	private Context mContext;
	/**
	 * Rows from every page loaded so far, in arrival order; CardAdapter reads this list directly.
	 */
	private List<MembershipCard> membershipCardList = new ArrayList<MembershipCard>();
	private BusinessCard card;
	/**
	 * Filter sent as "type": 0 for the all tab, 1 for pending, 2 for claimed.
	 */
	private int type = 0;
	private LinearLayout empty_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_card_records_layout);
        mContext = this;
        // The card extra is required, because every request calls card.getId(). A missing extra
        // leaves card null and the first getCards call throws.
        card = (BusinessCard) getIntent().getSerializableExtra("card");
        initTitle();
        initViews();
        // First load: isRefresh is still false, so the reply appends to the empty list without
        // calling stopRefresh.
        getCards(card.getId(),currentPage);
    }
    @Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but isRefresh is false then, so there is no
		// second load. It is true after a send-card option was picked, which already reset
		// currentPage to 1.
		if(isRefresh){
			getCards(card.getId(),currentPage);
		}
	}
    private void initTitle(){
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("领卡记录");
        Drawable drawable = getResources().getDrawable(
                R.drawable.college_down_white);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titltText.setCompoundDrawables(null, null, drawable, null);
        titltText.setCompoundDrawablePadding(5);
        titltText.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_titlebar_right);
        rightText
                .setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.school_scene_menu));
        rightText.setOnClickListener(this);
    }
    private void initViews() {
    	// Each tab indicator is a separate inflation of the same layout, so the ids repeat. Views
    	// are looked up on each root (t, r, r2) rather than on the activity.
    	RelativeLayout t = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.paper_tab_layout, null);
    	tabButton1 = (TextView) t.findViewById(R.id.tv_tab_1);
    	tab1count = (TextView) t.findViewById(R.id.tv_tab_1_count);
    	tab1count.setVisibility(View.VISIBLE);
    	final TextView tabLine1 = (TextView) t.findViewById(R.id.tv_tab_bottom_text);
    	tabButton1.setText("全部");
    	RelativeLayout r = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.paper_tab_layout, null);
    	tabButton2 = (TextView) r.findViewById(R.id.tv_tab_1);
    	tab2count = (TextView) r.findViewById(R.id.tv_tab_1_count);
    	tab2count.setVisibility(View.VISIBLE);
    	final TextView tabLine2 = (TextView) r.findViewById(R.id.tv_tab_bottom_text);
    	tabButton2.setText("待领取");
    	
    	RelativeLayout r2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.paper_tab_layout, null);
    	tabButton3 = (TextView) r2.findViewById(R.id.tv_tab_1);
    	tab3count = (TextView) r2.findViewById(R.id.tv_tab_1_count);
    	tab3count.setVisibility(View.VISIBLE);
    	final TextView tabLine3 = (TextView) r2.findViewById(R.id.tv_tab_bottom_text);
    	tabButton3.setText("已领取");
    	
		// Tab 1 is the tab shown first, so only tabs 2 and 3 start dimmed: half-alpha white text
		// and a transparent underline.
		tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
		tabButton2.setTextColor(Color.parseColor("#80ffffff"));
		tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
		tabButton3.setTextColor(Color.parseColor("#80ffffff"));
		
	    final TabHost tabHost = (TabHost)findViewById(R.id.tabhost);  
        tabHost.setup();  
        
        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1"); 
        tab1.setIndicator(t); 
        tab1.setContent(R.id.linear1); 
        tabHost.addTab(tab1);  
        
        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");  
        tab2.setIndicator(r);  
        tab2.setContent(R.id.linear2);  
        tabHost.addTab(tab2);  
        
        TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3");  
        tab3.setIndicator(r2);  
        tab3.setContent(R.id.linear3);  
        tabHost.addTab(tab3);  
        
        // The listener is attached after all tabs are added, so adding the first tab does not
        // start a load; onCreate makes that first load. Each branch sets type, highlights only its
        // own tab and calls onRefresh to fetch page 1 for the new filter.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {  
            @Override
            public void onTabChanged(String tabId) {  
                if (tabId.equals("tab1")) {  
                	type = 0;
                	tabButton1.setTextColor(Color.parseColor("#ffffffff"));
                	tabLine1.setBackgroundColor(Color.parseColor("#fada77"));
    				tabButton2.setTextColor(Color.parseColor("#80ffffff"));
    				tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
    				tabButton3.setTextColor(Color.parseColor("#80ffffff"));
    				tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
    				onRefresh();
                } else if (tabId.equals("tab2")) {  
                	type = 1;
                	tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                	tabLine1.setBackgroundColor(Color.parseColor("#00000000"));
    				tabButton2.setTextColor(Color.parseColor("#ffffffff"));
    				tabLine2.setBackgroundColor(Color.parseColor("#fada77"));
    				tabButton3.setTextColor(Color.parseColor("#80ffffff"));
    				tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
    				onRefresh();
                } else if (tabId.equals("tab3")) {  
                	type = 2;
                	tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                	tabLine1.setBackgroundColor(Color.parseColor("#00000000"));
    				tabButton2.setTextColor(Color.parseColor("#80ffffff"));
    				tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
    				tabButton3.setTextColor(Color.parseColor("#ffffffff"));
    				tabLine3.setBackgroundColor(Color.parseColor("#fada77"));
    				onRefresh();
                }  
            }  
        });
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        listView = (XSwipeMenuListView)findViewById(R.id.listview);
        // Load-more starts enabled and is then switched by each reply, depending on whether the
        // requested page was the last.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.tv_titlebar_right:
            // A second tap on the menu button closes the popup and drops it, so the next tap
            // builds a new one.
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }else{
                showTitleMenu();
            }
            break;
        // faka_text and tuiguang_text exist only inside the popup, which showTitleMenu has created
        // by the time they can be clicked.
        case R.id.faka_text:
            if(mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            // Position 0 sends to a given phone number and position 1 to a user range. Both set
            // isRefresh and page 1 before leaving, so onResume reloads the first page on return.
            AlertView actionSheet = new AlertView(null, null, "取消",null,new String[]{"指定手机号发卡","指定用户范围发卡"}, this,AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o,int position) {
                    Intent intent;
                    switch (position) {
                    case 0:
                        isRefresh = true;
                        currentPage = 1;
                        intent = new Intent(mContext,SendCardActivity.class);
                        intent.putExtra("card", card);
                        startActivity(intent);
                        break;
                     
                    case 1:
                        isRefresh = true;
                        currentPage = 1;
                        intent = new Intent(mContext,SendCardByAreaActivity.class);
                        intent.putExtra("card", card);
                        startActivity(intent);
                        break;
                    }
                }
            });
            actionSheet.setCancelable(true);
            actionSheet.show();
            break;
        case R.id.tuiguang_text:
            if(mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            // No refresh flag is set here, so returning from the send-record screen keeps the list
            // as it was.
            Intent intent = new Intent(mContext,SendRecordaActivity.class);
            intent.putExtra("card", card);
            startActivity(intent);
            
            break;
        default:
            break;
        }
    }
    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        getCards(card.getId(),currentPage);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a refresh is pending, because the page counter was just reset and the
        // clearing reply has not arrived yet. Advancing the page now would mix pages into the list
        // the refresh is about to clear.
        if (isRefresh) {
            listView.stopLoadMore();
            return;
        }
        isLoadMore = true;
        currentPage += 1;
        getCards(card.getId(),currentPage);
    }
    
    private void showTitleMenu() {
        View mMenuView = findViewById(R.id.title_layout);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(
                R.layout.school_guide_title_menu_layout, null);
        TextView fakaText = (TextView) view.findViewById(R.id.faka_text);
        TextView tuiguangText = (TextView) view
                .findViewById(R.id.tuiguang_text);
        // An existing popup is reused with the content it was built with.
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(view);
        }
        // Fixed popup size, given in dp and converted to pixels.
        mPopupWindow.setWidth(dp2px(100));
        mPopupWindow.setHeight(dp2px(85));
        // 设置允许在外点击消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets touches outside dismiss the popup on older Android
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(rightText);
        }
        fakaText.setOnClickListener(this);
        tuiguangText.setOnClickListener(this);
    }
    
    private void getCards(String cardId,final int Page){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DISCOUNT_USER_RECORD_BY_CARD_ID);
        // The sequence number is taken before the request is sent, so the callbacks compare
        // against the value current when it was issued.
        final int seq = ++requestSeq;
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("cardId",cardId);
        // type is read at send time, so the reply belongs to the tab that was active then, even if
        // the user switches later.
        params.addQueryStringParameter("type", type+"");
        params.addQueryStringParameter("curPage", Page+"");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A stale reply leaves the list and the flags alone, because the newer request now
                // owns them.
                if (seq != requestSeq) return;
                try {
                    // The old rows stay visible until the refresh reply arrives and are cleared
                    // only then. Both flags are reset before parsing, so the spinners stop even if
                    // the body turns out to be unusable.
                    if(isRefresh){
                        isRefresh = false;
                        membershipCardList.clear();
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        listView.stopLoadMore();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is judged by the "code" field in the JSON body, not by the HTTP
                    // status.
                    if (200 == jsonObject.optInt("code")) {
                        if(jsonObject.has("body")){
                            BusinessCardVo	vo = JSON.parseObject(jsonObject.optString("body"), BusinessCardVo.class);
                            if(vo != null && vo.getCount() != null){
                            	// The three tab counts are updated by every successful reply,
                            	// load-more pages included.
                            	tab1count.setText(vo.getCount().getAllCount()+"");
                            	tab2count.setText(vo.getCount().getUnObtainCount()+"");
                            	tab3count.setText(vo.getCount().getObtainCount()+"");
                            }
                            if (vo != null && vo.getPage() != null) {
                                // Load-more is turned off only when the requested page equals
                                // totalPage. Example: with totalPage 3, a reply for page 3
                                // disables it, while a reply for page 2 keeps it on.
                                if (vo.getPage().getTotalPage() == Page) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            // A null page or list in the reply is treated as an empty page.
                            List<MembershipCard> membershipCard = (vo != null && vo.getPage() != null && vo.getPage().getList() != null) ? JSON.parseArray(vo.getPage().getList().toString(),MembershipCard.class) : null;
                            // An empty page shows a toast. The empty layout replaces the list only
                            // when nothing has accumulated, so an empty load-more page keeps the
                            // earlier rows on screen.
                            if(membershipCard != null && membershipCard.size() >0){
                                membershipCardList.addAll(membershipCard);
                                adapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                empty_layout.setVisibility(View.GONE);
                            }else{
                                showCustomToast("无领取记录", null);
                                if(membershipCardList.size() == 0){
                                    listView.setVisibility(View.GONE);
                                    empty_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            
                        }else{
                            showCustomToast("获取领取记录失败，no value for body", null);
                        }
                    }else{
                        showCustomToast("获取领取记录失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取领取记录失败", null);
                }
                
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed refresh keeps the current rows. A failed load-more rolls currentPage
                // back, so the next pull asks for the same page again.
                if (seq != requestSeq) return;
                showCustomToast("获取领取记录失败"+ex.getMessage(), null);
                if(isRefresh){
                    isRefresh = false;
                    listView.stopRefresh();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    listView.stopLoadMore();
                    currentPage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cancelledException) {
                if (seq != requestSeq) return;
                // A cancelled request is handled the same way as a failure: the spinners stop and
                // the page counter is rolled back.
                showCustomToast("获取折扣卡失败"+cancelledException.getMessage(), null);
                if(isRefresh){
                    isRefresh = false;
                    listView.stopRefresh();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    listView.stopLoadMore();
                    currentPage--;
                }
            }

            @Override
            public void onFinished() {
                
            }
        });
    }
    
    /**
     * Renders membershipCardList by position. The list is changed only in getCards, which calls
     * notifyDataSetChanged after each change.
     */
    class CardAdapter extends BaseAdapter {

    	@Override
    	public int getCount() {
    		return membershipCardList.size();
    	}
    
    	@Override
    	public Object getItem(int position) {
    		return membershipCardList.get(position);
    	}
    
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    
    	@Override
    	public View getView(int position, View convertView, ViewGroup viewgroup) {
    		// Rows are recycled, so both branches below set every field. A reused view then shows
    		// nothing left over from its previous row.
    		if (convertView == null) {
    		    convertView = LayoutInflater.from(mContext).inflate(R.layout.get_discount_record_list_item_layout, null);
    		}
    		
    		CircleImageView photoView = (CircleImageView) convertView.findViewById(R.id.photo_view);
    		TextView userNameView = (TextView) convertView.findViewById(R.id.userName);
    		ImageView sexIconView = (ImageView) convertView.findViewById(R.id.sex_icon);
    		TextView collegeNameView = (TextView) convertView.findViewById(R.id.school_name);
    		TextView sendTimeView = (TextView) convertView.findViewById(R.id.send_time);
    		TextView getTimeView = (TextView) convertView.findViewById(R.id.get_time);
    		TextView isUseView = (TextView) convertView.findViewById(R.id.is_use_tv);

    		MembershipCard item = membershipCardList.get(position);
    		if (null != item.getReceivedUser()) {
    		    ImageLoader.getInstance().displayImage(item.getReceivedUser().getSmallPortrait(), photoView);
    		    userNameView.setText(item.getReceivedUser().getNickName());
    		    // Sex value 0 shows the male icon; any other value shows the female icon.
    		    if (item.getReceivedUser().getSex()==0) {
    		        sexIconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sexmale));
                }else {
                    sexIconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sexfemale));
                }
    		    // The college line uses getXxmc of the received user's college and stays blank
    		    // when there is no college.
    		    collegeNameView.setText(item.getReceivedUser().getCollege() != null ? item.getReceivedUser().getCollege().getXxmc() : "");
            } else {
                ImageLoader.getInstance().displayImage(null, photoView);
                userNameView.setText("");
                sexIconView.setBackgroundDrawable(null);
                collegeNameView.setText("");
            }
    		// The label is always shown, followed by the create time when there is one.
    		sendTimeView.setText(item.getCreateTime()!=null?"发卡时间:"+item.getCreateTime():"发卡时间:");
    		// Claimed rows show the claim time and a blue label. Unclaimed rows hide the claim
    		// time and show a red label.
    		if (item.isObtain()) {
    		    getTimeView.setText(item.getObtainTime()!=null?"领取时间:"+item.getObtainTime():"领取时间:");
                getTimeView.setVisibility(View.VISIBLE);
                isUseView.setText("已领取>");
                isUseView.setTextColor(Color.parseColor("#5599e5"));
                isUseView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                    }
                });
            }else {
                getTimeView.setVisibility(View.GONE);
                isUseView.setText("未领用>");
                isUseView.setTextColor(Color.RED);
            }
    		return convertView;
    	}

    }
}
