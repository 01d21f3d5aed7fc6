/*
 * FrameLayout that asks DailyTaskManager to refresh its tasks, inflates view_daily_task and shows
 * the manager's task list through DailyTaskListAdapter. refresh passes the manager's current list
 * to the adapter, which redraws every row. The dialog calls refresh once user data sync finishes.
 */
package com.minovex.business.dailyTask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.common.widget.GalleryDefaultRcAnimator;

public class DailyTaskListView extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private DailyTaskListAdapter adapter;

    public DailyTaskListView(@NonNull Context context) {
        this(context, null);
    }

    public DailyTaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Called before getTasks, so the adapter gets the list as it stands after the refresh
        // call. The adapter keeps that list reference.
        DailyTaskManager.getInstance().refreshTasks();
        LayoutInflater.from(getContext()).inflate(R.layout.view_daily_task, this);

        adapter = new DailyTaskListAdapter(getContext(), DailyTaskManager.getInstance().getTasks());
        recyclerView = findViewById(R.id.daily_task_list);

        // Both scroll directions are turned off, so the list never scrolls on its own and shows
        // its rows at full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(GalleryDefaultRcAnimator.create());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    public void refresh() {
        // The adapter ignores a null list and keeps its current rows.
        adapter.setTasks(DailyTaskManager.getInstance().getTasks());
    }

    public void release() {
    }
}
