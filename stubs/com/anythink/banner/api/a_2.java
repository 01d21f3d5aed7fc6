/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Banner events: a() loaded, a(AdError) load failed, b(AdError) refresh failed, a(info) clicked, b shown, c closed, d refreshed. */
public interface a_2 {
    void a();

    void a(AdError error);

    void b(AdError error);

    void a(ATAdInfo info);

    void b(ATAdInfo info);

    void c(ATAdInfo info);

    void d(ATAdInfo info);
}
