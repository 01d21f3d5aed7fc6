/*
 * Routes a submitted rating: three stars or fewer sends feedback by email, and four or more opens
 * a web detail page for this app's package; onDismissed does nothing.
 */
package com.minovex.business.rateus;

import android.content.Context;
import android.os.Handler;

import com.minovex.business.setting.FeedbackEmail;
import com.minovex.library.base.AppUtils;

public class RateAction {

    public void handleRating(Context context, int rating, Handler handler) {
        if (rating <= 3) {
            FeedbackEmail.sendFeedback(context);
        } else {
            AppUtils.openUrl(context, "https://app.mi.com/details?id=" + context.getPackageName(), false);
        }
    }

    public void onDismissed(Handler handler) {

    }
}
