/*
 * Holds one delayed show event's picture id, its source and an optional extra string; PicHandler
 * builds it and passes it to ShowRateBuffer.
 */
package com.minovex.analyze;

final class ShowRateRequest {
    final String picId;
    final PbnAnalyze.PicShowRate.From from;
    final String extraData;

    ShowRateRequest(String picId, PbnAnalyze.PicShowRate.From from, String extraData) {
        this.picId = picId;
        this.from = from;
        this.extraData = extraData;
    }
}
