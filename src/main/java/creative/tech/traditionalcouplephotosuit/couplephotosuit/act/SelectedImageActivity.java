/*
 * Collects the two portraits before composing. Each image view opens the gallery and decodes the
 * picked image into SplashActivity.bitmap or bitmap1, then sends it to FreeCropActivity. Gallery
 * request codes 20 and 21 lead to crop request codes 112 and 113. A successful crop marks its slot
 * as done and shows the cropped bitmap. Save opens ImageEdit only after both slots are marked. A
 * native content ad is loaded into the placeholder when the screen is created.
 */
package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import creative.tech.traditionalcouplephotosuit.R;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.activity.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SelectedImageActivity extends AppCompatActivity {
    /**
     * Each flag is set when FreeCropActivity is launched for its slot and cleared when its OK
     * result arrives. FreeCropActivity reads flagsel1 first, so launching the second slot's crop
     * also clears a flagsel1 left by a cancelled crop.
     */
    public static boolean flagsel1, flagsel2;
    /**
     * These flags are static, so they keep their values across new instances of this activity
     * within the same process. A slot cropped on an earlier visit still counts as done when Save
     * checks.
     */
    private static boolean cropped1 = false, cropped2 = false;
    ImageView imageView1, imageView2;
    LinearLayout femaleBackground, maleBackground;
    ImageView backButton, saveButton;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Uri selectedImage = null, selectedImage1 = null;

    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // The asset views must be registered before they are filled, because the getters below
        // return the views that were set here.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown. If the list is empty, the image view is left unchanged.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift
            // between ads.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeContentAd);
    }

    private void showGOOGLEAdvance() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // removeAllViews() ensures that a later ad replaces the current one instead of
                // stacking under it.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content_big, null);
                populateContentAdView(nativeContentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged, and the placeholder keeps whatever it already
                // held.
                Log.e("rina", "Failed to load native ad:: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. A cancelled pick or crop changes nothing except the flag
        // state described above.
        if (requestCode == 20 && resultCode == RESULT_OK) {

            selectedImage = data.getData();
            Bitmap picked = null;
            try (InputStream stream = getContentResolver().openInputStream(selectedImage)) {
                // decodeStream yields null for data it cannot decode, and a missing file is only
                // logged. Either way no crop starts and SplashActivity.bitmap keeps what it held.
                picked = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (picked == null) {
                return;
            }
            // The decoded image goes into the static slot that the 112 branch later displays after
            // the crop returns.
            SplashActivity.bitmap = picked;
            flagsel1 = true;
            Intent intent = new Intent(SelectedImageActivity.this, FreeCropActivity.class);
            // Request code 112 returns to the branch that marks slot one as cropped.
            startActivityForResult(intent, 112);

        } else if (requestCode == 21 && resultCode == RESULT_OK) {


            selectedImage1 = data.getData();
            Bitmap picked = null;
            try (InputStream stream = getContentResolver().openInputStream(selectedImage1)) {

                picked=BitmapFactory.decodeStream(stream);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (picked == null) {
                return;
            }
            SplashActivity.bitmap1=picked;
            flagsel2 = true;
            flagsel1 = false;
            Intent intent = new Intent(SelectedImageActivity.this, FreeCropActivity.class);
            startActivityForResult(intent, 113);

        }


        else if (resultCode == RESULT_OK && requestCode == 112) {

            // Marking the slot as cropped is what lets Save continue. The image is read back from
            // the static, so it shows whatever FreeCropActivity left there.
            cropped1 = true;
            flagsel1 = false;
            imageView1.setImageBitmap(SplashActivity.bitmap);
            // The background change is the only visual sign that this slot is finished.
            maleBackground.setBackgroundResource(R.drawable.roundractangle);

        } else if (resultCode == RESULT_OK && requestCode == 113) {

            cropped2 = true;
            flagsel2 = false;
            // Same as the 112 branch, for the second slot, using SplashActivity.bitmap1.
            imageView2.setImageBitmap(SplashActivity.bitmap1);
            femaleBackground.setBackgroundResource(R.drawable.roundractangle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        showGOOGLEAdvance();
        imageView1 = findViewById(R.id.iv1);
        imageView2 = findViewById(R.id.iv2);
        femaleBackground = findViewById(R.id.llfemaleback);
        maleBackground = findViewById(R.id.llmaleback);
        backButton = findViewById(R.id.Back);
        saveButton = findViewById(R.id.save);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery1();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both slots must have finished a crop. Picking an image without completing its
                // crop does not count.
                if (cropped1 && cropped2) {
                    Intent intent = new Intent(SelectedImageActivity.this, ImageEdit.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SelectedImageActivity.this, "Select or Crop Image First...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void openGallery() {

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        // The pick intent carries the public Pictures directory path as its data and accepts any
        // image type.
        photoPickerIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(photoPickerIntent, 20);
    }

    public void openGallery1() {

        Intent photoPickerIntent1 = new Intent(Intent.ACTION_PICK);
        photoPickerIntent1.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        // Request code 21 sends the picked image to the second slot, which then goes to crop with
        // request code 113.
        startActivityForResult(photoPickerIntent1, 21);

    }
}
