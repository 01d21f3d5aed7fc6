/*
 * Downloads the resources for a list of image entities on the calling thread and records the
 * outcome in PreloadCache. The worker sweeps the list repeatedly. It drops entities whose
 * resources are present or were just loaded, and keeps those whose download failed. It stops on a
 * save failure, an interrupt, or after a bounded number of sweeps. At the end it either marks
 * today done or saves the leftover entities under today's day.
 */
package com.minovex.preload.business;

import androidx.annotation.NonNull;

import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.color.fill.RenderConfig;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.preload.PreloadSettings;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;

/**
 * 当前PreloadWorker不支持中断下载
 */
final  class PreloadTask extends FutureTask<Void> {


    public static FutureTask<Void> create(OkHttpClient client, PlCacheDao repository, List<ImgEntity> entries){
        PreloadWorker worker = new PreloadWorker(client,repository, entries);
        return new PreloadTask(worker);
    }



    private final PreloadWorker runnable;

    private PreloadTask(@NonNull PreloadWorker runnable) {
        super(runnable, null);
        this.runnable = runnable;
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Stopping relies on the interrupt sent by super.cancel(true), which the sweep loop checks
        // before each pass.
        runnable.cancel();
        return super.cancel(mayInterruptIfRunning);
    }


    private static boolean isResourceReady(String id, int type, boolean isGradient) {
        return ResourceLoader.hasResources(id, type,isGradient);
    }

    private static class PreloadWorker implements Runnable {

        void cancel(){

        }

        /**
         * Entries are removed from this list in place, so it must support iterator removal, and
         * the caller's list shrinks with it.
         */
        final List<ImgEntity> entities;
        final OkHttpClient client;

        final PreloadCache cache;


        final PlCacheDao repository;


        PreloadWorker(final OkHttpClient client, PlCacheDao repository, List<ImgEntity> entries) {
            this.entities = entries;
            this.client = client;
            this.cache = new PreloadCache();
            this.repository = repository;
        }


        @Override
        public void run() {

            int countDownOffset = 0;


            boolean hasError = false;

            boolean hasInterrupt = false;

            final int priority = PreloadSettings.maxTasks;

            loop:while(!entities.isEmpty() && !Thread.currentThread().isInterrupted()){
                for (Iterator<ImgEntity> iterator = entities.iterator(); iterator.hasNext();) {
                    ImgEntity entity = iterator.next();
                    int type;
                    // "colored" maps to type 2; "normal" and any other value map to 1.
                    if("colored".equals(entity.getType())){
                         type = 2;
                    }else if("normal".equals(entity.getType())){
                         type = 1;
                    }else {
                         type = 1;
                    }

                    boolean isGradient = RenderConfig.shouldUseCustom(entity.isGradient());


                    // Resources already present for this type and gradient choice: dropped without
                    // a download.
                    if(isResourceReady(entity.getId(), type, isGradient)){
                        iterator.remove();
                        continue;
                    }

                    int result;

                    try {
                        result = PreloadLoader.loadEntity(client, repository, entity);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        hasInterrupt = true;
                        // An interrupt ends all sweeps; the leftover entities are saved below.
                        break loop;
                    }
                    switch (result){
                        case PreloadLoader.RESULT_DOWNLOAD_FAILED:
                            // keep the entry for the next pass
                            break;
                        case PreloadLoader.RESULT_SAVE_FAILED:
                            hasError = true;
                            break loop;
                        default:
                            iterator.remove();
                            break;

                    }

                }

                if(!hasError && !hasInterrupt){
                    // Post-increment: with maxTasks 3 the counter is checked at 0, 1, 2, 3 and 4,
                    // so at most five sweeps (maxTasks + 2) run while failed entries remain.
                    if(countDownOffset++ > priority){
                        break;
                    }

                }else{
                    break;
                }
            }


            // A save failure also marks today as done, as does an emptied list; otherwise the
            // remaining entities are stored for today.
            if(hasError){
                cache.setPreloadedDay(UserTimestamp.getDaysSinceFirstCreate());
            }else if(entities.isEmpty()) {
                cache.setPreloadedDay(UserTimestamp.getDaysSinceFirstCreate());
            }else{
                cache.saveCachedList(UserTimestamp.getDaysSinceFirstCreate(), entities);
            }




        }


    }

}
