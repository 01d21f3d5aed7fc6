/*
 * Network entity holding product information as a map of string keys to string values.
 */
package com.minovex.business.pay.entity;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.Map;

/*
 * 从服务器同步商品信息结果
 */
public class SyncGoodsData implements IEntity {

    public Map<String, String> productInfo;
}
