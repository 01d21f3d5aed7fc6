/*
 * Platform ids; PlatformRegistry lists four of them, while None and Other serve as fallbacks from
 * parsePlatform and platformAt.
 */
package com.minovex.common.analyze;

public enum AnalyzePlatform {
    None, Appsfly, Firebase, Umeng, Rangers, Other
}
