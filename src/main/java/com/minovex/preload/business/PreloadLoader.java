/*
 * Downloads the files of one image entity into the preload cache and returns RESULT_OK,
 * RESULT_DOWNLOAD_FAILED or RESULT_SAVE_FAILED. Each file is first looked up by URL in the cache
 * DAO and skipped if a row exists. Otherwise it is fetched synchronously into a temp file through
 * DownloadFuture, described by a PLCacheEntity, and committed through PreloadCacheManager, waiting
 * up to 5 seconds. A commit timeout turns preloading off globally. Most interrupts are rethrown so
 * the caller's loop can stop.
 */
package com.minovex.preload.business;

import android.os.Build;

import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.preload.PreloadSettings;
import com.minovex.preload.cache.CopyResult;
import com.minovex.preload.cache.PreloadCacheManager;
import com.minovex.preload.download.DownloadFuture;
import com.minovex.preload.download.DownloadResult;
import com.minovex.preload.util.IdGenerator;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

final class PreloadLoader{

    static final int RESULT_OK = 0;
    static final int RESULT_DOWNLOAD_FAILED = 1;
    static final int RESULT_SAVE_FAILED = 2;


    /**
     * Below KITKAT_WATCH (API 20) both the zip and the PNG are fetched; from API 20 on, only the
     * zip is fetched.
     */
    static int loadEntity(OkHttpClient client , PlCacheDao repository, ImgEntity entity) throws InterruptedException {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH){
            return loadZipAndPng(client, repository, entity);
        }

