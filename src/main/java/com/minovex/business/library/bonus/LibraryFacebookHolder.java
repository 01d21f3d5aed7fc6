/*
 * Header cell holder that reuses LibraryBonusHolder's view lookup but turns bind, detach and
 * recycle into no-ops. On each touch-down it stores in source, as a Boolean, whether the touch
 * fell on the left half of the view.
 */
package com.minovex.business.library.bonus;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.ChannelUtils;

public class LibraryFacebookHolder extends LibraryBonusHolder implements View.OnTouchListener {

    public LibraryFacebookHolder(View convertView, int size, Rect screenBounds) {
        super(convertView, size, screenBounds);
        rootView.setOnTouchListener(this);

        // When the channel is supported, the root view is cast to ImageView and shows an alternate
        // header image.
        if (ChannelUtils.isSupported()) {
            ((ImageView)rootView).setImageResource(R.drawable.ic_bonus_fragment_header_oppo);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // For example, width 600 and x 250 gives true. The result is always false when the
            // channel is supported.
            source = !ChannelUtils.isSupported() && motionEvent.getX() <= (view.getWidth() / 2.f);
        }
        // The touch is not consumed, so click handling on the view still runs.
        return false;
    }

    @Override
    public void bind(ImgEntityAccessProxy entity, int position, boolean isLast) {
        // nothing
    }

    @Override
    public void onDetach() {
        // nothing
    }

    @Override
    public void recycle() {
        // nothing
    }
}
