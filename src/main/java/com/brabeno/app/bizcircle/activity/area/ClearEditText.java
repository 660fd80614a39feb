/*
 * A search box that shows a clear icon on its right only while it has focus and holds text, and
 * empties itself when a touch is released over that icon. Its keyboard action is set to search.
 * Pressing that action hides the keyboard, then either shakes the field and shows a toast when the
 * trimmed text is empty, or calls the registered SearchCallback. The focus and text listeners both
 * go through setClearIconVisible, which swaps only the right compound drawable and keeps the other
 * three.
 */
package com.brabeno.app.bizcircle.activity.area;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabeno.app.bizcircle.R;

/**
 * 可以现实清除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
        TextWatcher, TextView.OnEditorActionListener {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * Kept for the toast shown in onEditorAction.
     */
    private Context context;
    public SearchCallback getSearchCallback() {
        return searchCallback;
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    /**
     * Optional; when it is null, a non-empty search only hides the keyboard.
     */
    private SearchCallback searchCallback;

    public ClearEditText(Context context) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, null);
        this.context = context;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // 从上下文context的attrs 属性集合里面读取editTextStyle属性值
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;

    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.mipmap.emotionstore_progresscancelbtn);
        }
        // The bounds must be set here because setCompoundDrawables draws each drawable with the
        // bounds it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is shown, so a hidden icon cannot
        // clear the text.
        if (getCompoundDrawables()[2] != null) {

            // Only the horizontal position is tested. For example, width 300, right padding 10 and
            // an icon 40 wide give a hit for x strictly between 250 and 290, at any y.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
                    .getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            if (touchable) {
                this.setText("");
            }
        }

        // The event still reaches EditText, so focus and cursor handling work normally even after
        // clearing.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only if text exists; losing focus always hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Keeps the icon in step with typing, and also hides it after the setText("") from a tap
        // on the icon.
        setClearIconVisible(s.length() > 0);
    }

    public interface SearchCallback{
        void searchDoing();
    }

    /**
     * EditText摇晃
     */
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少次
     * @return
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator follows a sine wave, so the offset swings between -10 and +10 pixels.
        // With counts 5 that gives five full swings within the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        // The search action is always consumed by returning true, whether the text is empty or the
        // callback ran; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Whitespace-only text counts as empty, which shakes the field instead of searching.
            if (getText() == null || getText().toString().trim().equals("")) {
                Toast.makeText(context, "请输入查询条件", Toast.LENGTH_SHORT).show();
                setShakeAnimation();
                return true;
            }
            if (searchCallback != null) {
                searchCallback.searchDoing();
            }
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

}
