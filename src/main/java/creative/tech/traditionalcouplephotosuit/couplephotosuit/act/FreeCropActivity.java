package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import creative.tech.traditionalcouplephotosuit.R;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.activity.SplashActivity;

/**
 * Cuts the person out of the photo of the slot being cropped (SplashActivity.bitmap while
 * SelectedImageActivity.flagsel1 is set, else bitmap1). The user traces an outline with one
 * finger; done keeps the pixels inside it, makes the rest transparent, stores the cut-out back in
 * the same field and returns RESULT_OK. Back returns no result.
 */
public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private final Path outline = new Path();
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    private Canvas traceCanvas;
    private ImageView photoView;
    private float lastX, lastY;

    /** Maps points and lengths from the ImageView onto the bitmap that it shows. */
    static Matrix viewToBitmap(ImageView imageView) {
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        return inverse;
    }

    /** Shows the bitmap on the cut-out layout and hands its touches and buttons to the screen. */
    static <T extends AppCompatActivity & View.OnClickListener & View.OnTouchListener> ImageView show(T screen, Bitmap bitmap) {
        screen.setContentView(R.layout.activity_cut_out);
        ImageView imageView = screen.findViewById(R.id.iv_photo);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(screen);
        screen.findViewById(R.id.Back).setOnClickListener(screen);
        screen.findViewById(R.id.done).setOnClickListener(screen);
        return imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = SelectedImageActivity.flagsel1 ? SplashActivity.bitmap : SplashActivity.bitmap1;
        // The trace is drawn on a copy, so the cut-out is taken from the untouched photo.
        Bitmap traced = photo.copy(Bitmap.Config.ARGB_8888, true);
        traceCanvas = new Canvas(traced);
        tracePaint.setColor(getResources().getColor(R.color.colorAccent));
        tracePaint.setStyle(Paint.Style.STROKE);
        photoView = show(this, traced);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Matrix inverse = viewToBitmap(photoView);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (outline.isEmpty()) {
            outline.moveTo(point[0], point[1]);
        } else {
            outline.lineTo(point[0], point[1]);
            tracePaint.setStrokeWidth(inverse.mapRadius(4));
            traceCanvas.drawLine(lastX, lastY, point[0], point[1], tracePaint);
            photoView.invalidate();
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.done:
                if (outline.isEmpty()) {
                    Toast.makeText(this, "Draw around the photo first...", Toast.LENGTH_SHORT).show();
                    break;
                }
                outline.close();
                Bitmap cutOut = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cutOut);
                canvas.clipPath(outline);
                canvas.drawBitmap(photo, 0, 0, null);
                if (SelectedImageActivity.flagsel1) {
                    SplashActivity.bitmap = cutOut;
                } else {
                    SplashActivity.bitmap1 = cutOut;
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
