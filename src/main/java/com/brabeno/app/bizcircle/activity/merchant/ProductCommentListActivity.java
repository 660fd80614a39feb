/*
 * Shows a business's aggregate rating scores and a paged, date-filterable list of customer
 * comments, and lets the merchant reply to a comment. onCreate reads the "business" extra, fills
 * the header and score rows, then calls onRefresh to load page 1. onRefresh and onLoadMore set the
 * isRefresh or isLoadMore flag and currentPage before getMyPayList sends a GET. Its callback reads
 * those flags to decide whether to replace or append to dishesCommentList and which list indicator
 * to stop, then clears them. The date pickers write the two filter views that feed each request
 * and trigger a reload, and a successful reply from commitReply also reloads.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.brabeno.app.bizcircle.adapter.GridAdapter;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.model.DishesComment;
import com.brabeno.app.bizcircle.model.DishesCommentImage;
import com.brabeno.app.bizcircle.model.DishesCommentProduct;
import com.brabeno.app.bizcircle.model.DishesCommentReply;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.TimeUtils;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.OnChooseListener;
import com.brabeno.app.bizcircle.widget.WarpGridView;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import vn.tungdx.mediapicker.activities.GifPhotoActivity;
import vn.tungdx.mediapicker.activities.PhotoActivity;

/**
 * Implementing IXListViewListener routes the list's pull-down and pull-up gestures to onRefresh
 * and onLoadMore.
 */
