/*
 * Loads the passed image URL with Glide into a full-screen ImageView, showing a placeholder until
 * the image arrives, and scales the view with pinch gestures.
 */
package com.lanlenor.shabdavaibhav.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlenor.shabdavaibhav.R;

/**
 * The image at the "Url" extra, full screen; pinch to zoom.
 */
public class ZoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Url")).placeholder(R.drawable.placeholder).into(image);
        ScaleGestureDetector detector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Multiplying the current scale by the gesture factor keeps zoom cumulative, and
                // clamping keeps it between 1 and 5. For example, 4.5 × 1.2 = 5.4 becomes 5, and 2
                // × 0.1 = 0.2 becomes 1.
                float scale = Math.max(1f, Math.min(image.getScaleX() * gesture.getScaleFactor(), 5f));
                image.setScaleX(scale);
                image.setScaleY(scale);
                return true;
            }
        });
        image.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
