/*
 * Turns an inflated layout into its data binding object. getDataBinder takes a layout resource id
 * and a root view. It first turns the resource id into a dense local number through a static
 * SparseIntArray. It then checks the root view's tag against the exact "layout/<name>_0" strings
 * expected for that layout and builds the matching ViewDataBinding subclass. getLayoutId runs the
 * same tag strings the other way, from tag to R.layout id, and convertBrIdToString turns a small
 * binding-variable id into its name. collectDependencies returns three further mappers from other
 * packages. Every table is static, filled once in a static initializer and only read afterwards.
 */
package com.minovex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.databinding.ActivityAchieveBindingImpl;
import com.minovex.databinding.ActivityActivitiesSummaryBindingImpl;
import com.minovex.databinding.ActivityArtistBindingImpl;
import com.minovex.databinding.ActivityArtistDetailBindingImpl;
import com.minovex.databinding.ActivityCleanCacheBindingImpl;
import com.minovex.databinding.ActivityCurrencyBindingImpl;
import com.minovex.databinding.ActivityDailyEverydayImgDetailsBindingImpl;
import com.minovex.databinding.ActivityDailySecondaryBindingImpl;
import com.minovex.databinding.ActivityDebugSettingFragmentBindingImpl;
import com.minovex.databinding.ActivityForGroundSplashBindingImpl;
import com.minovex.databinding.ActivityGoWeixinGroupBindingImpl;
import com.minovex.databinding.ActivityJgsFinalAnimBindingImpl;
import com.minovex.databinding.ActivityJigsawUnfinishedBindingImpl;
import com.minovex.databinding.ActivityLoginBindingImpl;
import com.minovex.databinding.ActivityLoginStoreBindingImpl;
import com.minovex.databinding.ActivityMainBindingImpl;
import com.minovex.databinding.ActivityOomDialogBindingImpl;
import com.minovex.databinding.ActivityPaintPackBindingImpl;
import com.minovex.databinding.ActivityPayBindingImpl;
import com.minovex.databinding.ActivityPermissionBindingImpl;
import com.minovex.databinding.ActivityProductStoreBBindingImpl;
import com.minovex.databinding.ActivityProductStoreBindingImpl;
import com.minovex.databinding.ActivitySettingFragmentBindingImpl;
import com.minovex.databinding.ActivityShadowSettingBindingImpl;
import com.minovex.databinding.ActivitySkinListBindingImpl;
import com.minovex.databinding.ActivitySkinSettingBindingImpl;
import com.minovex.databinding.ActivityUserInfoBindingImpl;
import com.minovex.databinding.ActivityVirtualBindingImpl;
import com.minovex.databinding.ActivityVirtualThemeBindingImpl;
import com.minovex.databinding.ActivityWebviewBindingImpl;
import com.minovex.databinding.CommonTitleBindingImpl;
import com.minovex.databinding.DailyItemArtistBindingImpl;
import com.minovex.databinding.DailyItemCoverBindingImpl;
import com.minovex.databinding.DailyItemListArtistBindingImpl;
import com.minovex.databinding.DailyItemListCoverBindingImpl;
import com.minovex.databinding.DailyItemListEverydayImgBindingImpl;
import com.minovex.databinding.DailyItemListJigsawBindingImpl;
import com.minovex.databinding.DailyItemListPaintBindingImpl;
import com.minovex.databinding.DailyItemLoadingMoreBindingImpl;
import com.minovex.databinding.DailyItemLoadmoreEmptyBindingImpl;
import com.minovex.databinding.DailyItemSeeAllArtistBindingImpl;
import com.minovex.databinding.DailyItemSeeAllBindingImpl;
import com.minovex.databinding.DailyItemSeeAllCoverBindingImpl;
import com.minovex.databinding.DailyItemSeeAllDailyBindingImpl;
import com.minovex.databinding.DailyItemSeeAllJigsawBindingImpl;
import com.minovex.databinding.DailyItemSeeAllPaintBindingImpl;
import com.minovex.databinding.DailyItemTitleBigBindingImpl;
import com.minovex.databinding.DailyItemTitleEverydayImageBindingImpl;
import com.minovex.databinding.DailyItemTitleHomeBindingImpl;
import com.minovex.databinding.DialogAchieveBindingImpl;
import com.minovex.databinding.DialogAlertWatchRewardBindingImpl;
import com.minovex.databinding.DialogCacheCleanBindingImpl;
import com.minovex.databinding.DialogCollectInfoBindingImpl;
import com.minovex.databinding.DialogDailyTaskBindingImpl;
import com.minovex.databinding.DialogFacebookHintsBindingImpl;
import com.minovex.databinding.DialogFlexibleBindingImpl;
import com.minovex.databinding.DialogGetRabbitThemeBindingImpl;
import com.minovex.databinding.DialogGetRabbitThemeGuideBindingImpl;
import com.minovex.databinding.DialogHideCompleteBindingImpl;
import com.minovex.databinding.DialogHomeCollectionFollowBindingImpl;
import com.minovex.databinding.DialogLoadingBindingImpl;
import com.minovex.databinding.DialogLotteryBindingImpl;
import com.minovex.databinding.DialogNovicePropBindingImpl;
import com.minovex.databinding.DialogPayResultBindingImpl;
import com.minovex.databinding.DialogPaySuccessBindingImpl;
import com.minovex.databinding.DialogRabbitThemeDetialsGuideBindingImpl;
import com.minovex.databinding.DialogRemoveWatermarkBindingImpl;
import com.minovex.databinding.DialogResultTreasureBindingImpl;
import com.minovex.databinding.DialogRewardDoubleBindingImpl;
import com.minovex.databinding.DialogSignInAndDailyTaskBindingImpl;
import com.minovex.databinding.DialogSignInBindingImpl;
import com.minovex.databinding.DialogThemeDiscountBindingImpl;
import com.minovex.databinding.DialogThemeSurveyBindingImpl;
import com.minovex.databinding.DialogUmengShareBindingImpl;
import com.minovex.databinding.DialogUserAgeBindingImpl;
import com.minovex.databinding.DialogUserSurveyBindingImpl;
import com.minovex.databinding.DialogVideoShareBindingImpl;
import com.minovex.databinding.DialogWatchVideoHintBindingImpl;
import com.minovex.databinding.DialogWelfareEntranceGuideBindingImpl;
import com.minovex.databinding.FragmentCategoryListBindingImpl;
import com.minovex.databinding.FragmentCategoryListDetailBindingImpl;
import com.minovex.databinding.FragmentCompleteMyworkBindingImpl;
import com.minovex.databinding.FragmentDailyNewBindingImpl;
import com.minovex.databinding.FragmentFollowAlbumMyworkBindingImpl;
import com.minovex.databinding.FragmentHomeBindingImpl;
import com.minovex.databinding.FragmentHomeCollectionBindingImpl;
import com.minovex.databinding.FragmentLibraryThemeBindingImpl;
import com.minovex.databinding.FragmentMyworkTwotabBindingImpl;
import com.minovex.databinding.FragmentTestResourceBindingImpl;
import com.minovex.databinding.FragmentThemeDetailBindingImpl;
import com.minovex.databinding.HomeItemTitleBindingImpl;
import com.minovex.databinding.IncludeDoubleRewardFlyBindingImpl;
import com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBindingImpl;
import com.minovex.databinding.IncludeGetRabbitThemeGuideItemBindingImpl;
import com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBindingImpl;
import com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBindingImpl;
import com.minovex.databinding.IncludeHomeImageBindingImpl;
import com.minovex.databinding.ItemAchieveCardBindingImpl;
import com.minovex.databinding.ItemAchieveHeaderBindingImpl;
import com.minovex.databinding.ItemActivitiesContentBindingImpl;
import com.minovex.databinding.ItemActivitiesFooterBindingImpl;
import com.minovex.databinding.ItemActivitiesHeaderBindingImpl;
import com.minovex.databinding.ItemActivitiesMaskBindingImpl;
import com.minovex.databinding.ItemArtistListViewBindingImpl;
import com.minovex.databinding.ItemChildsDayActionContentBindingImpl;
import com.minovex.databinding.ItemChildsDayActionContentSubBindingImpl;
import com.minovex.databinding.ItemChildsDayActionFooterBindingImpl;
import com.minovex.databinding.ItemChildsDayActionHeaderBindingImpl;
import com.minovex.databinding.ItemChildsDayActionMaskBindingImpl;
import com.minovex.databinding.ItemColorCommonImageBindingImpl;
import com.minovex.databinding.ItemColorShadowSelectBindingImpl;
import com.minovex.databinding.ItemCommonImgBindingImpl;
import com.minovex.databinding.ItemCurrencyBindingImpl;
import com.minovex.databinding.ItemCurrencyHeaderBindingImpl;
import com.minovex.databinding.ItemDailyChallengeBindingImpl;
import com.minovex.databinding.ItemDailyColorCommonBindingImpl;
import com.minovex.databinding.ItemDailyMonthHeaderBindingImpl;
import com.minovex.databinding.ItemDailyMonthLoadMoreFooterBindingImpl;
import com.minovex.databinding.ItemDailyMonthNormalImgChildBindingImpl;
import com.minovex.databinding.ItemDailyMonthTodayImgChildBindingImpl;
import com.minovex.databinding.ItemDailySecondaryHeaderBindingImpl;
import com.minovex.databinding.ItemFooterBindingImpl;
import com.minovex.databinding.ItemHomeArtistBindingImpl;
import com.minovex.databinding.ItemHomeArtistChildBindingImpl;
import com.minovex.databinding.ItemHomeDailyBindingImpl;
import com.minovex.databinding.ItemHomeFollowBindingImpl;
import com.minovex.databinding.ItemHomeFollowChildBindingImpl;
import com.minovex.databinding.ItemHomeNewPlanBindingImpl;
import com.minovex.databinding.ItemHomeNewPlanChildBindingImpl;
import com.minovex.databinding.ItemHomeNormalCollectionBindingImpl;
import com.minovex.databinding.ItemHomeNormalCollectionChildBindingImpl;
import com.minovex.databinding.ItemHomeSayHelloBindingImpl;
import com.minovex.databinding.ItemHomeTreasureBindingImpl;
import com.minovex.databinding.ItemHomeTreasureChildBindingImpl;
import com.minovex.databinding.ItemJigsawUnfinishedBindingImpl;
import com.minovex.databinding.ItemLoadingBindingImpl;
import com.minovex.databinding.ItemMyworkFollowAlbumBindingImpl;
import com.minovex.databinding.ItemPaintPackBindingImpl;
import com.minovex.databinding.ItemPaintPackChallengeBindingImpl;
import com.minovex.databinding.ItemRvExpireBindingImpl;
import com.minovex.databinding.ItemRvRetryBindingImpl;
import com.minovex.databinding.ItemSignInBindingImpl;
import com.minovex.databinding.ItemSkinImageBindingImpl;
import com.minovex.databinding.ItemStoreNovicePropBindingImpl;
import com.minovex.databinding.ItemStorePropHeaderBindingImpl;
import com.minovex.databinding.ItemStoreSinglePropBindingImpl;
import com.minovex.databinding.ItemStoreTriplePropBindingImpl;
import com.minovex.databinding.ItemTarotImageBindingImpl;
import com.minovex.databinding.ItemThemeDetailListBindingImpl;
import com.minovex.databinding.ItemThemeLastViewBindingImpl;
import com.minovex.databinding.ItemThemeViewBindingImpl;
import com.minovex.databinding.ItemTitleBackBindingImpl;
import com.minovex.databinding.LayoutDaily2BindingImpl;
import com.minovex.databinding.LayoutDaily2BindingW600dpImpl;
import com.minovex.databinding.LayoutDailyTimeBindingImpl;
import com.minovex.databinding.LayoutDailyTitleQuotesBindingImpl;
import com.minovex.databinding.LayoutDrawStoryBindingImpl;
import com.minovex.databinding.LayoutFbHintsLoadingBindingImpl;
import com.minovex.databinding.LayoutShareAchieveBindingImpl;
import com.minovex.databinding.NotifyBindingImpl;
import com.minovex.databinding.ViewArtistDetailFooterBindingImpl;
import com.minovex.databinding.ViewArtistDetailHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class declares no instance fields, so every instance behaves the same and shares the static
 * tables. A layout id the tables do not know never causes an exception: getDataBinder returns
 * null, getLayoutId returns 0 and convertBrIdToString returns null. A layout the tables do know
 * throws as soon as its root view carries a null or unexpected tag, so a missing entry and a wrong
 * tag fail in clearly different ways.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants number the 161 layouts from 1 to 161 in alphabetical order of the
   * resource name, so activity_achieve gets 1 and view_artist_detail_header gets 161. Zero must
   * stay unused because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0
   * as a layout this class does not handle. A new layout needs a fresh positive value, a put in
   * the static block and a case label in the switch, all three using the constant's name.
   */
  private static final int LAYOUT_ACTIVITY_ACHIEVE = 1;

  /**
   * activity_achieve sorts before activity_activities_summary because the names first differ at
   * "achi" against "acti", and 'h' comes before 't'. That is why these two hold 1 and 2. The
   * values only have to be distinct and positive; nothing outside this class ever sees them.
   */
  private static final int LAYOUT_ACTIVITY_ACTIVITIES_SUMMARY = 2;

  private static final int LAYOUT_ACTIVITY_ARTIST = 3;

  private static final int LAYOUT_ACTIVITY_ARTISTDETAIL = 4;

  private static final int LAYOUT_ACTIVITY_CLEANCACHE = 5;

  private static final int LAYOUT_ACTIVITY_CURRENCY = 6;

  private static final int LAYOUT_ACTIVITY_DAILYEVERYDAYIMGDETAILS = 7;

  private static final int LAYOUT_ACTIVITY_DAILYSECONDARY = 8;

  private static final int LAYOUT_ACTIVITY_DEBUGSETTINGFRAGMENT = 9;

  private static final int LAYOUT_ACTIVITY_FORGROUNDSPLASH = 10;

  private static final int LAYOUT_ACTIVITY_GOWEIXINGROUP = 11;

  private static final int LAYOUT_ACTIVITY_JGSFINALANIM = 12;

  private static final int LAYOUT_ACTIVITY_JIGSAWUNFINISHED = 13;

  private static final int LAYOUT_ACTIVITY_LOGIN = 14;

  private static final int LAYOUT_ACTIVITY_LOGINSTORE = 15;

  private static final int LAYOUT_ACTIVITY_MAIN = 16;

  private static final int LAYOUT_ACTIVITY_OOMDIALOG = 17;

  private static final int LAYOUT_ACTIVITY_PAINTPACK = 18;

  private static final int LAYOUT_ACTIVITY_PAY = 19;

  private static final int LAYOUT_ACTIVITY_PERMISSION = 20;

  private static final int LAYOUT_ACTIVITY_PRODUCTSTORE = 21;

  /**
   * "activity_product_store" is a prefix of "activity_product_store_b", so the shorter name sorts
   * first and gets 21, and the longer one gets 22. The same prefix rule puts daily_item_see_all at
   * 41, ahead of its five suffixed variants, and dialog_sign_in at 70, just before
   * dialog_sign_in_and_daily_task at 71.
   */
  private static final int LAYOUT_ACTIVITY_PRODUCTSTOREB = 22;

  private static final int LAYOUT_ACTIVITY_SETTINGFRAGMENT = 23;

  private static final int LAYOUT_ACTIVITY_SHADOWSETTING = 24;

  private static final int LAYOUT_ACTIVITY_SKINLIST = 25;

  private static final int LAYOUT_ACTIVITY_SKINSETTING = 26;

  private static final int LAYOUT_ACTIVITY_USERINFO = 27;

  private static final int LAYOUT_ACTIVITY_VIRTUAL = 28;

  private static final int LAYOUT_ACTIVITY_VIRTUALTHEME = 29;

  private static final int LAYOUT_ACTIVITY_WEBVIEW = 30;

  /**
   * Each constant is used in exactly two places: once in the static block below and once as a case
   * label in getDataBinder. Renumbering is therefore harmless as long as both places refer to the
   * constant by name and not by a literal number. A stray duplicate value would fail to compile as
   * a duplicate case label.
   */
  private static final int LAYOUT_COMMONTITLE = 31;

  private static final int LAYOUT_DAILYITEMARTIST = 32;

  private static final int LAYOUT_DAILYITEMCOVER = 33;

  private static final int LAYOUT_DAILYITEMLISTARTIST = 34;

  private static final int LAYOUT_DAILYITEMLISTCOVER = 35;

  private static final int LAYOUT_DAILYITEMLISTEVERYDAYIMG = 36;

  private static final int LAYOUT_DAILYITEMLISTJIGSAW = 37;

  private static final int LAYOUT_DAILYITEMLISTPAINT = 38;

  private static final int LAYOUT_DAILYITEMLOADINGMORE = 39;

  private static final int LAYOUT_DAILYITEMLOADMOREEMPTY = 40;

  private static final int LAYOUT_DAILYITEMSEEALL = 41;

  private static final int LAYOUT_DAILYITEMSEEALLARTIST = 42;

  private static final int LAYOUT_DAILYITEMSEEALLCOVER = 43;

  private static final int LAYOUT_DAILYITEMSEEALLDAILY = 44;

  private static final int LAYOUT_DAILYITEMSEEALLJIGSAW = 45;

  private static final int LAYOUT_DAILYITEMSEEALLPAINT = 46;

  private static final int LAYOUT_DAILYITEMTITLEBIG = 47;

  private static final int LAYOUT_DAILYITEMTITLEEVERYDAYIMAGE = 48;

  private static final int LAYOUT_DAILYITEMTITLEHOME = 49;

  /**
   * The dialog layouts take the values 50 through 79. No method returns these numbers:
   * getDataBinder returns a binding and getLayoutId returns R.layout ids. Nothing stored outside
   * the process can depend on them, so the range can shift freely when layouts are added.
   */
  private static final int LAYOUT_DIALOGACHIEVE = 50;

  private static final int LAYOUT_DIALOGALERTWATCHREWARD = 51;

  private static final int LAYOUT_DIALOGCACHECLEAN = 52;

  private static final int LAYOUT_DIALOGCOLLECTINFO = 53;

  private static final int LAYOUT_DIALOGDAILYTASK = 54;

  private static final int LAYOUT_DIALOGFACEBOOKHINTS = 55;

  private static final int LAYOUT_DIALOGFLEXIBLE = 56;

  private static final int LAYOUT_DIALOGGETRABBITTHEME = 57;

  private static final int LAYOUT_DIALOGGETRABBITTHEMEGUIDE = 58;

  private static final int LAYOUT_DIALOGHIDECOMPLETE = 59;

  private static final int LAYOUT_DIALOGHOMECOLLECTIONFOLLOW = 60;

  private static final int LAYOUT_DIALOGLOADING = 61;

  private static final int LAYOUT_DIALOGLOTTERY = 62;

  private static final int LAYOUT_DIALOGNOVICEPROP = 63;

  private static final int LAYOUT_DIALOGPAYRESULT = 64;

  private static final int LAYOUT_DIALOGPAYSUCCESS = 65;

  private static final int LAYOUT_DIALOGRABBITTHEMEDETIALSGUIDE = 66;

  private static final int LAYOUT_DIALOGREMOVEWATERMARK = 67;

  private static final int LAYOUT_DIALOGRESULTTREASURE = 68;

  private static final int LAYOUT_DIALOGREWARDDOUBLE = 69;

  private static final int LAYOUT_DIALOGSIGNIN = 70;

  private static final int LAYOUT_DIALOGSIGNINANDDAILYTASK = 71;

  private static final int LAYOUT_DIALOGTHEMEDISCOUNT = 72;

  private static final int LAYOUT_DIALOGTHEMESURVEY = 73;

  private static final int LAYOUT_DIALOGUMENGSHARE = 74;

  private static final int LAYOUT_DIALOGUSERAGE = 75;

  private static final int LAYOUT_DIALOGUSERSURVEY = 76;

  private static final int LAYOUT_DIALOGVIDEOSHARE = 77;

  private static final int LAYOUT_DIALOGWATCHVIDEOHINT = 78;

  private static final int LAYOUT_DIALOGWELFAREENTRANCEGUIDE = 79;

  /**
   * The fragment layouts take 80 through 90. The numbering stays contiguous with no gaps across
   * all groups, which keeps the highest value equal to the entry count. That count is the capacity
   * passed to the SparseIntArray below.
   */
  private static final int LAYOUT_FRAGMENTCATEGORYLIST = 80;

  private static final int LAYOUT_FRAGMENTCATEGORYLISTDETAIL = 81;

  private static final int LAYOUT_FRAGMENTCOMPLETEMYWORK = 82;

  private static final int LAYOUT_FRAGMENTDAILYNEW = 83;

  private static final int LAYOUT_FRAGMENTFOLLOWALBUMMYWORK = 84;

  private static final int LAYOUT_FRAGMENTHOME = 85;

  private static final int LAYOUT_FRAGMENTHOMECOLLECTION = 86;

  private static final int LAYOUT_FRAGMENTLIBRARYTHEME = 87;

  private static final int LAYOUT_FRAGMENTMYWORKTWOTAB = 88;

  private static final int LAYOUT_FRAGMENTTESTRESOURCE = 89;

  private static final int LAYOUT_FRAGMENTTHEMEDETAIL = 90;

  private static final int LAYOUT_HOMEITEMTITLE = 91;

  private static final int LAYOUT_INCLUDEDOUBLEREWARDFLY = 92;

  private static final int LAYOUT_INCLUDEGETRABBITTHEMEGUIDEBTN = 93;

  private static final int LAYOUT_INCLUDEGETRABBITTHEMEGUIDEITEM = 94;

  private static final int LAYOUT_INCLUDEGETRABBITTHEMEGUIDESUCCESS = 95;

  private static final int LAYOUT_INCLUDEGETRABBITTHEMEGUIDETHEMETAB = 96;

  private static final int LAYOUT_INCLUDEHOMEIMAGE = 97;

  /**
   * The item layouts take 98 through 152, the largest group. Their order in the switch matches
   * their numbering but does not have to; a switch picks its case by value, not by position.
   */
  private static final int LAYOUT_ITEMACHIEVECARD = 98;

  private static final int LAYOUT_ITEMACHIEVEHEADER = 99;

  private static final int LAYOUT_ITEMACTIVITIESCONTENT = 100;

  private static final int LAYOUT_ITEMACTIVITIESFOOTER = 101;

  private static final int LAYOUT_ITEMACTIVITIESHEADER = 102;

  private static final int LAYOUT_ITEMACTIVITIESMASK = 103;

  private static final int LAYOUT_ITEMARTISTLISTVIEW = 104;

  private static final int LAYOUT_ITEMCHILDSDAYACTIONCONTENT = 105;

  private static final int LAYOUT_ITEMCHILDSDAYACTIONCONTENTSUB = 106;

  private static final int LAYOUT_ITEMCHILDSDAYACTIONFOOTER = 107;

  private static final int LAYOUT_ITEMCHILDSDAYACTIONHEADER = 108;

  private static final int LAYOUT_ITEMCHILDSDAYACTIONMASK = 109;

  private static final int LAYOUT_ITEMCOLORCOMMONIMAGE = 110;

  private static final int LAYOUT_ITEMCOLORSHADOWSELECT = 111;

  private static final int LAYOUT_ITEMCOMMONIMG = 112;

  private static final int LAYOUT_ITEMCURRENCY = 113;

  private static final int LAYOUT_ITEMCURRENCYHEADER = 114;

  private static final int LAYOUT_ITEMDAILYCHALLENGE = 115;

  private static final int LAYOUT_ITEMDAILYCOLORCOMMON = 116;

  private static final int LAYOUT_ITEMDAILYMONTHHEADER = 117;

  private static final int LAYOUT_ITEMDAILYMONTHLOADMOREFOOTER = 118;

  private static final int LAYOUT_ITEMDAILYMONTHNORMALIMGCHILD = 119;

  private static final int LAYOUT_ITEMDAILYMONTHTODAYIMGCHILD = 120;

  private static final int LAYOUT_ITEMDAILYSECONDARYHEADER = 121;

  private static final int LAYOUT_ITEMFOOTER = 122;

  private static final int LAYOUT_ITEMHOMEARTIST = 123;

  private static final int LAYOUT_ITEMHOMEARTISTCHILD = 124;

  private static final int LAYOUT_ITEMHOMEDAILY = 125;

  private static final int LAYOUT_ITEMHOMEFOLLOW = 126;

  private static final int LAYOUT_ITEMHOMEFOLLOWCHILD = 127;

  private static final int LAYOUT_ITEMHOMENEWPLAN = 128;

  private static final int LAYOUT_ITEMHOMENEWPLANCHILD = 129;

  private static final int LAYOUT_ITEMHOMENORMALCOLLECTION = 130;

  private static final int LAYOUT_ITEMHOMENORMALCOLLECTIONCHILD = 131;

  private static final int LAYOUT_ITEMHOMESAYHELLO = 132;

  private static final int LAYOUT_ITEMHOMETREASURE = 133;

  private static final int LAYOUT_ITEMHOMETREASURECHILD = 134;

  private static final int LAYOUT_ITEMJIGSAWUNFINISHED = 135;

  private static final int LAYOUT_ITEMLOADING = 136;

  private static final int LAYOUT_ITEMMYWORKFOLLOWALBUM = 137;

  private static final int LAYOUT_ITEMPAINTPACK = 138;

  private static final int LAYOUT_ITEMPAINTPACKCHALLENGE = 139;

  private static final int LAYOUT_ITEMRVEXPIRE = 140;

  private static final int LAYOUT_ITEMRVRETRY = 141;

  private static final int LAYOUT_ITEMSIGNIN = 142;

  private static final int LAYOUT_ITEMSKINIMAGE = 143;

  private static final int LAYOUT_ITEMSTORENOVICEPROP = 144;

  private static final int LAYOUT_ITEMSTOREPROPHEADER = 145;

  private static final int LAYOUT_ITEMSTORESINGLEPROP = 146;

  private static final int LAYOUT_ITEMSTORETRIPLEPROP = 147;

  private static final int LAYOUT_ITEMTAROTIMAGE = 148;

  private static final int LAYOUT_ITEMTHEMEDETAILLIST = 149;

  private static final int LAYOUT_ITEMTHEMELASTVIEW = 150;

  private static final int LAYOUT_ITEMTHEMEVIEW = 151;

  private static final int LAYOUT_ITEMTITLEBACK = 152;

  /**
   * layout_daily2 is the only local number shared by two tag variants, a default one and a w600dp
   * one. Both variants share one R.layout id, so this single local number is enough for the
   * lookup, and the switch tells them apart by tag.
   */
  private static final int LAYOUT_LAYOUTDAILY2 = 153;

  private static final int LAYOUT_LAYOUTDAILYTIME = 154;

  private static final int LAYOUT_LAYOUTDAILYTITLEQUOTES = 155;

  private static final int LAYOUT_LAYOUTDRAWSTORY = 156;

  private static final int LAYOUT_LAYOUTFBHINTSLOADING = 157;

  private static final int LAYOUT_LAYOUTSHAREACHIEVE = 158;

  /**
   * notify is the only layout whose one accepted tag carries the v21 directory qualifier instead
   * of the plain "layout/" prefix. See its case in getDataBinder.
   */
  private static final int LAYOUT_NOTIFY = 159;

  private static final int LAYOUT_VIEWARTISTDETAILFOOTER = 160;

  /**
   * 161 is the highest local number and also the count of puts in the static block. It matches the
   * initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final int LAYOUT_VIEWARTISTDETAILHEADER = 161;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. SparseIntArray keeps
   * its keys sorted and finds them by binary search, so the order of the puts does not matter. A
   * capacity of 161 matches the entry count, so the backing arrays never grow while the static
   * block runs. A put with a key already present overwrites the old value, so two entries sharing
   * one resource id would keep only the later mapping.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(161);

  static {
    // The static block runs once, when the class is initialized, so the table is full before any
    // method can read it; nothing changes it afterwards. Each line pairs one resource with the
    // constant of the same name. If a line went missing, get would return 0 for that resource and
    // getDataBinder would return null for it, even though its case label still exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_achieve, LAYOUT_ACTIVITY_ACHIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activities_summary, LAYOUT_ACTIVITY_ACTIVITIES_SUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_artist, LAYOUT_ACTIVITY_ARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_artist_detail, LAYOUT_ACTIVITY_ARTISTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clean_cache, LAYOUT_ACTIVITY_CLEANCACHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_currency, LAYOUT_ACTIVITY_CURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_everyday_img_details, LAYOUT_ACTIVITY_DAILYEVERYDAYIMGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_secondary, LAYOUT_ACTIVITY_DAILYSECONDARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_setting_fragment, LAYOUT_ACTIVITY_DEBUGSETTINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_for_ground_splash, LAYOUT_ACTIVITY_FORGROUNDSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_go_weixin_group, LAYOUT_ACTIVITY_GOWEIXINGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jgs_final_anim, LAYOUT_ACTIVITY_JGSFINALANIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jigsaw_unfinished, LAYOUT_ACTIVITY_JIGSAWUNFINISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITY_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_store, LAYOUT_ACTIVITY_LOGINSTORE);
    // Example pair: the key is whatever integer the resource system assigned to activity_main, and
    // the value is 16. Later a call for that resource reaches case LAYOUT_ACTIVITY_MAIN, whatever
    // the resource id's actual numeric value is.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITY_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_oom_dialog, LAYOUT_ACTIVITY_OOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_paint_pack, LAYOUT_ACTIVITY_PAINTPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITY_PAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITY_PERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_store, LAYOUT_ACTIVITY_PRODUCTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_store_b, LAYOUT_ACTIVITY_PRODUCTSTOREB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_fragment, LAYOUT_ACTIVITY_SETTINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shadow_setting, LAYOUT_ACTIVITY_SHADOWSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_skin_list, LAYOUT_ACTIVITY_SKINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_skin_setting, LAYOUT_ACTIVITY_SKINSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITY_USERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_virtual, LAYOUT_ACTIVITY_VIRTUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_virtual_theme, LAYOUT_ACTIVITY_VIRTUALTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITY_WEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_title, LAYOUT_COMMONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_artist, LAYOUT_DAILYITEMARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_cover, LAYOUT_DAILYITEMCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_list_artist, LAYOUT_DAILYITEMLISTARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_list_cover, LAYOUT_DAILYITEMLISTCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_list_everyday_img, LAYOUT_DAILYITEMLISTEVERYDAYIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_list_jigsaw, LAYOUT_DAILYITEMLISTJIGSAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_list_paint, LAYOUT_DAILYITEMLISTPAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_loading_more, LAYOUT_DAILYITEMLOADINGMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_loadmore_empty, LAYOUT_DAILYITEMLOADMOREEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all, LAYOUT_DAILYITEMSEEALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all_artist, LAYOUT_DAILYITEMSEEALLARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all_cover, LAYOUT_DAILYITEMSEEALLCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all_daily, LAYOUT_DAILYITEMSEEALLDAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all_jigsaw, LAYOUT_DAILYITEMSEEALLJIGSAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_see_all_paint, LAYOUT_DAILYITEMSEEALLPAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_title_big, LAYOUT_DAILYITEMTITLEBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_title_everyday_image, LAYOUT_DAILYITEMTITLEEVERYDAYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_item_title_home, LAYOUT_DAILYITEMTITLEHOME);
    // Because lookup is by key through binary search, it makes no difference that dialog resources
    // may have ids larger or smaller than the activity ones. The local numbers are independent of
    // resource id order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_achieve, LAYOUT_DIALOGACHIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert_watch_reward, LAYOUT_DIALOGALERTWATCHREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cache_clean, LAYOUT_DIALOGCACHECLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_collect_info, LAYOUT_DIALOGCOLLECTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_daily_task, LAYOUT_DIALOGDAILYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_facebook_hints, LAYOUT_DIALOGFACEBOOKHINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_flexible, LAYOUT_DIALOGFLEXIBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_get_rabbit_theme, LAYOUT_DIALOGGETRABBITTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_get_rabbit_theme_guide, LAYOUT_DIALOGGETRABBITTHEMEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_hide_complete, LAYOUT_DIALOGHIDECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_collection_follow, LAYOUT_DIALOGHOMECOLLECTIONFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_lottery, LAYOUT_DIALOGLOTTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_novice_prop, LAYOUT_DIALOGNOVICEPROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_result, LAYOUT_DIALOGPAYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_success, LAYOUT_DIALOGPAYSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rabbit_theme_detials_guide, LAYOUT_DIALOGRABBITTHEMEDETIALSGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remove_watermark, LAYOUT_DIALOGREMOVEWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_result_treasure, LAYOUT_DIALOGRESULTTREASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward_double, LAYOUT_DIALOGREWARDDOUBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in, LAYOUT_DIALOGSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in_and_daily_task, LAYOUT_DIALOGSIGNINANDDAILYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_theme_discount, LAYOUT_DIALOGTHEMEDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_theme_survey, LAYOUT_DIALOGTHEMESURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_umeng_share, LAYOUT_DIALOGUMENGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_age, LAYOUT_DIALOGUSERAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_survey, LAYOUT_DIALOGUSERSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_video_share, LAYOUT_DIALOGVIDEOSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_watch_video_hint, LAYOUT_DIALOGWATCHVIDEOHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_welfare_entrance_guide, LAYOUT_DIALOGWELFAREENTRANCEGUIDE);
    // The fragment entries follow the same pattern. A resource missing from this block simply
    // makes getDataBinder return null for it, which looks the same as a layout that has no binding
    // at all.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_list, LAYOUT_FRAGMENTCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_list_detail, LAYOUT_FRAGMENTCATEGORYLISTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_complete_mywork, LAYOUT_FRAGMENTCOMPLETEMYWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_daily_new, LAYOUT_FRAGMENTDAILYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_follow_album_mywork, LAYOUT_FRAGMENTFOLLOWALBUMMYWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_collection, LAYOUT_FRAGMENTHOMECOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library_theme, LAYOUT_FRAGMENTLIBRARYTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mywork_twotab, LAYOUT_FRAGMENTMYWORKTWOTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_resource, LAYOUT_FRAGMENTTESTRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme_detail, LAYOUT_FRAGMENTTHEMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_title, LAYOUT_HOMEITEMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_double_reward_fly, LAYOUT_INCLUDEDOUBLEREWARDFLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_get_rabbit_theme_guide_btn, LAYOUT_INCLUDEGETRABBITTHEMEGUIDEBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_get_rabbit_theme_guide_item, LAYOUT_INCLUDEGETRABBITTHEMEGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_get_rabbit_theme_guide_success, LAYOUT_INCLUDEGETRABBITTHEMEGUIDESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_get_rabbit_theme_guide_theme_tab, LAYOUT_INCLUDEGETRABBITTHEMEGUIDETHEMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_image, LAYOUT_INCLUDEHOMEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achieve_card, LAYOUT_ITEMACHIEVECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achieve_header, LAYOUT_ITEMACHIEVEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_content, LAYOUT_ITEMACTIVITIESCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_footer, LAYOUT_ITEMACTIVITIESFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_header, LAYOUT_ITEMACTIVITIESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_mask, LAYOUT_ITEMACTIVITIESMASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_artist_list_view, LAYOUT_ITEMARTISTLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_childs_day_action_content, LAYOUT_ITEMCHILDSDAYACTIONCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_childs_day_action_content_sub, LAYOUT_ITEMCHILDSDAYACTIONCONTENTSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_childs_day_action_footer, LAYOUT_ITEMCHILDSDAYACTIONFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_childs_day_action_header, LAYOUT_ITEMCHILDSDAYACTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_childs_day_action_mask, LAYOUT_ITEMCHILDSDAYACTIONMASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_common_image, LAYOUT_ITEMCOLORCOMMONIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color_shadow_select, LAYOUT_ITEMCOLORSHADOWSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_img, LAYOUT_ITEMCOMMONIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_currency, LAYOUT_ITEMCURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_currency_header, LAYOUT_ITEMCURRENCYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_challenge, LAYOUT_ITEMDAILYCHALLENGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_color_common, LAYOUT_ITEMDAILYCOLORCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_month_header, LAYOUT_ITEMDAILYMONTHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_month_load_more_footer, LAYOUT_ITEMDAILYMONTHLOADMOREFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_month_normal_img_child, LAYOUT_ITEMDAILYMONTHNORMALIMGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_month_today_img_child, LAYOUT_ITEMDAILYMONTHTODAYIMGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_daily_secondary_header, LAYOUT_ITEMDAILYSECONDARYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_footer, LAYOUT_ITEMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_artist, LAYOUT_ITEMHOMEARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_artist_child, LAYOUT_ITEMHOMEARTISTCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_daily, LAYOUT_ITEMHOMEDAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_follow, LAYOUT_ITEMHOMEFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_follow_child, LAYOUT_ITEMHOMEFOLLOWCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_new_plan, LAYOUT_ITEMHOMENEWPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_new_plan_child, LAYOUT_ITEMHOMENEWPLANCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_normal_collection, LAYOUT_ITEMHOMENORMALCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_normal_collection_child, LAYOUT_ITEMHOMENORMALCOLLECTIONCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_say_hello, LAYOUT_ITEMHOMESAYHELLO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_treasure, LAYOUT_ITEMHOMETREASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_treasure_child, LAYOUT_ITEMHOMETREASURECHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_jigsaw_unfinished, LAYOUT_ITEMJIGSAWUNFINISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loading, LAYOUT_ITEMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mywork_follow_album, LAYOUT_ITEMMYWORKFOLLOWALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paint_pack, LAYOUT_ITEMPAINTPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paint_pack_challenge, LAYOUT_ITEMPAINTPACKCHALLENGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_expire, LAYOUT_ITEMRVEXPIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rv_retry, LAYOUT_ITEMRVRETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sign_in, LAYOUT_ITEMSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_skin_image, LAYOUT_ITEMSKINIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_novice_prop, LAYOUT_ITEMSTORENOVICEPROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_prop_header, LAYOUT_ITEMSTOREPROPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_single_prop, LAYOUT_ITEMSTORESINGLEPROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_triple_prop, LAYOUT_ITEMSTORETRIPLEPROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tarot_image, LAYOUT_ITEMTAROTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme_detail_list, LAYOUT_ITEMTHEMEDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme_last_view, LAYOUT_ITEMTHEMELASTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme_view, LAYOUT_ITEMTHEMEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_title_back, LAYOUT_ITEMTITLEBACK);
    // One put covers both variants of layout_daily2. Resource qualifiers such as w600dp choose
    // between layout files under a single R.layout id, so the key is the same for both, and the
    // tag string decides which binding class is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_daily2, LAYOUT_LAYOUTDAILY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_daily_time, LAYOUT_LAYOUTDAILYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_daily_title_quotes, LAYOUT_LAYOUTDAILYTITLEQUOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_draw_story, LAYOUT_LAYOUTDRAWSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fb_hints_loading, LAYOUT_LAYOUTFBHINTSLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_achieve, LAYOUT_LAYOUTSHAREACHIEVE);
    // notify's key here is its plain resource id; the v21 qualifier appears only in the tag
    // string. So this table cannot tell variants apart, and only the tag check in the switch can.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notify, LAYOUT_NOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_artist_detail_footer, LAYOUT_VIEWARTISTDETAILFOOTER);
    // This is the last of the 161 puts, giving the highest value. After this line the table holds
    // one entry for every case label in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_artist_detail_header, LAYOUT_VIEWARTISTDETAILHEADER);
  }

  /**
   * Builds a binding for a single root view in three steps: translate layoutId to a local number,
   * require a non-null tag on the view, then compare that tag with the literal(s) for the layout
   * and construct the binding class from component and view. An unknown layoutId returns null
   * without touching the view. A known one with a null tag throws RuntimeException, and one with
   * any other non-matching tag throws IllegalArgumentException. For a known layout, a null view
   * makes getTag throw NullPointerException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_main yields 16, which leads to case LAYOUT_ACTIVITY_MAIN. A
    // resource id never put into the table yields the default 0 from SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This test is the only thing separating known layouts from unknown ones, which is why no
    // constant may be 0 or negative. A layout whose constant were 0 would always end in the null
    // return below, even with a correct tag.
    if(localizedLayoutId > 0) {
      // The tag is read once into a final local, so every comparison in the chosen case sees the
      // same object. It is typed Object: only a String equal to the expected literal can match,
      // because equals is called on the literal, not on the tag.
      final Object tag = view.getTag();
      // For a known layout, a missing tag is a hard error rather than a miss. Throwing here,
      // instead of returning null, keeps a tag-less view from looking like a layout this mapper
      // does not handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so none falls through into the next.
      // Each local number from 1 to 161 has a label here, so a known layout never leaves the
      // switch normally and never reaches the null return. Adding a constant and a put without a
      // case label would break that and make such a layout silently return null.
      switch(localizedLayoutId) {
        // Putting the literal first, as in "...".equals(tag), means the comparison itself cannot
        // throw on the tag. A tag of a non-String type, such as an Integer, simply fails to match
        // and falls to the throw.
        case  LAYOUT_ACTIVITY_ACHIEVE: {
          // Both the "layout/" prefix and the "_0" suffix are part of the expected string. A tag
          // such as "layout/activity_achieve" without the suffix, or one with another directory
          // prefix, is rejected just like an unrelated tag.
          if ("layout/activity_achieve_0".equals(tag)) {
            return new ActivityAchieveBindingImpl(component, view);
          }
          // The message appends the received tag by string concatenation, so a tag of any type is
          // printed through its toString. A null tag never gets here because it was rejected
          // above. This message names the expected layout, which tells a maintainer whether the
          // view or the layoutId argument was wrong.
          throw new IllegalArgumentException("The tag for activity_achieve is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ACTIVITIES_SUMMARY: {
          if ("layout/activity_activities_summary_0".equals(tag)) {
            return new ActivityActivitiesSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activities_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ARTIST: {
          if ("layout/activity_artist_0".equals(tag)) {
            return new ActivityArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ARTISTDETAIL: {
          if ("layout/activity_artist_detail_0".equals(tag)) {
            return new ActivityArtistDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_artist_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CLEANCACHE: {
          if ("layout/activity_clean_cache_0".equals(tag)) {
            return new ActivityCleanCacheBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clean_cache is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_CURRENCY: {
          if ("layout/activity_currency_0".equals(tag)) {
            return new ActivityCurrencyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_currency is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_DAILYEVERYDAYIMGDETAILS: {
          if ("layout/activity_daily_everyday_img_details_0".equals(tag)) {
            return new ActivityDailyEverydayImgDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_everyday_img_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_DAILYSECONDARY: {
          if ("layout/activity_daily_secondary_0".equals(tag)) {
            return new ActivityDailySecondaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_secondary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_DEBUGSETTINGFRAGMENT: {
          if ("layout/activity_debug_setting_fragment_0".equals(tag)) {
            return new ActivityDebugSettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug_setting_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_FORGROUNDSPLASH: {
          if ("layout/activity_for_ground_splash_0".equals(tag)) {
            return new ActivityForGroundSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_for_ground_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_GOWEIXINGROUP: {
          if ("layout/activity_go_weixin_group_0".equals(tag)) {
            return new ActivityGoWeixinGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_go_weixin_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_JGSFINALANIM: {
          if ("layout/activity_jgs_final_anim_0".equals(tag)) {
            return new ActivityJgsFinalAnimBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jgs_final_anim is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_JIGSAWUNFINISHED: {
          if ("layout/activity_jigsaw_unfinished_0".equals(tag)) {
            return new ActivityJigsawUnfinishedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jigsaw_unfinished is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_LOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_LOGINSTORE: {
          if ("layout/activity_login_store_0".equals(tag)) {
            return new ActivityLoginStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_store is invalid. Received: " + tag);
        }
        // Trace: getDataBinder(c, root, R.layout.activity_main) gets 16 from the table and lands
        // here. With the tag "layout/activity_main_0" it returns a new ActivityMainBindingImpl
        // built from c and root. The same root tagged "layout/activity_login_0" throws, naming
        // activity_main, because each case accepts only its own tag, even one that is valid in
        // another case.
        case  LAYOUT_ACTIVITY_MAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_OOMDIALOG: {
          if ("layout/activity_oom_dialog_0".equals(tag)) {
            return new ActivityOomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_oom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PAINTPACK: {
          if ("layout/activity_paint_pack_0".equals(tag)) {
            return new ActivityPaintPackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paint_pack is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PRODUCTSTORE: {
          if ("layout/activity_product_store_0".equals(tag)) {
            return new ActivityProductStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PRODUCTSTOREB: {
          if ("layout/activity_product_store_b_0".equals(tag)) {
            return new ActivityProductStoreBBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_store_b is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SETTINGFRAGMENT: {
          if ("layout/activity_setting_fragment_0".equals(tag)) {
            return new ActivitySettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SHADOWSETTING: {
          if ("layout/activity_shadow_setting_0".equals(tag)) {
            return new ActivityShadowSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shadow_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SKINLIST: {
          if ("layout/activity_skin_list_0".equals(tag)) {
            return new ActivitySkinListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_skin_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SKINSETTING: {
          if ("layout/activity_skin_setting_0".equals(tag)) {
            return new ActivitySkinSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_skin_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_USERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_VIRTUAL: {
          if ("layout/activity_virtual_0".equals(tag)) {
            return new ActivityVirtualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_virtual is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_VIRTUALTHEME: {
          if ("layout/activity_virtual_theme_0".equals(tag)) {
            return new ActivityVirtualThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_virtual_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_WEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // The component argument is passed unchanged to every binding constructor. This method
        // never reads it and never checks it for null, so whatever the caller gives, including
        // null, reaches the binding as is.
        case  LAYOUT_COMMONTITLE: {
          if ("layout/common_title_0".equals(tag)) {
            return new CommonTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMARTIST: {
          if ("layout/daily_item_artist_0".equals(tag)) {
            return new DailyItemArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMCOVER: {
          if ("layout/daily_item_cover_0".equals(tag)) {
            return new DailyItemCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLISTARTIST: {
          if ("layout/daily_item_list_artist_0".equals(tag)) {
            return new DailyItemListArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_list_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLISTCOVER: {
          if ("layout/daily_item_list_cover_0".equals(tag)) {
            return new DailyItemListCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_list_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLISTEVERYDAYIMG: {
          if ("layout/daily_item_list_everyday_img_0".equals(tag)) {
            return new DailyItemListEverydayImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_list_everyday_img is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLISTJIGSAW: {
          if ("layout/daily_item_list_jigsaw_0".equals(tag)) {
            return new DailyItemListJigsawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_list_jigsaw is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLISTPAINT: {
          if ("layout/daily_item_list_paint_0".equals(tag)) {
            return new DailyItemListPaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_list_paint is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLOADINGMORE: {
          if ("layout/daily_item_loading_more_0".equals(tag)) {
            return new DailyItemLoadingMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_loading_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMLOADMOREEMPTY: {
          if ("layout/daily_item_loadmore_empty_0".equals(tag)) {
            return new DailyItemLoadmoreEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_loadmore_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALL: {
          if ("layout/daily_item_see_all_0".equals(tag)) {
            return new DailyItemSeeAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALLARTIST: {
          if ("layout/daily_item_see_all_artist_0".equals(tag)) {
            return new DailyItemSeeAllArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALLCOVER: {
          if ("layout/daily_item_see_all_cover_0".equals(tag)) {
            return new DailyItemSeeAllCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALLDAILY: {
          if ("layout/daily_item_see_all_daily_0".equals(tag)) {
            return new DailyItemSeeAllDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALLJIGSAW: {
          if ("layout/daily_item_see_all_jigsaw_0".equals(tag)) {
            return new DailyItemSeeAllJigsawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all_jigsaw is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMSEEALLPAINT: {
          if ("layout/daily_item_see_all_paint_0".equals(tag)) {
            return new DailyItemSeeAllPaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_see_all_paint is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMTITLEBIG: {
          if ("layout/daily_item_title_big_0".equals(tag)) {
            return new DailyItemTitleBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_title_big is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMTITLEEVERYDAYIMAGE: {
          if ("layout/daily_item_title_everyday_image_0".equals(tag)) {
            return new DailyItemTitleEverydayImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_title_everyday_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYITEMTITLEHOME: {
          if ("layout/daily_item_title_home_0".equals(tag)) {
            return new DailyItemTitleHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_item_title_home is invalid. Received: " + tag);
        }
        // Each successful call constructs a new binding object and caches nothing. Two calls with
        // the same view and layoutId therefore return two distinct bindings over the same view
        // hierarchy.
        case  LAYOUT_DIALOGACHIEVE: {
          if ("layout/dialog_achieve_0".equals(tag)) {
            return new DialogAchieveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_achieve is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGALERTWATCHREWARD: {
          if ("layout/dialog_alert_watch_reward_0".equals(tag)) {
            return new DialogAlertWatchRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_alert_watch_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCACHECLEAN: {
          if ("layout/dialog_cache_clean_0".equals(tag)) {
            return new DialogCacheCleanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cache_clean is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOLLECTINFO: {
          if ("layout/dialog_collect_info_0".equals(tag)) {
            return new DialogCollectInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_collect_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDAILYTASK: {
          if ("layout/dialog_daily_task_0".equals(tag)) {
            return new DialogDailyTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_daily_task is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFACEBOOKHINTS: {
          if ("layout/dialog_facebook_hints_0".equals(tag)) {
            return new DialogFacebookHintsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_facebook_hints is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFLEXIBLE: {
          if ("layout/dialog_flexible_0".equals(tag)) {
            return new DialogFlexibleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_flexible is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGETRABBITTHEME: {
          if ("layout/dialog_get_rabbit_theme_0".equals(tag)) {
            return new DialogGetRabbitThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_get_rabbit_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGETRABBITTHEMEGUIDE: {
          if ("layout/dialog_get_rabbit_theme_guide_0".equals(tag)) {
            return new DialogGetRabbitThemeGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_get_rabbit_theme_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHIDECOMPLETE: {
          if ("layout/dialog_hide_complete_0".equals(tag)) {
            return new DialogHideCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_hide_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMECOLLECTIONFOLLOW: {
          if ("layout/dialog_home_collection_follow_0".equals(tag)) {
            return new DialogHomeCollectionFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_collection_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOTTERY: {
          if ("layout/dialog_lottery_0".equals(tag)) {
            return new DialogLotteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_lottery is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOVICEPROP: {
          if ("layout/dialog_novice_prop_0".equals(tag)) {
            return new DialogNovicePropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_novice_prop is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYRESULT: {
          if ("layout/dialog_pay_result_0".equals(tag)) {
            return new DialogPayResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYSUCCESS: {
          if ("layout/dialog_pay_success_0".equals(tag)) {
            return new DialogPaySuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_success is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRABBITTHEMEDETIALSGUIDE: {
          if ("layout/dialog_rabbit_theme_detials_guide_0".equals(tag)) {
            return new DialogRabbitThemeDetialsGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rabbit_theme_detials_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOVEWATERMARK: {
          if ("layout/dialog_remove_watermark_0".equals(tag)) {
            return new DialogRemoveWatermarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remove_watermark is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRESULTTREASURE: {
          if ("layout/dialog_result_treasure_0".equals(tag)) {
            return new DialogResultTreasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_result_treasure is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREWARDDOUBLE: {
          if ("layout/dialog_reward_double_0".equals(tag)) {
            return new DialogRewardDoubleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reward_double is invalid. Received: " + tag);
        }
        // The match is exact, never a prefix test. A view tagged
        // "layout/dialog_sign_in_and_daily_task_0" passed with the resource id of dialog_sign_in
        // throws here, even though that tag is accepted by case LAYOUT_DIALOGSIGNINANDDAILYTASK.
        case  LAYOUT_DIALOGSIGNIN: {
          if ("layout/dialog_sign_in_0".equals(tag)) {
            return new DialogSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIGNINANDDAILYTASK: {
          if ("layout/dialog_sign_in_and_daily_task_0".equals(tag)) {
            return new DialogSignInAndDailyTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sign_in_and_daily_task is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTHEMEDISCOUNT: {
          if ("layout/dialog_theme_discount_0".equals(tag)) {
            return new DialogThemeDiscountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_theme_discount is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTHEMESURVEY: {
          if ("layout/dialog_theme_survey_0".equals(tag)) {
            return new DialogThemeSurveyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_theme_survey is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUMENGSHARE: {
          if ("layout/dialog_umeng_share_0".equals(tag)) {
            return new DialogUmengShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_umeng_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERAGE: {
          if ("layout/dialog_user_age_0".equals(tag)) {
            return new DialogUserAgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_age is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERSURVEY: {
          if ("layout/dialog_user_survey_0".equals(tag)) {
            return new DialogUserSurveyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_survey is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIDEOSHARE: {
          if ("layout/dialog_video_share_0".equals(tag)) {
            return new DialogVideoShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_video_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWATCHVIDEOHINT: {
          if ("layout/dialog_watch_video_hint_0".equals(tag)) {
            return new DialogWatchVideoHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_watch_video_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWELFAREENTRANCEGUIDE: {
          if ("layout/dialog_welfare_entrance_guide_0".equals(tag)) {
            return new DialogWelfareEntranceGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_welfare_entrance_guide is invalid. Received: " + tag);
        }
        // fragment_category_list (80) and fragment_category_list_detail (81) are separate layouts
        // with separate cases, tags and binding classes. The case is chosen by layoutId, and the
        // tag must then belong to that same layout.
        case  LAYOUT_FRAGMENTCATEGORYLIST: {
          if ("layout/fragment_category_list_0".equals(tag)) {
            return new FragmentCategoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORYLISTDETAIL: {
          if ("layout/fragment_category_list_detail_0".equals(tag)) {
            return new FragmentCategoryListDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_list_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPLETEMYWORK: {
          if ("layout/fragment_complete_mywork_0".equals(tag)) {
            return new FragmentCompleteMyworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_complete_mywork is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDAILYNEW: {
          if ("layout/fragment_daily_new_0".equals(tag)) {
            return new FragmentDailyNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_daily_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWALBUMMYWORK: {
          if ("layout/fragment_follow_album_mywork_0".equals(tag)) {
            return new FragmentFollowAlbumMyworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_follow_album_mywork is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECOLLECTION: {
          if ("layout/fragment_home_collection_0".equals(tag)) {
            return new FragmentHomeCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARYTHEME: {
          if ("layout/fragment_library_theme_0".equals(tag)) {
            return new FragmentLibraryThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYWORKTWOTAB: {
          if ("layout/fragment_mywork_twotab_0".equals(tag)) {
            return new FragmentMyworkTwotabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mywork_twotab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTRESOURCE: {
          if ("layout/fragment_test_resource_0".equals(tag)) {
            return new FragmentTestResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMEDETAIL: {
          if ("layout/fragment_theme_detail_0".equals(tag)) {
            return new FragmentThemeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme_detail is invalid. Received: " + tag);
        }
        // The layoutId argument, not the tag, picks the case. A view tagged for
        // daily_item_title_home but passed with the resource id of home_item_title reaches this
        // case and throws, because the tag check is a consistency test between the two arguments.
        case  LAYOUT_HOMEITEMTITLE: {
          if ("layout/home_item_title_0".equals(tag)) {
            return new HomeItemTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_title is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEDOUBLEREWARDFLY: {
          if ("layout/include_double_reward_fly_0".equals(tag)) {
            return new IncludeDoubleRewardFlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_double_reward_fly is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEGETRABBITTHEMEGUIDEBTN: {
          if ("layout/include_get_rabbit_theme_guide_btn_0".equals(tag)) {
            return new IncludeGetRabbitThemeGuideBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_get_rabbit_theme_guide_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEGETRABBITTHEMEGUIDEITEM: {
          if ("layout/include_get_rabbit_theme_guide_item_0".equals(tag)) {
            return new IncludeGetRabbitThemeGuideItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_get_rabbit_theme_guide_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEGETRABBITTHEMEGUIDESUCCESS: {
          if ("layout/include_get_rabbit_theme_guide_success_0".equals(tag)) {
            return new IncludeGetRabbitThemeGuideSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_get_rabbit_theme_guide_success is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEGETRABBITTHEMEGUIDETHEMETAB: {
          if ("layout/include_get_rabbit_theme_guide_theme_tab_0".equals(tag)) {
            return new IncludeGetRabbitThemeGuideThemeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_get_rabbit_theme_guide_theme_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMEIMAGE: {
          if ("layout/include_home_image_0".equals(tag)) {
            return new IncludeHomeImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_home_image is invalid. Received: " + tag);
        }
        // Both exceptions thrown here are unchecked, so callers are not forced to catch them. A
        // view whose tag does not fit its layoutId surfaces as a runtime exception unless
        // something up the call chain catches it.
        case  LAYOUT_ITEMACHIEVECARD: {
          if ("layout/item_achieve_card_0".equals(tag)) {
            return new ItemAchieveCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achieve_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEHEADER: {
          if ("layout/item_achieve_header_0".equals(tag)) {
            return new ItemAchieveHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achieve_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESCONTENT: {
          if ("layout/item_activities_content_0".equals(tag)) {
            return new ItemActivitiesContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESFOOTER: {
          if ("layout/item_activities_footer_0".equals(tag)) {
            return new ItemActivitiesFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESHEADER: {
          if ("layout/item_activities_header_0".equals(tag)) {
            return new ItemActivitiesHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESMASK: {
          if ("layout/item_activities_mask_0".equals(tag)) {
            return new ItemActivitiesMaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_mask is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARTISTLISTVIEW: {
          if ("layout/item_artist_list_view_0".equals(tag)) {
            return new ItemArtistListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_artist_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHILDSDAYACTIONCONTENT: {
          if ("layout/item_childs_day_action_content_0".equals(tag)) {
            return new ItemChildsDayActionContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_childs_day_action_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHILDSDAYACTIONCONTENTSUB: {
          if ("layout/item_childs_day_action_content_sub_0".equals(tag)) {
            return new ItemChildsDayActionContentSubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_childs_day_action_content_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHILDSDAYACTIONFOOTER: {
          if ("layout/item_childs_day_action_footer_0".equals(tag)) {
            return new ItemChildsDayActionFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_childs_day_action_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHILDSDAYACTIONHEADER: {
          if ("layout/item_childs_day_action_header_0".equals(tag)) {
            return new ItemChildsDayActionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_childs_day_action_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHILDSDAYACTIONMASK: {
          if ("layout/item_childs_day_action_mask_0".equals(tag)) {
            return new ItemChildsDayActionMaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_childs_day_action_mask is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLORCOMMONIMAGE: {
          if ("layout/item_color_common_image_0".equals(tag)) {
            return new ItemColorCommonImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color_common_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLORSHADOWSELECT: {
          if ("layout/item_color_shadow_select_0".equals(tag)) {
            return new ItemColorShadowSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color_shadow_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONIMG: {
          if ("layout/item_common_img_0".equals(tag)) {
            return new ItemCommonImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURRENCY: {
          if ("layout/item_currency_0".equals(tag)) {
            return new ItemCurrencyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_currency is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURRENCYHEADER: {
          if ("layout/item_currency_header_0".equals(tag)) {
            return new ItemCurrencyHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_currency_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYCHALLENGE: {
          if ("layout/item_daily_challenge_0".equals(tag)) {
            return new ItemDailyChallengeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_challenge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYCOLORCOMMON: {
          if ("layout/item_daily_color_common_0".equals(tag)) {
            return new ItemDailyColorCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_color_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYMONTHHEADER: {
          if ("layout/item_daily_month_header_0".equals(tag)) {
            return new ItemDailyMonthHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_month_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYMONTHLOADMOREFOOTER: {
          if ("layout/item_daily_month_load_more_footer_0".equals(tag)) {
            return new ItemDailyMonthLoadMoreFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_month_load_more_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYMONTHNORMALIMGCHILD: {
          if ("layout/item_daily_month_normal_img_child_0".equals(tag)) {
            return new ItemDailyMonthNormalImgChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_month_normal_img_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYMONTHTODAYIMGCHILD: {
          if ("layout/item_daily_month_today_img_child_0".equals(tag)) {
            return new ItemDailyMonthTodayImgChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_month_today_img_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAILYSECONDARYHEADER: {
          if ("layout/item_daily_secondary_header_0".equals(tag)) {
            return new ItemDailySecondaryHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daily_secondary_header is invalid. Received: " + tag);
        }
        // equals is case-sensitive. A tag such as "Layout/item_footer_0", which differs only in
        // capitalization, is rejected just like an unrelated tag.
        case  LAYOUT_ITEMFOOTER: {
          if ("layout/item_footer_0".equals(tag)) {
            return new ItemFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEARTIST: {
          if ("layout/item_home_artist_0".equals(tag)) {
            return new ItemHomeArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEARTISTCHILD: {
          if ("layout/item_home_artist_child_0".equals(tag)) {
            return new ItemHomeArtistChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_artist_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDAILY: {
          if ("layout/item_home_daily_0".equals(tag)) {
            return new ItemHomeDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEFOLLOW: {
          if ("layout/item_home_follow_0".equals(tag)) {
            return new ItemHomeFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEFOLLOWCHILD: {
          if ("layout/item_home_follow_child_0".equals(tag)) {
            return new ItemHomeFollowChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_follow_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENEWPLAN: {
          if ("layout/item_home_new_plan_0".equals(tag)) {
            return new ItemHomeNewPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_new_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENEWPLANCHILD: {
          if ("layout/item_home_new_plan_child_0".equals(tag)) {
            return new ItemHomeNewPlanChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_new_plan_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENORMALCOLLECTION: {
          if ("layout/item_home_normal_collection_0".equals(tag)) {
            return new ItemHomeNormalCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_normal_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENORMALCOLLECTIONCHILD: {
          if ("layout/item_home_normal_collection_child_0".equals(tag)) {
            return new ItemHomeNormalCollectionChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_normal_collection_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMESAYHELLO: {
          if ("layout/item_home_say_hello_0".equals(tag)) {
            return new ItemHomeSayHelloBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_say_hello is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETREASURE: {
          if ("layout/item_home_treasure_0".equals(tag)) {
            return new ItemHomeTreasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_treasure is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETREASURECHILD: {
          if ("layout/item_home_treasure_child_0".equals(tag)) {
            return new ItemHomeTreasureChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_treasure_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJIGSAWUNFINISHED: {
          if ("layout/item_jigsaw_unfinished_0".equals(tag)) {
            return new ItemJigsawUnfinishedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_jigsaw_unfinished is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADING: {
          if ("layout/item_loading_0".equals(tag)) {
            return new ItemLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYWORKFOLLOWALBUM: {
          if ("layout/item_mywork_follow_album_0".equals(tag)) {
            return new ItemMyworkFollowAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mywork_follow_album is invalid. Received: " + tag);
        }
        // Nothing is changed before a case returns or throws: the table and the tag are only read.
        // A failed call leaves no state behind, and the same view can be passed again with the
        // right layoutId.
        case  LAYOUT_ITEMPAINTPACK: {
          if ("layout/item_paint_pack_0".equals(tag)) {
            return new ItemPaintPackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_paint_pack is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAINTPACKCHALLENGE: {
          if ("layout/item_paint_pack_challenge_0".equals(tag)) {
            return new ItemPaintPackChallengeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_paint_pack_challenge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVEXPIRE: {
          if ("layout/item_rv_expire_0".equals(tag)) {
            return new ItemRvExpireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_expire is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRVRETRY: {
          if ("layout/item_rv_retry_0".equals(tag)) {
            return new ItemRvRetryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rv_retry is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNIN: {
          if ("layout/item_sign_in_0".equals(tag)) {
            return new ItemSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKINIMAGE: {
          if ("layout/item_skin_image_0".equals(tag)) {
            return new ItemSkinImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_skin_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORENOVICEPROP: {
          if ("layout/item_store_novice_prop_0".equals(tag)) {
            return new ItemStoreNovicePropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_novice_prop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTOREPROPHEADER: {
          if ("layout/item_store_prop_header_0".equals(tag)) {
            return new ItemStorePropHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_prop_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORESINGLEPROP: {
          if ("layout/item_store_single_prop_0".equals(tag)) {
            return new ItemStoreSinglePropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_single_prop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORETRIPLEPROP: {
          if ("layout/item_store_triple_prop_0".equals(tag)) {
            return new ItemStoreTriplePropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_triple_prop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAROTIMAGE: {
          if ("layout/item_tarot_image_0".equals(tag)) {
            return new ItemTarotImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tarot_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHEMEDETAILLIST: {
          if ("layout/item_theme_detail_list_0".equals(tag)) {
            return new ItemThemeDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_theme_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHEMELASTVIEW: {
          if ("layout/item_theme_last_view_0".equals(tag)) {
            return new ItemThemeLastViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_theme_last_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHEMEVIEW: {
          if ("layout/item_theme_view_0".equals(tag)) {
            return new ItemThemeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_theme_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTITLEBACK: {
          if ("layout/item_title_back_0".equals(tag)) {
            return new ItemTitleBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title_back is invalid. Received: " + tag);
        }
        // layout_daily2 is the only case with two accepted tags, each leading to its own binding
        // class. The two strings differ, so checking them in this order gives the same result as
        // the reverse order. A view carrying neither tag falls to the throw.
        case  LAYOUT_LAYOUTDAILY2: {
          // A root inflated from the w600dp variant carries this qualified tag and gets the W600dp
          // binding class. Example: the tag "layout-w600dp/layout_daily2_0" returns
          // LayoutDaily2BindingW600dpImpl, not LayoutDaily2BindingImpl.
          if ("layout-w600dp/layout_daily2_0".equals(tag)) {
            return new LayoutDaily2BindingW600dpImpl(component, view);
          }
          // This is reached only when the qualified tag did not match. The plain-directory tag
          // then selects the default binding class.
          if ("layout/layout_daily2_0".equals(tag)) {
            return new LayoutDaily2BindingImpl(component, view);
          }
          // The message names only layout_daily2, not the two accepted tags. To see what is
          // expected, compare the received tag with the two literals above.
          throw new IllegalArgumentException("The tag for layout_daily2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDAILYTIME: {
          if ("layout/layout_daily_time_0".equals(tag)) {
            return new LayoutDailyTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_daily_time is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDAILYTITLEQUOTES: {
          if ("layout/layout_daily_title_quotes_0".equals(tag)) {
            return new LayoutDailyTitleQuotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_daily_title_quotes is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRAWSTORY: {
          if ("layout/layout_draw_story_0".equals(tag)) {
            return new LayoutDrawStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_draw_story is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFBHINTSLOADING: {
          if ("layout/layout_fb_hints_loading_0".equals(tag)) {
            return new LayoutFbHintsLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fb_hints_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREACHIEVE: {
          if ("layout/layout_share_achieve_0".equals(tag)) {
            return new LayoutShareAchieveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_achieve is invalid. Received: " + tag);
        }
        // notify accepts a single tag, and that tag carries the v21 qualifier. No plain "layout/"
        // form is checked here.
        case  LAYOUT_NOTIFY: {
          // A view tagged "layout/notify_0" does not match and throws. getLayoutId holds only the
          // v21 key for this layout, so the tag-to-id direction and this id-to-binding direction
          // accept the same single string.
          if ("layout-v21/notify_0".equals(tag)) {
            return new NotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notify is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWARTISTDETAILFOOTER: {
          if ("layout/view_artist_detail_footer_0".equals(tag)) {
            return new ViewArtistDetailFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_artist_detail_footer is invalid. Received: " + tag);
        }
        // Last case, local number 161. After this the switch ends. A known layout cannot leave it
        // without returning or throwing, because every label above does one or the other.
        case  LAYOUT_VIEWARTISTDETAILHEADER: {
          if ("layout/view_artist_detail_header_0".equals(tag)) {
            return new ViewArtistDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_artist_detail_header is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when the lookup gave 0, meaning the resource id is absent from
    // INTERNAL_LAYOUT_ID_LOOKUP. In that case the view's tag is never read, so even a tag-less
    // view or an unrelated layout gives null and no exception.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. A null or empty array returns null. For
   * a known layout only the first view's tag is checked, and a null tag throws. No binding is
   * built for any layout, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This guard comes before views[0] is read, so it prevents a NullPointerException on a null
    // array and an ArrayIndexOutOfBoundsException on an empty one. Example: new View[0] returns
    // null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id-to-local-number translation as in the single-view overload,
    // with the same 0 for unknown ids.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only index 0 is inspected; the other elements are never read. A null element at index 0
      // makes getTag throw NullPointerException.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here: an unknown layout, or a known one whose first view
    // has a tag.
    return null;
  }

  /**
   * Resolves a tag string, as stored on a bound root view, to the R.layout id of its layout. It is
   * the inverse of the tag checks in getDataBinder. A null tag or a tag not in the table returns
   * 0, which Android never uses as a resource id, so 0 can safely mean "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap itself accepts a null key and would return null here, which ends in the same 0. This
    // early return just skips the map lookup and the lazy class initialization it might trigger.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers that nested class's initialization. So the
    // 162-entry map is built on the first call to this method, not when DataBinderMapperImpl is
    // loaded; later calls only read it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is unboxed only after the null check, because unboxing null throws
    // NullPointerException. Example: both "layout-w600dp/layout_daily2_0" and
    // "layout/layout_daily2_0" return R.layout.layout_daily2, while "layout/unknown_0" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name using the two entries of InnerBrLookup: 0 gives
   * "_all" and 1 gives "item". SparseArray.get returns null for any other key, negative ones
   * included, so callers get null rather than an exception for ids outside that set.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout table, this first access initializes InnerBrLookup, so its SparseArray
    // exists only once this method has run.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns the other mappers that lookups may also draw on. Each call makes a new ArrayList
   * holding three new mapper instances, so a caller may change the returned list without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 3 matches the three add calls, so the list never resizes. The list keeps the
    // order of the adds: the base adapters mapper first, then the two mappers from library
    // packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    // The list is never empty and has no null elements. All three entries are created directly by
    // the constructor calls above.
    return result;
  }

  /**
   * A holder class: its static field is initialized only when the nested class is first used,
   * which here happens on the first convertBrIdToString call. Until then no SparseArray exists.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 3 leaves one spare slot beyond the two puts below, so a third id would fit
     * without growing the arrays.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Keys are the int values callers pass as localId. A put with an existing key replaces the
      // string, so every id maps to exactly one name.
      sKeys.put(0, "_all");
      // With only keys 0 and 1 present, any id from 2 upward resolves to null in
      // convertBrIdToString.
      sKeys.put(1, "item");
    }
  }

  /**
   * Another holder class, the inverse of the tag checks in getDataBinder. Every tag string
   * accepted by a case has an entry here mapping to that layout's R.layout id. There are 162
   * entries for 161 layouts because layout_daily2 has two tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a capacity of 162 up to a table of 256 buckets. With the default load factor
     * of 0.75 it resizes only past 192 entries, so the 162 puts below never trigger a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(162);

    static {
      // Each key must equal, character for character, the literal in the matching switch case. A
      // typo on either side breaks the round trip: getLayoutId would return 0 for a tag that
      // getDataBinder accepts, or return an id for a tag that getDataBinder rejects.
      sKeys.put("layout/activity_achieve_0", R.layout.activity_achieve);
      sKeys.put("layout/activity_activities_summary_0", R.layout.activity_activities_summary);
      sKeys.put("layout/activity_artist_0", R.layout.activity_artist);
      sKeys.put("layout/activity_artist_detail_0", R.layout.activity_artist_detail);
      sKeys.put("layout/activity_clean_cache_0", R.layout.activity_clean_cache);
      sKeys.put("layout/activity_currency_0", R.layout.activity_currency);
      sKeys.put("layout/activity_daily_everyday_img_details_0", R.layout.activity_daily_everyday_img_details);
      sKeys.put("layout/activity_daily_secondary_0", R.layout.activity_daily_secondary);
      sKeys.put("layout/activity_debug_setting_fragment_0", R.layout.activity_debug_setting_fragment);
      sKeys.put("layout/activity_for_ground_splash_0", R.layout.activity_for_ground_splash);
      sKeys.put("layout/activity_go_weixin_group_0", R.layout.activity_go_weixin_group);
      sKeys.put("layout/activity_jgs_final_anim_0", R.layout.activity_jgs_final_anim);
      sKeys.put("layout/activity_jigsaw_unfinished_0", R.layout.activity_jigsaw_unfinished);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_store_0", R.layout.activity_login_store);
      // Example round trip: getLayoutId("layout/activity_main_0") returns R.layout.activity_main.
      // Passing that id and the same view to getDataBinder leads to case LAYOUT_ACTIVITY_MAIN,
      // where the same tag string is accepted.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_oom_dialog_0", R.layout.activity_oom_dialog);
      sKeys.put("layout/activity_paint_pack_0", R.layout.activity_paint_pack);
      sKeys.put("layout/activity_pay_0", R.layout.activity_pay);
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/activity_product_store_0", R.layout.activity_product_store);
      sKeys.put("layout/activity_product_store_b_0", R.layout.activity_product_store_b);
      sKeys.put("layout/activity_setting_fragment_0", R.layout.activity_setting_fragment);
      sKeys.put("layout/activity_shadow_setting_0", R.layout.activity_shadow_setting);
      sKeys.put("layout/activity_skin_list_0", R.layout.activity_skin_list);
      sKeys.put("layout/activity_skin_setting_0", R.layout.activity_skin_setting);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_virtual_0", R.layout.activity_virtual);
      sKeys.put("layout/activity_virtual_theme_0", R.layout.activity_virtual_theme);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/common_title_0", R.layout.common_title);
      sKeys.put("layout/daily_item_artist_0", R.layout.daily_item_artist);
      sKeys.put("layout/daily_item_cover_0", R.layout.daily_item_cover);
      sKeys.put("layout/daily_item_list_artist_0", R.layout.daily_item_list_artist);
      sKeys.put("layout/daily_item_list_cover_0", R.layout.daily_item_list_cover);
      sKeys.put("layout/daily_item_list_everyday_img_0", R.layout.daily_item_list_everyday_img);
      sKeys.put("layout/daily_item_list_jigsaw_0", R.layout.daily_item_list_jigsaw);
      sKeys.put("layout/daily_item_list_paint_0", R.layout.daily_item_list_paint);
      sKeys.put("layout/daily_item_loading_more_0", R.layout.daily_item_loading_more);
      sKeys.put("layout/daily_item_loadmore_empty_0", R.layout.daily_item_loadmore_empty);
      sKeys.put("layout/daily_item_see_all_0", R.layout.daily_item_see_all);
      sKeys.put("layout/daily_item_see_all_artist_0", R.layout.daily_item_see_all_artist);
      sKeys.put("layout/daily_item_see_all_cover_0", R.layout.daily_item_see_all_cover);
      sKeys.put("layout/daily_item_see_all_daily_0", R.layout.daily_item_see_all_daily);
      sKeys.put("layout/daily_item_see_all_jigsaw_0", R.layout.daily_item_see_all_jigsaw);
      sKeys.put("layout/daily_item_see_all_paint_0", R.layout.daily_item_see_all_paint);
      sKeys.put("layout/daily_item_title_big_0", R.layout.daily_item_title_big);
      sKeys.put("layout/daily_item_title_everyday_image_0", R.layout.daily_item_title_everyday_image);
      sKeys.put("layout/daily_item_title_home_0", R.layout.daily_item_title_home);
      // The keys are Strings, so lookups use String.hashCode and equals. A tag with different
      // capitalization or extra whitespace misses and gives 0.
      sKeys.put("layout/dialog_achieve_0", R.layout.dialog_achieve);
      sKeys.put("layout/dialog_alert_watch_reward_0", R.layout.dialog_alert_watch_reward);
      sKeys.put("layout/dialog_cache_clean_0", R.layout.dialog_cache_clean);
      sKeys.put("layout/dialog_collect_info_0", R.layout.dialog_collect_info);
      sKeys.put("layout/dialog_daily_task_0", R.layout.dialog_daily_task);
      sKeys.put("layout/dialog_facebook_hints_0", R.layout.dialog_facebook_hints);
      sKeys.put("layout/dialog_flexible_0", R.layout.dialog_flexible);
      sKeys.put("layout/dialog_get_rabbit_theme_0", R.layout.dialog_get_rabbit_theme);
      sKeys.put("layout/dialog_get_rabbit_theme_guide_0", R.layout.dialog_get_rabbit_theme_guide);
      sKeys.put("layout/dialog_hide_complete_0", R.layout.dialog_hide_complete);
      sKeys.put("layout/dialog_home_collection_follow_0", R.layout.dialog_home_collection_follow);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/dialog_lottery_0", R.layout.dialog_lottery);
      sKeys.put("layout/dialog_novice_prop_0", R.layout.dialog_novice_prop);
      sKeys.put("layout/dialog_pay_result_0", R.layout.dialog_pay_result);
      sKeys.put("layout/dialog_pay_success_0", R.layout.dialog_pay_success);
      sKeys.put("layout/dialog_rabbit_theme_detials_guide_0", R.layout.dialog_rabbit_theme_detials_guide);
      sKeys.put("layout/dialog_remove_watermark_0", R.layout.dialog_remove_watermark);
      sKeys.put("layout/dialog_result_treasure_0", R.layout.dialog_result_treasure);
      sKeys.put("layout/dialog_reward_double_0", R.layout.dialog_reward_double);
      sKeys.put("layout/dialog_sign_in_0", R.layout.dialog_sign_in);
      sKeys.put("layout/dialog_sign_in_and_daily_task_0", R.layout.dialog_sign_in_and_daily_task);
      sKeys.put("layout/dialog_theme_discount_0", R.layout.dialog_theme_discount);
      sKeys.put("layout/dialog_theme_survey_0", R.layout.dialog_theme_survey);
      sKeys.put("layout/dialog_umeng_share_0", R.layout.dialog_umeng_share);
      sKeys.put("layout/dialog_user_age_0", R.layout.dialog_user_age);
      sKeys.put("layout/dialog_user_survey_0", R.layout.dialog_user_survey);
      sKeys.put("layout/dialog_video_share_0", R.layout.dialog_video_share);
      sKeys.put("layout/dialog_watch_video_hint_0", R.layout.dialog_watch_video_hint);
      sKeys.put("layout/dialog_welfare_entrance_guide_0", R.layout.dialog_welfare_entrance_guide);
      sKeys.put("layout/fragment_category_list_0", R.layout.fragment_category_list);
      sKeys.put("layout/fragment_category_list_detail_0", R.layout.fragment_category_list_detail);
      sKeys.put("layout/fragment_complete_mywork_0", R.layout.fragment_complete_mywork);
      sKeys.put("layout/fragment_daily_new_0", R.layout.fragment_daily_new);
      sKeys.put("layout/fragment_follow_album_mywork_0", R.layout.fragment_follow_album_mywork);
      // Putting a key that already exists would replace its value. Every key here appears once, so
      // no entry overwrites another.
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_collection_0", R.layout.fragment_home_collection);
      sKeys.put("layout/fragment_library_theme_0", R.layout.fragment_library_theme);
      sKeys.put("layout/fragment_mywork_twotab_0", R.layout.fragment_mywork_twotab);
      sKeys.put("layout/fragment_test_resource_0", R.layout.fragment_test_resource);
      sKeys.put("layout/fragment_theme_detail_0", R.layout.fragment_theme_detail);
      sKeys.put("layout/home_item_title_0", R.layout.home_item_title);
      sKeys.put("layout/include_double_reward_fly_0", R.layout.include_double_reward_fly);
      sKeys.put("layout/include_get_rabbit_theme_guide_btn_0", R.layout.include_get_rabbit_theme_guide_btn);
      sKeys.put("layout/include_get_rabbit_theme_guide_item_0", R.layout.include_get_rabbit_theme_guide_item);
      sKeys.put("layout/include_get_rabbit_theme_guide_success_0", R.layout.include_get_rabbit_theme_guide_success);
      sKeys.put("layout/include_get_rabbit_theme_guide_theme_tab_0", R.layout.include_get_rabbit_theme_guide_theme_tab);
      sKeys.put("layout/include_home_image_0", R.layout.include_home_image);
      sKeys.put("layout/item_achieve_card_0", R.layout.item_achieve_card);
      sKeys.put("layout/item_achieve_header_0", R.layout.item_achieve_header);
      sKeys.put("layout/item_activities_content_0", R.layout.item_activities_content);
      sKeys.put("layout/item_activities_footer_0", R.layout.item_activities_footer);
      sKeys.put("layout/item_activities_header_0", R.layout.item_activities_header);
      sKeys.put("layout/item_activities_mask_0", R.layout.item_activities_mask);
      sKeys.put("layout/item_artist_list_view_0", R.layout.item_artist_list_view);
      sKeys.put("layout/item_childs_day_action_content_0", R.layout.item_childs_day_action_content);
      sKeys.put("layout/item_childs_day_action_content_sub_0", R.layout.item_childs_day_action_content_sub);
      sKeys.put("layout/item_childs_day_action_footer_0", R.layout.item_childs_day_action_footer);
      sKeys.put("layout/item_childs_day_action_header_0", R.layout.item_childs_day_action_header);
      sKeys.put("layout/item_childs_day_action_mask_0", R.layout.item_childs_day_action_mask);
      sKeys.put("layout/item_color_common_image_0", R.layout.item_color_common_image);
      sKeys.put("layout/item_color_shadow_select_0", R.layout.item_color_shadow_select);
      sKeys.put("layout/item_common_img_0", R.layout.item_common_img);
      sKeys.put("layout/item_currency_0", R.layout.item_currency);
      sKeys.put("layout/item_currency_header_0", R.layout.item_currency_header);
      sKeys.put("layout/item_daily_challenge_0", R.layout.item_daily_challenge);
      sKeys.put("layout/item_daily_color_common_0", R.layout.item_daily_color_common);
      sKeys.put("layout/item_daily_month_header_0", R.layout.item_daily_month_header);
      sKeys.put("layout/item_daily_month_load_more_footer_0", R.layout.item_daily_month_load_more_footer);
      sKeys.put("layout/item_daily_month_normal_img_child_0", R.layout.item_daily_month_normal_img_child);
      sKeys.put("layout/item_daily_month_today_img_child_0", R.layout.item_daily_month_today_img_child);
      sKeys.put("layout/item_daily_secondary_header_0", R.layout.item_daily_secondary_header);
      sKeys.put("layout/item_footer_0", R.layout.item_footer);
      sKeys.put("layout/item_home_artist_0", R.layout.item_home_artist);
      sKeys.put("layout/item_home_artist_child_0", R.layout.item_home_artist_child);
      sKeys.put("layout/item_home_daily_0", R.layout.item_home_daily);
      sKeys.put("layout/item_home_follow_0", R.layout.item_home_follow);
      sKeys.put("layout/item_home_follow_child_0", R.layout.item_home_follow_child);
      sKeys.put("layout/item_home_new_plan_0", R.layout.item_home_new_plan);
      sKeys.put("layout/item_home_new_plan_child_0", R.layout.item_home_new_plan_child);
      sKeys.put("layout/item_home_normal_collection_0", R.layout.item_home_normal_collection);
      sKeys.put("layout/item_home_normal_collection_child_0", R.layout.item_home_normal_collection_child);
      sKeys.put("layout/item_home_say_hello_0", R.layout.item_home_say_hello);
      sKeys.put("layout/item_home_treasure_0", R.layout.item_home_treasure);
      sKeys.put("layout/item_home_treasure_child_0", R.layout.item_home_treasure_child);
      sKeys.put("layout/item_jigsaw_unfinished_0", R.layout.item_jigsaw_unfinished);
      // The value stored is the resource id, not the local number from INTERNAL_LAYOUT_ID_LOOKUP.
      // The two tables use different number spaces, and only the resource id leaves this class.
      sKeys.put("layout/item_loading_0", R.layout.item_loading);
      sKeys.put("layout/item_mywork_follow_album_0", R.layout.item_mywork_follow_album);
      sKeys.put("layout/item_paint_pack_0", R.layout.item_paint_pack);
      sKeys.put("layout/item_paint_pack_challenge_0", R.layout.item_paint_pack_challenge);
      sKeys.put("layout/item_rv_expire_0", R.layout.item_rv_expire);
      sKeys.put("layout/item_rv_retry_0", R.layout.item_rv_retry);
      sKeys.put("layout/item_sign_in_0", R.layout.item_sign_in);
      sKeys.put("layout/item_skin_image_0", R.layout.item_skin_image);
      sKeys.put("layout/item_store_novice_prop_0", R.layout.item_store_novice_prop);
      sKeys.put("layout/item_store_prop_header_0", R.layout.item_store_prop_header);
      sKeys.put("layout/item_store_single_prop_0", R.layout.item_store_single_prop);
      sKeys.put("layout/item_store_triple_prop_0", R.layout.item_store_triple_prop);
      sKeys.put("layout/item_tarot_image_0", R.layout.item_tarot_image);
      sKeys.put("layout/item_theme_detail_list_0", R.layout.item_theme_detail_list);
      sKeys.put("layout/item_theme_last_view_0", R.layout.item_theme_last_view);
      sKeys.put("layout/item_theme_view_0", R.layout.item_theme_view);
      sKeys.put("layout/item_title_back_0", R.layout.item_title_back);
      // The first of two keys for layout_daily2. Different keys with equal values are allowed in a
      // HashMap, so both tags resolve to the same resource id.
      sKeys.put("layout-w600dp/layout_daily2_0", R.layout.layout_daily2);
      // The second key for layout_daily2. Given either tag, getLayoutId cannot tell which variant
      // produced the view, because both return the same id; only getDataBinder separates them, by
      // class.
      sKeys.put("layout/layout_daily2_0", R.layout.layout_daily2);
      sKeys.put("layout/layout_daily_time_0", R.layout.layout_daily_time);
      sKeys.put("layout/layout_daily_title_quotes_0", R.layout.layout_daily_title_quotes);
      sKeys.put("layout/layout_draw_story_0", R.layout.layout_draw_story);
      sKeys.put("layout/layout_fb_hints_loading_0", R.layout.layout_fb_hints_loading);
      sKeys.put("layout/layout_share_achieve_0", R.layout.layout_share_achieve);
      // notify's only key carries the v21 qualifier, so getLayoutId("layout/notify_0") returns 0.
      // This matches the single tag its case accepts.
      sKeys.put("layout-v21/notify_0", R.layout.notify);
      sKeys.put("layout/view_artist_detail_footer_0", R.layout.view_artist_detail_footer);
      // Last of the 162 puts, which matches the entry count used for the capacity. After
      // initialization the map is only read through getLayoutId.
      sKeys.put("layout/view_artist_detail_header_0", R.layout.view_artist_detail_header);
    }
  }
}
