/*
 * Decides whether a promotion window is open from a server-supplied UTC time, and keeps per-user
 * gift state as a JSON file on external storage. The singleton's timestamp field drives
 * isActivityActive, getDayIndex and getRemainingSeconds. It stays 0 until setTimestamp, the
 * loadTimestamp listener or claimTheme stores a value. The public operations do their file work on
 * the io scheduler and report on the main thread, either to all registered listeners or to the
 * listener passed in; a TYPE_* code in onStep or onFailure tells which operation is reporting. The
 * read-based operations fail with MODEL_NULL_MESSAGE until syncGiftData has written the file.
 * showPendingTheme chains claimTheme, theme loading, applyDiscount and the dialogs.
 */
package com.minovex.business.daily.childsday;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.minovex.R;
import com.minovex.business.daily.childsday.childsdaygift.ChildsDayGiftModel;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.common.util.SdkUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.timestamp.model.TimeStampModel;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChildsDayManager {
    /**
     * volatile together with the double-checked lock in getInstance ensures other threads never
     * see a partly constructed instance.
     */
    private static volatile ChildsDayManager instance;

    public static final String EMPTY_KEY = "";

    /**
     * Server time in milliseconds, where 0 means unknown. volatile because it is written from
     * listener and io threads and read on the main thread.
     */
    private volatile long timestamp;

    public static ChildsDayManager getInstance() {
        if (instance == null) {
            synchronized (ChildsDayManager.class) {
                if (instance == null) {
                    instance = new ChildsDayManager();
                }
            }
        }
        return instance;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Registers with UserTimestamp, and every later update passes through updateTimestamp's UTC
     * filter.
     */
    public void loadTimestamp() {
        UserTimestamp.addUpdateListener((isUTC, timestamp) -> {
            updateTimestamp(isUTC, timestamp);
        });
    }

    /**
     * Non-UTC updates are dropped so that device-local time never moves the promotion window.
     */
    private void updateTimestamp(boolean isUTC, long timestamp) {
        if (!isUTC) {
            return;
        }

        this.timestamp = timestamp;
    }

    public boolean isActivityActive() {
        // With no time yet the window counts as closed. SdkUtils.isAboveKitKat must also hold.
        if (timestamp == 0 || !SdkUtils.isAboveKitKat()) {
            return false;
        }

        // Calendar.getInstance uses the device's default time zone, so the boundaries are local
        // midnights in the year of the timestamp. The start and end days set below make a
        // half-open window that covers three whole days.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(timestamp);
        startTime.set(Calendar.MONTH, Calendar.MAY);
        startTime.set(Calendar.DAY_OF_MONTH, 30);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(timestamp);
        endTime.set(Calendar.MONTH, Calendar.JUNE);
        endTime.set(Calendar.DAY_OF_MONTH, 2);
        endTime.set(Calendar.HOUR_OF_DAY, 0);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        // The start is inclusive and the end exclusive, so the exact end midnight already counts
        // as inactive.
        return timestamp >= startTime.getTimeInMillis() && timestamp < endTime.getTimeInMillis();
    }

    /**
     * Returns -1 while the time is unknown. Otherwise it adds one to DateUtils2.daysBetweenMillis
     * so that the start day itself is day 1. The result is not limited to the window.
     */
    public long getDayIndex() {
        if (timestamp == 0) {
            return -1;
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(timestamp);
        startTime.set(Calendar.MONTH, Calendar.MAY);
        startTime.set(Calendar.DAY_OF_MONTH, 30);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        return DateUtils2.daysBetweenMillis(timestamp, startTime.getTimeInMillis()) + 1;
    }

    /**
     * Creates the default gift file if none exists. Listeners get onUpdated on success, including
     * when the file was already there, and onFailure(TYPE_INIT) on error.
     */
    public void syncGiftData() {
        Observable.create(emitter -> saveDefaultModel(emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean result) {
                        // listeners stays null until the first addListener call, so the null check
                        // skips notification when nobody has registered.
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onUpdated();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onFailure(TYPE_INIT, msg);
                            }
                        }

                    }
                });
    }

    /**
     * Holds the same lock as the other read-modify-write paths. Builds six entries, all not
     * awarded and with the hint flag cleared, each taking its discount from getThemeDiscount. It
     * saves with overwrite false, so an existing file and its progress are kept.
     */
    private void saveDefaultModel(ObservableEmitter emitter) throws Exception {
        synchronized (this) {
            String[] themes = {EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY};
            String[] themeImages = {EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY, EMPTY_KEY};
            ChildsDayGiftModel childsDayGiftModel = new ChildsDayGiftModel();
            childsDayGiftModel.setGetHint(false);
            List<ChildsDayGiftModel.DisCountThemeModel> disCountThemeModelList = new ArrayList<>();
            childsDayGiftModel.setDisCountThemeModelList(disCountThemeModelList);
            for (int i = 0; i < themes.length; i++) {
                ChildsDayGiftModel.DisCountThemeModel disCountThemeModel = new ChildsDayGiftModel.DisCountThemeModel(themes[i], themeImages[i], false, getThemeDiscount(themeImages[i]));
                disCountThemeModelList.add(disCountThemeModel);
            }

            saveGiftModel(childsDayGiftModel, emitter, false);
        }
    }

    /**
     * Builds the lookup map on each call and returns null for an unknown key.
     */
    public String getThemeLabel(String image) {
        Map<String, String> map = new HashMap<>();
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        return map.get(image);
    }

    /**
     * The return type is int, so a key with no entry makes the unboxing of null throw
     * NullPointerException. Callers must pass a known key.
     */
    public int getThemeImageRes(String image) {
        Map<String, Integer> map = new HashMap<>();
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_hellokitty);
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_jzws);
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_szsh);
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_lsyy);
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_xxz);
        map.put(EMPTY_KEY, R.drawable.ic_theme_img_bsz);
        return map.get(image);
    }

    /**
     * Same unboxing rule as getThemeImageRes: a missing key throws instead of returning a default.
     * The value is multiplied by 10 before it goes to ThemeDiscountManager.
     */
    public int getThemeDiscount(String image) {
        Map<String, Integer> map = new HashMap<>();
        map.put(EMPTY_KEY, 1);
        map.put(EMPTY_KEY, 3);
        map.put(EMPTY_KEY, 1);
        map.put(EMPTY_KEY, 5);
        map.put(EMPTY_KEY, 3);
        map.put(EMPTY_KEY, 5);
        return map.get(image);
    }


    /**
     * Null or empty input returns null early, and a key with no entry also yields null.
     * showPendingTheme stops on either.
     */
    public String getThemeIdFromImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        map.put(EMPTY_KEY, EMPTY_KEY);
        return map.get(image);
    }

    /**
     * Read and save both resolve this folder under the external storage root, so the file location
     * stays the same for both.
     */
    private static final String FOLDER_NAME = "/pbnActivity";
    private static final String FILE_NAME = "childsDayGift.txt";
    private static final String MODEL_NULL_MESSAGE = "childsDayGiftModel is null";

    /**
     * With overwrite false, an existing file is left alone and success is reported. With true, the
     * file is deleted and rewritten with the model's JSON. Any exception goes to emitter.onError.
     */
    private void saveGiftModel(ChildsDayGiftModel childsDayGiftModel, ObservableEmitter<Boolean> emitter, boolean overwrite) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sPath = Environment.getExternalStorageDirectory() + FOLDER_NAME;
                File f = new File(sPath);
                if (!f.exists()) {
                    // mkdir creates only the last path segment, which works because the storage
                    // root already exists.
                    f.mkdir();
                }

                File file = new File(f, FILE_NAME);
                if (file.exists()) {
                    if (!overwrite) {
                        emitter.onNext(true);
                        return;
                    }
                    file.delete();
                }
                String modelString = GsonUtil.toJson(childsDayGiftModel);
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(modelString.getBytes());
                fileOutputStream.close();
                emitter.onNext(true);
            }
        } catch (Exception e) {
            emitter.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Fetches server time first, stores it, then checks the window and reads whether the theme was
     * already awarded. onHintResult(true) means it was awarded. A closed window, an unreadable
     * file or a network error all arrive as onFailure(TYPE_CLAIM).
     */
    public void claimTheme(String themeId, ChildsDayListenerAdapter listener) {
        ApiService.instance.getTimestamp().flatMap(
                model -> syncTimestampThen(themeId, model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean result) {
                        if (listener != null) {
                            listener.onHintResult(result);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (listener != null) {
                            listener.onFailure(TYPE_CLAIM, msg);
                        }
                    }
                });
    }

    /**
     * A timestamp that cannot be parsed becomes 0. isActivityActive then returns false, so the
     * claim always ends in the window-closed error.
     */
    private Observable syncTimestampThen(String themeId, BaseResponse model) throws Exception {
        long timeStamp = parseTimestampMillis(model);
        setTimestamp(timeStamp);
        return Observable.create(emitter -> claimIfActive(themeId, emitter));
    }


    private void claimIfActive(String imageId, ObservableEmitter emitter) throws Exception {

        // The check uses the timestamp that syncTimestampThen just stored.
        if (isActivityActive()) {
            queryAwardState(imageId, emitter);
        } else {
            emitter.onError(new Throwable("六一活动已结束"));
        }
    }

    /**
     * Matches entries by theme id and emits the first match's award flag.
     */
    private void queryAwardState(String themeId, ObservableEmitter<Boolean> emitter) {
        ChildsDayGiftModel giftModel;
        if ((giftModel = this.readGiftModel()) == null) {
            emitter.onError(new Throwable(MODEL_NULL_MESSAGE));
            return;
        }
        try {

            List<ChildsDayGiftModel.DisCountThemeModel> disCountThemeModelList = giftModel.getDisCountThemeModelList();
            for (ChildsDayGiftModel.DisCountThemeModel childsDayModel : disCountThemeModelList) {
                if (TextUtils.equals(childsDayModel.getThemeId(), themeId)) {

                    emitter.onNext(childsDayModel.isGetAward());
                    return;

                }
            }
            // 不存在，则默认未领取
            emitter.onNext(false);

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Emits the discount only for an entry whose discount flag is set. For example, an entry
     * holding discount 3 with the flag still cleared yields 0.
     */
    private void queryDiscount(String themeId, ObservableEmitter<Integer> emitter) {
        ChildsDayGiftModel giftModel;
        if ((giftModel = this.readGiftModel()) == null) {
            emitter.onError(new Throwable(MODEL_NULL_MESSAGE));
            return;
        }
        try {

            List<ChildsDayGiftModel.DisCountThemeModel> disCountThemeModelList = giftModel.getDisCountThemeModelList();
            for (ChildsDayGiftModel.DisCountThemeModel childsDayModel : disCountThemeModelList) {
                if (TextUtils.equals(childsDayModel.getThemeId(), themeId) && childsDayModel.isGetDisCount()) {

                    emitter.onNext(childsDayModel.getDisCount());
                    return;

                }
            }
            // 不存在，折扣0
            emitter.onNext(0);

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Codes passed to onStep and onFailure so that listeners can tell which operation is
     * reporting.
     */
    private static final int TYPE_INIT = 1;
    private static final int TYPE_DISCOUNT = 2;
    private static final int TYPE_CLAIM = 3;
    private static final int TYPE_HINT = 4;
    private static final int TYPE_SHOW = 5;

    /**
     * Reads the hint flag from the file and passes it to every listener's onResult. Failures
     * arrive as TYPE_SHOW.
     */
    public void fetchHintStatus() {
        Observable.<Boolean>create(emitter -> queryHintFlag(emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean result) {
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onResult(result);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onFailure(TYPE_SHOW, msg);
                            }
                        }

                    }
                });
    }

    /**
     * Needs no outer lock because it only reads, and readGiftModel takes the lock itself.
     */
    private void queryHintFlag(ObservableEmitter<Boolean> emitter) {
        ChildsDayGiftModel giftModel;
        if ((giftModel = this.readGiftModel()) == null) {
            emitter.onError(new Throwable(MODEL_NULL_MESSAGE));
            return;
        }
        try {
            emitter.onNext(giftModel.isGetHint());
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Marks the hint as taken in the file. Listeners get onStep(TYPE_HINT) on success and
     * onFailure(TYPE_HINT) on error.
     */
    public void notifyHintShown() {
        Observable.create(emitter -> markHintShownSync(emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean result) {
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onStep(TYPE_HINT);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onFailure(TYPE_HINT, msg);
                            }
                        }

                    }
                });


    }

    /**
     * The lock covers both the read and the write, so a concurrent applyDiscount or
     * saveDefaultModel cannot slip in between and have its change overwritten. Java monitors are
     * reentrant, so the nested lock in readGiftModel does not block here.
     */
    private void markHintShownSync(ObservableEmitter emitter) throws Exception {
        synchronized (this) {
            setHintShown(emitter);
        }
    }

    private void setHintShown(ObservableEmitter<Boolean> emitter) {
        try {
            ChildsDayGiftModel childsDayGiftModel = readGiftModel();
            if (childsDayGiftModel == null) {
                emitter.onError(new Throwable(MODEL_NULL_MESSAGE));
                return;
            }

            // An already-set flag reports success without rewriting the file.
            if (childsDayGiftModel.isGetHint()) {
                emitter.onNext(true);
                return;
            }

            childsDayGiftModel.setGetHint(true);

            saveGiftModel(childsDayGiftModel, emitter, true);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * With isGlobal true the matching entry's discount flag is set; with false its hint flag is
     * set. Listeners get onStep(TYPE_DISCOUNT).
     */
    public void applyDiscount(String imageId, boolean isGlobal) {
        Observable.create(emitter -> applyDiscountSync(imageId, isGlobal, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean result) {
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onStep(TYPE_DISCOUNT);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (listeners != null) {
                            for (ChildsDayListenerAdapter listener : listeners) {
                                listener.onFailure(TYPE_DISCOUNT, msg);
                            }
                        }

                    }
                });
    }

    /**
     * Same lock reasoning as markHintShownSync.
     */
    private void applyDiscountSync(String imageId, boolean isGlobal, ObservableEmitter emitter) throws Exception {
        synchronized (this) {
            applyDiscountToModel(imageId, isGlobal, emitter);
        }
    }

    private void applyDiscountToModel(String imageId, boolean isGlobal, ObservableEmitter<Boolean> emitter) {
        ChildsDayGiftModel giftModel;
        if ((giftModel = this.readGiftModel()) == null) {
            emitter.onError(new Throwable(MODEL_NULL_MESSAGE));
            return;
        }
        try {

            List<ChildsDayGiftModel.DisCountThemeModel> disCountThemeModelList = giftModel.getDisCountThemeModelList();
            for (ChildsDayGiftModel.DisCountThemeModel childsDayModel : disCountThemeModelList) {
                // This lookup matches on image id, unlike the queries, which match on theme id. An
                // already-awarded entry is left unchanged and reported as success.
                if (TextUtils.equals(childsDayModel.getImageId(), imageId)) {
                    if (childsDayModel.isGetAward()) {
                        emitter.onNext(true);
                        return;
                    }
                    if (isGlobal) {
                        childsDayModel.setGetDisCount(true);
                    } else {
                        childsDayModel.setGetHint(true);
                    }
                    // Only the first matching entry is changed. When nothing matches, the file is
                    // still rewritten with the unchanged model.
                    break;
                }
            }

            // 将修改写入文件
            saveGiftModel(giftModel, emitter, true);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Converts the server's seconds string to milliseconds, so "1000" becomes 1000000. A missing
     * data field or a non-numeric string returns 0, which the rest of the class treats as unknown
     * time.
     */
    public static long parseTimestampMillis(BaseResponse<TimeStampModel> baseResponse) {
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(baseResponse.data.getTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return timeStamp * 1000;
    }

    /**
     * Shares the instance lock with the writers. A storage that is not mounted, a missing file or
     * invalid JSON all end in a null return, because the exceptions are caught here.
     */
    public ChildsDayGiftModel readGiftModel() {
        synchronized (this) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    String sPath = Environment.getExternalStorageDirectory() + FOLDER_NAME;
                    File file = new File(sPath, FILE_NAME);
                    InputStream inputStream = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    String result = "";
                    while ((line = reader.readLine()) != null) {
                        // Rebuilds the text line by line with a newline after each line. This
                        // keeps the JSON valid, since the newlines act only as whitespace.
                        result = result + line + "\n";
                    }
                    inputStream.close();

                    return GsonUtil.fromJson(result, ChildsDayGiftModel.class);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Callbacks the manager uses to report results. Each operation calls only some of them, as
     * noted at its method.
     */
    public interface ChildsDayListener {
        void onUpdated();

        void onStep(int type);

        void onFailure(int type, String msg);

        void onResult(boolean has);

        void onResultWithCode(boolean has, int code);

        void onHintResult(boolean showed);
    }

    /**
     * A HashSet, so adding the same adapter twice registers it once. It is created lazily and
     * iterated on the main thread.
     */
    private HashSet<ChildsDayListenerAdapter> listeners;

    /**
     * Empty defaults, so callers override only the callbacks they need.
     */
    public abstract static class ChildsDayListenerAdapter implements ChildsDayListener {
        @Override
        public void onUpdated() {

        }

        @Override
        public void onStep(int type) {

        }

        @Override
        public void onFailure(int type, String msg) {

        }

        @Override
        public void onResult(boolean has) {

        }

        @Override
        public void onResultWithCode(boolean has, int code) {

        }

        @Override
        public void onHintResult(boolean showed) {

        }
    }

    /**
     * Creates the set on first use, which is why readers check listeners for null.
     */
    public void addListener(ChildsDayListenerAdapter childsDayListener) {
        if (listeners != null) {
            listeners.add(childsDayListener);
        } else {
            listeners = new HashSet<>();
            listeners.add(childsDayListener);
        }
    }

    public void removeListener(ChildsDayListenerAdapter childsDayListener) {
        if (listeners != null) {
            listeners.remove(childsDayListener);
        }
    }

    /**
     * Holds an image key, not a theme id. showPendingTheme maps it to a theme id and clears it
     * only once a claim actually starts.
     */
    private String pendingThemeId;

    public void setPendingThemeId(String pendingThemeId) {
        this.pendingThemeId = pendingThemeId;
    }

    /**
     * Non-null while a theme load is in flight, which blocks re-entry into showPendingTheme. Each
     * completion path sets it back to null.
     */
    private Disposable disposable;

    /**
     * Returns early without clearing the pending key when the key has no theme id or the window is
     * closed, so a later call can try again. After the claim, an awarded theme stops the flow. An
     * owned theme gets the compensation dialog and the hint flag. Otherwise, and also on a load or
     * claim failure, the discount flag is set, the discount dialog is shown and
     * ThemeDiscountManager starts the discount.
     */
    public void showPendingTheme(Activity activity) {
        if (disposable != null || activity == null) {
            return;
        }

        String pendingId = pendingThemeId;
        String themeId = getThemeIdFromImage(pendingId);
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }
        pendingThemeId = null;
        claimTheme(themeId, new ChildsDayListenerAdapter() {
            @Override
            public void onHintResult(boolean showed) {
                super.onHintResult(showed);

                if (showed) {
                    return;
                }

                // The result replaces the dispatch field only after claimTheme reports, so
                // showPendingTheme can be entered again while the claim request is still running.
                disposable = ThemeDiscountManager.getInstance().loadThemeThen(new ThemeDiscountManager.ThemeLoadCallback() {
                    @Override
                    public void onThemeLoaded(ThemeListData.ThemeListEntity theme) {
                        if (theme.isIs_have()) {
                            // 已经拥有该皮肤
                            ChildsDayHintDialog.showCompensate(activity, themeId);
                            ChildsDayManager.getInstance().applyDiscount(pendingId, false);
                        } else {
                            ChildsDayManager.getInstance().applyDiscount(pendingId, true);
                            // 显示
                            DiscountThemeDialog.showForTheme(activity, theme);
                            // The discount is scaled by ten, so a stored 3 becomes 30. The
                            // timestamp passed is the one claimTheme just refreshed.
                            ThemeDiscountManager.getInstance().startDiscount(themeId, timestamp, getRemainingSeconds(), getThemeDiscount(themeId) * 10, false);
                        }

                        disposable = null;

                    }

                    @Override
                    public void onLoadFailed() {
                        ChildsDayManager.getInstance().applyDiscount(pendingId, true);

                        // 显示
                        DiscountThemeDialog.showForThemeId(activity, themeId);
                        ThemeDiscountManager.getInstance().startDiscount(themeId, timestamp, getRemainingSeconds(), getThemeDiscount(themeId) * 10, false);
                        disposable = null;

                    }
                }, themeId);
            }

            @Override
            public void onFailure(int type, String msg) {
                super.onFailure(type, msg);
                // A failed claim, including a closed window, still grants the discount and shows
                // the dialog, the same as the load-failure path.
                ChildsDayManager.getInstance().applyDiscount(pendingId, true);
                // 显示
                DiscountThemeDialog.showForThemeId(activity, themeId);
                ThemeDiscountManager.getInstance().startDiscount(themeId, timestamp, getRemainingSeconds(), getThemeDiscount(themeId) * 10, false);
                disposable = null;
            }
        });
    }

    /**
     * Seconds from the stored time to the same local end midnight that isActivityActive uses. For
     * example, a timestamp 90 minutes before the end gives 5400. After the end the result is
     * negative.
     */
    private int getRemainingSeconds() {
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(timestamp);
        endTime.set(Calendar.MONTH, Calendar.JUNE);
        endTime.set(Calendar.DAY_OF_MONTH, 2);
        endTime.set(Calendar.HOUR_OF_DAY, 0);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        return (int) ((endTime.getTimeInMillis() - timestamp) / 1000);
    }

}
