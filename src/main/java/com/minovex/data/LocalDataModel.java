/*
 * Fronts the work-record database as a single enum instance. Each read first queries the DAO
 * through ColorImageRepository; when the result is null or empty and abTestSwitch() allows it, the
 * read falls back to the MyWorkCache backup. Inserts and deletes go to both stores so the backup
 * follows the database. Any backup hit calls markAnalyzed, which uses the shared isAnayze flag to
 * log the lost-data event once for the instance. Only the artist-filtered newest-first read writes
 * the recovered rows back into the database and reports whether that worked.
 */
package com.minovex.data;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.mywork.MyWorkCache;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.nobug.BuglyLogger;

import java.util.ArrayList;
import java.util.List;

public enum LocalDataModel {
    INSTANCE;

    private static final String TAG = "LocalDataModel";
    /**
     * Set by the first backup hit in any read, so PbnAnalyze.RecoveryEvents.logLost fires once for
     * the life of this instance.
     */
    private boolean isAnayze;

    /**
     * Returns the DAO rows whose ids are not in artistIds. When that result is empty and the
     * switch is on, it returns the whole backup list from getWorkList(0) without excluding
     * artistIds. If the backup is also null or empty, that value is returned, so callers must
     * accept null.
     */
    public List<MyWorkEntity> getAllByTimeDesc(String[] artistIds){
        List<MyWorkEntity> list = ColorImageRepository.getInstance().getDatabase().myWorkDao().getAllExcludingIds(artistIds);
        if(list ==null||list.isEmpty()){
            Logger.debug(TAG, "getAllByTimeDesc data from DB is null");
            if(abTestSwitch()){
                list = MyWorkCache.getInstance().getWorkList(0);
                if (list!=null &&!list.isEmpty()){
                        markAnalyzed();
                        // Only this read saves the recovered list back into the database. The
                        // recovery outcome is logged before the backup size is reported.
                        if (MyWorkCache.getInstance().saveToDatabase(list)) {
                            Logger.debug(TAG, "db is null,recover data start");
                            PbnAnalyze.RecoveryEvents.logDbRecovered(true);
                            BuglyLogger.reportError("db is null, recover success", false, false);
                        } else {
                            PbnAnalyze.RecoveryEvents.logDbRecovered(false);
                        }


                    Logger.debug(TAG, "getAllByTimeDesc data from backup  success:"+list.size());
                    BuglyLogger.reportError("getAllByTimeDesc from  db is null, backup size:"+list.size(), false, false);
                }else{
                    Logger.debug(TAG, "getAllByTimeDesc data from backup is null");
                }
            }

        }

        return list;
    }

    /**
     * Uses the same fallback as the filtered read, but the backup list is returned without being
     * written back into the database.
     */
    public List<MyWorkEntity> getAll(){
        List<MyWorkEntity> list = ColorImageRepository.getInstance().getDatabase().myWorkDao().getAll();
        if(list ==null||list.isEmpty()){
            Logger.debug(TAG, "getAll data from DB is null");
            if(abTestSwitch()){
                list = MyWorkCache.getInstance().getWorkList(0);
                if (list!=null &&!list.isEmpty()){
                    markAnalyzed();
                    Logger.debug(TAG, "getAll data from backup  success:"+list.size());
                    BuglyLogger.reportError("getAll from  db is null, backup size:"+list.size(), false, false);
                }else{
                    Logger.debug(TAG, "getAll data from backup is null");
                }
            }

        }

        return list;
    }

    /**
     * Newest-first variant; its log messages reuse the getAll wording, so the two reads look the
     * same in logs.
     */
    public List<MyWorkEntity> getAllByTimeDesc(){
        List<MyWorkEntity> list = ColorImageRepository.getInstance().getDatabase().myWorkDao().getAllNewestFirst();
        if(list ==null||list.isEmpty()){
            Logger.debug(TAG, "getAll data from DB is null");
            if(abTestSwitch()){
                list = MyWorkCache.getInstance().getWorkList(0);
                if (list!=null &&!list.isEmpty()){
                    markAnalyzed();
                    Logger.debug(TAG, "getAll data from backup  success:"+list.size());
                    BuglyLogger.reportError("getAll from  db is null, backup size:"+list.size(), false, false);
                }else{
                    Logger.debug(TAG, "getAll data from backup is null");
                }
            }

        }

        return list;
    }

