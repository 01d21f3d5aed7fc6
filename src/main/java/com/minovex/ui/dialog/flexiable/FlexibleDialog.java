/*
 * Shows a remotely configured image popup. Tapping the image hands the link to the listener, logs
 * a click and closes the popup; the close button only closes it. The constructor copies its values
 * into the arguments bundle, and onActivityCreated reads them back, so they survive recreation
 * through the no-argument constructor. The listener is not in the bundle, so it is null after such
 * a recreation. Showing the popup also sets the spId preference to true, which callers can read to
 * avoid showing it twice.
 */
package com.minovex.ui.dialog.flexiable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.util.ImageBindingAdapters;
import com.minovex.databinding.DialogFlexibleBinding;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.BaseDialogFragment;

public class FlexibleDialog extends BaseDialogFragment<DialogFlexibleBinding> {

    private static final String imageUrlKey = "imageUrl";
    private static final String spIdKey = "spId";
    private static final String eventIdKey = "eventId";
    private static final String linkKey = "link";


    private String imageUrl;
    private String spId;
    private String eventId;
    private String link;
    private OnLinkClickListener listener;

    /**
     * Needed for fragment recreation; all fields then come from the arguments in
     * onActivityCreated.
     */
    public FlexibleDialog() {
        super();
    }

    public FlexibleDialog(String imageUrl, String spId, String eventId, String link, OnLinkClickListener listener) {
        this.imageUrl = imageUrl;
        this.spId = spId;
        this.eventId = eventId;
        this.link = link;
        this.listener = listener;

        Bundle args = new Bundle();
        args.putString(imageUrlKey, imageUrl);
        args.putString(spIdKey, spId);
        args.putString(eventIdKey, eventId);
        args.putString(linkKey, link);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the dialog already exists at this point, since getDialog() is dereferenced
        // directly.
        getDialog().setCanceledOnTouchOutside(false);

        if (getArguments() != null) {
            imageUrl = getArguments().getString(imageUrlKey);
            spId = getArguments().getString(spIdKey);
            eventId = getArguments().getString(eventIdKey);
            link = getArguments().getString(linkKey);
        }

        binding.close.setOnClickListener(this::onCloseClick);
        LinkData linkData = LinkRouter.getInstance().resolve("flexible", link);
        // The action string is used only for analytics. A link that the router cannot resolve
        // gives an empty action.
        String action = (linkData != null) ? linkData.getAction() : "";
        ImageBindingAdapters.loadUrl(binding.img, imageUrl);
        if (!TextUtils.isEmpty(spId)) {
            // 设置已弹过的标记
            Prefs.putBoolean(spId, true);
        }
        // The action is captured when the view is set up, so the click log uses the same value as
        // the show log.
        binding.img.setOnClickListener(v -> onActionClick(action, v));
        PbnAnalyze.TypedShowEvents.logShow(eventId, action);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }


    private void onActionClick(String action, View view) {
        if (listener != null) {
            // Passes the raw link string, not the resolved LinkData.
            listener.onLinkClick(link);
        }
        PbnAnalyze.TypedShowEvents.logClick(eventId, action);
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_flexible;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }
}
