/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.c.b;

import com.anythink.core.b.p;

/** Splash events: a(long) time out, a() loaded, a(p) no ad, a(info) shown, b clicked, c closed. */
public interface b_2 {
    void a(long timeoutMillis);

    void a();

    void a(p error);

    void a(com.anythink.core.b.b_2 info);

    void b(com.anythink.core.b.b_2 info);

    void c(com.anythink.core.b.b_2 info);
}
