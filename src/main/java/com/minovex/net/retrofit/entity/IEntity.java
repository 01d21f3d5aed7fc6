package com.minovex.net.retrofit.entity;

/**
 * 请求result data data标记接口
 */
public interface IEntity {
}
