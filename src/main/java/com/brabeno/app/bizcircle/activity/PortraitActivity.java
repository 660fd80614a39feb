package com.brabeno.app.bizcircle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.ClipImageView;

import java.io.ByteArrayOutputStream;

public class PortraitActivity extends BaseActivity {

    private ClipImageView imageView;
    private TextView selected_btn;
    private Bitmap bitmap = null;

  private   String path ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potrait);
        path =   getIntent().getStringExtra("path");
        imageView = (ClipImageView) findViewById(R.id.src_pic);
        selected_btn = (TextView) findViewById(R.id.selected_btn);
        selected_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled first so that further taps are ignored before finish takes effect.
                selected_btn.setEnabled(false);
                bitmap = imageView.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
                int options = 100;
                Log.i("info", "before=" + baos.toByteArray().length);

                // Integer division means up to 41,983 bytes count as fitting. The first pass
                // re-encodes at 100 again, then at 90, 80 and so on down to 0. At most eleven
                // re-encodes run, and the last output is kept even if it is still larger.
                while ((baos.toByteArray().length / 1024) > 40 && options >= 0) {   //循环判断如果压缩后图片是否大于 40kb,大于继续压缩turn (0-100) 数值越小，压缩率越大
                    baos.reset();//重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;//每次都减少10
                }
                byte[] array = baos.toByteArray();
                Log.i("info", "after=" + array.length);

                if (bitmap!=null&&!bitmap.isRecycled()){
                    bitmap.recycle();
                    bitmap = null;
                }

                Intent intent = new Intent();
                intent.putExtra("KEY_HEADCODE", array);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ImageLoader.getInstance().displayImage("file://"+path, imageView);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmap = null;
        System.gc();
        System.runFinalization();

    }

    @Override
    public void back(View v) {
        finish();
    }


}
