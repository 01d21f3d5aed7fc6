/*
 * Declares the server's HTTP endpoints as a Retrofit interface, which ApiFactory turns into a
 * proxy whose methods send the requests. Every method but postPaintFeedback returns an Observable,
 * and that one a Single, of BaseResponse wrapping the payload type, which is the shape
 * ResponseTransformers.unwrapData expects. Placeholders in braces are filled from @Path arguments,
 * which Retrofit URL-encodes. @Query arguments become URL parameters, and @Body objects are
 * written as JSON by ApiFactory's converter. Some methods share one URL and differ only in the
 * type the reply is parsed into.
 */
package com.minovex.net.retrofit;

import com.google.gson.JsonObject;
import com.minovex.business.activities.entities.ActivitiesEntity;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.cnstore.entity.ProductListEntity;
import com.minovex.business.color.draw.collect.model.ImageCollectModel;
import com.minovex.business.color.draw.preview.entity.CompletePaintModel;
import com.minovex.business.color.draw.preview.entity.PaintIdListModel;
import com.minovex.business.color.draw.update.UpdateImgListData;
import com.minovex.business.daily.entity.ArtistPackList;
import com.minovex.business.daily.entity.DailyListMultiBean;
import com.minovex.business.daily.entity.JigsawPackList;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.business.daily.entity.PaintGroupPackList;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.library.category.entity.CategoryListRequest;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.mywork.blacklist.BlackListData;
import com.minovex.business.mywork.data.MyWorkImageCollectModel;
import com.minovex.business.pay.entity.GoodsOrderInfo;
import com.minovex.business.pay.entity.GuestSign;
import com.minovex.business.pay.entity.OrderList;
import com.minovex.business.pay.entity.SyncGoodsData;
import com.minovex.business.pay.entity.SyncResult;
import com.minovex.business.pay.entity.UserRightsInfo;
import com.minovex.business.pay.entity.VerifyResultBean;
import com.minovex.business.pay.entity.VirtualPayResult;
import com.minovex.business.signin.model.CoinsCountModel;
import com.minovex.business.userinfo.model.UpdateUserInfoModel;
import com.minovex.cloud.params.ChaosData;
import com.minovex.data.timestamp.model.TimeStampModel;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.net.retrofit.entity.FacebookHintNum;
import com.minovex.net.retrofit.entity.FacebookHints;
import com.minovex.net.retrofit.entity.LotteryEntity;
import com.minovex.net.retrofit.entity.LotteryInfo;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.bean.PaintFeedback;
import com.minovex.restful.bean.work.WorkDetail;
import com.minovex.tinker.model.TinkerPackageModel;
import com.minovex.ui.dialog.flexiable.FlexibleEntity;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getSpecialTopicPacks, getJigsawPacks and getPaintGroupPacks all GET specialTopic/{id} with
 * offset and limit, and getActivitiesPack and getPackDetail both GET specialTopic/{id}/{packId},
 * the second adding paging. Which one fits depends on what the server sends for that id, since the
 * choice only changes how Gson parses the reply. Other paths serve two verbs: getLottery posts and
 * getLotteryInfo reads lottery/{linkId}, postFacebookHint and getFacebookHints share
 * hint/{linkId}, getUserInfo and updateUser share user/me, and getFavoriteStatus and
 * updateFavorite share favorites/{paintId} and the ImageCollectModel type.
 */
public interface ApiService {
    /**
     * Fields in an interface are implicitly public static final, so this proxy is built once, when
     * ApiService is first initialized, and every caller shares it. That build reads
     * ColorImageRepository's client and base URL at that moment. Replacing either later doesn't
     * reach this proxy, and a failure there surfaces as an initialization error on first access to
     * ApiService. Null String query values, such as a null channel in getHotUpdate, are dropped
     * from the URL by Retrofit, while int, long and boolean values are always sent.
     */
    ApiService instance = ApiFactory.create(ApiService.class);

    //固定数据
    @GET("paint/v1/misc/conf")
    Observable<BaseResponse<List<HomeEntity>>> getConf();

    //上传反馈数据
    @POST("/paint/v1/misc/paintFeedback")
    Single<BaseResponse> postPaintFeedback(@Body PaintFeedback paintFeedback);

    //获取热更新信息
    @GET("/paint/v1/misc/hot_update")
    Observable<BaseResponse<TinkerPackageModel>> getHotUpdate(@Query("channel") String channel);

    //获取用户奖励
    @GET("/paint/v1/user/bonus")
    Observable<BaseResponse<WorkDetail>> getUserBonus();

