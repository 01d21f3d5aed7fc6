/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.c.b;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Splash events: a(long) time out, a() loaded, a(AdError) no ad, a(info) shown, b clicked, c closed. */
public interface b_2 {
    void a(long timeoutMillis);

    void a();

    void a(AdError error);

    void a(ATAdInfo info);

    void b(ATAdInfo info);

    void c(ATAdInfo info);
}
