/*
 * Counts distinct image ids reported as filled, stores them in preferences from a low-priority
 * background task, and sets a permanent closed flag once three ids are stored. After that, new ids
 * are ignored and the stored set is deleted.
 */
package com.minovex.business.color.draw;

import com.minovex.library.base.Prefs;
import com.minovex.library.base.ThreadPools;

import java.util.HashSet;
import java.util.Set;

public class FtfohHelper {
    private static final String filledIdsKey="pref_key_ftfoh_filled_ids";
    private static final String closedKey="pref_key_ftfoh_closed";

    public static void addFilledId(String imgId){
        ThreadPools.executeLowPriority(()->{
            recordFilledId(imgId);
        });
    }

    private static void recordFilledId(String imgId){
        if(isClosed()){
            return;
        }
        Set<String> idSet = Prefs.getStringSet(filledIdsKey);
        if(idSet == null){
            idSet = new HashSet<>(1);
            idSet.add(imgId);
            Prefs.putStringSet(filledIdsKey,idSet);
        }else{
            // A stored set that already holds three ids closes the feature without adding the new
            // id.
            if(idSet.size() >= 3){
                Prefs.putBoolean(closedKey,true);
                Prefs.remove(filledIdsKey);
                return;
            }
            // A duplicate leaves the set unchanged and is not written. For example, with stored
            // ids A and B, adding C gives a size of 3, which sets the closed flag and deletes the
            // set.
            if(idSet.add(imgId)){
                Prefs.putStringSet(filledIdsKey,idSet);
            }
            if(idSet.size() >= 3){
                Prefs.putBoolean(closedKey,true);
                Prefs.remove(filledIdsKey);
            }
        }
    }

    public static boolean isClosed(){
        return Prefs.getBoolean(closedKey,false);
    }

    public static void close() {
        Prefs.putBoolean(closedKey,true);
    }
}
