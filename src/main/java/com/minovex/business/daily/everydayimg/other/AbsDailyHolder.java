/*
 * Base RecyclerView holder for daily list rows; release and recycle are empty hooks a subclass may
 * override.
 */
package com.minovex.business.daily.everydayimg.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsDailyHolder extends RecyclerView.ViewHolder
{
	public AbsDailyHolder(@NonNull View itemView) {
		super(itemView);
	}

	@Deprecated
	public void release() {
	}

	public void recycle() {

	}

}
