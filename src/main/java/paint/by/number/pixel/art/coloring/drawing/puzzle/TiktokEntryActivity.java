package paint.by.number.pixel.art.coloring.drawing.puzzle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Entry that Douyin calls back after a video share; the result needs no handling, so it closes.
 */
public class TiktokEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
