/*
 * A public final subclass that makes TipsConfig's constants reachable outside this package.
 */
package com.minovex.business.color.tips;

public final class TipsDefaults extends TipsConfig {
}
