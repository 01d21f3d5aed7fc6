/*
 * Schedules a background preload of image resources and lets callers start it, check it, cancel it
 * and reset its settings. preload() passes through several gates: not already running, enabled in
 * settings, network available, and shouldPreload. It then wraps a PreloadRunnable in a
 * CancellableTask and queues it on a single-thread executor. The runnable builds a list task with
 * PreloadTask2 and runs it, then downloads the resulting entities through PreloadTask. Every
 * request goes through one lazily built OkHttpClient, which adds common and locale headers to each
 * call.
 */
package com.minovex.preload.business;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.minovex.PbnApplicationLike;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import okhttp3.logging.HttpLoggingInterceptor;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.NetworkUtils;
import com.minovex.preload.PreloadSettings;
import com.minovex.preload.cache.PreloadCacheManager;
import com.minovex.restful.net.RequestHeaders;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PLBusinessManager{

    /**
     * Marks int parameters that take one of the STATE_ constants below; it declares no members or
     * checking of its own.
     */
    public @interface PL_RUNNING_STATE {
    }


    public static final int STATE_START =  0x01;
    public static final int STATE_STOP = 0x02;
    public static final int STATE_CLEAR = 0x03;


    /**
     * Handle of the last queued preload; only the synchronized instance methods read or replace
     * it.
     */
    private Future future;

    private static PLBusinessManager instance;
    private static volatile OkHttpClient client;

    /**
     * Wall-clock millis of the last run shouldPreload allowed; it starts at 0, so the first
     * interval check in a process measures from the epoch.
     */
    private long lastRunTime = 0;

    /**
     * One worker thread named PLPreload, so queued preloads run strictly one after another.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor(r -> newThread(r));


    /**
     * Runs two phases in order on the executor thread: fetch the entity list, then download its
     * resources.
     */
    private static class PreloadRunnable implements Runnable{

        final OkHttpClient client;
        PreloadRunnable(OkHttpClient client) {
            this.client = client;
        }


        /**
         * Set by run just before each phase, so cancelTasks can reach whichever phase has started;
         * both are null before that.
         */
        FutureTask<List<ImgEntity>> listTask;
        FutureTask<Void> downloadTask;


        void cancelTasks(){
            if(null != listTask){
                listTask.cancel(true);
            }

            if(null != downloadTask){
                downloadTask.cancel(true);
            }
        }

        @Override
        public void run() {
            // Ends the run when settings demand Wi-Fi and it is not connected.
            if(PreloadSettings.wifiOnly && !NetworkUtils.isWifiConnected(PbnApplicationLike.getInstance())) {
                return ;
            }

            PowerManager pm = (PowerManager) PbnApplicationLike.getInstance().getSystemService(Context.POWER_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PreloadSettings.cellularAllowed){

                if(null != pm){
                    pm.isPowerSaveMode();
                }
            }


            listTask = PreloadTask2.create(client);

            // Runs inline on this thread rather than being submitted, so the get below returns the
            // finished outcome at once.
            listTask.run();


            List<ImgEntity> entities = null;

            // An interrupt or a failure in the list task leaves entities null, and the check below
            // then ends the run.
            try {
                entities = listTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();

            } catch (ExecutionException e) {
                e.printStackTrace();
            }


            if (entities == null || entities.isEmpty()) {
                return ;
            }


            PlCacheDao plCacheDao = ColorImageRepository.getInstance().getDatabase().plCacheDao();


            // Uses the same shared client that preload passed to the constructor.
            downloadTask = PreloadTask.create(PLBusinessManager.getClient(), plCacheDao, entities);


            // Also runs inline; the get only collects a failure, which is printed and dropped.
            downloadTask.run();


            try {
                downloadTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Outer future whose cancel first cancels the inner list or download task, then lets
     * FutureTask cancel and interrupt the executor thread.
     */
    private static class CancellableTask extends FutureTask<Void>{
        final PreloadRunnable runnable;

        static FutureTask<Void> create(OkHttpClient client){
            PreloadRunnable runnable = new PreloadRunnable(client);
            return new CancellableTask(runnable);
        }

        CancellableTask(@NonNull PreloadRunnable runnable) {
            super(runnable, null);
            this.runnable = runnable;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            runnable.cancelTasks();
            return super.cancel(mayInterruptIfRunning);
        }
    }


    private static Thread newThread(Runnable r){
        return new Thread(r, "PLPreload");
    }


    /**
     * Creates the single manager lazily on first call, checking null again under the class lock.
     */
    @AnyThread
    public static PLBusinessManager getInstance() {
        if(null == instance){
            synchronized (PLBusinessManager.class){
                if(null == instance){
                    instance = new PLBusinessManager();
                }
            }
        }
        return instance;
    }

    private PLBusinessManager(){

    }


    @AnyThread
    public synchronized void preload(){

        // Only one preload is allowed at a time; a call while one is pending or running does
        // nothing.
        if(isRunning()){
            return;
        }

        if(!PreloadSettings.enabled){
            return ;
        }

        if(!NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance())) {
            return;
        }


        // shouldPreload records the run time when it returns true, so it comes after the cheaper
        // checks: a call stopped earlier does not use up the interval.
        if(shouldPreload()){
            PreloadCacheManager.getInstance().initializeAsync();

            FutureTask<Void> task = CancellableTask.create(getClient());

            // Stored before execute, so isRunning reports true as soon as the task is queued.
            future = task;
            executor.execute(task);

        }


    }


    @AnyThread
    public synchronized boolean isRunning(){
        // A finished or cancelled future counts as not running, and so does null, meaning none
        // started or it was cancelled.
        return future != null && !future.isDone();
    }


    @AnyThread
    public synchronized void cancelPreload(){
        if (future != null) {
            // Cancel with interruption; CancellableTask also cancels the active inner task.
            // Clearing the field lets the next preload start immediately.
            future.cancel(true);
            future = null;
        }
    }


    /**
     * START resets the settings, STOP applies the debug-disabled settings, CLEAR the debug-enabled
     * ones; any other value is ignored.
     */
    @AnyThread
    public void setRunningState(@PL_RUNNING_STATE int runningState){
        if(runningState == STATE_START){
            PreloadSettings.reset();
        }else if(runningState==STATE_STOP){
            PreloadSettings.applyDebugDisabled();
        }else if(runningState == STATE_CLEAR){
            PreloadSettings.applyDebugEnabled();
        }
    }


    @AnyThread
    public void clearCache(){
        // Clearing every stored key also removes the preloaded day, so the next shouldPreload
        // passes its day check.
        new PreloadCache().clearCache();
    }


    /**
     * Allows a run only when today's day count is past the last fully preloaded day and more than
     * minInterval ms have passed since the last allowed run. Example: preloaded day 5 and today 5
     * gives false; today 6, last run 10 minutes ago and minInterval 30 minutes also gives false.
     */
    private boolean shouldPreload() {

        final int todayDay = UserTimestamp.getDaysSinceFirstCreate();


        // A missing value reads as -1, which is below any non-negative day count.
        if (new PreloadCache().getPreloadedDay() >= todayDay) {
            return false;
        }


        long currentTime = System.currentTimeMillis();

        long lastRunDuration = currentTime - lastRunTime;

        // A negative gap means the clock moved backwards; the run is allowed and the timestamp is
        // reset to now.
        if(lastRunDuration < 0){
            Log.e("ColorPreload", "DO NOT MODIFY TIME PLEASE!!!");
            Log.e("ColorPreload", "DO NOT MODIFY TIME PLEASE!!!");
            Log.e("ColorPreload", "DO NOT MODIFY TIME PLEASE!!!");
            lastRunTime = currentTime;
            return true;
        }

        if (lastRunDuration > PreloadSettings.minInterval) {
            lastRunTime = currentTime;
            return true;
        }

        return false;
    }


   /**
    * Builds the shared client once under the class lock: 30 s timeouts, a pool keeping at most 2
    * idle connections for 2 minutes, and an interceptor with the common headers read at build
    * time.
    */
   private static synchronized OkHttpClient getClient() {

        if(null == client){
            Map<String, String> headers = RequestHeaders.commonHeaders(PbnApplicationLike.getInstance());
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(2, 2, TimeUnit.MINUTES))
                    .addInterceptor(createInterceptor(headers))
                    .retryOnConnectionFailure(true);
            // Logging is added only if the debug switch is on when the client is first built.
            if (DebugSwitch.isEnabled())
                builder.addInterceptor(new HttpLoggingInterceptor());
            client = builder.build();
        }

        return client;
    }

    private static Interceptor createInterceptor(final Map<String, String> headers) {
        return chain -> interceptWithHeaders(headers, chain);
    }

    /**
     * Adds each map entry with addHeader, which appends rather than replaces, then adds the locale
     * headers and sends the rebuilt request on.
     */
    private static Response interceptWithHeaders(Map headers, Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();

        for (Object entry : headers.entrySet()) {
            Map.Entry<String, String> header = (Map.Entry<String, String>) entry;
            request.addHeader(header.getKey(), header.getValue());
        }
        RequestHeaders.addLocaleHeaders(request);
        return chain.proceed(request.build());
    }
}
