package creative.tech.traditionalcouplephotosuit.Splash_Exit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import creative.tech.traditionalcouplephotosuit.couplephotosuit.act.SelectedImageActivity;

/**
 * The launcher: opens the pick screen and finishes. Its static bitmaps carry the first and second
 * photo between the screens, first as picked, then as cut out and erased.
 */
public class SplashActivity extends AppCompatActivity {
    public static Bitmap bitmap, bitmap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SelectedImageActivity.class));
        finish();
    }
}
