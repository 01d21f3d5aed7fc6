/*
 * Stand-in for com.umeng.message.tag.TagManager (Umeng push SDK, not served): the device's push
 * tags, kept in the push stand-in's SharedPreferences.
 */
package com.umeng.message.tag;

import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

public class TagManager {
    private static final String KEY = "tags";
    private final SharedPreferences prefs;

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean success, List<String> tags);
    }

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addTags(TCallBack callBack, String... tags) {
        Set<String> set = new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
        set.addAll(Arrays.asList(tags));
        save(set, callBack);
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        Set<String> set = new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
        set.removeAll(Arrays.asList(tags));
        save(set, callBack);
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(prefs.getStringSet(KEY, new HashSet<>())));
    }

    private void save(Set<String> set, TCallBack callBack) {
        prefs.edit().putStringSet(KEY, set).apply();
        if (callBack != null) {
            callBack.onMessage(true, new ITagManager.Result("ok", 64 - set.size()));
        }
    }
}
