/*
 * One touch state machine serves all three features. Each gesture starts as TOUCH_NONE and becomes
 * either a horizontal swipe of the touched row or a downward pull of the header; from then on the
 * ListView's own handling of that gesture is cancelled. setAdapter installs a MenuAdapter wrapper,
 * which puts each caller row into a SwipeMenuLayout while a menu creator is set. The header and
 * footer are built in code in the constructor. The refreshing and loading flags stay set until the
 * caller calls stopRefresh() or stopLoadMore().
 */
package com.brabeno.app.bizcircle.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 下拉刷新、上拉加载、左滑菜单的列表.
 * <ul>
 * <li>Pull-to-refresh: a header row (always there, so rows start at position 1) grows while the
 * list is pulled down at its top; let go past its full height and IXListViewListener.onRefresh()
 * runs until stopRefresh().</li>
 * <li>Load more: a footer "查看更多", shown while setPullLoadEnable(true); a tap on it, or a pull up
 * at the end of the list, runs onLoadMore() until stopLoadMore().</li>
 * <li>Swipe menus: with a SwipeMenuCreator each row can be swiped left to show its menu; a tap on
 * an item reports (data position, menu, item index) to OnMenuItemClickListener.</li>
 * </ul>
 */
public class XSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * NONE lasts until a gesture is classified, then becomes SWIPE or PULL. A down event resets
     * it, and an up or cancel resets it after a swipe or pull.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_PULL = 2;

    private IXListViewListener mListViewListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * mPullRefreshing blocks a new pull, and mPullLoading blocks a new load, until the matching
     * stop call clears them.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterText;

    /**
     * mPullHeight is the header height in px (60 dp) at which a release starts a refresh.
     * mTouchSlop is the platform's scaled distance that tells a drag from a tap.
     */
    private final int mPullHeight;
    private final int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    /**
     * mPullStartY is the y at which the pull was recognised, so header height counts from there
     * and not from the down point. mDownScrollX is the touched row's scroll at down, so dragging
     * an already open row continues from its open position.
     */
    private float mDownX, mDownY, mPullStartY;
    private int mDownScrollX;
    /**
     * mTouchRow is the swipe row under the finger for this gesture, or null. mOpenRow is the row
     * left open by the last swipe.
     */
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;

    public XSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullHeight = dp2px(60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The content starts 0 px high, so the header takes no space until setHeaderHeight gives
        // it a height.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is added in the constructor, not selectable, so it is always list position 0.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setPadding(0, dp2px(12), 0, dp2px(12));
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so any row can become a swipe row. ListView then adds its own
        // wrapping for the header and footer.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling pull-to-refresh also collapses any header height already shown.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 停止刷新: hides the header again.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        // The flag is cleared first, so setHeaderHeight shows the idle hint rather than the
        // refreshing text.
        setHeaderHeight(0);
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterText.setText("查看更多");
    }

    /**
     * 设置最近刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新: " + time);
    }

    /**
     * While refreshing, the hint always reads 正在刷新. Otherwise it switches at mPullHeight: with
     * mPullHeight 180 px, a height of 150 shows 下拉刷新 and 180 shows 松开刷新数据.
     */
    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderHint.setText(height >= mPullHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // The header is held at full height while the listener works; only stopRefresh() collapses
        // it.
        setHeaderHeight(mPullHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Returns early when loading is disabled or already running, so repeated taps or pulls
        // call onLoadMore once per load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        // pointToPosition gives a list position; subtracting the first visible position turns it
        // into a child index. A touch that lands on the header, the footer or no row gives
        // something that is not a SwipeMenuLayout, so mTouchRow becomes null and no swipe can
        // start.
        View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        // Touching anywhere else closes the open row at once. Touching the open row itself keeps
        // it open, so it can be dragged shut.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
        mDownScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
    }

    private boolean isSwipeStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A swipe also needs horizontal travel past the slop that exceeds vertical travel. With
        // slop 16, dx 20 and dy 10 start a swipe; dx 20 and dy 30 do not.
        return mMenuCreator != null && mTouchRow != null && dx > mTouchSlop && dx > dy;
    }

    private boolean isPullStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = ev.getY() - mDownY;
        // dy keeps its sign here, so only a downward drag counts. The list must also be at its
        // very top: position 0 (the header) is first on screen and its top is not above the top
        // padding.
        return mEnablePullRefresh && !mPullRefreshing && dy > mTouchSlop && dy > dx
                && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /**
     * Ends the ListView's own handling of this gesture once it became a swipe or a pull.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        // Sends the ListView a cancel copy of the event so it ends its own tracking of this
        // gesture. The copy is recycled after use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE && isSwipeStart(ev)) {
            mTouchState = TOUCH_SWIPE;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_NONE) {
                    if (isSwipeStart(ev)) {
                        mTouchState = TOUCH_SWIPE;
                        cancelSuperTouch(ev);
                    } else if (isPullStart(ev)) {
                        mTouchState = TOUCH_PULL;
                        mPullStartY = ev.getY();
                        cancelSuperTouch(ev);
                    }
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // The row's scroll follows the finger from where it was at down and is clamped
                    // to 0 through the menu width. Example: menu 300, row closed, finger moved 120
                    // left gives x = 0 - (-120) = 120; a further 400 px left clamps to 300.
                    int x = mDownScrollX - (int) (ev.getX() - mDownX);
                    mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.getMenuWidth())), 0);
                    return true;
                }
                if (mTouchState == TOUCH_PULL) {
                    // The header grows by half the distance dragged since the pull was recognised
                    // and never goes below 0. Dragging 400 px gives 200, which is past a 180 px
                    // mPullHeight.
                    setHeaderHeight((int) Math.max(0, (ev.getY() - mPullStartY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_NONE;
                    // On release the row snaps open if more than half the menu shows, and shut
                    // otherwise. With a 300 px menu, a scroll of 160 opens and 150 closes.
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.scrollTo(mTouchRow.getMenuWidth(), 0);
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.scrollTo(0, 0);
                    }
                    return true;
                }
                if (mTouchState == TOUCH_PULL) {
                    mTouchState = TOUCH_NONE;
                    // A refresh starts only if the header reached full height at release;
                    // otherwise the header collapses with no callback.
                    if (mHeaderContent.getLayoutParams().height >= mPullHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                // An ordinary upward drag ends here. It loads more if the finger ended more than
                // mPullHeight above its down point while the last position, the footer, is
                // visible.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mPullHeight
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Puts each row of the caller's adapter into a SwipeMenuLayout while a menu creator is set.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no menu creator the rows are the caller's own views. A recycled SwipeMenuLayout
            // is not passed on as convertView, because the caller's adapter did not make it.
            if (mMenuCreator == null) {
                return mAdapter.getView(position, convertView instanceof SwipeMenuLayout ? null : convertView, parent);
            }
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled swipe row hands its inner view back to the caller's adapter for
                // reuse. It is then scrolled shut, so it does not show the previous item's open
                // menu.
                layout.setContent(mAdapter.getView(position, layout.mContent, parent));
                layout.scrollTo(0, 0);
            } else {
                // Only a new row asks the creator for a menu; a recycled row keeps the menu built
                // for it.
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                layout = new SwipeMenuLayout(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            // The position is stored on every bind, so a menu tap reports the item shown now
            // rather than the one the row was built for. It is the caller's adapter position, not
            // counting the header.
            layout.mPosition = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its data-change notifications
            // reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the caller, so a recycled view passed back for a position
            // matches that position's type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * A row: the caller's view at full width with the menu laid out to its right; scrolling the
     * row left shows the menu.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private View mContent;
        private final LinearLayout mMenuView;
        private int mPosition;

        SwipeMenuLayout(Context context, View content, final SwipeMenu menu) {
            super(context);
            mMenuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView title = new TextView(context);
                title.setGravity(Gravity.CENTER);
                title.setText(item.getTitle());
                // A title size of 0 or less keeps the TextView's default size. Positive sizes are
                // taken in sp.
                if (item.getTitleSize() > 0) {
                    title.setTextSize(item.getTitleSize());
                }
                title.setTextColor(item.getTitleColor());
                title.setBackground(item.getBackground());
                final int index = i;
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap closes this row before the listener runs.
                        scrollTo(0, 0);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
                        }
                    }
                });
                mMenuView.addView(title, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(mMenuView);
        }

        void setContent(View content) {
            // Rebinding with the same view the adapter returned leaves it in place. A different
            // view replaces the old one at index 0, so the menu stays the last child.
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        int getMenuWidth() {
            // This is the measured width, the sum of the item widths, so it is 0 until the row has
            // been measured.
            return mMenuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // The content gets exactly the row width. Its height is its layout height when that is
            // positive, otherwise whatever it asks for. The menu is then forced to that height,
            // with each item keeping its own width.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            mContent.layout(0, 0, width, height);
            // The menu sits just past the right edge, so scrollTo(menu width) brings all of it
            // into view.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }
}
