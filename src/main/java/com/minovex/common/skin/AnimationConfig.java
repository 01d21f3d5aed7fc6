/*
 * Abstract base for a skin: it stores only the id passed to the constructor, and subclasses supply
 * every resource the skin needs through the abstract getters, which return resource ids, colour
 * values, asset paths and names, a Lottie scale and an unlock flag. Callers read all
 * skin-dependent values through this one type, so adding a resource means adding a getter here and
 * implementing it in each subclass.
 */
package com.minovex.common.skin;

/**
 * The base of the skins: an id and the resources (ids, asset paths, colours) one skin uses.
 */
public abstract class AnimationConfig {
    /**
     * Set once in the constructor with no setter, so a skin's id cannot change after it is built.
     */
    private final String id;

    protected AnimationConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract Object[] getTabItems();

    public abstract String[] getLottieImageNames();

    public abstract int[] getMyWorkBackgrounds();

    public abstract int[] getMyWorkIcons();

    public abstract int[] getGradientColors();

    public abstract int[] getWorkActionIcons();

    public abstract int[] getFinishImages();

    public abstract String getTodayLottiePath();

    public abstract String getTodayImageDir();

    public abstract float getLottieScale();

    public abstract int getDailyHeadIcon();

    public abstract int getDailyTextColor();

    public abstract int getTipsAnimation();

    public abstract int getDailyBackgroundColor();

    public abstract boolean isUnlocked();

    public abstract String getName();

    public abstract int getNameRes();

    public abstract int getPreviewImage();

    public abstract int getPageBackground();

    public abstract int getBackgroundColor();

    public abstract int getTabDefaultColor();

    public abstract int getTabSelectedColor();

    public abstract int getTabBarBackground();

    public abstract int getTabIconColor();

    public abstract int getTitleColor();

    public abstract int getAccentColor();

    public abstract int getStatusBarColor();

    public abstract int getNavigationBarColor();

    public abstract int getSecondaryBackground();

    public abstract int getTextOnAccent();

    public abstract int getHintIcon();

    public abstract int getCardBackground();

    public abstract int getHeadButtonBackground();

    public abstract int getStoreIcon();
}
