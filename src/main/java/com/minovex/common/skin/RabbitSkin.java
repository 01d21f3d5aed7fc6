/*
 * Supplies the resources of the skin stored under SKIN_ID_RABBIT, in DefaultSkin's slot layout but
 * restyled almost throughout, including the tab bar, system bar colors and daily page. It is the
 * only skin whose getLottieImageNames returns names, and that getter follows the same AbVariants
 * switch as getTabItems so the two lists line up tab for tab. isUnlocked asks UserRightsManager
 * about a purchase, yet SkinManager adds this skin unconditionally and falls back to it whenever
 * no valid skin id is selected.
 */
package com.minovex.common.skin;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainPageTabItems;
import com.minovex.cloud.user.UserRightsManager;

public class RabbitSkin extends AnimationConfig{

    public RabbitSkin() {
        // SkinManager uses this literal as its fallback id and in isRabbitSelected, so a change
        // here alone would break that match.
        super("SKIN_ID_RABBIT");
    }

    @Override
    public boolean isUnlocked() {
        // SkinManager does not consult this when building its list, so the skin is listed whether
        // or not it was bought.
        return UserRightsManager.INSTANCE.isRabbitSkinBought();
    }

    @Override
    public Object[] getTabItems() {
        // Same four-entry groups as DefaultSkin with this skin's raw icons; AbVariants decides
        // between sixteen entries with the category tab second and twelve without it.
        if (AbVariants.isEnabled()) {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_rab_home_return, R.raw.tabber_icon_rab_home,

                    MainPageTabItems.MainPageType.PageType_Category, R.string.pbn_main_bottom_tab_4,
                    R.raw.tabber_icon_rab_classification_return, R.raw.tabber_icon_rab_classification,

                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_rab_discover_return, R.raw.tabber_icon_rab_discover,

                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_rab_mywork_return, R.raw.tabber_icon_rab_mywork,};
        } else {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_rab_home_return,R.raw.tabber_icon_rab_home,

                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_rab_discover_return,R.raw.tabber_icon_rab_discover,

                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_rab_mywork_return,R.raw.tabber_icon_rab_mywork,};
        }
    }


    @Override
    public String[] getLottieImageNames() {
        // One name per tab in the order getTabItems uses, so index i here belongs to tab i there:
        // four names with AbVariants on, three with it off, the category entry dropped exactly as
        // the category tab is.
        if (AbVariants.isEnabled()) {
            return new String[]{"lottie_icon_rab_home_images",
                    "lottie_icon_rab_classification_images",
                    "lottie_icon_rab_discover_images",
                    "lottie_icon_rab_mywork_images"};
        } else {
            return new String[]{"lottie_icon_rab_home_images",
                    "lottie_icon_rab_discover_images",
                    "lottie_icon_rab_mywork_images"};
        }
    }

    @Override
    public int[] getMyWorkBackgrounds() {
        return new int[]{
                R.drawable.bg_mywork_head_rabbit,
                R.drawable.bg_mywork_head_tab_rabbit,
                R.drawable.bg_mywork_rv_outter_rabbit,
                R.drawable.bg_mywork_rv_inner_rabbit
        };
    }

    @Override
    public int[] getMyWorkIcons() {
        // Unlike HelloKittySkin, all seven entries, including the last three shapes and setting
        // icon, are this skin's own.
        return new int[]{
                R.drawable.ic_mywork_head_rabbit,
                R.drawable.ic_mywork_bubble_rabbit,
                R.drawable.ic_mywork_avatar_rabbit_bg,
                R.drawable.ic_mywork_medal_rabbit,
                R.drawable.shape_red_circle_achieve_rabbit,
                R.drawable.shape_red_circle_setting_rabbit,
                R.drawable.ic_mywork_setting_rabbit
        };
    }

    @Override
    public int[] getGradientColors() {
        return new int[]{
                R.color.color_CFAF85 ,
                R.color.color_A3702E
        };
    }

    @Override
    public int[] getWorkActionIcons() {
        return new int[]{R.drawable.icon_restart_rabbit,
                R.drawable.icon_delete_rabbit,
                R.drawable.ic_uncollect_image_rabbit,
                R.drawable.icon_download_circle2_rabbit,
                R.drawable.icon_share3_rabbit,
                R.drawable.ic_wallpaper3_rabbit,
                R.drawable.ic_collect_image_rabbit,
        };
    }

    @Override
    public int[] getFinishImages() {
        // Fourteen slots in DefaultSkin's layout, but index 1 holds a drawable instead of 0;
        // indices 3, 4, 5 and 7 reuse DefaultSkin's drawables, and indices 11 and 13 are color
        // ids.
        return new int[]{
                R.drawable.bg_finish_color_rabbit,
                R.drawable.bg_finish_top_rabbit,
                R.drawable.bg_finish_bottom_rabbit,
                R.drawable.image_tool,
                R.drawable.image_star,
                R.drawable.image_light2,
                R.drawable.image_type_rabbit,
                R.drawable.icon_replay_2,
                R.drawable.icon_result_button_confirm_rabbit,
                R.drawable.finish_color_shape_rabbit,
                R.drawable.img_backgroud5_rabbit,
                R.color.color_4A4A4A,
                R.drawable.bg_preview_btn_download_rabbit,
                R.color.color_A3702E,
        };
    }

    @Override
    public String getTodayLottiePath() {
        return "lottie_today_img/rabbit/lottie_get_img_rabbit.json";
    }

    @Override
    public String getTodayImageDir() {
        return "lottie_today_img/rabbit/images/";
    }

    @Override
    public float getLottieScale() {
        // Smaller than the 0.75 used by the other two skins.
        return 0.5504587f;
    }

    @Override
    public int getDailyHeadIcon() {
        return R.drawable.ic_daily_head_today_rabbit;
    }

    @Override
    public int getDailyTextColor() {
        // Same color resource as the second gradient color and finish slot 13.
        return R.color.color_A3702E;
    }

    @Override
    public int getTipsAnimation() {
        return R.drawable.tips_anim_rabbit;
    }

    @Override
    public int getDailyBackgroundColor() {
        return R.color.color_F9F8F6;
    }

    @Override
    public String getName() {
        return "rabbit";
    }

    @Override
    public int getNameRes() {
        return R.string.pbn_skin_rabbit_skin;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.setpifu_img_2_rabbit;
    }

    @Override
    public int getPageBackground() {
        return R.drawable.img_pg_rabbit;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.color_F9F8F6;
    }

    @Override
    public int getTabDefaultColor() {
        // The other two skins share both tab colors; this skin has its own unselected color and
        // uses white for the selected tab.
        return R.color.color_F0DABD;
    }

    @Override
    public int getTabSelectedColor() {
        return R.color.white;
    }

    @Override
    public int getTabBarBackground() {
        return R.drawable.bg_tabbar_rab;
    }

    @Override
    public int getTabIconColor() {
        return R.color.color_8B4F00;
    }

    @Override
    public int getTitleColor() {
        // Title and accent return the same resource in this skin, while the other skins use
        // different ones.
        return R.color.color_AA2423;
    }

    @Override
    public int getAccentColor() {
        return R.color.color_AA2423;
    }

    @Override
    public int getStatusBarColor() {
        // Status and navigation bars get the same solid color here, where the other skins return
        // transparent.
        return R.color.color_FBD29C;
    }

    @Override
    public int getNavigationBarColor() {
        return R.color.color_FBD29C;
    }

    @Override
    public int getSecondaryBackground() {
        return R.color.color_F9F8F6;
    }

    @Override
    public int getTextOnAccent() {
        // Uses the same resource as getTabIconColor rather than white as in the other skins.
        return R.color.color_8B4F00;
    }

    @Override
    public int getHintIcon() {
        return R.drawable.ic_hint_rabbit;
    }

    @Override
    public int getCardBackground() {
        return R.color.color_F9F8F6;
    }

    @Override
    public int getHeadButtonBackground() {
        return R.drawable.bg_btn_pink_head_rab;
    }

    @Override
    public int getStoreIcon() {
        return R.drawable.ic_store_rabbit;
    }
}
