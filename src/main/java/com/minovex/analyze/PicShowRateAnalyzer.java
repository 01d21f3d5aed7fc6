/*
 * Collects picture show and type events from UI code and turns them into batched show-rate
 * analytics on a dedicated HandlerThread. onShow and onShowWithExtra post a show message delayed
 * by one second, which cancelShow can withdraw; onDailyShow and the type methods post at once.
 * PicHandler feeds each message into a ShowRateBuffer, and a Timer posts a flush every two
 * minutes. start must run before events are queued; without a handler, the posting methods return
 * early, although onShow first still informs TestPaintLogic. In-memory maps log a preview event
 * once per id per instance for shows, and for loads and types only when sampled.
 */
package com.minovex.analyze;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.UiThread;

import com.minovex.business.library.gallery.TestPaintLogic;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PicShowRateAnalyzer {
    private static final String TAG = "PicShowRateAnl";
    private static final long DELAY_MS = 1000;
    private static final long INTERVAL_MS = 1000 * 60 * 2;
    private static final int MSG_SHOW = 2;
    private static final int MSG_TYPE = 3;
    private final static int MSG_FLUSH = 4;
    private static PicShowRateAnalyzer instance;
    /**
     * Set to true when a construction draws nextInt(10) == 0, roughly one time in ten. Nothing
     * sets it back to false. It gates markLoaded and markTyped.
     */
    private static boolean randomSampled = false;
    private HandlerThread thread;
    private PicHandler handler;
    private Timer timer;
    /**
     * A value of 1 means this instance has already logged the preview event for that id.
     */
    private ArrayMap<String, Integer> shownPics = new ArrayMap<>();
    private ArrayMap<String, Integer> loadedPics = new ArrayMap<>();
    private ArrayMap<String, Integer> typedPics = new ArrayMap<>();
    /**
     * Maps each id to the exact array sent as the delayed message's obj, so cancelShow can remove
     * that message by identity. A later onShow for the same id replaces the stored array.
     */
    private final ArrayMap<String, Object[]> pendingShows = new ArrayMap<>();

    private PicShowRateAnalyzer() {
        Random random = new Random();
        int nextInt = random.nextInt(10);
        if (nextInt == 0) {
            randomSampled = true;
        }
    }

    /**
     * Creates a fresh instance with empty maps and no thread each time it is called, whereas
     * getInstance creates one only when none exists.
     */
    @UiThread
    public static void init() {
        instance = new PicShowRateAnalyzer();
    }

    public static PicShowRateAnalyzer getInstance() {
        if (instance == null) {
            instance = new PicShowRateAnalyzer();
        }
        return instance;
    }

    /**
     * Stops any previous worker first, so repeated calls leave one thread and one timer. The first
     * flush fires INTERVAL_MS (120000 ms) after start, then again every 120000 ms.
     */
    @UiThread
    public void start() {
        stop(true);
        thread = new HandlerThread("PicAnalyzer");
        thread.setDaemon(true);
        thread.start();

        handler = new PicHandler(thread.getLooper());

        timer = new Timer();
        // Runs on the Timer's own thread and reads the handler field at each tick; stop cancels
        // the timer before clearing that field.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = MSG_FLUSH;
                handler.sendMessage(message);
            }
        }, INTERVAL_MS, INTERVAL_MS);
    }

    /**
     * Returns when not started. With immediately set to true, queued messages are cleared and the
     * looper quits, so events still held in ShowRateBuffer are not flushed. Otherwise a final
     * flush is queued, with quitSafely after it.
     */
    @UiThread
    public void stop(boolean immediately) {
        if (timer == null || thread == null || handler == null) {
            return;
        }
        timer.cancel();
        // Drops every queued and delayed message, including shows still inside their one-second
        // delay.
        handler.removeCallbacksAndMessages(null);
        if (immediately) {
            thread.quitSafely();
            handler = null;
            thread = null;
        } else {
            final HandlerThread current = thread;
            Message message = handler.obtainMessage();
            message.what = MSG_FLUSH;
            handler.sendMessage(message);// flush
            // Posted behind the flush message, so the looper runs the flush before the thread
            // ends.
            handler.post(current::quitSafely);
            handler = null;
            thread = null;
        }
    }

    /**
     * The show is processed only after DELAY_MS, so a cancelShow within that second removes it.
     * markShown, by contrast, runs immediately.
     */
    @UiThread
    public void onShow(String picId, PbnAnalyze.PicShowRate.From from) {
        if (from == PbnAnalyze.PicShowRate.From.LibraryTestPic) {
            TestPaintLogic.onTestPaintSelected(picId);
        }
        if (handler == null || thread == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_SHOW;
        message.obj = new Object[]{picId, from};
        pendingShows.put(picId, (Object[]) message.obj);
        handler.sendMessageDelayed(message, DELAY_MS);
        markShown(picId);
    }

    @UiThread
    public void onShowWithExtra(String picId, PbnAnalyze.PicShowRate.From from, String extra) {
        if (from == PbnAnalyze.PicShowRate.From.LibraryTestPic) {
            TestPaintLogic.onTestPaintSelected(picId);
        }
        if (handler == null || thread == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_SHOW;
        message.obj = new Object[]{picId, from, extra};
        pendingShows.put(picId, (Object[]) message.obj);
        handler.sendMessageDelayed(message, DELAY_MS);
        markShown(picId);
    }

    /**
     * Logs logPreviewPicShow once per non-empty id for this instance; a null or empty id is
     * neither stored nor logged.
     */
    private void markShown(String picId) {
        if (shownPics == null) {
            shownPics = new ArrayMap<>();
        }
        if (shownPics.get(picId) != null && shownPics.get(picId) == 1) {
            // already shown
        } else {
            if (!TextUtils.isEmpty(picId)) {
                shownPics.put(picId, 1);
                PbnAnalyze.PreviewActions.logPreviewPicShow(picId);
            }
        }

    }

    /**
     * Runs only when this process was sampled, logging logPreviewShow once per non-empty id.
     */
    public void markLoaded(String picId) {
        if (!randomSampled) {
            return;
        }
        if (loadedPics == null) {
            loadedPics = new ArrayMap<>();
        }
        if (loadedPics.get(picId) != null && loadedPics.get(picId) == 1) {
            // already loaded
        } else {
            if (!TextUtils.isEmpty(picId)) {
                loadedPics.put(picId, 1);
                PbnAnalyze.PreviewActions.logPreviewShow(picId);
            }
        }

    }

    private void markTyped(String picId) {
        if (!randomSampled) {
            return;
        }
        if (typedPics == null) {
            typedPics = new ArrayMap<>();
        }
        if (typedPics.get(picId) != null && typedPics.get(picId) == 1) {
            // already typed
        } else {
            if (!TextUtils.isEmpty(picId)) {
                typedPics.put(picId, 1);
                PbnAnalyze.PreviewActions.logPreviewEvent(picId);
            }
        }

    }

    /**
     * Daily shows are sent without delay and are not stored in pendingShows, so cancelShow cannot
     * withdraw them; markShown is not called.
     */
    @UiThread
    public void onDailyShow(String picId) {
        if (handler == null || thread == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_SHOW;
        message.obj = new Object[]{picId, PbnAnalyze.PicShowRate.From.DailyPic};
        handler.sendMessage(message);
    }

    /**
     * Removes only the message whose obj is the stored array, and does nothing when the id has no
     * pending entry.
     */
    @UiThread
    public void cancelShow(String picId) {
        if (handler == null || thread == null) {
            return;
        }
        Object[] pending = pendingShows.remove(picId);
        if (pending != null) {
            handler.removeMessages(MSG_SHOW, pending);
        }
    }

    /**
     * The array order picId, from, type is what PicHandler reads by position.
     */
    @UiThread
    public void onType(String picId, PbnAnalyze.PicShowRate.Type type, PbnAnalyze.PicShowRate.From from) {
        if (handler == null || thread == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_TYPE;
        message.obj = new Object[]{picId, from, type};
        handler.sendMessage(message);
        markTyped(picId);
    }

    @UiThread
    public void onTypeWithExtra(String picId, PbnAnalyze.PicShowRate.Type type, PbnAnalyze.PicShowRate.From from, String extra) {
        if (handler == null || thread == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = MSG_TYPE;
        message.obj = new Object[]{picId, from, type, extra};
        handler.sendMessage(message);
        markTyped(picId);
    }

    /**
     * Runs on the analyzer thread. Each handler owns its own ShowRateBuffer, so a new start begins
     * with an empty buffer.
     */
    private static class PicHandler extends Handler {
        ShowRateBuffer processor = new ShowRateBuffer();

        PicHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads fields by array position, and the array length shows whether the optional
            // extra was sent. A show with an extra has 3 entries; a type with an extra has 4.
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW) {
                String picId = (String) ((Object[]) msg.obj)[0];
                PbnAnalyze.PicShowRate.From from = (PbnAnalyze.PicShowRate.From) ((Object[]) msg.obj)[1];
                String extra = null;
                if (((Object[]) msg.obj).length >= 3) {
                    extra = (String) ((Object[]) msg.obj)[2];
                }
                processor.addRate(new ShowRateRequest(picId, from, extra));
            } else if (msg.what == MSG_TYPE) {
                String picId = (String) ((Object[]) msg.obj)[0];
                PbnAnalyze.PicShowRate.From from = (PbnAnalyze.PicShowRate.From) ((Object[]) msg.obj)[1];
                PbnAnalyze.PicShowRate.Type type = (PbnAnalyze.PicShowRate.Type) ((Object[]) msg.obj)[2];

                String extra = null;
                if (((Object[]) msg.obj).length >= 4) {
                    extra = (String) ((Object[]) msg.obj)[3];
                }
                processor.addShow(new ShowRateRecord(picId, from, type, extra));
            } else if (msg.what == MSG_FLUSH) {
                processor.flush();
            }
        }
    }
}
