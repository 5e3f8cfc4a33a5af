/*
 * Builds its only view in code rather than from a layout. It reads Globals.bitmap once at
 * creation, so a later change to that field does not reach the screen.
 */
package creative.tech.traditionalcouplephotosuit.couplephotosuit.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import creative.tech.traditionalcouplephotosuit.Splash_Exit.parser.Globals;

/** Shows the composite that ImageEdit saved into Globals.bitmap. */
public class EditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView composite = new ImageView(this);
        composite.setImageBitmap(Globals.bitmap);
        setContentView(composite);
    }
}
