/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.core.api;

/** Information about a shown ad. */
public class ATAdInfo {
}
