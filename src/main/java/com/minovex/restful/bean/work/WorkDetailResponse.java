package com.minovex.restful.bean.work;

import com.minovex.restful.bean.BaseResp2;

/**
 * Typed response whose data payload is a WorkDetail. It adds nothing to BaseResp2 beyond fixing
 * that type.
 */
public class WorkDetailResponse extends BaseResp2<WorkDetail> {
}
