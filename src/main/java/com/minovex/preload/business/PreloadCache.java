/*
 * Stores preload state in a private SharedPreferences file: the entity list as JSON, tagged with
 * the day it was saved for, and the last day whose preload finished. Instances are thin wrappers,
 * so callers create one wherever needed, and every write uses apply.
 */
package com.minovex.preload.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.minovex.PbnApplicationLike;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.GsonUtil;

import java.util.LinkedList;
import java.util.List;

final  class PreloadCache{
    private final SharedPreferences prefs;

    PreloadCache(){
        prefs = PbnApplicationLike.getInstance().getSharedPreferences("pl_businuss_list_cache", Context.MODE_PRIVATE);

    }

    /**
     * Returns the list only if it was saved for the given day. If the JSON is missing or cannot be
     * parsed, the day key is removed and null is returned; a day mismatch also returns null but
     * keeps the key.
     */
    List<ImgEntity> getCachedList(int day){

        final int cacheTime = prefs.getInt("cache_key", -1);

        if (cacheTime == -1) {
            return null;
        }

        if (cacheTime != day) {
            //Api缓存已过期
            return null;
        }

        String json = prefs.getString("cache_data", null);

        if (null == json){
            prefs.edit().remove("cache_key").apply();
            return null;
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<LinkedList<ImgEntity>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
            prefs.edit().remove("cache_key").apply();
            return null;
        }


    }


    void saveCachedList(int day, List<ImgEntity> cacheList){
        prefs.edit().putInt("cache_key", day)
                .putString("cache_data", GsonUtil.toJson(cacheList)).apply();
    }


    int getPreloadedDay(){
        return prefs.getInt("preloaded_day", -1);
    }


    void setPreloadedDay(int day){
        prefs.edit().putInt("preloaded_day", day).apply();
    }


    void clearCache(){
        prefs.edit().clear().apply();
    }


}
