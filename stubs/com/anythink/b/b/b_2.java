/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.b.b;

import com.anythink.core.b.p;

/** Rewarded video events: a() loaded, a(p) load failed, a(info) started, c closed, d clicked, e reward. */
public interface b_2 {
    void a();

    void a(p error);

    void a(com.anythink.core.b.b_2 info);

    void a(p error, com.anythink.core.b.b_2 info);

    void b(com.anythink.core.b.b_2 info);

    void c(com.anythink.core.b.b_2 info);

    void d(com.anythink.core.b.b_2 info);

    void e(com.anythink.core.b.b_2 info);
}
