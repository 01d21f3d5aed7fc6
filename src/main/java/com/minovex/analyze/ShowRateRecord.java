/*
 * Immutable holder of one show event's key, source, type and extra text, queued through
 * ShowRateBuffer.addShow for batch processing.
 */
package com.minovex.analyze;

final class ShowRateRecord {
    final String key;
    final PbnAnalyze.PicShowRate.From from;
    final PbnAnalyze.PicShowRate.Type type;
    final String extra;

    ShowRateRecord(String key,
                   PbnAnalyze.PicShowRate.From from,
                   PbnAnalyze.PicShowRate.Type type,
                   String extra) {
        this.key = key;
        this.from = from;
        this.type = type;
        this.extra = extra;
    }
}
