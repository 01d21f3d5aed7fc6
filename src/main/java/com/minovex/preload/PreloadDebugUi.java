/*
 * Shows a debug dialog listing every preload cache row with its expiry, update time, size and
 * expired flag, above a count and megabyte summary. showCacheList waits on the cache manager's
 * initializeAsync future, queries all rows and posts showDialog to the UI thread, which fills a
 * CacheListAdapter and wires the dialog's buttons. Refresh re-reads the rows into the same
 * adapter. Clear All waits for a full release and then clears the business cache. Tapping a row
 * asks for confirmation before removing that URL through the manager. The adapter's entries list
 * is the state these handlers share, and each one replaces it or edits it in place.
 */
package com.minovex.preload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.ToastUtils;
import com.minovex.preload.business.PLBusinessManager;
import com.minovex.preload.cache.FlagHolder;
import com.minovex.preload.cache.PreloadCacheManager;
import com.minovex.preload.cache.ReleaseResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PreloadDebugUi {

    /**
     * Logs the same error line four times under the PLDebug tag each time an instance is created;
     * nothing else is set up.
     */
    public PreloadDebugUi() {
        Log.e("PLDebug", "Err Call PLDebug!!!");
        Log.e("PLDebug", "Err Call PLDebug!!!");
        Log.e("PLDebug", "Err Call PLDebug!!!");
        Log.e("PLDebug", "Err Call PLDebug!!!");
    }

    public void onAttach(Activity activity) {
    }

    private static void showCacheList(Activity activity, ProgressDialog progressDialog) {
        try {
            // Waits on initializeAsync's future so that any queued initialize finishes before the
            // rows are read; an interruption or failure only prints a trace, and the query still
            // runs.
            PreloadCacheManager.getInstance().initializeAsync().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // The wait above and this query both run on the calling thread; only the dialog work is
        // posted to the UI thread below.
        List<PLCacheEntity> entities = ColorImageRepository.getInstance().getDatabase()
                .plCacheDao().getAllOrderByExpireTime();
        long totalSize = 0;
        for (PLCacheEntity entity : entities) {
            totalSize += entity.getCacheFileLength();
        }
        // Example: rows totalling 3,145,728 bytes give 3,145,728 / 1024 / 1024 = 3.00, shown as
        // size=3.00 mb, with the decimal mark taken from the default locale.
        String summary = "PLCache<count=" + entities.size() + ", size=" + String.format(Locale.getDefault(), "%.2f mb", totalSize / 1024f / 1024f) + ">";
        activity.runOnUiThread(() -> PreloadDebugUi.showDialog(progressDialog, entities, activity, summary));
    }

    private static void showDialog(ProgressDialog progressDialog, List<PLCacheEntity> entities, Activity activity, String summary) {
        progressDialog.dismiss();

        CacheListAdapter adapter = new CacheListAdapter();
        adapter.entries = entities;

        CacheDialog investDialog = new CacheDialog(activity);
        // show() has to come before the field reads below: the list, summary and buttons are only
        // created in CacheDialog.onCreate, which show() triggers, so they are null until then.
        investDialog.show();
        investDialog.refreshButton.setOnClickListener(view -> refreshCacheList(adapter, investDialog, view));
        investDialog.clearAllButton.setOnClickListener(view -> confirmClearAll(activity, investDialog, view));
        investDialog.listView.setAdapter(adapter);
        investDialog.summaryView.setText(summary);
        investDialog.listView.setOnItemClickListener((adapterView, view, position, id) -> confirmDeleteEntry(adapter, activity, adapterView, view, position, id));
    }

    /**
     * Re-reads all rows, swaps the adapter's list, redraws it and rebuilds the summary in the same
     * format as showCacheList.
     */
    private static void refreshCacheList(CacheListAdapter adapter, CacheDialog investDialog, View view) {
        List<PLCacheEntity> entities = ColorImageRepository.getInstance().getDatabase()
                .plCacheDao().getAllOrderByExpireTime();
        long totalSize = 0;
        for (PLCacheEntity entity : entities) {
            totalSize += entity.getCacheFileLength();
        }
        String summary = "PLCache<count=" + entities.size() + ", size=" + String.format(Locale.getDefault(), "%.2f mb", totalSize / 1024f / 1024f) + ">";
        adapter.entries = entities;
        adapter.notifyDataSetChanged();
        investDialog.summaryView.setText(summary);
    }

    private static void confirmClearAll(Activity activity, CacheDialog investDialog, View view) {
        // Only a positive button is set, so backing out of the prompt leaves the cache untouched.
        new AlertDialog.Builder(activity)
                .setMessage("Clear all cache data?")
                .setPositiveButton("yes",
                        (dialogInterface, which) -> clearAllCache(investDialog, dialogInterface, which))
                .show();
    }

    /**
     * Blocks until the manager's worker thread finishes a full release, then clears the business
     * cache, so both are done before the dialog closes; the release result is not read, and an
     * interrupt or failure still goes on to the next step.
     */
    private static void clearAllCache(CacheDialog investDialog, DialogInterface dialogInterface, int which) {
        try {
            //noinspection unused
            ReleaseResult result = PreloadCacheManager.getInstance().releaseDefault().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        //noinspection ConstantConditions
        PLBusinessManager.getInstance().clearCache();
        investDialog.dismiss();
        ToastUtils.showShortToast("cache cleared");
    }

    /**
     * The position indexes adapter.entries directly, so it must refer to the list the adapter is
     * currently showing.
     */
    private static void confirmDeleteEntry(CacheListAdapter adapter, Activity activity, AdapterView<?> adapterView, View view, int position, long id) {
        // The entity is captured when the prompt opens, so the confirmed delete targets that row
        // even if the list is refreshed in between.
        PLCacheEntity entity = adapter.getEntry(position);
        //noinspection ConstantConditions
        new AlertDialog.Builder(activity)
                .setMessage("Delete ?")
                .setPositiveButton("yes",
                        (dialogInterface, which) -> deleteEntry(entity, adapter, dialogInterface, which))
                .show();
    }

    private static void deleteEntry(PLCacheEntity entity, CacheListAdapter adapter, DialogInterface dialogInterface, int which) {
        // Stays null if the wait is interrupted or the task fails, and that case is reported as
        // remove failed.
        FlagHolder flagHolder = null;
        try {
            flagHolder = PreloadCacheManager.getInstance().removeEntry(entity.getUrl()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // enabled is true only when the manager found a row for the URL; either way, the entity is
        // then dropped from the adapter's list (matched by equals) and the list is redrawn.
        if (flagHolder != null && flagHolder.enabled) {
            ToastUtils.showShortToast("removed");
        } else {
            ToastUtils.showShortToast("remove failed");
        }
        //noinspection SuspiciousMethodCalls
        adapter.entries.remove(entity);
        //noinspection ConstantConditions
        adapter.notifyDataSetChanged();
    }


    /**
     * The list is backed by a plain entries field that showDialog, refreshCacheList and
     * deleteEntry set or edit directly; each item id is its position.
     */
    static class CacheListAdapter extends BaseAdapter {
        private List<PLCacheEntity> entries;

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public int getCount() {
            // Null entries count as empty, so the adapter can be attached before any data is set.
            return entries == null ? 0 : entries.size();
        }

        public PLCacheEntity getEntry(int position) {
            return entries.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v;
            // Styling is applied only when a new row view is made; a recycled convertView keeps
            // its styling and just gets new text.
            if (convertView == null) {
                v = new TextView(parent.getContext());
                v.setPadding(20, 20, 20, 20);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                v.setTextColor(Color.BLACK);
            } else {
                v = (TextView) convertView;
            }
            v.setText(describeEntry(getEntry(position)));
            return v;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * A dialog whose view fields are created in onCreate; they stay null until the dialog is first
     * shown.
     */
    static class CacheDialog extends AlertDialog {

        ListView listView;
        TextView summaryView;
        Button refreshButton;
        Button clearAllButton;

        CacheDialog(Context context) {
            super(context);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

        /**
         * Stacks the summary, Refresh, Clear All and the list vertically; the list takes the
         * remaining height and has a grey divider 2 pixels high.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);

            summaryView = new TextView(getContext());
            summaryView.setPadding(20, 20, 20, 20);
            layout.addView(summaryView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            refreshButton = new AppCompatButton(getContext());
            refreshButton.setText("Refresh");
            layout.addView(refreshButton, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            clearAllButton = new AppCompatButton(getContext());
            clearAllButton.setText("Clear All");
            layout.addView(clearAllButton, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            listView = new ListView(getContext());
            listView.setDivider(new ColorDrawable(Color.parseColor("#aeaeae")));
            listView.setDividerHeight(2);
            layout.addView(listView, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            setContentView(layout);
        }
    }

    /**
     * Formats one row for the list; the URL appears both as the entry name and as its id.
     */
    private static String describeEntry(PLCacheEntity entity) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String expiration = sdf.format(entity.getExpireTime());
        String sTime = sdf.format(entity.getUpdateTime());
        // Expired means the expire time is before the moment the row is drawn, so the flag can
        // change on refresh with no change to the data.
        boolean expired = entity.getExpireTime() < System.currentTimeMillis();
        // Example: a 2,048-byte file shows as 2,048 / 1024 = 2.0 kb.
        String size = String.format(Locale.getDefault(), "%.1f kb", entity.getCacheFileLength() / 1024f);
        return "CacheEntry[" + entity.getUrl() +
                "]\n(id = " + entity.getUrl() + ")" +
                "\n(expire = " + expiration +
                ", update = " + sTime +
                ")\n(size = " + size +
                ")\n{expired = " + expired +
                "}";
    }


}
