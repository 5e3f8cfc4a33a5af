package creative.tech.traditionalcouplephotosuit.Splash_Exit.parser;

import android.graphics.Bitmap;

/** Hands the saved composite from ImageEdit to EditActivity. */
public class Globals {
    public static Bitmap bitmap;
}
