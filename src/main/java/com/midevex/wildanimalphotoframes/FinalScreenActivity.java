/*
 * Shows one saved picture full screen with no layout resource: a single ImageView built in code,
 * filled by decoding the file named in the launching intent.
 */
package com.midevex.wildanimalphotoframes;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/** Shows the saved image whose path comes in the extra "final_image_path". */
public class FinalScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView finalImage = new ImageView(this);
        finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
        setContentView(finalImage);
    }
}
