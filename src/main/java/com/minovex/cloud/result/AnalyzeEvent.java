package com.minovex.cloud.result;

/**
 * Why a login download step failed: a numeric code and a short text for analytics.
 */
public class AnalyzeEvent {
    public int code;
    public String detail;

    public AnalyzeEvent(int code) {
        this.code = code;
    }
}
