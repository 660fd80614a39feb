/*
 * Lets a merchant create a discount card, or view one that was passed in, and publish it to the
 * server. In create mode the user picks a photo, which is sent to a crop screen and returned as a
 * bitmap, then fills in and validates the form. After confirming, the image is uploaded first, and
 * the returned URL is stored on the card before the card JSON is sent. A successful create is
 * posted through the handler, which swaps in the server's copy of the card and offers two ways to
 * hand it out. The card field is shared across these steps: null until filled, then built up, then
 * replaced by the server's copy.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.ActivityCoverCutActivity;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessCard;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * A card passed in the launching intent switches the screen to read-only viewing; without one it
 * starts empty for creation.
 */
public class AddEditDisCountActivity extends BaseActivity {
    private static final String TAG = "AddEditDisCountActivity";
    /**
     * Message code the create request uses to pass the raw response string to the handler.
     */
    private static final int RELEASE_SUCCESS = 100;
    private TextView titltText;
    private TextView rightText;
    private MediaItem mediaItem;
    private EditText cardNameEdit;
    private ImageView cardImage;
    private EditText cardCountEdit;
    private EditText zheKouEdit;
    private EditText cardDescEdit;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Cropped cover image from the crop screen. Saving is refused while it is null.
     */
    private Bitmap bitmap;
    private Context mConetext;
    private Button leftButton;
    /**
     * Null in create mode until Save is pressed. It comes from the intent in view mode and is
     * replaced by the server's parsed copy after a successful create.
     */
    private BusinessCard card;
    /**
     * Pattern used to seed both date pickers with the current time; it gives values such as
     * "2000年01月02日 09:30".
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private TextView tvReleaseTime;
    /**
     * Created when the activity object is built, so it is tied to that thread's looper, and
     * messages to it run there rather than on the network thread.
     */
    private Handler handler = new Handler(){
        // Expects msg.obj to be the response body string, with a "code" of 200 meaning success and
        // "body" holding the created card as JSON.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == RELEASE_SUCCESS){
                String result = (String)msg.obj;
                // Hides the progress dialog before any outcome, so both the success sheet and the
                // error toasts show without it.
                stopProcess();
                try {
                    JSONObject object = new JSONObject(result);
                    if(200 == object.optInt("code")){
                        card = JSON.parseObject(object.optString("body"), BusinessCard.class);
                        // The action sheet cannot be dismissed, so the user must choose one of the
                        // three buttons, and each button closes this screen.
                        new AlertView("创建成功", "是否需要发卡？", null,null, new String[]{ "指定手机号发卡","指定用户范围发卡", "取消"}, AddEditDisCountActivity.this, AlertView.Style.ActionSheet,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        switch (position) {
                                            case 0:
                                                // Hands the server-returned card, not the locally
                                                // built one, to the next screen, so it carries the
                                                // fields the server filled in.
                                                Intent intent = new Intent(AddEditDisCountActivity.this, SendCardActivity.class);
                                                intent.putExtra("card",card);
                                                startActivity(intent);
                                                finish();
                                                break;

                                            case 1:
                                                Intent intent2 = new Intent(AddEditDisCountActivity.this, SendCardByAreaActivity.class);
                                                intent2.putExtra("card",card);
                                                startActivity(intent2);
                                                finish();
                                                break;
                                            case 2:
                                                finish();
                                                break;
                                        }
                                    }
                                }).setCancelable(false).show();
                    }else{
                        // A reply that parses but has a code other than 200 shows the server's
                        // code and message.
                        showCustomToast("创建优惠卡失败，错误码："+object.optInt("code")+"，错误信息："+object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("创建优惠卡失败，错误信息：" + e.getMessage(), null);
                }
            }
        }
    };

    /**
     * The card extra must be read before initTitle and showUI, because both branch on whether it
     * is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_discount_layout);
        mConetext = this;
        card = (BusinessCard) this.getIntent().getSerializableExtra("card");
        initTitle();
        initViews();
        showUI();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Save is shown only when no card was passed in, so a card being viewed cannot be
        // submitted from this screen.
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        rightText = (TextView) findViewById(R.id.tv_titlebar_right);
        rightText.setTextColor(Color.WHITE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);
        if(card == null){
            titltText.setText("创建折扣卡");
            rightText.setVisibility(View.VISIBLE);
        }else{
            titltText.setText("查看折扣卡");
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * This screen handles clicks on the image and both date labels in its own onClick.
     */
    private void initViews() {
        cardNameEdit = (EditText) findViewById(R.id.etName);
        cardImage = (ImageView) findViewById(R.id.card_image);
        cardImage.setOnClickListener(this);
        cardCountEdit = (EditText) findViewById(R.id.card_count_tv);
        zheKouEdit = (EditText) findViewById(R.id.zhekou_tv);
        cardDescEdit = (EditText) findViewById(R.id.card_desc_tv);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        tvReleaseTime = (TextView) findViewById(R.id.tvReleaseTime);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
    }

    /**
     * Fills the form from the passed card and locks every input, so in view mode nothing can be
     * edited or re-picked. The number fields use string concatenation to become text, and a null
     * description becomes an empty string.
     */
    private void showUI(){
        if(card != null){
            cardNameEdit.setText(card.getName());
            ImageLoader.getInstance().displayImage(card.getImageUrl(),cardImage);
            cardCountEdit.setText(card.getAmount()+"");
            zheKouEdit.setText(card.getDiscount()+"");
            cardDescEdit.setText(card.getDescription()!=null?card.getDescription():"");
            if(card.getStartDate() != null){
                startTimeText.setText(card.getStartDate());
            }
            if(card.getExpiryDate() != null){
                endTimeText.setText(card.getExpiryDate());
            }
            // The release line is shown only in view mode, with the card's creation time followed
            // by a published notice.
            tvReleaseTime.setText(card.getCreateTime()+"   "+"已成功发布！");
            tvReleaseTime.setVisibility(View.VISIBLE);

            cardNameEdit.setEnabled(false);
            cardCountEdit.setEnabled(false);
            zheKouEdit.setEnabled(false);
            cardDescEdit.setEnabled(false);
            startTimeText.setClickable(false);
            endTimeText.setClickable(false);
            cardImage.setClickable(false);
        }
    }

    /**
     * Image clicks start the picker with request code 100, and onActivityResult takes the flow
     * from there. The date labels open a picker seeded with now that writes the chosen value
     * straight back into the label.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.card_image:
                MediaOptions options = new MediaOptions.Builder()
                        .canSelectMultiPhoto(false)
                        .build();
                if(options != null) MediaPickerActivity.open(this, 100, options);
                break;
            case R.id.start_time_text:
                new DateTimePickerDialog(AddEditDisCountActivity.this, sdf2.format(new Date())).dateTimePicKDialog(startTimeText, null, true, false);
                break;
            case R.id.end_time_text:
                new DateTimePickerDialog(AddEditDisCountActivity.this, sdf2.format(new Date())).dateTimePicKDialog(endTimeText, null, true, false);
                break;
            case R.id.tv_titlebar_right:
                // Checks run in a fixed order: name, image, count, discount, start date, end date.
                // The first failure shows a toast and stops.
                String name = cardNameEdit.getText().toString();
                if(name == null || "".equals(name)){
                    showCustomToast("名称不能为空", null);
                    return;
                }
                if(bitmap == null){
                    showCustomToast("卡图片不能为空", null);
                    return;
                }
                String cardCountStr = cardCountEdit.getText().toString();
                if(cardCountStr == null || "".equals(cardCountStr)){
                    showCustomToast("发卡数量不能为空", null);
                    return;
                }
                String zheKouStr = zheKouEdit.getText().toString();
                if(zheKouStr == null || "".equals(zheKouStr)){
                    showCustomToast("折扣不能为空", null);
                    return;
                }
                String startDateStr = startTimeText.getText().toString();
                if(startDateStr == null || "".equals(startDateStr)){
                    showCustomToast("开始日期不能为空", null);
                    return;
                }
                String endDateStr = endTimeText.getText().toString();
                if(endDateStr == null || "".equals(endDateStr)){
                    showCustomToast("结束日期不能为空", null);
                    return;
                }
                String cardDescStr = cardDescEdit.getText().toString();
                // A discount that does not parse and one outside 0 to 10 get the same message. For
                // example, "7.5" passes, while "11" and "abc" are both rejected.
                double zheKou;
                try {
                    zheKou = Double.parseDouble(zheKouStr);
                } catch (NumberFormatException e) {
                    showCustomToast("折扣必须是在0-10之间", null);
                    return;
                }
                if(zheKou<0 || zheKou>10 ){
                    showCustomToast("折扣必须是在0-10之间", null);
                    return;
                }
                // When a card already exists, the new total may not drop below its remaining
                // stock. For example, a total of 5 with surplus 8 is rejected, and 8 or more
                // passes.
                if(card != null){
                    int surplus = card.getSurplus();
                    if(Integer.parseInt(cardCountStr)<surplus){
                        showCustomToast("总量不能比上次剩余的数量少", null);
                        return;
                    }
                }
                // A new card is made only in create mode, so an existing card keeps its id, and
                // that id later sends the request to the edit call.
                if(card == null){
                    card = new BusinessCard();
                }
                card.setName(name);
                card.setBusinessId(AppConstants.BUSINESS.getId());
                card.setAmount(Integer.parseInt(cardCountStr));
                card.setDiscount(zheKou);
                card.setStartDate(startDateStr);
                card.setExpiryDate(endDateStr);
                // An empty description is left unset, so a new card keeps a null description and
                // an existing one keeps its old text.
                if(cardDescStr != null && ! "".equals(cardDescStr)){
                    card.setDescription(cardDescStr);
                }
                // Position 1 is the second button, the confirm action. Cancel does nothing, but
                // the fields already copied onto the card stay there.
                showCustomDialogWithTitle("发布确认","是否确认发布该折扣卡？发布后将显示在优圈平台，并且不再支持编辑。","取消","确认发布",new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if(position == 1){
                            // Because the bitmap was required above, the upload path is the one
                            // taken, and the upload callback then picks create or edit.
                            if (bitmap != null) {
                                uploadImages();
                            } else {
                                if(card.getId() != null){
                                    editCard(card);
                                }else{
                                    createCard(card);
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Two-step result chain. Code 100 returns from the media picker and starts the crop screen
     * with code 200; code 200 returns the cropped JPEG bytes under "coverpic".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<MediaItem> mediaItems = MediaPickerActivity.getMediaItemSelected(data);
            if (mediaItems != null) {
                // Only the first selected item is used, and if it is not a photo the result is
                // ignored without any message.
                if (mediaItems.get(0).isPhoto()) {
                    mediaItem = mediaItems.get(0);
                    String pathOrigin = mediaItem.getPathOrigin(AddEditDisCountActivity.this);
                    Intent it = new Intent(context,
                            ActivityCoverCutActivity.class);
                    it.putExtra("path", pathOrigin);
                    startActivityForResult(it, 200);
                }
            } else {
                Log.e("MediaChooseResult", "Error to get media, NULL");
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            byte[] bytes = data.getByteArrayExtra("coverpic");
            // The decoded bitmap is kept and shown only if decoding succeeds, otherwise the
            // previous image stays. Clearing the background removes the placeholder behind the new
            // image.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                cardImage.setImageBitmap(null);
                cardImage.setBackgroundResource(0);
                cardImage.setImageBitmap(bitmap);
                cardImage.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a randomly named file in an app folder on
     * external storage. It returns the file only if compression succeeds, and returns null on
     * compression failure or any I/O exception. The stream is closed in finally on every path.
     */
    private File saveBitmap2file(Bitmap bmp) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        File file = null;
        int quality = 100;
        OutputStream stream = null;
        try {
            String name = getRandomFileName();
            File pathDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.brabeno.app/vote_top_tmp/");
            if (!pathDir.exists())
                pathDir.mkdirs();
            file = new File(pathDir.getPath() + File.separator + name + ".jpg");
            Log.i("info", pathDir.getPath() + File.separator + name + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode. The random name makes an existing file unlikely, but if one
            // existed, the image would be added after its old bytes.
            stream = new FileOutputStream(file, true);
            if (bmp.compress(format, quality, stream)) {
                return file;
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 获取5位随机数加当前日期，作为上传图片的名称
     *
     * @return
     */
    public static String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String str = simpleDateFormat.format(date);
        Random random = new Random();
        // 获取5位随机数
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;
        // The number ranges from 10000 to 99999 because nextDouble() * 90000 truncates to 0..89999
        // before adding 10000. For example, 0.5 gives 45000 + 10000 = 55000, and the eight-digit
        // date follows it.
        return rannum + str;
    }

    /**
     * Posts the card as a JSON body, with the token and user id as query parameters. The raw
     * result is handed to the handler rather than parsed here, and onFinished hides the progress
     * dialog whatever the outcome.
     */
    private void createCard(final BusinessCard card){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_DISCOUNT_CARD);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",  AppConstants.USERINFO.getId());
        params.setBodyContent(JSON.toJSONString(card));
        showProcess();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "创建优惠卡成功-->onSuccess: " + result);
                // obtainMessage puts the result string in msg.obj under RELEASE_SUCCESS, which is
                // what handleMessage reads.
                handler.sendMessage(handler.obtainMessage(RELEASE_SUCCESS, result));
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("创建优惠卡失败，错误信息：" + ex.getMessage(), null);
            }
            @Override
            public void onCancelled(CancelledException cex) {
                stopProcess();
            }
            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Sends the same JSON body and query parameters as createCard, but with HTTP PUT to the edit
     * endpoint. It parses the reply itself, and on code 200 it finishes the screen once the toast
     * is acknowledged.
     */
    private void editCard(final BusinessCard card){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.EDIT_DISCOUNT_CARD);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",  AppConstants.USERINFO.getId());
        params.setBodyContent(JSON.toJSONString(card));
        showProcess();
        x.http().request(HttpMethod.PUT,params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "修改优惠卡成功-->onSuccess: " + result);
                stopProcess();
                try {
                    JSONObject object = new JSONObject(result);
                    if(200 == object.optInt("code")){
                        showCustomToast("修改优惠卡成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                finish();
                            }
                        });
                    }else{
                        showCustomToast("修改优惠卡失败，错误码："+object.optInt("code")+"，错误信息："+object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("修改优惠卡失败，错误信息：" + e.getMessage(), null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("修改优惠卡失败，错误信息：" + ex.getMessage(), null);
            }
            @Override
            public void onCancelled(CancelledException cex) {
                stopProcess();
            }
            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Uploads the saved JPEG as the multipart field "images" and shows percentage progress. On a
     * code 200 reply it takes the small-size URL of the first returned image as the card image,
     * then chains straight into the edit or create request.
     */
    private void uploadImages() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPLOAD_IMAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",  AppConstants.USERINFO.getId());
        File file = saveBitmap2file(bitmap);
        params.setMultipart(true);
        params.addBodyParameter("images", file, null);
        showProcess();
        // A one-element array lets the anonymous callback set a flag. Without it, this upload's
        // onFinished would hide the progress dialog that the chained card request has just shown.
        final boolean[] cardRequestStarted = {false};
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogForYJP.i(TAG, "上传商品图片-->onLoading: total-->" + total +"  current-->"+current +"  isDownloading-->"+isDownloading);
                if(isDownloading){
                    // Progress is current divided by total as a float, times 100, then truncated.
                    // For example, 512 of 2048 gives 25%, and 0 of 0 gives NaN, which the int cast
                    // turns into 0%. Both branches set the same text.
                    setProcessMsg("上传商品图片进度: "+((int)((((float)current)/total)*100))+"%" );
                }else{
                    setProcessMsg("上传商品图片进度: "+((int)((((float)current)/total)*100))+"%" );
                }
            }
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "上传会员卡图片-->onSuccess: ");
                stopProcess();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        JSONArray jArray = object.getJSONArray("result");
                        // The "result" array is re-parsed with fastjson into ImageContainer
                        // objects, and only the first entry's small image is used.
                        List<ImageContainer> imgContainerLs = com.alibaba.fastjson.JSON.parseArray(jArray.toString(), ImageContainer.class);
                        LogForYJP.i(TAG, "onSuccess: "+ imgContainerLs);
                        if (imgContainerLs != null) {
                            card.setImageUrl(imgContainerLs.get(0).getSmall().getUrl());
                        }
                        // The flag is set before the card request starts, so onFinished, which
                        // runs after onSuccess, skips stopProcess. If the code is not 200 or
                        // parsing fails, the flag stays false and onFinished clears the dialog.
                        cardRequestStarted[0] = true;
                        if(card.getId() != null){
                            editCard(card);
                        }else{
                            createCard(card);
                        }
                    }else{
                        showCustomToast("上传优惠卡图片失败，错误码："+object.optInt("code")+"，错误信息："+object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("上传优惠卡图片失败，错误信息：" + e.getMessage(), null);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                showCustomToast("上传优惠卡图片失败，错误码：" + ex.getMessage(), null);
            }
            @Override
            public void onCancelled(CancelledException cex) {
                stopProcess();
            }
            @Override
            public void onFinished() {
                // Hides progress only when no card request was chained, which covers errors,
                // cancellation and non-200 replies.
                if (!cardRequestStarted[0]) {
                    stopProcess();
                }
            }
        });
    }

}