    //固定数据
    @GET("/paint/v1/categoryTree")
    Observable<BaseResponse<CategoryListRequest>> getCategoryTree(@Query("groupNumber") String groupNumber);

    //获取每日分类数据
    @GET("/paint/v1/paintCategory/{category_key}/paints")
    Observable<BaseResponse<ImgListResp.Data>> getPaintsByCategoryKey(@Path("category_key") String key,
                                                             @Query("limit") int limit,
                                                             @Query("offset") int offset,
                                                             @Query("day") int day,
                                                             @Query("AB_test") boolean abTest,
                                                             @Query("test_paint") boolean testPaint,
                                                             @Query("show_retest") boolean showRetest,
                                                             @Query("update_type") String updateType,
                                                             @Query("groupNumber") String groupNumber,
                                                             @Query("pic_sort") String picSort);

    //获取分类下分类数据
    @GET("/paint/v1/categoryTree/{category_id}/paints")
    Observable<BaseResponse<ImgListResp.Data>> getCategoryTreePaints(@Path("category_id") String id,
                                                            @Query("groupNumber") String groupNumber,
                                                            @Query("limit") int limit,
                                                            @Query("offset") int offset,
                                                            @Query("day") int day
    );

    //获取紧急更新数据
    @GET("/paint/v1/paint/resource_update")
    Observable<BaseResponse<UpdateImgListData>> getResourceUpdates(@Query("timestamp") String timestamp);

    //获取封禁名单
    @GET("/paint/v1/paint/blacklist")
    Observable<BaseResponse<BlackListData>> getBlacklist(@Query("timestamp") String timestamp);

    //获取Guest_sign
    @POST("/paint/v1/guest/sign_in")
    Observable<BaseResponse<GuestSign>> guestSignIn();

    //获取服务器时间戳
    @GET("/paint/v1/misc/timestamp")
    Observable<BaseResponse<TimeStampModel>> getTimestamp();

    //渐显涂色上传完成页
    @POST("/paint/v1/paint/colored_img")
    Observable<BaseResponse<CompletePaintModel>> postColoredImage(@Body PaintIdListModel paintIdListModel);

    //获取取sku 对象
    @GET("/paint/v1/sku/virtual_product")
    Observable<BaseResponse<ProductListEntity>> getVirtualProducts(@Query("install_timestamp") long install_timestamp,
                                                          @Query("type") int type);

    //创建订单
    @POST("/paint/v1/payment")
    Observable<BaseResponse<GoodsOrderInfo>> createPayment(@Body JsonObject jsonObject);

    //toC同步订单，服务器返回用户权益
    @POST("/paint/v1/sync/purchase_info")
    Observable<BaseResponse<SyncResult>> syncPurchaseInfo(@Body SyncGoodsData syncGoodsData);

    //更新用户信息，大部分情况没有返回值
    @PUT("/paint/v1/user/me")
    Observable<BaseResponse> updateUser(@Body UpdateUserInfoModel infoModel);

    /**
     * This path, like getConf's and getChaosData's, has no leading slash, so Retrofit resolves it
     * against the base URL's path, while slash-prefixed paths start from the host root. The two
     * forms reach different URLs only when the base URL has a path below its host. The ChaosData
     * argument is sent as the JSON body, and the raw BaseResponse return gives the reply's payload
     * no declared type.
     */
    @POST("paint/v1/user/chaos")
    Observable<BaseResponse> postChaos(@Body ChaosData chaosData);

    /**
     * Reads from the same URL that postChaos writes to and parses the reply's data as the same
     * ChaosData type, so one class describes both directions.
     */
    @GET("paint/v1/user/chaos")
    Observable<BaseResponse<ChaosData>> getChaosData();