public class ProductCommentListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.right_text)
    TextView right_text;

    @Bind(R.id.score_ave_tv)
    TextView score_ave_tv;
    @Bind(R.id.over_top_tv)
    TextView over_top_tv;
    @Bind(R.id.star_rate1)
    RatingBar star_rate1;
    @Bind(R.id.score_tv1)
    TextView score_tv1;
    @Bind(R.id.star_rate2)
    RatingBar star_rate2;
    @Bind(R.id.score_tv2)
    TextView score_tv2;
    @Bind(R.id.star_rate4)
    RatingBar star_rate4;
    @Bind(R.id.score_tv4)
    TextView score_tv4;
    @Bind(R.id.star_rate3)
    RatingBar star_rate3;
    @Bind(R.id.score_tv3)
    TextView score_tv3;

    @Bind(R.id.tv_start_time2)
    TextView tv_start_time2;
    @Bind(R.id.tv_end_time2)
    TextView tv_end_time2;
    @Bind(R.id.listview1)
    XSwipeMenuListView listview1;

    /**
     * Holds the activity itself; the adapters inflate rows with it and the reply dialog is opened
     * on it.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Comes from the "business" intent extra. initTitle, initViews and every request dereference
     * it without a check, so the extra must be present.
     */
    private Business businessInfo; // 商家数据

    /**
     * Backing data for MyPayAdapter. Only the request callback changes it, and it notifies the
     * adapter after each change.
     */
    private List<DishesComment> dishesCommentList = new ArrayList<>();
    /**
     * One-based page number. onRefresh resets it, onLoadMore increments it, a successful response
     * overwrites it with the server's curPage, and a failed load-more decrements it.
     */
    private int currentPage =  1;

    private int pageSize = 0;
    /**
     * Server-reported page count; onLoadMore stops once currentPage reaches it.
     */
    private int totalPage = 0;

    /**
     * Says which kind of load is in flight. The callback reads these flags and clears each one
     * after stopping the matching indicator.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    MyPayAdapter payAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        setContentView(R.layout.product_comment_list_layout);
        ButterKnife.bind(this);
        mContext = this;
        inflater = LayoutInflater.from(mContext);
        businessInfo = (Business) getIntent().getSerializableExtra("business");
        initTitle();
        initViews();
        // The first page is fetched by calling the pull-to-refresh handler directly, with both
        // date filters still empty.
        onRefresh();
    }

    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("用户评价列表");
        titleTxt.setTextColor(Color.WHITE);
        // This replaces the fixed title set two lines earlier, so the business name is what is
        // shown.
        titleTxt.setText(businessInfo.getName());
        leftButton.setOnClickListener(this);

        // The save button is hidden. onClick below has no case for its id, so only BaseActivity's
        // handler would see its clicks.
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("保存");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setOnClickListener(this);
    }

    private void initViews() {
        // The score block is filled only when the business carries a score object; otherwise the
        // layout's defaults stay.
        if(businessInfo.getScore() != null) {
            score_ave_tv.setText("" + businessInfo.getScore().getScore());
            over_top_tv.setText(businessInfo.getScore().getOvertopStr());
            // Each star bar takes a ...Count value while its text shows the matching ...Score
            // value. The pairs are 1 environment, 2 service, 3 quality and 4 price.
            star_rate1.setRating((float) businessInfo.getScore().getEnvironmentScoreCount());
            score_tv1.setText("" + businessInfo.getScore().getEnvironmentScore());
            star_rate2.setRating((float) businessInfo.getScore().getServiceScoreCount());
            score_tv2.setText("" + businessInfo.getScore().getServiceScore());
            star_rate3.setRating((float) businessInfo.getScore().getQualityScoreCount());
            score_tv3.setText("" + businessInfo.getScore().getQualityScore());
            star_rate4.setRating((float) businessInfo.getScore().getPriceScoreCount());
            score_tv4.setText("" + businessInfo.getScore().getPriceScore());
        }

        listview1 = (XSwipeMenuListView) findViewById(R.id.listview1);
        listview1.setPullRefreshEnable(true); // 设置下拉刷新
        listview1.setPullLoadEnable(true); // 设置上拉加载
        // Registers this activity for both gestures, which the two setters above enable.
        listview1.setXListViewListener(this); // 下拉刷新监听
        payAdapter = new MyPayAdapter();
        listview1.setAdapter(payAdapter);

        // Both date views open a picker through onClick; the text they show is the filter that
        // each request sends.
        tv_start_time2.setOnClickListener(this);
        tv_end_time2.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Empty text means no bound on that side; getMyPayList then omits the parameter.
        String stDate = tv_start_time2.getText().toString();
        String edDate = tv_end_time2.getText().toString();
        isRefresh = true;
        // A refresh always restarts at page 1, and its response replaces the list instead of
        // appending.
        currentPage = 1;
        // When offline, no request is made: the indicator stops, the flag clears and the current
        // list stays.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listview1.stopRefresh();
            isRefresh = false;
        } else {
            getMyPayList(stDate, edDate, currentPage);
        }
    }

    @Override
    public void onLoadMore() {
        String stDate = tv_start_time2.getText().toString();
        String edDate = tv_end_time2.getText().toString();
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listview1.stopLoadMore();
        } else {
            // For example, with totalPage 3 and currentPage 3 no request is sent. With currentPage
            // 2 the page becomes 3 and page 3 is requested.
            if (currentPage >= totalPage){
                showCustomToast("已经是最后一页了");
                listview1.stopLoadMore();
                isLoadMore = false;
                return;
            }
            isLoadMore = true;
            // The page advances before the request; every failure path in the callback decrements
            // it again.
            currentPage++;
            getMyPayList(stDate, edDate, currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps BaseActivity's click handling for any view passed to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            // Both date views take the same path; pickDate finds the TextView by the clicked id
            // and writes the chosen date back into it.
            case R.id.tv_start_time2:
                pickDate(v.getId(), true);
                break;
            case R.id.tv_end_time2:
                pickDate(v.getId(), true);
                break;
        }
    }

    /**
     * Builds and sends the comment-list GET. showProcess here is paired with stopProcess at the
     * start of onSuccess and in onFailure.
     */
    private void getMyPayList(String stDate, String edDate, int pageNum) {
        showProcess();

        RequestParams params = OldHttpTool.getRequestParams();
        // Requires a logged-in session, since AppConstants.TOKENINFO is dereferenced for both ids.
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", businessInfo.getId());
        params.addQueryStringParameter("curPage", "" + pageNum);
        // Empty filter texts are left out, so the server receives no start or end bound.
        if (!TextUtils.isEmpty(stDate))
            params.addQueryStringParameter("startTime", stDate);
        if (!TextUtils.isEmpty(edDate))
            params.addQueryStringParameter("endTime", edDate);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_COMMENT_BUSINESS_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 with a body counts as success. Any other code shows the
                    // server's message and undoes the in-flight load.
                    if (code == 200 && jsonObject.has("body")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        pageSize = body.getInt("pageSize");
                        totalPage = body.getInt("totalPage");
                        // The server's curPage replaces the local number, so the next load-more
                        // continues from the page actually returned.
                        currentPage = body.getInt("curPage");
                        List<DishesComment> dishesCommentList1 = JSON.parseArray(body.optString("list"), DishesComment.class);
                        // A null or empty parsed list falls through to the else branch below.
                        if (dishesCommentList1 != null && dishesCommentList1.size() > 0) {
                            // A refresh replaces the whole list; a load-more, below, appends the
                            // new page after what is already shown.
                            if (isRefresh) {
                                dishesCommentList.clear();
                                dishesCommentList.addAll(dishesCommentList1);
                                listview1.stopRefresh();
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                dishesCommentList.addAll(dishesCommentList1);
                                listview1.stopLoadMore();
                                isLoadMore = false;
                            }
                            payAdapter.notifyDataSetChanged();
                        } else {
                            // An empty refresh clears the list, so comments from an earlier date
                            // filter do not linger.
                            if(isRefresh){
                                listview1.stopRefresh();
                                isRefresh = false;
                                dishesCommentList.clear();
                                payAdapter.notifyDataSetChanged();
                            }
                            if(isLoadMore){
                                // Decrements currentPage, which at this point holds the curPage
                                // the server just returned.
                                currentPage--;
                                listview1.stopLoadMore();
                                isLoadMore = false;
                                showCustomToast("没有数据了");
                            }
                        }
                    } else {
                        showCustomToast(jsonObject.optString("message"));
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
            public void onFailure(HttpException e, String s) {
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

    /**
     * Set only by the branch of pickDate that offers no reset.
     */
    private MyCalendarDialog cDialog;

    /**
     * Kept in a field so the listeners can dismiss the dialog that created them; each call
     * replaces the previous instance.
     */
    private MyCalendarDialog canlendarDialog;

    /**
     * id must belong to a TextView in this layout. canReset chooses the dialog variant that adds a
     * reset action.
     */
    private void pickDate(int id, boolean canReset) {
        final TextView tv = (TextView) findViewById(id);
        if (canReset) {
            canlendarDialog = new MyCalendarDialog(this, tv.getText().toString(),
                    new OnChooseListener() {
                        @Override
                        public void onDaySelecte(int day, int month, int year, String dayDesc) {
                            Log.i("info", " dialog=" + String.valueOf(canlendarDialog));
                            if (canlendarDialog != null) {
                                canlendarDialog.dismiss();
                            }
                            // Pads single digits to two places: month 3 and day 7 become "03" and
                            // "07", while 12 stays "12". The text is written as year-month-day.
                            String m = month < 10 ? "0" + month : "" + month;
                            String d = day < 10 ? "0" + day : "" + day;
                            tv.setText(year + "-" + m + "-" + d);
                            // Every pick reloads from page 1 with the new bound.
                            onRefresh();
                        }
                    }, new MyCalendarDialog.OnResetListener() {

                @Override
                public void onClick(View v) {
                    if (canlendarDialog != null) {
                        canlendarDialog.dismiss();
                    }
                    // Reset clears the bound, so the next request omits that parameter.
                    tv.setText("");
                    onRefresh();
                }
            });
            canlendarDialog.show();
        } else {
            // This variant has no reset action; the chosen day is formatted and applied the same
            // way.
            cDialog = new MyCalendarDialog(this, tv.getText().toString(),
                    new OnChooseListener() {
                        @Override
                        public void onDaySelecte(int day, int month, int year, String dayDesc) {
                            if (cDialog != null) {
                                cDialog.dismiss();
                            }
                            String m = month < 10 ? "0" + month : "" + month;
                            String d = day < 10 ? "0" + day : "" + day;
                            tv.setText(year + "-" + m + "-" + d);
                            onRefresh();
                        }
                    });
            cDialog.show();
        }
    }

    /**
     * Renders one row per DishesComment. It reuses convertView but looks up the subviews again on
     * every call.
     */
    class MyPayAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.product_comment_list_item_layout, null);
            }
            CircleImageView photo_iv = (CircleImageView) contentView.findViewById(R.id.photo_iv);
            TextView userName_tv = (TextView) contentView.findViewById(R.id.userName_tv);
            TextView time_tv = (TextView) contentView.findViewById(R.id.time_tv);
            TextView tv_reply = (TextView) contentView.findViewById(R.id.tv_reply);

            TextView environment_tv = (TextView) contentView.findViewById(R.id.environment_tv);
            TextView service_tv = (TextView) contentView.findViewById(R.id.service_tv);
            TextView quality_tv = (TextView) contentView.findViewById(R.id.quality_tv);
            TextView price_tv = (TextView) contentView.findViewById(R.id.price_tv);

            TextView comment_tv = (TextView) contentView.findViewById(R.id.comment_tv);
            LinearLayout reply_list_layout = (LinearLayout) contentView.findViewById(R.id.reply_list_layout);

            NoScrollListView product_comment_list = (NoScrollListView) contentView.findViewById(R.id.product_comment_list);
            WarpGridView img_grid = (WarpGridView) contentView.findViewById(R.id.img_grid);

            // The final local lets the reply click listener reach this row's comment.
            final DishesComment dishesComment = dishesCommentList.get(position);

            // The reply dialog passes the entered text, together with this comment's id, to
            // commitReply.
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleInputDialog(mContext, "回复", "", "", new BaseActivity.OnDialogClick() {
                        @Override
                        public void onClick(String value) {
                            commitReply(dishesComment.getId(), value);
                        }
                    }, -1, 500);
                }
            });

            // Without a user, the pending image load is cancelled so a recycled row cannot later
            // show the previous user's portrait.
            if(dishesComment.getUser() != null){
                ImageLoader.getInstance().displayImage(dishesComment.getUser().getSmallPortrait(),photo_iv, App.getPortraitImageLoaderDisplayOpition());
                userName_tv.setText(dishesComment.getUser().getNickName());
            }else {
                ImageLoader.getInstance().cancelDisplayTask(photo_iv);
                photo_iv.setImageDrawable(null);
                photo_iv.setBackgroundResource(R.drawable.default_head);
                userName_tv.setText("未知用户");
            }

            time_tv.setText(TimeUtils.getBeforeTimeFromNow(dishesComment.getCreateTime()));
            environment_tv.setText("环境 " + dishesComment.getEnvironment() + "星");
            service_tv.setText("服务 " + dishesComment.getService() + "星");
            quality_tv.setText("质量 " + dishesComment.getQuality() + "星");
            price_tv.setText("价格 " + dishesComment.getPrice() + "星");
            // The color is set on every bind, so a recycled row always shows these labels in the
            // same gray.
            environment_tv.setTextColor(Color.parseColor("#666666"));
            service_tv.setTextColor(Color.parseColor("#666666"));
            quality_tv.setTextColor(Color.parseColor("#666666"));
            price_tv.setTextColor(Color.parseColor("#666666"));

            comment_tv.setText(dishesComment.getComment());

            List<DishesCommentProduct> dishesCommentProductList = dishesComment.getDishesCommentProductList();
            // Comments without products get an empty adapter, so a recycled row does not keep the
            // previous comment's products.
            if (dishesCommentProductList != null && dishesCommentProductList.size() > 0) {
                ProductCommentAdapter productCommentAdapter = new ProductCommentAdapter(dishesCommentProductList);
                product_comment_list.setAdapter(productCommentAdapter);
            } else {
                product_comment_list.setAdapter(new ProductCommentAdapter(new ArrayList<DishesCommentProduct>()));
            }

            List<DishesCommentImage> dishesCommentImageList = dishesComment.getDishesCommentImageList();
            // Flattens the images of every DishesCommentImage into one list for the grid.
            final List<ImageContainer> imageContainers = new ArrayList<>();
            imageContainers.clear();
            // The grid is hidden when the image list is null or empty; an entry with no images
            // adds nothing.
            if (dishesCommentImageList != null) {
                if (dishesCommentImageList.size() > 0) {
                    for (DishesCommentImage dishesCommentImage : dishesCommentImageList) {
                        List<ImageContainer> imageContainerList = dishesCommentImage.getImage();
                        if (imageContainerList != null && imageContainerList.size() > 0) {
                            imageContainers.addAll(imageContainerList);
                        }
                    }
                    img_grid.setVisibility(View.VISIBLE);
                    img_grid.setAdapter(new GridAdapter(ProductCommentListActivity.this, imageContainers));
                    img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position here is the index in the image grid, not the comment row.
                            // An image without a large version only shows a toast.
                            if (imageContainers.get(position).getLarge() != null) {
                                String url = imageContainers.get(position).getLarge().getUrl();
                                final Intent intent;
                                // A URL ending in "gif" opens the animated viewer; any other URL
                                // opens the still-photo viewer.
                                if(url.endsWith("gif")){
                                    intent = new Intent(ProductCommentListActivity.this, GifPhotoActivity.class);
                                }else{
                                    intent = new Intent(ProductCommentListActivity.this, PhotoActivity.class);
                                }
                                intent.putExtra("photo", Uri.parse(url));
                                startActivity(intent);
                            }else {
                                ProductCommentListActivity.this.showCustomToast("图片资源错误");
                            }
                        }
                    });
                } else {
                    img_grid.setVisibility(View.GONE);
                }
            } else {
                img_grid.setVisibility(View.GONE);
            }

            List<DishesCommentReply> dishesCommentReplyList = dishesComment.getDishesCommentReplyList();
            // When replies exist, the reply button is hidden and the reply views are rebuilt.
            // removeAllViews first drops views left from the comment this row showed before.
            if (dishesCommentReplyList != null && dishesCommentReplyList.size() > 0) {
                tv_reply.setVisibility(View.GONE);
                reply_list_layout.setVisibility(View.VISIBLE);
                reply_list_layout.removeAllViews();
                View replyView = null;
                for (DishesCommentReply reply : dishesCommentReplyList) {
                    // Each reply reuses the comment layout with its stars, images and reply button
                    // hidden, leaving only the header line and the text.
                    replyView = LayoutInflater.from(mContext).inflate(R.layout.biz_circle_order_comment_layout, null);
                    TextView commenter_tv = (TextView) replyView.findViewById(R.id.commenter_tv);
                    LinearLayout star_layout = (LinearLayout) replyView.findViewById(R.id.star_layout);
                    WarpGridView img_grid1 = (WarpGridView) replyView.findViewById(R.id.img_grid);
                    TextView comment_tv1 = (TextView) replyView.findViewById(R.id.comment_tv);
                    TextView tv_reply1 = (TextView) replyView.findViewById(R.id.tv_reply);
                    tv_reply1.setVisibility(View.GONE);
                    commenter_tv.setText("您于" + reply.getCreateTime() + "回复");
                    commenter_tv.setTextColor(Color.parseColor("#5599e5"));
                    star_layout.setVisibility(View.GONE);
                    img_grid1.setVisibility(View.GONE);
                    comment_tv1.setText(reply.getContent());

                    reply_list_layout.addView(replyView);
                }
            } else {
                // With no replies, the reply button shows and the container is emptied and hidden.
                tv_reply.setVisibility(View.VISIBLE);
                reply_list_layout.removeAllViews();
                reply_list_layout.setVisibility(View.GONE);
            }

            return contentView;
        }
    }

    /**
     * Lists the per-product ratings of one comment. A comment without ratings gets an empty
     * list, so a recycled row shows none.
     */
    class ProductCommentAdapter extends BaseAdapter {

        /**
         * Held by reference and never modified here. It must not be null, because getCount reads
         * its size; MyPayAdapter always passes a list.
         */
        private List<DishesCommentProduct> dishesCommentProductList;

        public ProductCommentAdapter(List<DishesCommentProduct> dishesCommentProductList){
            this.dishesCommentProductList = dishesCommentProductList;
        }

        @Override
        public int getCount() {
            return dishesCommentProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return dishesCommentProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            if (contentView == null) {
                // Inflates through the outer activity's context, since this adapter keeps none of
                // its own.
                contentView = LayoutInflater.from(ProductCommentListActivity.this.mContext).inflate(R.layout.product_comment_item_layout, null);
            }
            TextView product_name_tv = (TextView) contentView.findViewById(R.id.product_name_tv);
            TextView product_start_tv = (TextView) contentView.findViewById(R.id.product_start_tv);
            TextView product_comment_tv = (TextView) contentView.findViewById(R.id.product_comment_tv);

            DishesCommentProduct product = dishesCommentProductList.get(position);
            product_name_tv.setText(product.getProduct());
            // Shows the product's star count followed by the star character.
            product_start_tv.setText(product.getStar() + "星");
            product_comment_tv.setText(product.getText());

            return contentView;
        }
    }

    /**
     * Rejects empty text before any network call. Otherwise it posts the reply and, on success,
     * reloads page 1 so the reply appears and the reply button hides.
     */
    private void commitReply(String commentId, String content) {
        if(TextUtils.isEmpty(content)){
            showCustomToast("内容不能为空");
            return;
        }
        // Uses the org.xutils request type, a different HTTP stack from the one getMyPayList uses.
        org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DISHES_REPLY);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        // userId here comes from USERINFO, while tokenId still comes from TOKENINFO.
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("commentId", commentId);
        paramMap.put("content", content);
        // The body is a JSON object with two keys: commentId and content.
        params.setBodyContent(JSON.toJSONString(paramMap));
        HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true, new CallBack<BusinessAnnouncement>() {

            @Override
            public void onBack(BusinessAnnouncement model, List<BusinessAnnouncement> list, int code2) {
                // Only the returned code decides success; the parsed model and list are not read.
                if (code2 == 200) {
                    showCustomToast("回复成功");
                    onRefresh();
                } else {
                    showCustomToast("回复失败：" + code2);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
