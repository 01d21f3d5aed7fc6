/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.a.b;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Interstitial events: a() loaded, a(AdError) load failed, e shown, d clicked, c closed. */
public interface b_2 {
    void a();

    void a(AdError error);

    void a(ATAdInfo info);

    void b(ATAdInfo info);

    void b(AdError error);

    void c(ATAdInfo info);

    void d(ATAdInfo info);

    void e(ATAdInfo info);
}
