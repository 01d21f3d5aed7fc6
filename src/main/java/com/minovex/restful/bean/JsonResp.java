package com.minovex.restful.bean;

import com.google.gson.JsonObject;

/**
 * 没有data实体类的返回
 */
public class JsonResp extends BaseResp2<JsonObject> {

}
