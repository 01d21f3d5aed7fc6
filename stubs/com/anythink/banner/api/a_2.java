/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.banner.api;

import com.anythink.core.b.p;

/** Banner events: a() loaded, a(p) load failed, b(p) refresh failed, a(info) clicked, b shown, c closed, d refreshed. */
public interface a_2 {
    void a();

    void a(p error);

    void b(p error);

    void a(com.anythink.core.b.b_2 info);

    void b(com.anythink.core.b.b_2 info);

    void c(com.anythink.core.b.b_2 info);

    void d(com.anythink.core.b.b_2 info);
}
