/*
 * Displays a QR code for one order with the app icon drawn in its centre. onCreate sizes the image
 * view from the screen width and reads orderId from the intent. It prefixes the id with a fixed
 * tag and hands it to createCode. createCode encodes the text at error-correction level H and then
 * paints the scaled icon over the middle of the matrix before the bitmap is shown.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

import java.util.Hashtable;

public class OrderErWeiMaActivity extends BaseActivity {
	private ImageView myCardCode;
	private String orderId;
	private static final int IMAGE_HALFWIDTH = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_name_card);
		myCardCode = (ImageView) findViewById(R.id.card_iv_code);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单二维码");
		// The view is a square two thirds of dm.widthPixels wide; for example, a 1080-pixel-wide
		// screen gives a 720 by 720 view.
		myCardCode.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels * 2 / 3, dm.widthPixels * 2 / 3));
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Without an order id there is nothing to encode, so the screen closes. The return stops
		// onCreate before createCode runs.
		if (orderId == null) {
			showCustomToast("订单有误，请重试");
			finish();
			return;
		}
		String data = "XDDD" + orderId;
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		Bitmap qrcode;
		try {
			qrcode = createCode(data, logo, BarcodeFormat.QR_CODE);
			myCardCode.setImageBitmap(qrcode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	public Bitmap createCode(String str, Bitmap logo, BarcodeFormat type) throws WriterException {
		Matrix m = new Matrix();
		// Scales the logo to about 60 by 60 pixels, which matches the window of twice
		// IMAGE_HALFWIDTH that it is copied into below.
		float sx = (float) 60 / logo.getWidth();
		float sy = (float) 60 / logo.getHeight();// 设置缩放比例
		m.setScale(sx, sy);// 设置缩放比例
		logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置字符编码
		hst.put(EncodeHintType.ERROR_CORRECTION, "H");// 中间的logo遮住的部分靠纠错读出
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = writer.encode(str, type, 400, 400, hst);
		// The dimensions are read from the matrix rather than assumed to be 400.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfH = height / 2;
		int halfW = width / 2;
		int[] pixels = new int[width * height];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// 将logo图片的信息嵌入到生产的二维码中
				if (j > halfW - IMAGE_HALFWIDTH && j < halfW + IMAGE_HALFWIDTH && i > halfH - IMAGE_HALFWIDTH && i < halfH + IMAGE_HALFWIDTH) {
					pixels[i * width + j] = logo.getPixel(j - halfW + IMAGE_HALFWIDTH, i - halfH + IMAGE_HALFWIDTH);
				} else {
					// Dark modules become opaque black. Light ones keep the array's initial value
					// of 0, which in ARGB_8888 is fully transparent.
					if (matrix.get(j, i)) {
						pixels[i * width + j] = 0xff000000;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;

	}

	@Override
	public void back(View view) {
		finish();
	}
}
