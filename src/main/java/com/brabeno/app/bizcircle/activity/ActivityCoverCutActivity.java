/*
 * Loads the image at the "path" extra into a ClipImageView. On the select tap it crops the image,
 * shrinks it as JPEG and returns the bytes under "coverpic" with RESULT_OK before finishing.
 */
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

public class ActivityCoverCutActivity extends BaseActivity {
    private TextView selected_btn;
    private ClipImageView imageView;
    private Bitmap bitmap = null;

    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_cover_cut);
        path = getIntent().getStringExtra("path");
        imageView = (ClipImageView) findViewById(R.id.src_pic);
        imageView.setImageType(1);
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        selected_btn = (TextView) findViewById(R.id.selected_btn);
        selected_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled at once because the bitmap is cropped, compressed and recycled below,
                // so a second tap cannot run this again.
                selected_btn.setEnabled(false);
                bitmap = imageView.clipRect();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                Log.i("info", "before=" + baos.toByteArray().length);
                // lower the JPEG quality until the image is at most 40 KB or quality reaches zero
                while (baos.toByteArray().length / 1024 > 40 && options >= 0) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 10;
                }
                byte[] datas = baos.toByteArray();
                Log.i("info", "after=" + datas.length);

                // Only the compressed bytes are needed from here, so the cropped bitmap is
                // released before returning.
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                Intent intent = new Intent();
                intent.putExtra("coverpic", datas);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void back(View v) {
        finish();
    }

}
