/*
 * Gives every sign-in list cell the same spacing: left and right from dimension s3 and top from
 * s6, converted to pixels once when the decoration is built.
 */
package com.minovex.business.signin.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class SignInDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int topSpacing;

    public SignInDecoration() {
        // Resources come from the application context, so the decoration can be created without
        // arguments.
        Context context = PbnApplicationLike.getInstance().getApplicationContext();
        horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.s3);
        topSpacing = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.getChildAdapterPosition(view);
        // The offsets do not vary with position. The bottom offset keeps whatever the superclass
        // set.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.top = topSpacing;
    }
}
