package creative.tech.traditionalcouplephotosuit.couplephotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers pinch to scale it and twist to rotate it. Touch points
 * are mapped back through the view's own transform into its parent's coordinates, so that moving
 * the view does not shift the next event's points.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean twoFingers = event.getPointerCount() > 1;
        float[] points = {event.getX(0), event.getY(0), 0, 0};
        if (twoFingers) {
            points[2] = event.getX(1);
            points[3] = event.getY(1);
        }
        view.getMatrix().mapPoints(points);
        float span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
        float angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Once a second finger is down, the view no longer drags until all fingers lift.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers) {
                    view.setScaleX(view.getScaleX() * span / lastSpan);
                    view.setScaleY(view.getScaleY() * span / lastSpan);
                    view.setRotation(view.getRotation() + angle - lastAngle);
                } else if (dragging) {
                    view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + points[1] - lastY);
                }
                break;
        }
        lastX = points[0];
        lastY = points[1];
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
