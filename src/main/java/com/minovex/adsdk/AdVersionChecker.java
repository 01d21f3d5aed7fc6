/*
 * Compares each ad network adapter's running version against a minimum in platformVersions. Once
 * every network registered through registerAdUnits has been checked, it posts the collected
 * shortfalls to a DingTalk webhook. registerAdUnits must run first: it fills platformUsed with
 * false entries, checkVersion flips them to true and appends warnings to versionErrors, and
 * allPlatformsReported decides when to send. Sending reads a people list from an asset on an
 * RxJava io thread, picks recipients by the app's package name, builds a text message that
 * mentions them and posts it through DingTalkClient.
 */
package com.minovex.adsdk;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.SdkConfig;
import com.minovex.adsdk.webhook.DingTalkClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdVersionChecker {

    static AdVersionChecker instance;
    static final String TAG = "ADSDK_CheckAdapterVersion";

    private Map<String, String> platformVersions;

    private AdVersionChecker(){}

    /**
     * Lazily creates the one shared instance on first call, locking on the class only while the
     * field is still null.
     */
    public static AdVersionChecker getInstance(){
        if (instance == null){
            synchronized (AdVersionChecker.class){
                if (instance == null) instance = new AdVersionChecker();
            }
        }
        return instance;
    }

    /**
     * Fills the minimum-version table on first use, keyed by Platform name with dotted numeric
     * versions as values. A platform absent from the table is never checked.
     */
    private void initPlatformVersions(){
        if (platformVersions == null){
            platformVersions = new HashMap<>();
            platformVersions.put(Platform.TIKTOK.name,"2.1.5.1.5");
            platformVersions.put(Platform.VUNGLE.name,"6.7.0.1");
            platformVersions.put(Platform.IRONSOURCE.name,"6.10.2.3");
            platformVersions.put(Platform.UNITY.name,"3.4.0.3");
            platformVersions.put(Platform.APPLOVIN.name,"9.12.8.1");
            platformVersions.put(Platform.MOPUB.name,"5.11.1.1");
            platformVersions.put(Platform.ADMOB.name,"18.3.0.5");
            platformVersions.put(Platform.FACEBOOK.name,"5.6.0.12");
            platformVersions.put(Platform.INMOBI.name,"9.0.4.1");
            platformVersions.put(Platform.FYBER.name,"7.5.3.2");
            platformVersions.put(Platform.CRITEO.name,"3.3.0.0");
            platformVersions.put(Platform.CHARTBOOST.name,"7.5.0.4");
            platformVersions.put(Platform.MINTEGRAL.name,"13.0.41.4");
            platformVersions.put(Platform.AMAZON.name,"5.9.0.4");
            platformVersions.put(Platform.YANDEX.name,"2.113.2");
            platformVersions.put(Platform.SMAATO.name,"21.3.8.1");
            platformVersions.put(Platform.BUAD.name,"2.8.0.3.9");
            platformVersions.put(Platform.GDTAD.name,"4.28.902.8");
            platformVersions.put(Platform.KUAISHOU.name,"2.6.2.2");
            platformVersions.put(Platform.SIGMOB.name,"2.16.0.4");
            platformVersions.put(Platform.PUBMATIC.name,"1.6.1.3.4");
        }
    }

    /**
     * Checks one network's version. It does nothing when SdkConfig reports logging enabled, when
     * the checker is disabled, when usingVersion is empty or when the platform has no minimum.
     * Otherwise the platform is marked as reported before the comparison, so a version that fails
     * to parse still counts toward the send condition.
     */
    public void checkVersion(Platform platform, String usingVersion){

        if (SdkConfig.isLoggingEnabled()){
            return;
        }

        if (!enabled){
            return;
        }

        initPlatformVersions();

        if (TextUtils.isEmpty(usingVersion))
            return;
        String limitVersion = platformVersions.get(platform.name);
        if (TextUtils.isEmpty(limitVersion))
            return;

        markPlatformUsed(platform);

        try {
            String[] limitArray = limitVersion.split("\\.");
            String[] usingArray = usingVersion.split("\\.");
            int usingLength = usingArray.length;
            // segments are compared in order; the first differing one decides
            for (int i = 0; i  < usingLength; i++){
                // A non-numeric segment, or a using version with more segments than the limit,
                // throws here and lands in the catch below, so no warning is recorded for this
                // platform.
                Integer using = Integer.valueOf(usingArray[i]);
                Integer limit = Integer.valueOf(limitArray[i]);

                if (using.intValue() < limit.intValue()){
                    String logString = platform.name + "  using_version =  " + usingVersion + ",  limit_version = " + limitVersion + "  \n ";
                    AdLog.logError(TAG,"====================");
                    AdLog.logError(TAG,logString);
                    AdLog.logError(TAG,"=====================");
                    versionErrors.append(logString);
                    break;
                }
                // A higher segment means the running version is newer, so later segments no longer
                // matter.
                if (using.intValue() > limit.intValue()){
                    break;
                }
            }
        }
        catch (Exception ex){
            AdLog.logError(TAG, "exception  = " +ex.getMessage());
        }

        // Sends only after every registered platform has been checked, and only if at least one
        // warning was collected. With no registered platforms the first condition holds on every
        // call.
        if (allPlatformsReported()){
            if (!TextUtils.isEmpty(versionErrors.toString())){
                sendDingTalkAsync(versionErrors.toString());
            }
        }
    }


    /**
     * Builds the message body and the webhook address from the same asset JSON, then posts it. The
     * subscription is not kept, so results show only in onDingCallback's log and errors only in
     * errorHandler's stack trace.
     */
    @SuppressLint("CheckResult")
    private void postToDingTalk(String assetString, String event){

        DingTalkClient dingTalkClient = new DingTalkClient();

        String body = buildDingTalkBody(assetString,event);

        String url = parseToken(assetString);

        dingTalkClient.sendMessage(body, url)
                .subscribe(AdVersionChecker::onDingCallback, errorHandler());

    }

    private static void onDingCallback(String result) throws Exception {
        AdLog.logInfo(TAG, "dingCallBack() result = " + result + "   , current_thread  = " + Thread.currentThread().getName());
    }

    private Consumer<Throwable> errorHandler(){
        return throwable -> {
          throwable.printStackTrace();
        };
    }

    final static String PEOPLE_ASSET_FILE = "dingtalk_people.json";
    final static String RELEASE_NOTE_URL = "https://repo.example/sdk/ReleaseNote.md";

    private String buildDingTalkBody(String assetString, String event){
        try {

            JSONObject fullJson = new JSONObject();
            // 消息类型
            fullJson.put("msgtype","text");

            JSONObject text = new JSONObject();
            AdLog.logInfo(TAG, "postDingTalkBody()  assetString = " + assetString);
            JSONObject assetJson = new JSONObject(assetString);
            JSONArray phoneArray = getPeopleByPackage(assetJson);
            if (phoneArray == null || phoneArray.length() == 0){
                AdLog.logInfo(TAG,"asssert  content empty, not have phone numbers");
                return "";
            }

            JSONArray atArray = new JSONArray();

            StringBuffer contentBuffer = new StringBuffer();
            int phoneArrayLength = phoneArray.length();
            for (int i = 0; i < phoneArrayLength; i++){
                // Entries are cast to String, so a non-string value in the array throws and the
                // whole body becomes empty.
                String phone = (String) phoneArray.get(i);
                contentBuffer.append("@");
                contentBuffer.append(phone);
                contentBuffer.append("   ");
                atArray.put(phone);
            }

            // content
            String content = contentBuffer.append(" Android ")
                    .append("  packagename = " + AdHelper.getApplication().getPackageName() + "\n")
                    .append(" adsdk_version = 3.6.1\n")
                    .append(" app_version = " + AdHelper.getInstance().getVersionName() +"\n")
                    .append(" ")
                    .append(event)
                    .append("ReleaseNote : " + RELEASE_NOTE_URL)
                    .toString();
            text.put("content",content);
            AdLog.logInfo(TAG, "postDingTalkBody()  content = " + text.optString("content",""));
            fullJson.put("text",text);

            JSONObject at = new JSONObject();
            at.put("isAtAll",false);
            at.put("atMobiles",atArray);
            fullJson.put("at", at);

            return fullJson.toString();
        }
        catch (Exception ex){
            AdLog.logError(TAG,"postDingTalkBody() exception = " + ex.getMessage());
        }
        return "";
    }

    final String sudokuPackage = "easy.sudoku.puzzle.solver.free";
    final String kjvPackage = "kjv.bible.kingjamesbible";
    final String blockPuzzlePackage = "puzzle.blockpuzzle.cube.relax";
    final String solitairePackage = "beetles.puzzle.solitaire";
    final String pixelArtPackage = "paint.by.number.pixel.art.coloring.drawing.puzzle";
    final String pixelArtPackageAlt = "paint.by.number.pixel.art.coloring.drawing.puzzle";
    final String demoPackage = "com.minovex.adsdk.demo";

    /**
     * Chooses the recipient array from the asset JSON by a substring match on the running app's
     * package name, testing the known packages in order. Returns null for any other package.
     */
    private JSONArray getPeopleByPackage(JSONObject jsonObject){

        String packageName = AdHelper.getApplication().getPackageName();

        if (packageName.contains(sudokuPackage)){
            return jsonObject.optJSONArray("sudo");
        }
        else if (packageName.contains(kjvPackage)){
            return jsonObject.optJSONArray("kjv");
        }
        else if (packageName.contains(blockPuzzlePackage)){
            return jsonObject.optJSONArray("qblock");
        }
        else if (packageName.contains(solitairePackage)){
            return jsonObject.optJSONArray("solataire");
        }
        else if (packageName.contains(pixelArtPackage)){
            return jsonObject.optJSONArray("pbn_cn");
        }
        else if (packageName.contains(demoPackage)){
            return jsonObject.optJSONArray("adsdk_demo");
        }
        return null;
    }

    /**
     * Reads the webhook address from the asset's "token" field; a parse failure or a missing field
     * yields an empty string.
     */
    private String parseToken(String assetString){
        String tokenUrl = "";
        try  {
            JSONObject object = new JSONObject(assetString);
            tokenUrl = object.optString("token","");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return tokenUrl;
    }

    /**
     * Loads the people asset and posts the message off the main thread. subscribeOn runs the asset
     * open and read on an io thread, and observeOn keeps onAssetLoaded, and with it the whole
     * post, on an io thread too.
     */
    @SuppressLint("CheckResult")
    private void sendDingTalkAsync(String messageEvent){

        Observable.create(AdVersionChecker::emitAssetStream)
                .map(AdVersionChecker::readStream)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(assetString -> onAssetLoaded(messageEvent, assetString), errorHandler());
    }

    /**
     * Emits a single stream for the asset; if opening it throws, Observable.create routes the
     * error to errorHandler.
     */
    private static void emitAssetStream(ObservableEmitter<InputStream> emitter) throws Exception {
        InputStream inputStream = AdHelper.getApplication().getResources().getAssets().open(PEOPLE_ASSET_FILE);
        emitter.onNext(inputStream);
        emitter.onComplete();
    }

    /**
     * Reads the whole stream in 1024-byte chunks until read returns no more bytes, decoding each
     * chunk with the platform default charset, then closes the stream.
     */
    private static String readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int length;
        StringBuilder stringBuilder = new StringBuilder();
        while ((length = inputStream.read(buffer))>0){
            stringBuilder.append(new String(buffer,0, length));
        }
        inputStream.close();
        String assetString = stringBuilder.toString();
        return assetString;
    }

    /**
     * An empty asset stops the send here, before any message is built.
     */
    private void onAssetLoaded(String messageEvent, String assetString) throws Exception {
        if (TextUtils.isEmpty(assetString)) {
            AdLog.logInfo(TAG, "error, asset content is empty");
            return;
        }
        postToDingTalk(assetString, messageEvent);
    }

    /**
     * Warning lines appended by checkVersion. Each one ends with a newline, so several platforms
     * read as separate lines in one message.
     */
    StringBuffer versionErrors = new StringBuffer();
    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Maps each registered platform name to whether checkVersion has run for it.
     */
    private HashMap<String, Boolean> platformUsed = new HashMap<>();
    /**
     * Registers the platform of every ad unit in every placement as pending, under the same gates
     * as checkVersion. The values in adUnits must be PlacementAdUnits, or the cast throws.
     */
    public void registerAdUnits(HashMap adUnits){

        if (SdkConfig.isLoggingEnabled()){
            return;
        }

        if (!enabled){
            return;
        }

        if (adUnits == null)
            return;

        for (Object entry : adUnits.entrySet()){
            Map.Entry pairs = (Map.Entry)entry;
            PlacementAdUnits placementAdUnits = (PlacementAdUnits)pairs.getValue();
            List<AdUnit> adUnitList = placementAdUnits.getUnits();
            if (adUnitList == null) continue;
            int adUnitLength = adUnitList.size();
            for (int i = 0; i < adUnitLength; i++){
                String platform = adUnitList.get(i).getPlatform().name;
                // A platform already present keeps its value, so registering it again does not
                // undo an earlier check.
                if (!this.platformUsed.containsKey(platform)){
                    this.platformUsed.put(platform, false);
                }
            }
        }
    }

    /**
     * True when no registered platform is still false, including when none are registered.
     */
    private boolean allPlatformsReported(){
        for (String platform : platformUsed.keySet()){
            Boolean used = platformUsed.get(platform);
            if (!used){
                return false;
            }
        }
        return true;
    }

    /**
     * Only platforms already registered are marked; a check for an unregistered one leaves the map
     * unchanged.
     */
    private void markPlatformUsed(Platform platform){
        for (String platformName : platformUsed.keySet()){
            if (platform.name.equals(platformName)){
                platformUsed.put(platformName, true);
                return;
            }
        }
    }





}
