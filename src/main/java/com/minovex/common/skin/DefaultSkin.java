/*
 * Supplies the default skin's resources as fixed values: each getter returns Android resource ids,
 * asset paths or flags, and no state is kept between calls. Only getTabItems reads anything at run
 * time, asking AbVariants whether to include the category tab, so its result can change between
 * calls. Every getter that returns a non-null array builds a new one per call, so a caller may
 * alter it without affecting later calls.
 */
package com.minovex.common.skin;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainPageTabItems;

public class DefaultSkin extends AnimationConfig{

    public DefaultSkin() {
        // The id passed up is the key SkinManager stores this skin under and the value
        // persistSkinId writes, so it must stay equal to the literal used there.
        super("SKIN_ID_DEFAULT");
    }
    
    @Override
    public Object[] getTabItems() {
        // The result is a flat array read in groups of four: page type, tab title string id, then
        // two raw resource ids, the one ending in _return first. With the AbVariants switch on
        // there are four tabs and sixteen entries, the category tab second; with it off, three
        // tabs and twelve entries.
        if(AbVariants.isEnabled()) {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_home_return, R.raw.tabber_icon_home,
                    
                    MainPageTabItems.MainPageType.PageType_Category, R.string.pbn_main_bottom_tab_4,
                    R.raw.tabber_icon_classification_return, R.raw.tabber_icon_classification,
                    
                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_discover_return, R.raw.tabber_icon_discover,
                    
                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_mywork_return, R.raw.tabber_icon_mywork,};
        } else {
            return new Object[]{MainPageTabItems.MainPageType.PageType_Library, R.string.pbn_main_bottom_tab_0,
                    R.raw.tabber_icon_home_return,R.raw.tabber_icon_home,

                    MainPageTabItems.MainPageType.PageType_Daily, R.string.pbn_main_bottom_tab_1,
                    R.raw.tabber_icon_discover_return,R.raw.tabber_icon_discover,

                    MainPageTabItems.MainPageType.PagetType_MyWorks, R.string.pbn_main_bottom_tab_2,
                    R.raw.tabber_icon_mywork_return,R.raw.tabber_icon_mywork,};
        }
    }

    @Override
    public String[] getLottieImageNames() {
        // null rather than an empty array, unlike RabbitSkin, which names one image folder per
        // tab.
        return null;
    }

    @Override
    public int[] getMyWorkBackgrounds() {
        return new int[]{
                R.drawable.bg_mywork_head_default,
                R.drawable.bg_mywork_head_tab_default,
                R.drawable.bg_mywork_rv_outter_default,
                R.drawable.bg_mywork_rv_inner_default
        };
    }
    
    @Override
    public int[] getMyWorkIcons() {
        // Seven entries; HelloKittySkin reuses the last three shapes and setting icon at the same
        // indices.
        return new int[]{
                R.drawable.ic_mywork_head_default,
                R.drawable.ic_mywork_bubble_default,
                R.drawable.ic_mywork_avatar_default_bg,
                R.drawable.ic_mywork_medal_default,
                R.drawable.shape_red_circle_achieve_default,
                R.drawable.shape_red_circle_setting_default,
                R.drawable.ic_mywork_setting_default
        };
    }
    
    @Override
    public int[] getGradientColors() {
        return new int[]{
                R.color.color_BCB1F6,
                R.color.color_8B6BF1
        };
    }

    @Override
    public int[] getWorkActionIcons() {
        // Seven entries in the same order in every skin, with the uncollect icon at index 2 and
        // the collect icon at index 6.
        return new int[]{R.drawable.icon_restart_b,
                R.drawable.icon_delete_b,
                R.drawable.ic_uncollect_image,
                R.drawable.icon_download_circle2,
                R.drawable.icon_share3,
                R.drawable.ic_wallpaper3,
                R.drawable.ic_collect_image,
        };
    }
    
    @Override
    public int[] getFinishImages() {
        // Fourteen positional entries of mixed kinds: indices 11 and 13 hold color ids, not
        // drawables, and index 1 is 0, a slot this skin leaves without a resource while RabbitSkin
        // fills it. The other skins keep the same length and the same kind of id at each index.
        return new int[]{
            R.drawable.bg_finish_color_default,
                0,
            R.drawable.bg_finish_bottom,
            R.drawable.image_tool,
            R.drawable.image_star,
            R.drawable.image_light2,
            R.drawable.image_type,
            R.drawable.icon_replay_2,
            R.drawable.icon_result_button_confirm,
            R.drawable.finish_color_shape,
            R.drawable.img_backgroud5,
            R.color.color_8469F4,
            R.drawable.bg_preview_btn_download,
            R.color.color_A797F7
        };
    }
    
    @Override
    public String getTodayLottiePath() {
        // The JSON file sits in the same skin folder as the directory returned by
        // getTodayImageDir, which ends with a slash.
        return "lottie_today_img/default/lottie_get_img_default.json";
    }
    
    @Override
    public String getTodayImageDir() {
        return "lottie_today_img/default/images/";
    }
    
    @Override
    public float getLottieScale() {
        // Same scale as HelloKittySkin; RabbitSkin uses a smaller value.
        return 0.75f;
    }
    
    @Override
    public int getDailyHeadIcon() {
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
    public boolean isUnlocked() {
        // No purchase check here, unlike the other two skins, which ask UserRightsManager.
        return true;
    }

    @Override
    public String getName() {
        // A short name distinct from the SKIN_ID_DEFAULT key, so SkinManager.getSkin does not find
        // this skin by it.
        return "default";
    }

    @Override
    public int getNameRes() {
        return R.string.pbn_skin_default_skin;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.setpifu_img_1;
    }

    @Override
    public int getPageBackground() {
        return R.drawable.img_pg;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.color_EAEBF0;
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
        return R.color.color_886AF2;
    }

    @Override
    public int getStatusBarColor() {
        // Both system bars use the transparent color here, while RabbitSkin gives them a solid
        // color.
        return R.color.transparent;
    }

    @Override
    public int getNavigationBarColor() {
        return R.color.transparent;
    }

    @Override
    public int getSecondaryBackground() {
        return R.color.color_EAEBF0;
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
        return R.color.color_FFEBEAF1;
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
