/*
 * Base for every link handler: each subclass turns its own input into LinkData through parse, and
 * handle maps that data's action onto an EventBus event for screens elsewhere to act on. The
 * constants name the actions, the query keys each action reads, and the handler types LinkRouter
 * registers. Three actions post through a timer observed on the Android main thread, with a
 * one-second delay for push and URI handlers and no delay otherwise. All other actions post at
 * once on the calling thread. A bonus link is also stored as the router's pending link.
 */
package com.minovex.common.link;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.minovex.business.main.AbVariants;
import com.minovex.common.model.GoDailyActivityEvent;
import com.minovex.common.model.IdHolder;
import com.minovex.common.model.IndexHolder;
import com.minovex.common.model.KeyHolder;
import com.minovex.common.model.LabelHolder;
import com.minovex.common.model.CaptionHolder;
import com.minovex.common.model.MessageHolder;
import com.minovex.common.model.NameHolder;
import com.minovex.common.model.PathHolder;
import com.minovex.common.model.ChimeSignal;
import com.minovex.common.model.AlertSignal;
import com.minovex.common.model.BeaconSignal;
import com.minovex.common.model.CueSignal;
import com.minovex.common.model.BellSignal;
import com.minovex.common.model.TagHolder;
import com.minovex.common.model.PairHolder;
import com.minovex.common.model.ThemeHolder;
import com.minovex.common.model.TitleHolder;
import com.minovex.common.model.UrlHolder;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class DeepLinkHandler {

    /**
     * Actions that some parse methods accept; each one only has an effect if handle has a case for
     * it.
     */
    public static final String THEME = "theme";
    public static final String DAILY = "daily";
    public static final String DAILY_LIST = "daily_list";
    public static final String DAILY_NEW = "daily_new";
    public static final String DAILY_ALBUM = "daily_album";
    public static final String ACTIVITY = "activity";
    public static final String MY_WORK = "myWork";
    public static final String PURCHASE = "purchase";
    public static final String QQ_GROUP = "qq_group";
    public static final String WECHAT_OFFICIAL_ACCOUNT = "wechat_official_account";
    public static final String EXTERNAL_URL = "external_url";
    public static final String SYSTEM_BROWSER = "system_browser";
    public static final String PARAMS_CHANNEL_NAME = "params_channel_name";
    /**
     * Bundle key that a push payload carries its action under; UriLinkHandler also writes the
     * resolved action here.
     */
    public static final String ACTION = "action";
    public static final String LINK_ID = "linkid"; // used to link : bonus, hints, lottery , lotteryImg
    public static final String LINK_SUB_TYPE = "linkSubType"; //used to link : lotteryImg
    public static final String ID_KEY = "id"; // used to navi: daily_album, detail, d_external_coloring, coloring
    public static final String CATEGORY_KEY = "category_key"; // used to navi: category
    public static final String THEME_ID = "themeid"; // used to navi: activity, theme
    public static final String PACK_ID = "packid"; // used to navi: activity
    public static final String TYPE = "type"; // used to navi: activity
    public static final String GROUP_KEY = "group_key"; // used to navi: qq_group
    public static final String URL = "url"; // used to navi: external_url, system_browser


    // scheme type
    public static final String DEEP_LINK_URI = "deep_link_uri";
    /**
     * These four are the keys LinkRouter registers handlers under; DEEP_LINK_URI is not among
     * them, so routing with it finds no handler.
     */
    public static final String DEEP_LINK = "deep_link";
    public static final String BANNER = "banner";
    public static final String FLEXIBLE = "flexible";
    public static final String PUSH = "push";


    // action
    public static final String D_EXTERNAL_COLORING = "d_external_coloring";

    public static final String BONUS = "bonus";
    public static final String COLORING = "coloring";
    public static final String DETAIL = "detail";
    public static final String HINTS = "hints";
    public static final String LOTTERY = "lottery";
    public static final String LOTTERY_IMG = "lotteryImg";
    public static final String DAILY_HINTS = "dailyhints";
    /**
     * Accepted by UriLinkHandler but given no case in handle, so such a link is returned without
     * posting anything.
     */
    public static final String HOME = "home";
    public static final String CATEGORY = "category";


    /**
     * Returns null when the input should be ignored; handle then does nothing and returns null as
     * well.
     */
    public abstract LinkData parse(Object uri);

    /**
     * Returns the parsed data even when its action matched no case, so a caller can only tell from
     * null that a link was rejected.
     */
    public LinkData handle(final Object uri) {
        LinkData linkData = parse(uri);
        if (linkData == null) {
            return null;
        }
        // The delay only affects the three timer-based cases (bonus, category, daily_new); every
        // other case posts immediately whatever the handler type.
        long delay = 0;
        if ((this instanceof PushLinkHandler) || (this instanceof UriLinkHandler)) {
            delay = 1000;
        }
        // Each case reads its parameter with "" as the default, so a missing key still posts an
        // event carrying an empty string.
        switch (linkData.getAction()) {
            case BONUS:
                // The timer emits once after the delay, and observeOn moves delivery to the main
                // thread, so postBonus runs there even with a zero delay.
                io.reactivex.Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> postBonus(linkData, aLong));
                // Stored as soon as the timer is set up, before it fires; LinkRouter.takePending
                // hands it out once and clears it.
                LinkRouter.getInstance().setPending(linkData);
                break;
            case HINTS:
                EventBus.getDefault().post(new UrlHolder(linkData.getParam(LINK_ID, "")));
                break;
            case LOTTERY:
                EventBus.getDefault().post(new TagHolder(linkData.getParam(LINK_ID, "")));
                break;
            case LOTTERY_IMG:
                EventBus.getDefault().post(new PairHolder(linkData.getParam(LINK_ID, ""), linkData.getParam(LINK_SUB_TYPE, "")));
                break;
            case DAILY_HINTS:
                EventBus.getDefault().post(new AlertSignal());
                break;
            case CATEGORY:
                io.reactivex.Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> postCategory(linkData, aLong));
                break;
            case THEME:
                TitleHolder holder = new TitleHolder(linkData.getParam(THEME_ID, ""));
                EventBus.getDefault().post(holder);
                break;
            case DAILY:
                IndexHolder indexHolder = new IndexHolder(AbVariants.dailyTab);
                EventBus.getDefault().post(indexHolder);
                break;
            case DAILY_LIST:
                EventBus.getDefault().post(new BeaconSignal());
                break;
            case DAILY_NEW:
                io.reactivex.Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> postDailyNew(aLong));
                break;
            case DAILY_ALBUM:
                EventBus.getDefault().post(new KeyHolder(linkData.getParam(ID_KEY, "")));
                break;
            case ACTIVITY:
                // The last argument tells the receiver whether the link came through
                // UriLinkHandler.
                EventBus.getDefault().post(new GoDailyActivityEvent(linkData.getParam(THEME_ID, ""),
                        linkData.getParam(PACK_ID, ""), linkData.getParam(TYPE, ""), this instanceof UriLinkHandler));
                break;
            case MY_WORK:
                EventBus.getDefault().post(new IndexHolder(AbVariants.myWorkTab));
                break;
            // Opens the store (MainActivity.onGoPurchaseEvent).
            case PURCHASE:
                EventBus.getDefault().post(new CueSignal());
                break;
            case QQ_GROUP:
                EventBus.getDefault().post(new MessageHolder(linkData.getParam(GROUP_KEY, "")));
                break;
            case WECHAT_OFFICIAL_ACCOUNT:
                EventBus.getDefault().post(new BellSignal());
                break;
            case EXTERNAL_URL:
                EventBus.getDefault().post(new LabelHolder(linkData.getParam(URL, "")));
                break;
            case SYSTEM_BROWSER:
                EventBus.getDefault().post(new CaptionHolder(linkData.getParam(URL, "")));
                break;
            case D_EXTERNAL_COLORING:
                EventBus.getDefault().post(new NameHolder(linkData.getParam(ID_KEY, "")));
                break;
            // coloring and detail post the same event, keyed by the id parameter.
            case COLORING:
            case DETAIL:
                EventBus.getDefault().post(new ThemeHolder(linkData.getParam(ID_KEY, "")));
                break;
            default:
                break;

        }

        return linkData;
    }

    /**
     * Timer callbacks for the delayed cases; the emitted tick value is ignored.
     */
    private static void postBonus(LinkData linkData, Long aLong) throws Exception {
        EventBus.getDefault().post(new PathHolder(linkData.getParam(LINK_ID, "")));

    }

    private static void postCategory(LinkData linkData, Long aLong) throws Exception {
        EventBus.getDefault().post(new IdHolder(linkData.getParam(CATEGORY_KEY, "")));

    }

    private static void postDailyNew(Long aLong) throws Exception {
        EventBus.getDefault().post(new ChimeSignal());
    }
}
