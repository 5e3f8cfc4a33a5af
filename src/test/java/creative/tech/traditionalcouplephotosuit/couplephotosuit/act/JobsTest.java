/*
 * Drives the app the way a user would under Robolectric: launcher, pick screen, one crop screen
 * per slot, ImageEdit, then the erase or composite screen. Shadows catch each started activity,
 * and results are fed back by hand. The helpers chain in this order: start gives the pick screen,
 * pick serves a 100x100 one-colour PNG through the shadow content resolver and opens its crop,
 * stroke traces bitmap points, crop finishes a cut-out, and returnTo delivers the result. The
 * screens share state through static bitmap fields, which carry over between tests.
 */
package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;

import creative.tech.traditionalcouplephotosuit.R;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.activity.SplashActivity;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.parser.Globals;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/** Each job runs from the launcher through the app's own screens, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Reflection reaches the flags whatever their access. Without this reset, a test could pass
     * the save check on crops made by an earlier test.
     */
    @Before
    public void newProcess() throws Exception {
        // The crop flags are statics, which outlive one test in this JVM.
        for (String name : new String[]{"cropped1", "cropped2"}) {
            Field flag = SelectedImageActivity.class.getDeclaredField(name);
            flag.setAccessible(true);
            flag.setBoolean(null, false);
        }
    }

    /**
     * Consumes the next plain launch from the from screen, asserts it targets type, and builds
     * that screen from the same intent so any extras arrive too.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SelectedImageActivity start() {
        // setup runs create through resume. The launcher must already be finishing by then.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return next(splash, SelectedImageActivity.class);
    }

    /** Drags one finger through the given bitmap points on the screen's iv_photo. */
    static void stroke(Activity screen, float... points) {
        ImageView photo = screen.findViewById(R.id.iv_photo);
        // Maps bitmap points to view points in place, so callers give photo coordinates, such as
        // (25,25) on the 100x100 bitmap, whatever the view's scale.
        photo.getImageMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is sent as DOWN and every later pair as MOVE; no UP is sent.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? ACTION_DOWN : ACTION_MOVE, points[i], points[i + 1], 0));
        }
    }

    /** Taps the slot, picks a 100x100 photo of one colour and opens the crop screen it starts. */
    static FreeCropActivity pick(SelectedImageActivity pick, int slot, int colour) {
        pick.findViewById(slot).performClick();
        // The slot click must have launched a picker for a result with ACTION_PICK.
        IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // One uri per slot id keeps the two slots' photos apart.
        Uri uri = Uri.parse("content://media/photo" + slot);
        boolean[] closed = {false};
        // The overridden close records the call, so the test can check that the app closes the
        // stream it opened.
        shadowOf(pick.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        shadowOf(pick).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Checked after the result is handled: reading the photo must have closed its stream.
        assertTrue(closed[0]);
        // A decoded photo must start the crop screen for a result. Peek leaves that launch queued
        // so that returnTo can consume it.
        return Robolectric.buildActivity(FreeCropActivity.class,
                shadowOf(pick).peekNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Hands the finished screen's result code, with no data, back to its launcher, as the system
     * would after finish. The launch it answers must be the next one queued on from.
     */
    static void returnTo(Activity from, Activity screen) {
        assertTrue(screen.isFinishing());
        IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
    }

    /** Cuts the square (25,25)-(75,75) out of a picked photo into the slot. */
    static void crop(SelectedImageActivity pick, int slot, int colour) {
        FreeCropActivity crop = pick(pick, slot, colour);
        // Traces the four corners in order. Done closes the path, so (50,50) falls inside the
        // cut-out and (10,10) outside it.
        stroke(crop, 25, 25, 75, 25, 75, 75, 25, 75);
        crop.findViewById(R.id.done).performClick();
        returnTo(pick, crop);
    }

    /**
     * Leaves red in iv1 (SplashActivity.bitmap) and blue in iv2 (bitmap1), then uses save to open
     * ImageEdit.
     */
    static ImageEdit openImageEdit() {
        SelectedImageActivity pick = start();
        crop(pick, R.id.iv1, Color.RED);
        crop(pick, R.id.iv2, Color.BLUE);
        pick.findViewById(R.id.save).performClick();
        return next(pick, ImageEdit.class);
    }

    static Bitmap shown(Activity screen, int id) {
        // Fails with a cast or null error if the view holds no bitmap drawable.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void startOpensPickScreenThatAsksForBothCropsBeforeSave() {
        // Nothing is cropped yet, so save must refuse with a toast and start no screen.
        SelectedImageActivity pick = start();
        pick.findViewById(R.id.save).performClick();
        assertEquals("Select or Crop Image First...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void nativeAdFillsPlaceholderWithLogoHidden() {
        // The headline comes from the fixed test ad that AdLoader serves here.
        FrameLayout placeholder = start().findViewById(R.id.fl_adplaceholder);
        NativeContentAdView ad = (NativeContentAdView) placeholder.getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, ad.getLogoView().getVisibility());
    }

    @Test
    public void cropKeepsInsideOfOutlineAndFillsSlot() {
        SelectedImageActivity pick = start();
        crop(pick, R.id.iv1, Color.RED);
        Bitmap cutOut = shown(pick, R.id.iv1);
        // iv1 must show the same object that the crop stored in SplashActivity.bitmap, not a copy
        // of it.
        assertSame(SplashActivity.bitmap, cutOut);
        assertEquals(Color.RED, cutOut.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(10, 10));
        // Once its slot is filled, the frame switches to the roundractangle drawable.
        assertEquals(R.drawable.roundractangle,
                shadowOf(pick.findViewById(R.id.llmaleback).getBackground()).getCreatedFromResId());
    }

    @Test
    public void cancelledCropLeavesSlotAndNextSlotCropsItsOwnPhoto() {
        SelectedImageActivity pick = start();
        FreeCropActivity crop = pick(pick, R.id.iv1, Color.RED);
        // Done with no outline traced gives a toast and keeps the crop screen open.
        crop.findViewById(R.id.done).performClick();
        assertEquals("Draw around the photo first...", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        crop.findViewById(R.id.Back).performClick();
        returnTo(pick, crop);
        // Back returns no RESULT_OK, so the slot must not show the stored bitmap.
        assertNotSame(SplashActivity.bitmap, shown(pick, R.id.iv1));

        // A photo that cannot be opened or decoded starts no crop.
        Uri junk = Uri.parse("content://media/junk");
        // Three bytes that open as a stream but do not decode as an image.
        shadowOf(pick.getContentResolver()).registerInputStream(junk, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The empty body is deliberate: each call removes one queued launch. The loop stops at the
        // first null, so the assertNull below sees only launches made in the next loop.
        while (shadowOf(pick).getNextStartedActivityForResult() != null) {
            // Drops launches that earlier steps left queued.
        }
        // The file cannot be opened and the junk cannot be decoded; neither may start a crop.
        for (Uri bad : new Uri[]{Uri.parse("file:///missing.png"), junk}) {
            pick.findViewById(R.id.iv2).performClick();
            IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
            shadowOf(pick).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(bad));
            assertNull(shadowOf(pick).getNextStartedActivityForResult());
        }

        // After both failures, iv2 still crops its own blue photo.
        crop(pick, R.id.iv2, Color.BLUE);
        Bitmap second = shown(pick, R.id.iv2);
        assertEquals(Color.BLUE, second.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, second.getPixel(10, 10));
        pick.findViewById(R.id.save).performClick();
        // iv1 was never cropped, so save still refuses.
        assertEquals("Select or Crop Image First...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutOutsDragPinchAndTwistOverBackground() {
        ImageEdit edit = openImageEdit();
        assertEquals(Color.RED, shown(edit, R.id.imagestic).getPixel(50, 50));
        View first = edit.findViewById(R.id.imagestic);
        // The view is untransformed at first, so DOWN at (10,10) and MOVE to (30,15) translate it
        // by 30-10 = 20 and 15-10 = 5.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, 30, 15, 0));
        assertEquals(20, first.getTranslationX(), 0.01);
        assertEquals(5, first.getTranslationY(), 0.01);

        // Two fingers 10 apart along x move to 20 apart along y: twice the size, turned 90 degrees.
        View second = edit.findViewById(R.id.imagestic2);
        // Pointer p of event e sits at index 4e+2p. The first event has points (10,10) and
        // (20,10), giving span 10 and angle 0. The second has (10,10) and (10,30), giving span 20
        // and angle 90. So scale = 20/10 = 2 and rotation = 90-0 = 90.
        float[] xy = {10, 10, 20, 10, 10, 10, 10, 30};
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int e = 0; e < 2; e++) {
            for (int p = 0; p < 2; p++) {
                ids[p] = new MotionEvent.PointerProperties();
                ids[p].id = p;
                at[p] = new MotionEvent.PointerCoords();
                at[p].x = xy[4 * e + 2 * p];
                at[p].y = xy[4 * e + 2 * p + 1];
            }
            // The first event is a second-finger DOWN with pointer index 1 packed into the
            // action's high bits. It only records span and angle.
            int action = e == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : ACTION_MOVE;
            second.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(2, second.getScaleX(), 0.01);
        assertEquals(90, second.getRotation(), 0.01);
    }

    @Test
    public void suitClickHighlightsOnlyThatSuitAndShowsIt() {
        ImageEdit edit = openImageEdit();
        // After suit5 and then suit7 are clicked, only the last one keeps the accent border, suit5
        // goes back to colorPrimaryDark, and imgbg shows manuni7.
        edit.findViewById(R.id.iv_suit5).performClick();
        edit.findViewById(R.id.iv_suit7).performClick();
        assertEquals(edit.getResources().getColor(R.color.colorAccent),
                ((CircleImageView) edit.findViewById(R.id.iv_suit7)).getBorderColor());
        assertEquals(edit.getResources().getColor(R.color.colorPrimaryDark),
                ((CircleImageView) edit.findViewById(R.id.iv_suit5)).getBorderColor());
        assertEquals(R.drawable.manuni7,
                shadowOf(((ImageView) edit.findViewById(R.id.imgbg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eraseClearsStrokeOnDoneAndBackKeepsCutOut() {
        ImageEdit edit = openImageEdit();
        // editman opens the eraser for the first, red cut-out shown in imagestic.
        edit.findViewById(R.id.editman).performClick();
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class,
                shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        // A horizontal stroke through y = 50. Pixel (50,50) lies on it and must clear; (50,70)
        // lies 20 bitmap pixels below and must stay red.
        stroke(erase, 30, 50, 70, 50);
        erase.findViewById(R.id.done).performClick();
        returnTo(edit, erase);
        assertEquals(Color.TRANSPARENT, shown(edit, R.id.imagestic).getPixel(50, 50));
        assertEquals(Color.RED, shown(edit, R.id.imagestic).getPixel(50, 70));

        // editfemale erases the second cut-out. Back must discard the stroke, so the blue pixel
        // stays.
        edit.findViewById(R.id.editfemale).performClick();
        erase = Robolectric.buildActivity(EraseActivity.class,
                shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        stroke(erase, 30, 50, 70, 50);
        erase.findViewById(R.id.Back).performClick();
        returnTo(edit, erase);
        assertEquals(Color.BLUE, shown(edit, R.id.imagestic2).getPixel(50, 50));
    }

    @Test
    public void saveShowsTrimmedCompositeAndBothInterstitials() {
        ImageEdit edit = openImageEdit();
        // Opening ImageEdit must already have shown the Facebook interstitial.
        assertTrue(ShadowLog.getLogsForTag("FbInterstitialAd").get(0).msg.startsWith("shown"));
        // Trimming keeps only the opaque area. With each 100x100 cut-out at natural size in a top
        // corner, opaque x runs from 25 to width-25, so the composite is frame width minus 50 wide
        // and 75-25 = 50 high.
        edit.findViewById(R.id.save).performClick();
        // No suit chosen: only the two 50x50 squares, one at each top corner of the frame.
        assertEquals(edit.findViewById(R.id.frame_main).getWidth() - 50, Globals.bitmap.getWidth());
        assertEquals(50, Globals.bitmap.getHeight());
        // EditActivity's content has one child, the ImageView it builds in code.
        ViewGroup content = next(edit, EditActivity.class).findViewById(android.R.id.content);
        assertSame(Globals.bitmap, ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
        // Save must also have shown the Google interstitial.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("shown"));
        // Nothing opaque drawn: nothing to save.
        assertNull(edit.trimTransparent(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backClosesBothScreens() {
        // The Back button on each screen, and the system back key on ImageEdit, must each finish
        // the screen.
        SelectedImageActivity pick = start();
        pick.findViewById(R.id.Back).performClick();
        assertTrue(pick.isFinishing());
        ImageEdit edit = openImageEdit();
        edit.findViewById(R.id.Back).performClick();
        assertTrue(edit.isFinishing());
        edit = openImageEdit();
        // Both DOWN and UP are sent because the default activity handles back on the key release
        // that follows a tracked press.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
    }
}