        return loadZipFile(client, repository, entity);

    }


    /**
     * Returns RESULT_OK without any network access when a cache row already exists for the zip
     * URL.
     */
    private static int loadZipFile(OkHttpClient client , PlCacheDao repository, ImgEntity entity) throws InterruptedException {
        String url = entity.getZip_file();


        List<PLCacheEntity> entities = repository.getByUrl(url);


        if(!entities.isEmpty()) {
            return RESULT_OK;
        }

        // The generated id names the temp file and also becomes the entry's cache file name, so
        // the two must match.
        String tempFileName = IdGenerator.generateId();
        File tempFile = PreloadCacheManager.getTempFile(tempFileName);


        FutureTask<DownloadResult> future = DownloadFuture.create(client, url, tempFile);

        // Runs inline, so get returns the finished result without waiting.
        future.run();

        DownloadResult.FileInfo file;

        try {
            DownloadResult result  = future.get();
            file = result.isSuccess() ? result.fileInfo : null;

        } catch (InterruptedException e) {
            // The interrupt is passed up so PreloadTask can end its sweeps.
            future.cancel(true);
            e.printStackTrace();
            throw e;

        } catch (ExecutionException e) {
            e.printStackTrace();
            file = null;
        }

        // On a failed download the temp file is removed and no cache row is written.
        if (null == file) {
            tempFile.delete();
            return RESULT_DOWNLOAD_FAILED;
        }




        // Business type 2 marks a zip entry and 1 a PNG entry; the ETag goes into the md5 field.
        PLCacheEntity pl = new PLCacheEntity();
        pl.setUrl(file.url);
        pl.setCacheFileLength(file.size);
        pl.setCacheFileMd5(file.etag);
        pl.setCacheFileName(tempFileName);
        pl.setRelateBusinessId(entity.getId());
        pl.setRelateBusinessType(2);
        pl.setUpdateTime(System.currentTimeMillis());
        pl.setExpireTime(expireTime(entity));

        Future<CopyResult> commitListener = PreloadCacheManager.getInstance().commitEntry(pl,tempFile);

        boolean commitResult;
        try {

            commitResult = commitListener.get(5*1000, TimeUnit.MILLISECONDS).success;

        } catch (InterruptedException e) {
            commitListener.cancel(true);
            e.printStackTrace();
            throw e;
        } catch (ExecutionException e) {
            e.printStackTrace();
            commitResult= false;
        } catch (TimeoutException e) {

            e.printStackTrace();
            commitResult = false;
            // A commit slower than 5,000 ms disables preloading, so PLBusinessManager.preload
            // returns early until the flag is set again.
            PreloadSettings.enabled = false;
        }


        if (!commitResult) {
            return RESULT_SAVE_FAILED;
        }



        return RESULT_OK;

    }

    /**
     * Fetches whichever of the zip and PNG is missing, zip first. A zip failure returns before the
     * PNG is tried. Example: zip cached and PNG missing means only the PNG download runs.
     */
    private static int loadZipAndPng(OkHttpClient client , PlCacheDao repository, ImgEntity entity) throws InterruptedException {
        String zipUrl = entity.getZip_file();
        String  pngUrl = entity.getPng();


        int result = RESULT_OK;

        List<PLCacheEntity> zipEntities = repository.getByUrl(zipUrl);
        List<PLCacheEntity> pngEntities = repository.getByUrl(pngUrl);

        boolean hasPng = !pngEntities.isEmpty();
        boolean hasZip = !zipEntities.isEmpty();

        if(hasZip && hasPng) {
            return RESULT_OK;
        }


        if(!hasZip){
            String tempFileName = IdGenerator.generateId();
            File tempFile = PreloadCacheManager.getTempFile(tempFileName);


            FutureTask<DownloadResult> future = DownloadFuture.create(client, zipUrl, tempFile);

            future.run();


            DownloadResult.FileInfo file;
            try {
                DownloadResult downloadResult = future.get();
                file = downloadResult.isSuccess() ? downloadResult.fileInfo : null;

            } catch (InterruptedException e) {
                future.cancel(true);
                e.printStackTrace();
                file = null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                file = null;
            }

            if (null == file) {
                tempFile.delete();

                result = RESULT_DOWNLOAD_FAILED;
            }else{
                PLCacheEntity pl = new PLCacheEntity();
                pl.setUrl(file.url);
                pl.setCacheFileLength(file.size);
                pl.setCacheFileMd5(file.etag);
                pl.setCacheFileName(tempFileName);
                pl.setRelateBusinessId(entity.getId());
                pl.setRelateBusinessType(2);
                pl.setUpdateTime(System.currentTimeMillis());
                pl.setExpireTime(expireTime(entity));

                Future<CopyResult> commitListener2 = PreloadCacheManager.getInstance()
                        .commitEntry(pl,tempFile);

                boolean commitResult;
                try {

                    commitResult = commitListener2.get(5*1000, TimeUnit.MILLISECONDS).success;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    commitResult= false;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    commitResult= false;
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    commitResult = false;
                    PreloadSettings.enabled = false;
                }


                if (!commitResult) {
                    result = RESULT_SAVE_FAILED;
                }

            }

        }


        // Skips the PNG step when the zip step failed.
        if(result != RESULT_OK){
            return result;
        }


        if(!hasPng){
            String tempFileName = IdGenerator.generateId();
            File tempFile = PreloadCacheManager.getTempFile(tempFileName);


            FutureTask<DownloadResult> future = DownloadFuture.create(client, pngUrl, tempFile);

            future.run();


            DownloadResult.FileInfo file2;
            try {
                DownloadResult downloadResult = future.get();
                file2 = downloadResult.isSuccess() ? downloadResult.fileInfo : null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw e;
            } catch (ExecutionException e) {
                e.printStackTrace();
                file2 = null;
            }

            if (null == file2) {
                tempFile.delete();

                result = RESULT_DOWNLOAD_FAILED;
            }else{


                PLCacheEntity pl2 = new PLCacheEntity();
                pl2.setUrl(file2.url);
                pl2.setCacheFileLength(file2.size);
                pl2.setCacheFileMd5(file2.etag);
                pl2.setCacheFileName(tempFileName);
                pl2.setRelateBusinessId(entity.getId());
                pl2.setRelateBusinessType(1);
                pl2.setUpdateTime(System.currentTimeMillis());
                pl2.setExpireTime(expireTime(entity));

                Future<CopyResult> commitListener2 = PreloadCacheManager.getInstance()
                        .commitEntry(pl2,tempFile);

                boolean commitResult;
                try {

                    commitResult = commitListener2.get(5*1000, TimeUnit.MILLISECONDS).success;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    throw e;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    commitResult= false;
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    commitResult = false;
                    PreloadSettings.enabled = false;
                }


                if (!commitResult) {
                    result = RESULT_SAVE_FAILED;
                }




            }
        }



        return result;
    }

    private static long expireTime(ImgEntity entity){

        final int currentCalendarDay = UserTimestamp.getDaysSinceFirstCreate();

        // Days from today to the entity's day. Example: today is day 10 and the entity's day is
        // 12, so expireDays is 2 and the result is three days after today's midnight. An entity
        // day of 8 gives a time already passed.
        int expireDays = entity.getDay() - currentCalendarDay;



        // midnight at the start of the day after the entity's day
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, expireDays + 1);
        return calendar.getTimeInMillis();


    }


}
