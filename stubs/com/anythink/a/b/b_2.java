/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.a.b;

import com.anythink.core.b.p;

/** Interstitial events: a() loaded, a(p) load failed, e shown, d clicked, c closed. */
public interface b_2 {
    void a();

    void a(p error);

    void a(com.anythink.core.b.b_2 info);

    void b(com.anythink.core.b.b_2 info);

    void b(p error);

    void c(com.anythink.core.b.b_2 info);

    void d(com.anythink.core.b.b_2 info);

    void e(com.anythink.core.b.b_2 info);
}
