package com.minovex.common.base;

/**
 * A page of a ViewPager that is told when it becomes or stops being the primary (shown) page.
 */
public interface TabPage {
    void setPrimary(boolean primary);
}
