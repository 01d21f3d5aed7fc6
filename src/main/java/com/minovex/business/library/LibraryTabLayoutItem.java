/*
 * A tab view holding two overlapping labels with the same text, one in the skin's default tab
 * colour and one in its selected colour. Selection changes which label is visible. Leading icons
 * are added only through the constructor that takes addIcon, and bind sets both labels' text and
 * gives the view a position-based id.
 */
package com.minovex.business.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minovex.R;
import com.minovex.common.skin.SkinManager;
import com.minovex.library.base.AppUtils;

public class LibraryTabLayoutItem extends ConstraintLayout {

    /**
     * bind sets the id to this plus the position, so position 2 gets id 3002 and each position
     * gets its own id.
     */
    public static final int ID_OFFSET = 3000;

    private TextView normalText;
    private TextView highlightText;
    private ViewGroup rootView;

    public LibraryTabLayoutItem(Context context, boolean addIcon) {
        super(context);
        initViews(context, addIcon);
    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views inflated from XML never get icons.
        boolean addIcon = false;
        initViews(context, addIcon);
    }

    public LibraryTabLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boolean addIcon = false;
        initViews(context, addIcon);
    }

    private void initViews(Context context, boolean addIcon) {
        // Inflates into this view, so the labels and root_view become its children.
        LayoutInflater.from(context).inflate(R.layout.item_indicator_view_b, this);
        normalText = findViewById(R.id.normal_tv);
        highlightText = findViewById(R.id.highlight_tv);
        normalText.setTextColor(getResources().getColor(SkinManager.getInstance().getCurrentSkin().getTabDefaultColor()));
        highlightText.setTextColor(getResources().getColor(SkinManager.getInstance().getCurrentSkin().getTabSelectedColor()));
        rootView = findViewById(R.id.root_view);

        if (addIcon) {
            applyNormalIcon();
            applyHighlightIcon();
        }
    }

    public void bind(int position, CharSequence text) {
        normalText.setText(text);
        highlightText.setText(text);
        setId(ID_OFFSET + position);
    }

    @Override
    public void setSelected(boolean selected) {

        if (selected) {
            // INVISIBLE keeps the hidden label in layout, so the tab's size stays the same when
            // selection changes.
            normalText.setVisibility(View.INVISIBLE);
            highlightText.setVisibility(View.VISIBLE);

        } else {
            normalText.setVisibility(View.VISIBLE);
            highlightText.setVisibility(View.INVISIBLE);
        }
        // Called after the visibility swap; ViewGroup passes the selected state on to the children
        // as well.
        super.setSelected(selected);
    }

    private void applyNormalIcon() {
        Drawable icon = getResources().getDrawable(R.drawable.icon_theme_normal_b);
        // setCompoundDrawables needs explicit bounds: left 0, top 1 dp, right 13 dp, bottom 14 dp
        // give a 13×13 dp icon moved down 1 dp.
        icon.setBounds(0, AppUtils.dpToPx(getContext(), 1), AppUtils.dpToPx(getContext(), 13), AppUtils.dpToPx(getContext(), 14));
        normalText.setCompoundDrawables(icon, null, null, null);
        normalText.setCompoundDrawablePadding(AppUtils.dpToPx(getContext(), 2));
    }

    private void applyHighlightIcon() {
        Drawable icon = getResources().getDrawable(R.drawable.icon_theme_b);
        // Bounds make this icon 19×19 dp with no offset, larger than the normal icon, and it gets
        // a wider gap before the text.
        icon.setBounds(0, 0, AppUtils.dpToPx(getContext(), 19), AppUtils.dpToPx(getContext(), 19));
        highlightText.setCompoundDrawables(icon, null, null, null);
        highlightText.setCompoundDrawablePadding(AppUtils.dpToPx(getContext(), 3));
    }
}
