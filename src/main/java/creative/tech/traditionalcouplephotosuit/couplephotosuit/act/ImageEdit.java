/*
 * Lets the user place two cut-out photos over a chosen suit background, refine either cutout, and
 * then send the result on to EditActivity. onCreate copies the two cutouts from
 * SplashActivity.bitmap and SplashActivity.bitmap1, then bind() puts each one into its own
 * draggable ImageView. The edit buttons open EraseActivity with request codes 555 and 556.
 * onActivityResult then reloads the matching cutout from the same static fields. Tapping a suit
 * thumbnail swaps the background drawable and highlights that thumbnail. Save flattens frame_main
 * into Globals.bitmap before starting EditActivity, and two interstitial ads are loaded and shown
 * along the way.
 */
package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import creative.tech.traditionalcouplephotosuit.R;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.activity.SplashActivity;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.parser.Globals;
import creative.tech.traditionalcouplephotosuit.Splash_Exit.pubads.PublisherInterstitial;
import creative.tech.traditionalcouplephotosuit.couplephotosuit.MyTouch.MultiTouchListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageEdit extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {


    /**
     * Created and loaded in onCreate through showFbFullAd(), shown by onAdLoaded, and released in
     * onDestroy.
     */
    private  InterstitialAd fbInterstitialAd;
    /**
     * Built in onCreate with a listener that shows the ad as soon as it loads. Save asks it to
     * load through showPubInterstitial().
     */
    private PublisherInterstitial pubAdInterstitial;
    public static Canvas canvas;
    public static Bitmap bitmap=null;
    HorizontalScrollView previewScroll;

    CircleImageView suitButton1,suitButton2,suitButton3,suitButton4,suitButton5,
            suitButton6,suitButton7,suitButton8,suitButton9, suitButton10,suitButton11,
            suitButton12,suitButton13,suitButton14,suitButton15,suitButton16,suitButton17,
            suitButton18,suitButton19;
    private ImageView imagestic,imagestic2;
    private ImageView imgbg;
    ImageView saveButton;

    private ImageView backButton;
    public static String text;
    /**
     * The first cutout always comes from SplashActivity.bitmap and goes into imagestic; the second
     * comes from SplashActivity.bitmap1 and goes into imagestic2.
     */
    private Bitmap cutOutBitmap,cutOutBitmap1;

    ImageView editManButton;
    ImageView editFemaleButton;
    /**
     * Each flag is set to true just before EraseActivity is launched for its cutout.
     * onActivityResult sets it back to false whatever result code comes back.
     */
    public static boolean flagman=false,flagfemale=false;

    /**
     * The container that Save captures. What it shows on screen, the background plus both cutouts
     * where the user dragged them, becomes the saved image.
     */
    private FrameLayout frame_main;

    /**
     * Looks up the views and wires their listeners. Must run after cutOutBitmap and cutOutBitmap1
     * are assigned, because it puts them straight into imagestic and imagestic2.
     */
    private void bind(){
        previewScroll = findViewById(R.id.hsv_pimg);
        backButton = findViewById(R.id.Back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        editManButton =  findViewById(R.id.editman);
        editFemaleButton = findViewById(R.id.editfemale);

        frame_main=findViewById(R.id.frame_main);

        imgbg=findViewById(R.id.imgbg);
        imagestic=findViewById(R.id.imagestic);
        imagestic2=findViewById(R.id.imagestic2);

        imagestic.setImageBitmap(cutOutBitmap);
        imagestic2.setImageBitmap(cutOutBitmap1);

        // Each view gets its own MultiTouchListener instance, so the two cutouts can be moved
        // independently.
        imagestic.setOnTouchListener(new MultiTouchListener());
        imagestic2.setOnTouchListener(new MultiTouchListener());

        editManButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagman=true;
                Intent intent = new Intent(ImageEdit.this, EraseActivity.class);
                // Request code 555 makes onActivityResult reload the first cutout; 556, below,
                // reloads the second.
                startActivityForResult(intent,555);
            }
        });

        editFemaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagfemale=true;
                Intent intent = new Intent(ImageEdit.this, EraseActivity.class);
                startActivityForResult(intent,556);
            }
        });

    }


    private Bitmap getbitmap(View v) {
        // The bitmap is sized to the view's current layout, so the view must already be measured.
        // Bitmap.createBitmap throws if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // Trimming drops transparent margins. The result is null when nothing in the view has
        // alpha.
        return trimTransparent(bitmap);
    }

    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(this);
        // Loading is the same as showing here: onPubAdLoad calls showPubAds() straight away.
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {
            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }

            @Override
            public void onPubAdFailedToLoad(String message) {

                super.onPubAdFailedToLoad(message);
                Log.e("error", " " + message);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                pubAdInterstitial.showPubAds();
            }
        });
    }

    private void showFbFullAd() {

        // Only starts the load. The ad appears later, when onAdLoaded calls show() on this same
        // instance.
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(this);
        fbInterstitialAd.loadAd();
    }

    private void showPubInterstitial() {
        // Skips the load when an ad is already loaded, so pressing Save again does not request
        // another one.
        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start", " ");
            pubAdInterstitial.loadPubAd();
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none.
    Bitmap trimTransparent(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth  = bitmap.getWidth();
        // largeX and largeY start at -1 and the small values start at 0 with their first flags
        // set. If no pixel qualifies, largeX stays below smallX and the check at the end returns
        // null.
        int smallX=0, largeX=-1, smallY=0, largeY=-1;
        boolean firstX=true, firstY=true;

        for(int i=0; i<imgHeight; i++) {
            for(int j=0; j<imgWidth; j++) {
                // Any alpha above zero counts as content, so even a faint semi-transparent pixel
                // widens the crop.
                if(((bitmap.getPixel(j, i) >> 24) & 0xFF) > 0) {

                    if(j<smallX || firstX) {
                        smallX = j;
                        firstX=false;
                    }

                    if(j>largeX) largeX=j;

                    // Rows are scanned top to bottom, so smallY is fixed at the first row that has
                    // content and is never lowered afterwards.
                    if(i<smallY || firstY) {
                        smallY=i;
                        firstY=false;
                    }

                    if(i>largeY) largeY=i;
                }
            }
        }

        // For example, in a 4x3 bitmap whose only visible pixels are (1,0) and (2,2), the scan
        // ends with smallX 1, largeX 2, smallY 0 and largeY 2, so this test passes.
        if (largeX < smallX || largeY < smallY)
            return null;
        // Width and height add 1 because the bounds are inclusive. In the 4x3 example the crop
        // starts at (1,0) and is 2 pixels wide and 3 high.
        return Bitmap.createBitmap(bitmap, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }
    protected void resetBorderColors() {
        // All nineteen thumbnails return to the default border, so at most one stays highlighted
        // after suitclick.
        suitButton1.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton2.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton3.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton4.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton5.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton6.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton7.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton8.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton9.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton10.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton11.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton12.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton13.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton14.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton15.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton16.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton17.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton18.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
        suitButton19.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The images are refreshed whatever the result code is.
        switch (requestCode){
            case 555:
                // The cutout is read back from the shared static, which is assumed to hold the
                // edited version. The view is given a fresh touch listener.
                cutOutBitmap = SplashActivity.bitmap;
                imagestic.setImageBitmap(cutOutBitmap);
                imagestic.setOnTouchListener(new MultiTouchListener());
                // Cleared even when the result is not OK, so a cancelled edit does not leave the
                // flag set.
                flagman=false;
                break;
            case  556:
                cutOutBitmap1 =SplashActivity.bitmap1;
                imagestic2.setImageBitmap(cutOutBitmap1);
                imagestic2.setOnTouchListener(new MultiTouchListener());
                flagfemale=false;
                break;
        }

    }



    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Ignores the callback unless this activity's own interstitial reports that it is loaded.
        if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
            return;
        }

        fbInterstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly. The Back button's click path also ends up here.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.Back:


                onBackPressed();
                break;

            case R.id.save:
                // The capture runs before EditActivity starts, while frame_main is still laid out
                // on screen. EditActivity then receives the composite through Globals.bitmap.
                Globals.bitmap = getbitmap(frame_main);
                startActivity(new Intent(this,EditActivity.class));
                // Requested after navigation, so the loaded ad is shown over the next screen.
                showPubInterstitial();

                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);


        // These copies must come before bind(), which places them into the image views.
        cutOutBitmap= SplashActivity.bitmap;
        cutOutBitmap1=SplashActivity.bitmap1;

        showFbFullAd();
        initPubAdInterstitial();
        bind();

        // The thumbnails are looked up only here, after bind(). resetBorderColors and suitclick
        // depend on all nineteen fields being set first.
        suitButton1 = findViewById(R.id.iv_suit1);
        suitButton2 = findViewById(R.id.iv_suit2);
        suitButton3 = findViewById(R.id.iv_suit3);
        suitButton4 = findViewById(R.id.iv_suit4);
        suitButton5 = findViewById(R.id.iv_suit5);
        suitButton6 = findViewById(R.id.iv_suit6);
        suitButton7 = findViewById(R.id.iv_suit7);
        suitButton8 = findViewById(R.id.iv_suit8);
        suitButton9 = findViewById(R.id.iv_suit9);
        suitButton10 = findViewById(R.id.iv_suit10);
        suitButton11 = findViewById(R.id.iv_suit11);
        suitButton12 = findViewById(R.id.iv_suit12);
        suitButton13 = findViewById(R.id.iv_suit13);
        suitButton14 = findViewById(R.id.iv_suit14);
        suitButton15 = findViewById(R.id.iv_suit15);
        suitButton16 = findViewById(R.id.iv_suit16);
        suitButton17 = findViewById(R.id.iv_suit17);
        suitButton18 = findViewById(R.id.iv_suit18);
        suitButton19 = findViewById(R.id.iv_suit19);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // The Facebook interstitial keeps this screen as its listener until it is destroyed.
    @Override
    protected void onDestroy() {
        fbInterstitialAd.destroy();
        super.onDestroy();
    }

    public void suitclick(View view) {
        switch (view.getId()) {

            case R.id.iv_suit1:
                // Every case follows the same pattern: clear all borders, highlight the tapped
                // thumbnail, then load the background with the same number, for example iv_suit3
                // loads manuni3.
                resetBorderColors();

                suitButton1.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni1);
                break;

            case R.id.iv_suit2:
                resetBorderColors();
                suitButton2.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni2);
                break;

            case R.id.iv_suit3:
                resetBorderColors();
                suitButton3.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni3);
                break;

            case R.id.iv_suit4:
                resetBorderColors();
                suitButton4.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni4);
                break;

            case R.id.iv_suit5:
                resetBorderColors();
                suitButton5.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni5);
                break;

            case R.id.iv_suit6:
                resetBorderColors();
                suitButton6.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni6);
                break;

            case R.id.iv_suit7:
                resetBorderColors();
                suitButton7.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni7);
                break;

            case R.id.iv_suit8:
                resetBorderColors();
                suitButton8.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni8);
                break;

            case R.id.iv_suit9:
                resetBorderColors();
                suitButton9.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni9);
                break;

            case R.id.iv_suit10:
                resetBorderColors();
                suitButton10.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni10);
                break;

            case R.id.iv_suit11:
                resetBorderColors();
                suitButton11.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni11);
                break;

            case R.id.iv_suit12:
                resetBorderColors();
                suitButton12.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni12);
                break;

            case R.id.iv_suit13:
                resetBorderColors();
                suitButton13.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni13);
                break;

            case R.id.iv_suit14:
                resetBorderColors();
                suitButton14.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni14);
                break;

            case R.id.iv_suit15:
                resetBorderColors();
                suitButton15.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni15);
                break;

            case R.id.iv_suit16:
                resetBorderColors();
                suitButton16.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni16);
                break;

            case R.id.iv_suit17:
                resetBorderColors();
                suitButton17.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni17);
                break;

            case R.id.iv_suit18:
                resetBorderColors();
                suitButton18.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni18);
                break;

            case R.id.iv_suit19:
                resetBorderColors();
                suitButton19.setBorderColor(getResources().getColor(R.color.colorAccent));
                imgbg.setImageResource(R.drawable.manuni19);
                break;


        }
    }





}
