package com.minovex.business.color.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.library.base.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The texture setting the settings screen opens: tapping the third texture stores its position,
 * and the colouring view's texture is then loaded from that choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowSettingActivityTest {

    @Test
    public void pickedTextureIsStoredAndUsedByTheColouringView() {
        PbnApplicationLike.setStartNormal(); // as the splash screen does
        ActivityController<ShadowSettingActivity> controller = Robolectric.buildActivity(ShadowSettingActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.shadow_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(6, list.getAdapter().getItemCount());

        list.getChildAt(2).performClick();
        assertEquals(2, Prefs.getInt(ShadowSettingActivity.KEY_SELECT_POSITION, 0));
        assertTrue(ShaderTextureHelper.setShaderTexture(new FillColorImageView(RuntimeEnvironment.getApplication())));
        controller.pause().stop().destroy();
    }
}
