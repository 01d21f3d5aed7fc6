package com.minovex.business.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.setting.SettingActivity;
import com.minovex.common.skin.SkinManager;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** Skins: the skin list opens a skin's page; an owned skin is applied and the main screen's tab bar is re-skinned. */
@RunWith(RobolectricTestRunner.class)
public class SkinSettingActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void ownedSkinIsAppliedAndTheTabBarFollows() throws Exception {
        MainActivity main = (MainActivity) new ProgramStart(new File("target/screens/skin")).run().current;
        // The rabbit skin (not bought) is in use on a first start; the default skin is owned by all.
        assertEquals("SKIN_ID_RABBIT", SkinManager.getInstance().getCurrentSkin().getId());

        // My Works, its settings button, then the settings' skin row open the skin list; the
        // settings button, the row and the first skin card are tapped where they are drawn.
        int[] tabs = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        main.findViewById(tabs[AbVariants.myWorkTab]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(R.id.setting_fl));
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        View skinRow = settings.findViewById(R.id.itemSkin);
        // Scrolled to, as a user would, the whole row shows within the window.
        skinRow.requestRectangleOnScreen(new Rect(0, 0, skinRow.getWidth(), skinRow.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(skinRow.getGlobalVisibleRect(shown) && shown.height() == skinRow.getHeight());
        tap(skinRow);
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SkinListActivity.class.getName(), opened.getComponent().getClassName());
        SkinListActivity list = Robolectric.buildActivity(SkinListActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView skins = list.findViewById(R.id.recycler_view);
        tap(skins.findViewHolderForAdapterPosition(0).itemView);
        Intent chosen = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("SKIN_ID_DEFAULT", chosen.getStringExtra(SkinListActivity.KEY_SKIN_BEAN));

        SkinSettingActivity setting = Robolectric.buildActivity(SkinSettingActivity.class, chosen).setup().get();
        assertTrue(setting.findViewById(R.id.setting_skin).isEnabled());
        setting.findViewById(R.id.setting_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        assertEquals("SKIN_ID_DEFAULT", SkinManager.getInstance().getCurrentSkin().getId());
        // The bar is built again with the default skin's background and the same tabs.
        ViewGroup bar = main.findViewById(R.id.tabLayout);
        assertEquals(R.drawable.bg_tabbar, shadowOf(bar.findViewById(R.id.view_bg).getBackground()).getCreatedFromResId());
        assertEquals(1, count(bar, R.id.item_0));
    }

    /** The default skin, once chosen, is still the one in use when the app starts again. */
    @Test
    public void defaultSkinIsKeptOnTheNextStart() {
        SkinManager skins = SkinManager.getInstance();
        skins.setSkinId("SKIN_ID_DEFAULT");
        skins.loadSkins(); // what a new start does: the stored choice is read back
        assertEquals("SKIN_ID_DEFAULT", skins.getCurrentSkin().getId());
        skins.setSkinId("SKIN_ID_RABBIT"); // as a first start finds it, for the other case here
    }

    /** A finger's tap where the view is drawn, once a frame is drawn (a frame ends the tab bar's page scroll). */
    private static void tap(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ProgramStart.tap(view);
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
