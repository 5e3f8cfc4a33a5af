/*
 * Edits a mutable ARGB_8888 copy of the chosen cut-out, shown through FreeCropActivity.show, which
 * also sends touches and the Back and done clicks here. Each touch is mapped from view to bitmap
 * coordinates, and the segment from the previous point is cleared. ImageEdit.flagman is read in
 * onCreate and again in onClick, so both reads must agree for the result to reach the field it
 * came from.
 */
package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import creative.tech.traditionalcouplephotosuit.R;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.activity.SplashActivity;

/**
 * Erases stray edges from a cut-out (SplashActivity.bitmap while ImageEdit.flagman is set, else
 * bitmap1): one finger drags a round brush that makes the pixels under it transparent, on a copy.
 * Done stores the copy back in the same field; back leaves the field as it was.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap erased;
    private Canvas canvas;
    private ImageView photoView;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this is a copy, the source field stays unchanged until done, which is what lets
        // back discard every stroke.
        erased = (ImageEdit.flagman ? SplashActivity.bitmap : SplashActivity.bitmap1).copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erased);
        // CLEAR sets the pixels under the stroke to fully transparent instead of painting a
        // colour.
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStrokeCap(Paint.Cap.ROUND);
        photoView = FreeCropActivity.show(this, erased);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Taken fresh on each event, so the mapping follows the view's current image scaling.
        Matrix inverse = FreeCropActivity.viewToBitmap(photoView);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // A new finger starts its line at its own point, so it leaves a dot instead of joining the
        // last stroke's end.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // Converts 24 view pixels to bitmap pixels. If the photo is shown at twice its size, the
        // brush is 12 bitmap pixels wide.
        brush.setStrokeWidth(inverse.mapRadius(24));
        canvas.drawLine(lastX, lastY, point[0], point[1], brush);
        photoView.invalidate();
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            if (ImageEdit.flagman) {
                SplashActivity.bitmap = erased;
            } else {
                SplashActivity.bitmap1 = erased;
            }
        }
        // Back and done both close the screen; only done writes the erased copy back.
        finish();
    }
}
