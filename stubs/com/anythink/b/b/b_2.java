/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.b.b;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Rewarded video events: a() loaded, a(AdError) load failed, a(info) started, c closed, d clicked, e reward. */
public interface b_2 {
    void a();

    void a(AdError error);

    void a(ATAdInfo info);

    void a(AdError error, ATAdInfo info);

    void b(ATAdInfo info);

    void c(ATAdInfo info);

    void d(ATAdInfo info);

    void e(ATAdInfo info);
}