    /**
     * With the switch on and an empty DB result, it always returns a fresh list holding the one
     * backup entry, or an empty list if the backup has none. With the switch off, a null DAO
     * result passes straight through.
     */
    public List<MyWorkEntity> getById(String id){
        List<MyWorkEntity> list = ColorImageRepository.getInstance().getDatabase().myWorkDao().getById(id);
        if(list == null || list.isEmpty()){
            Logger.debug(TAG,"DB data is null :"+id);
            if(abTestSwitch()){
                list = new ArrayList<>();
                MyWorkEntity data = MyWorkCache.getInstance().getWork(id);
                if(data!=null){
                    Logger.debug(TAG,"use backup data:"+id);
                    markAnalyzed();
                    list.add(data);
                }else{
                    Logger.debug(TAG,"backup data is null:"+id);
                }
            }
        }
        return list;
    }

    /**
     * Has no backup fallback: the DAO result, whether null or empty, is returned as it is.
     */
    public List<MyWorkImgEntity> getByIds(String[] artistIds){
        List<MyWorkImgEntity> list =  ColorImageRepository.getInstance().getDatabase().myWorkImgDao().findByIds(artistIds);
        if(list!= null && list.isEmpty()){
        }
        return list;
    }

    /**
     * Same as getByIds, but for MyWorkEntity rows.
     */
    public List<MyWorkEntity> getMyByIds(String[] artistIds){
        List<MyWorkEntity> list =  ColorImageRepository.getInstance().getDatabase().myWorkDao().getByIds(artistIds);
        if(list!= null && list.isEmpty()){
        }
        return list;
    }

    /**
     * Clears the database first and then the backup, so a later empty read finds nothing to fall
     * back to.
     */
    public void deleteAll(){
        ColorImageRepository.getInstance().getDatabase().myWorkDao().deleteAll();
        MyWorkCache.getInstance().clearWorks();
    }

    public void deleteById(String id){
        ColorImageRepository.getInstance().getDatabase().myWorkDao().deleteById(id);
        MyWorkCache.getInstance().deleteWork(id);
    }

    /**
     * Null or empty input does nothing. The database insert always runs first; the backup save
     * result is only logged, so a failed backup neither stops nor undoes the database write.
     */
    public void insert(List<MyWorkEntity> myWorkEntities){
        if(myWorkEntities ==null||myWorkEntities.isEmpty()){
            return;
        }
        ColorImageRepository.getInstance().getDatabase().myWorkDao().insertAll(myWorkEntities);
        if(abTestSwitch()) {
            boolean success = MyWorkCache.getInstance().saveWorks(myWorkEntities);
            if (success) {
                Logger.debug(TAG, "insert  Listdata to backup success:"+myWorkEntities.size());
            } else {
                Logger.debug(TAG, "insert Listdata to backup failed:"+myWorkEntities.size());
            }
        }
    }

    /**
     * Single-entity counterpart of the list insert, with the same order and logging-only handling
     * of backup failure.
     */
    public void insert(MyWorkEntity entity){
        if(entity ==null){
            return;
        }
        ColorImageRepository.getInstance().getDatabase().myWorkDao().insert(entity);
        if(abTestSwitch()) {
            boolean success = MyWorkCache.getInstance().saveWork(entity);
            Logger.debug(TAG, "insert data to backup " + entity.getId() + (success?"success":"failed"));
        }
    }

    /**
     * Counts from the database only, with no backup fallback.
     */
    public int getAllCompleteSize(){
       int size = ColorImageRepository.getInstance().getDatabase().myWorkDao().countFinished();
       return size;
    }

    private void markAnalyzed() {
        if (!isAnayze) {
            isAnayze = true;
            PbnAnalyze.RecoveryEvents.logLost();
        }
    }

    /**
     * Always returns true, so every fallback and backup-write branch in this class is active.
     */
    public boolean abTestSwitch() {
        return true;
    }
}
