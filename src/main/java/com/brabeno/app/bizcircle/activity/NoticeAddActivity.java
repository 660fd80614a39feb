/*
 * Lets the user write a business announcement and post it. onCreate inflates the layout, binds the
 * two text fields through ButterKnife and sets the title bar. A tap on the title bar's right view
 * calls add, which builds the request, serializes a BusinessAnnouncement to JSON as the body and
 * posts it. A toast appears only when the callback reports 200 in its totalSize argument.
 */
package com.brabeno.app.bizcircle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.List;

import org.xutils.http.RequestParams;

public class NoticeAddActivity extends BaseActivity {
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.et2)
    EditText et2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_add);
        // Must follow setContentView, because binding looks up et and et2 in the inflated layout.
        ButterKnife.bind(this);

        initTitle();

    }

    private void initTitle() {
        setTitle("发布公告");
        setRightTitle("发布");
    }

    private void initView() {

    }


    @Override
    @OnClick({R.id.tv_titlebar_right})
    public void onClick(View view) {

        // Only the right title view triggers a post; any other view routed here is ignored.
        if (view.getId() == R.id.tv_titlebar_right) {
            add();
        }
    }

    private void add() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_ANNOUNCEMENT_INSERT);

        params.addQueryStringParameter("tokenId", "1");
        params.addQueryStringParameter("userId", "1");

        // The title comes from the first field and the announcement text from the second, while
        // the business id is fixed at "1".
        BusinessAnnouncement bean = new BusinessAnnouncement();
        bean.setTitle(getEtText(R.id.et));
        bean.setAnnouncement(getEtText(R.id.et2));
        bean.setBusinessId("1");

        params.setBodyContent(JSON.toJSONString(bean));

        HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true, new CallBack<BusinessAnnouncement>() {
            @Override
            public void onBack(BusinessAnnouncement baseModel, List<BusinessAnnouncement> datas, int totalSize) {
                // The callback's third argument is compared with 200, so the success toast depends
                // on that value and not on the returned model or list.
                if (totalSize == 200) {
                    NoticeAddActivity.this.showCustomToast("提交成功", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


}
