/*
 * Supplies the resources of the skin stored under SKIN_ID_HELLO_KITTY, in the same slot layout as
 * DefaultSkin with most drawables swapped for variants of its own. Two getters depend on run-time
 * state: isUnlocked asks UserRightsManager whether this skin was bought, and getTabItems checks
 * AbVariants to decide whether the category tab is present. SkinManager builds this skin only when
 * a cloud user id exists and keeps it only if isUnlocked then returns true; the remaining getters
 * return fixed values.
 */
package com.minovex.common.skin;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainPageTabItems;
import com.minovex.cloud.user.UserRightsManager;

public class HelloKittySkin extends AnimationConfig{

    public HelloKittySkin() {
        // SkinManager.isHelloKittySelected compares against the same literal, so the two must stay
        // in step.
        super("SKIN_ID_HELLO_KITTY");
    }

    @Override
    public boolean isUnlocked() {
        // Nothing is cached here; each call asks UserRightsManager again.
        return UserRightsManager.INSTANCE.isHKSkinBought();
    }

    @Override
    public Object[] getTabItems() {
        // Groups of four as in DefaultSkin, but every raw icon is this skin's own; enabling
        // AbVariants adds the category tab as the second group, giving sixteen entries instead of
        // twelve.
        if (AbVariants.isEnabled()) {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_kitty_home_return, R.raw.tabber_icon_kitty_home,

                    MainPageTabItems.MainPageType.PageType_Category, R.string.pbn_main_bottom_tab_4,
                    R.raw.tabber_icon_kitty_classification_return, R.raw.tabber_icon_kitty_classification,

                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_kitty_discover_return, R.raw.tabber_icon_kitty_discover,

                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_kitty_mywork_return, R.raw.tabber_icon_kitty_mywork};
        } else {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_kitty_home_return, R.raw.tabber_icon_kitty_home,

                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_kitty_discover_return, R.raw.tabber_icon_kitty_discover,

                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_kitty_mywork_return, R.raw.tabber_icon_kitty_mywork};
        }
    }

    @Override
    public int[] getMyWorkBackgrounds() {
        return new int[]{
                R.drawable.bg_mywork_head_hellokitty,
                R.drawable.bg_mywork_head_tab_hellokitty,
                R.drawable.bg_mywork_rv_outter_hellokitty,
                R.drawable.bg_mywork_rv_inner_hellokitty
        };
    }

    @Override
    public int[] getMyWorkIcons() {
        // Only the first four entries are this skin's own; the last three reuse DefaultSkin's
        // shapes and setting icon.
        return new int[]{
                R.drawable.ic_mywork_head_hellokitty,
                R.drawable.ic_mywork_bubble_hellokitty,
                R.drawable.ic_mywork_avatar_hellokitty_bg,
                R.drawable.ic_mywork_medal_hellokitty,
                R.drawable.shape_red_circle_achieve_default,
                R.drawable.shape_red_circle_setting_default,
                R.drawable.ic_mywork_setting_default
        };
    }

    @Override
    public int[] getGradientColors() {
        return new int[]{
                R.color.color_FCA0B8,
                R.color.color_FD7498
        };
    }

    @Override
    public int[] getWorkActionIcons() {
        return new int[]{R.drawable.icon_restart_kitty,
                R.drawable.icon_delete_kitty,
                R.drawable.ic_uncollect_image_kitty,
                R.drawable.icon_download_circle2_kitty,
                R.drawable.icon_share3_kitty,
                R.drawable.ic_wallpaper3_kitty,
                R.drawable.ic_collect_image_kitty,
        };
    }

    @Override
    public int[] getFinishImages() {
        // Keeps DefaultSkin's fourteen-slot layout: index 1 stays 0, indices 5 and 9 reuse
        // DefaultSkin's drawables, and indices 11 and 13 are color ids holding the same two
        // resources as getGradientColors in reverse order.
        return new int[]{
                R.drawable.bg_finish_color_kitty,
                0,
                R.drawable.bg_finish_bottom_kitty,
                R.drawable.image_tool_kitty,
                R.drawable.image_star_kitty,
                R.drawable.image_light2,
                R.drawable.image_type_kitty,
                R.drawable.icon_replay_2_kitty,
                R.drawable.icon_result_button_kiity,
                R.drawable.finish_color_shape,
                R.drawable.img_backgroud5_kitty,
                R.color.color_FD7498,
                R.drawable.bg_preview_btn_download_kitty,
                R.color.color_FCA0B8,
        };
    }

    @Override
    public String getTodayLottiePath() {
        // Same folder scheme as the other skins: the JSON file and the image directory share the
        // hellokitty folder.
        return "lottie_today_img/hellokitty/lottie_get_img_hellokitty.json";
    }

    @Override
    public String getTodayImageDir() {
        return "lottie_today_img/hellokitty/images/";
    }

    @Override
    public float getLottieScale() {
        return 0.75f;
    }

    @Override
    public int getDailyHeadIcon() {
        // The daily-page getters from here through getDailyBackgroundColor return exactly
        // DefaultSkin's resources.
        return R.drawable.ic_daily_head_today;
    }

    @Override
    public int getDailyTextColor() {
        return R.color.color_FFBDBAC8;
    }

    @Override
    public int getTipsAnimation() {
        return R.drawable.tips_anim_default;
    }

    @Override
    public int getDailyBackgroundColor() {
        return R.color.color_EAEBF1;
    }

    @Override
    public String getName() {
        // Differs from the SKIN_ID_HELLO_KITTY key that SkinManager maps and persists.
        return "kitty";
    }

    @Override
    public int getNameRes() {
        // A generic string resource, not one named for the skin as in the other two skins.
        return R.string.pbn_skin_type_theme_skin;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.setpifu_img_2;
    }

    @Override
    public int getPageBackground() {
        return R.drawable.img_kittypg;
    }

    @Override
    public int getBackgroundColor() {
        // A lower-case resource name, separate from the upper-case color_F6F6F9 used by
        // getSecondaryBackground and getCardBackground.
        return R.color.color_f6f6f9;
    }

    @Override
    public String[] getLottieImageNames() {
        // null, as in DefaultSkin; only RabbitSkin supplies per-tab image folder names.
        return null;
    }

    @Override
    public int getTabDefaultColor() {
        return R.color.color_979797;
    }

    @Override
    public int getTabSelectedColor() {
        return R.color.color_FF7689;
    }

    @Override
    public int getTabBarBackground() {
        return R.drawable.bg_tabbar;
    }

    @Override
    public int getTabIconColor() {
        return R.color.color_8E8B9A;
    }

    @Override
    public int getTitleColor() {
        return R.color.color_39363C;
    }

    @Override
    public int getAccentColor() {
        // Among the tab and title colors, only this accent differs from DefaultSkin; the tab
        // colors, tab bar and title color are the same resources.
        return R.color.color_FE77A2;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public int getNavigationBarColor() {
        return R.color.transparent;
    }

    @Override
    public int getSecondaryBackground() {
        return R.color.color_F6F6F9;
    }

    @Override
    public int getTextOnAccent() {
        return R.color.white;
    }

    @Override
    public int getHintIcon() {
        return R.drawable.ic_hint_default;
    }

    @Override
    public int getCardBackground() {
        return R.color.color_F6F6F9;
    }

    @Override
    public int getHeadButtonBackground() {
        return R.drawable.bg_btn_pink_head;
    }

    @Override
    public int getStoreIcon() {
        return R.drawable.ic_store_default;
    }
}
