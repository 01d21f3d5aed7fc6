/*
 * Response envelope carrying a single image entity as its data.
 */
package com.minovex.restful.bean;

import com.minovex.data.db.entities.ImgEntity;

public class ImgResp extends BaseResp2<ImgEntity> {
    public static final int TYPE_SINGLE = 1;
}
