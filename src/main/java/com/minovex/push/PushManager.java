/*
 * Singleton that registers vendor push channels and the Umeng PushAgent, then routes every kind of
 * notification click to one PushClickHandler. init stores that handler, and clicks are forwarded
 * to it at the time they happen; FactoryOwnerChannelActivity reads the same handler through
 * getHandler. The tag methods copy a list into an array and delegate to the agent's TagManager. Of
 * the tag callbacks, only the one in getTags reports its result back.
 */
package com.minovex.push;

import android.app.Application;
import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushManager {

    /**
     * Set by init; while it is null, clicks are ignored.
     */
    private PushClickHandler handler;
    private static PushManager instance;

    public void init(Application application, PushClickHandler pushClickHandler) {
        this.handler = pushClickHandler;

        //小米通道
        String xmId = "YOUR_MI_APP_ID";
        String xmKey = "YOUR_MI_APP_KEY";
        // Vendor registration sits outside the try below, so an exception here propagates out of
        // init.
        MiPushRegistar.register(application, xmId, xmKey);
        //华为
        HuaWeiRegister.register(application);
        //OPPO
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //vivo
        VivoRegister.register(application);

        // Failures in agent setup or registration are printed and swallowed.
        try {
            PushAgent mPushAgent = PushAgent.getInstance(application);
            // Package name the SDK uses to look up its resources.
            mPushAgent.setResourcePackageName("com.minovex");
            mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                @Override
                public void launchApp(Context context, UMessage msg) {
                    // Each override runs the SDK's default action first and then hands the extras
                    // to the app handler.
                    super.launchApp(context, msg);
                    handleMessage(context, msg);
                }

                @Override
                public void openUrl(Context context, UMessage msg) {
                    super.openUrl(context, msg);
                    handleMessage(context, msg);
                }

                @Override
                public void openActivity(Context context, UMessage msg) {
                    super.openActivity(context, msg);
                    handleMessage(context, msg);
                }

                @Override
                public void dealWithCustomAction(Context context, UMessage msg) {

                    // There is no super call here, so for custom actions only the app handler
                    // acts.
                    handleMessage(context, msg);
                }

                private void handleMessage(Context context, UMessage msg) {
                    // The outer field is read at click time, so a handler passed to a later init
                    // takes effect.
                    if (PushManager.this.handler != null) {
                        PushManager.this.handler.handleClick(context, msg.extra);
                    }
                }

            });
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回device token
                    System.out.println("注册成功：deviceToken：-------->  " + deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    System.out.println("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void addTags(Context context, List<String> tags) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        // Copies the list into an array for the varargs API; an empty list sends an empty array.
        String[] mTags = new String[tags.size()];
        for (int i = 0; i < mTags.length; i++) {
            mTags[i] = tags.get(i);
        }
        // The success flag and result are ignored.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, mTags);
    }

    public void getTags(Context context, TagResultCallback callback) {
        final PushAgent pushAgent = PushAgent.getInstance(context);

        TagManager.TagListCallBack tagListCallBack = new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean b, List<String> list) {
                // A null callback is allowed; the query still runs and its result is dropped.
                if (callback != null) {
                    callback.onResult(b, list);
                }
            }
        };
        pushAgent.getTagManager().getTags(tagListCallBack);
    }


    public PushClickHandler getHandler() {
        return handler;
    }


    public void removeTags(Context context, List<String> tags) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        String[] mTags = new String[tags.size()];
        for (int i = 0; i < mTags.length; i++) {
            mTags[i] = tags.get(i);
        }
        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, mTags);
    }

    public void startApp(Context context) {
        try {
            // Exceptions from onAppStart are printed and do not reach the caller.
            PushAgent.getInstance(context).onAppStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PushManager getInstance() {
        // Creates the instance on the first call and returns the same one afterwards.
        if (instance == null) {

            synchronized (PushManager.class) {

                instance = new PushManager();
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private PushManager() {

    }

}
