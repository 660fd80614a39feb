/*
 * Shows a QR code for the order whose id arrives in the intent. onCreate checks the id, sizes the
 * image view to a square, and createCode encodes the id with ZXing into a black-on-white bitmap
 * that the view displays.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

import java.util.Hashtable;

/**
 * 外卖订单二维码（extra "orderId"）
 */
public class DeliveryErWeiMaActivity extends BaseActivity {
	private ImageView ivCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_er_wei_ma);
		setTitle("订单二维码");
		ivCode = (ImageView) findViewById(R.id.iv_code);
		String orderId = getIntent().getStringExtra("orderId");
		// finish only schedules closing, so the return is needed to stop the code below from
		// encoding an empty id.
		if (TextUtils.isEmpty(orderId)) {
			showCustomToast("订单有误，请重试");
			finish();
			return;
		}
		// The square side is two thirds of dm.widthPixels; for example 1080 gives 720, and integer
		// division drops any fraction.
		int size = dm.widthPixels * 2 / 3;
		ivCode.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		try {
			ivCode.setImageBitmap(createCode(orderId, size));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成二维码图片，黑色模块，白色背景
	 */
	private Bitmap createCode(String str, int size) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// UTF-8 is set so any non-ASCII characters in the id are encoded in that charset.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
		// Width and height are read back from the matrix rather than reusing size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Pixels are row-major, so index i*width+j is row i, column j, while BitMatrix.get
				// takes the column first; set modules become opaque black, all others opaque
				// white.
				pixels[i * width + j] = matrix.get(j, i) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
