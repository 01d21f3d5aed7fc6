package com.minovex.letu.mi.wxapi;

import com.minovex.pay.wepay.WechatPayActivity;

/**
 * Entry that WeChat calls back with a pay result under the application id; WechatPayActivity
 * relays it to WechatPay's receiver.
 */
public class WXPayEntryActivity extends WechatPayActivity {
}
