/*
 * Turns a Platform value into an AdAdapter for that ad network by loading the network's adapter
 * class by its full name through reflection, so this class compiles without any network module
 * present. An instance from AutoTestHelper is requested first, and a matching case replaces it
 * once its class loads and instantiates. Any failure in the try block, from a class that is not
 * bundled to a failed cast, is caught as a Throwable and logged. The method then returns whatever
 * adAdapter last held, which may be null.
 */
package com.minovex.adsdk.adapter;

import android.app.Application;

import com.minovex.adsdk.AutoTestHelper;
import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.AdLog;

public class AdapterFactory {

    /**
     * Builds a new instance on each call; nothing is cached here. The result is null when the
     * AutoTestHelper call throws, or when it yields null and no case then supplies an instance, so
     * callers must check for null.
     */
    public static AdAdapter createAdapter(Application application, Platform platform, String appId){
        String emptyValue = "";
        AdAdapter adAdapter = null;
        try {
            // Runs before the switch, so its result survives only when the platform has no case
            // below or that case fails to load its class; a case that succeeds overwrites it.
            adAdapter = AutoTestHelper.getInstance().createAdapter(platform, application, appId);

            // Each case follows one pattern: look up the adapter class by its fully qualified
            // name, create it through its no-argument constructor, and cast it to AdAdapter. A
            // misspelt class name shows up only as a logged ClassNotFoundException at run time,
            // never as a compile error.
            switch (platform){
                case
                IRONSOURCE:
                {
                    // Class.forName throws ClassNotFoundException when the module holding this
                    // adapter is not on the app's classpath; control jumps to the catch, and
                    // adAdapter keeps its earlier value.
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.ironsource.IronsourceAdapter");
                    // newInstance needs an accessible no-argument constructor; a class that does
                    // not extend AdAdapter fails the cast with ClassCastException, which is caught
                    // below like any other failure.
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case APPLOVIN:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.applovin.ApplovinAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case MOPUB:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.mopub.MopubAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case UNITY:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.unity.UnityAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case ADMOB:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.admob.AdmobAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }

                case FACEBOOK:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.facebook.FacebookAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }

                case BUAD:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.buad.BuadAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case TIKTOK:
                {
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.tiktok.TikTokAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case INMOBI:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.inmobi.InmobiAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case MINTEGRAL:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.mintegral.MintegralAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case GDTAD:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.gdtad.GdtadAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case VUNGLE:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.vungle.VungleAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case CHARTBOOST:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.chartboost.ChartboostAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case SMAATO:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.smaato.SmaatoAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case CRITEO:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.criteo.CriteoAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case AMAZON:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.amazon.AmazonAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case BIDMACHINE:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.bidmachine.BidMachineAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case FYBER:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.fyber.FyberAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case SIGMOB:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.sigmob.SigmobAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case TAPJOY:{
                    Class<?> adapterClass = Class.forName(emptyValue);
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case YANDEX:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.yandex.YandexAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case KUAISHOU:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.kuaishou.KuaiShouAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case PUBMATIC:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.pubmatic.PubmaticAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case LEARNINGS:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.learnings.LearningsAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
                case OPPO:{
                    Class<?> adapterClass = Class.forName("com.minovex.adsdk.mediation.oppo.OppoAdapter");
                    adAdapter = (AdAdapter) adapterClass.newInstance();
                    break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors such as NoClassDefFoundError raised when an
            // adapter's own dependencies are absent, so failures from the try block do not reach
            // the caller; the platform's name field goes into the log call.
            AdLog.debug(emptyValue, platform.name, e);
        }
        // Either the reflected adapter, the AutoTestHelper instance, or null; the caller gets no
        // signal of which one it received.
        return adAdapter;
    }


}
