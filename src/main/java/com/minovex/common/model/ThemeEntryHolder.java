/*
 * Bundles a theme list entry with an Intent and a FragmentManager in three public, mutable fields
 * set by the constructor, so one object can carry all three together.
 */
package com.minovex.common.model;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.minovex.business.library.theme.entity.ThemeListData;

public class ThemeEntryHolder {
    public ThemeEntryHolder(ThemeListData.ThemeListEntity themeEntry, Intent intent, FragmentManager mFragmentManager) {
        this.themeEntry = themeEntry;
        this.intent = intent;
        this.fragmentManager = mFragmentManager;
    }

    public ThemeListData.ThemeListEntity themeEntry;
    public Intent intent;

    public FragmentManager fragmentManager;
}