    /**
     * Retrofit applies a Content-Type header as the body's media type, and this value matches the
     * one ApiFactory's request converter already sets. sign and timestamp go in the URL and the
     * JsonObject in the body, written out by Gson as-is. timestamp is an int, capped at
     * 2147483647, so it can't hold a millisecond epoch time, unlike the long install_timestamp of
     * getVirtualProducts.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/paint/v1/payment/recharge")
    Observable<BaseResponse<CoinsCountModel>> rechargeCoins(@Query("sign") String sign, @Query("timestamp") int timestamp, @Body JsonObject jsonObject);


    //获取活动信息
    @POST("/paint/v1/operation/lottery/{linkId}")
    Observable<BaseResponse<LotteryEntity>> getLottery(@Path("linkId") String linkId);

    //获取首次活动信息
    @GET("/paint/v1/operation/lottery/{linkId}")
    Observable<BaseResponse<LotteryInfo>> getLotteryInfo(@Path("linkId") String linkId);


    //上传Facebook礼包相关信息
    @POST("/paint/v1/operation/hint/{linkId}")
    Observable<BaseResponse> postFacebookHint(@Path("linkId") String linkId, @Body FacebookHintNum hintNum);

    //获取Facebook礼包信息
    @GET("/paint/v1/operation/hint/{linkId}")
    Observable<BaseResponse<FacebookHints>> getFacebookHints(@Path("linkId") String linkId);

    //获取弹框信息
    @GET("/paint/v1/operation/popup")
    Observable<BaseResponse<FlexibleEntity>> getPopup(@Query("country") String country);

    //获取尺寸类指定feed
    @GET("/paint/v1/specialTopic")
    Observable<BaseResponse<DailyListMultiBean>> getSpecialTopic(@Query("offset") int offset, @Query("limit") int limit);

    //获取virtual_currency
    @GET("/paint/v1/sku/virtual_currency")
    Observable<BaseResponse<CurrencyListEntity>> getVirtualCurrencies();

    //购买商品,兑换权益
    @POST("/paint/v1/pay")
    Observable<BaseResponse<VirtualPayResult>> createVirtualPay(@Body JsonObject jsonObject);

    //订单校验接口
    @GET("/paint/v1/order/{orderId}")
    Observable<BaseResponse<VerifyResultBean>> getOrder(@Path("orderId") String orderId, @Query("userId") String userId);


    // 获取特别专辑包列表(多套)
    @GET("/paint/v1/specialTopic/{id}")
    Observable<BaseResponse<ArtistPackList>> getSpecialTopicPacks(
            @Path("id") String id,
            @Query("offset") int offset,
            @Query("limit") int limit);

    // 获取活动专辑包详情
    @GET("/paint/v1/specialTopic/{id}/{packId}")
    Observable<BaseResponse<ActivitiesEntity>> getActivitiesPack(@Path("id") String id, @Path("packId") String packId);

    // 获取特别专辑包列表(源攻坚)
    @GET("/paint/v1/specialTopic/{id}")
    Observable<BaseResponse<JigsawPackList>> getJigsawPacks(
            @Path("id") String id,
            @Query("offset") int offset,
            @Query("limit") int limit);

    // 获取特别专辑包列表(梦幻组图)
    @GET("/paint/v1/specialTopic/{id}")
    Observable<BaseResponse<PaintGroupPackList>> getPaintGroupPacks(
            @Path("id") String id,
            @Query("offset") int offset,
            @Query("limit") int limit);

    // 获取特别某个专辑包详情,包含一套多图的所有资源
    @GET("/paint/v1/specialTopic/{id}/{packId}")
    Observable<BaseResponse<PackDetailBean>> getPackDetail(@Path("id") String id,
                                                  @Path("packId") String packId,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit
    );

    //获取用户订单接口
    @GET("/paint/v1/pay")
    Observable<BaseResponse<OrderList>> getOrderList();

    //主题首页,主题meta信息
    @GET("/paint/v1/theme")
    Observable<BaseResponse<ThemeListData>> getThemes(@Query("offset") String offset, @Query("limit") String limit);

    //主题详情页,获取主题信息
    @GET("/paint/v1/theme/{theme_id}")
    Observable<BaseResponse<ThemeListData.ThemeListEntity>> getThemeDetail(@Path("theme_id") String theme_id);

    //主题详情页，获取图片详情
    @GET("/paint/v1/theme/{theme_id}/paint")
    Observable<BaseResponse<ThemeDetailData>> getThemePaints(@Path("theme_id") String theme_id, @Query("offset") String offset, @Query("limit") int limit);

    //获取用户信息
    @GET("/paint/v1/user/me")
    Observable<BaseResponse<UserRightsInfo.UserInfoData>> getUserInfo();

    /**
     * 获取收藏图片列表
     *
     * @return BaseResponse<MyWorkImageCollectModel>
     */
    @GET("/paint/v1/user/favorites")
    Observable<BaseResponse<MyWorkImageCollectModel>> getFavorites(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * 获取收藏图片的收藏状态
     *
     * @return BaseResponse<ImageCollectModel>
     */
    @GET("/paint/v1/user/favorites/{paintId}")
    Observable<BaseResponse<ImageCollectModel>> getFavoriteStatus(@Path("paintId") String paintId);

    /**
     * 更新收藏图片的收藏状态
     *
     * @return BaseResponse
     */
    @PUT("/paint/v1/user/favorites/{paintId}")
    Observable<BaseResponse> updateFavorite(@Path("paintId") String paintId, @Body ImageCollectModel model);
}
