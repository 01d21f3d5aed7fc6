/*
 * Hosts a DailyJigsawFragment. launch packs a topic, position, name and from-link flag into an
 * Intent. onCreate copies those extras, plus an optional parcelable list and pack string, into a
 * Bundle for the fragment and logs a category-screen show for the topic. While the activity lives
 * it is handed to the ColorPageNavigator singleton through setPendingData, every activity result
 * is passed on to that navigator, and the registration is reset to null in onDestroy.
 */
package com.minovex.business.daily.jigsaw.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.common.base.BaseActivity;

import java.util.ArrayList;

public class DailyJigsawActivity extends BaseActivity {
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSI = "posi";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_PACK = "pack";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FROM_LINK = "fromLink";

    public static void launch(Context context, String topic, int posi, String name,boolean toJigsawPlay) {
        Intent intent = new Intent(context, DailyJigsawActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_POSI, posi);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FROM_LINK, toJigsawPlay);
        // Only the from-link path asks for a result, and only when the caller is an Activity, so
        // the result tagged with LibraryActivityResult.REQUEST_CODE comes back to that caller; a
        // plain Context cannot receive results and just starts the screen.
        if(toJigsawPlay){
            if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent,LibraryActivityResult.REQUEST_CODE);
            }else {
                context.startActivity(intent);
            }

        }else {
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_jigsaw);

        Intent intent=getIntent();
        if(intent==null){
            finish();
            return;
        }
        // launch never puts EXTRA_DATA or EXTRA_PACK, so on that path data and pack are null; a
        // missing position falls back to -1 and a missing flag to false.
        ArrayList data = intent.getParcelableArrayListExtra(EXTRA_DATA);
        int posi=intent.getIntExtra(EXTRA_POSI,-1);
        String topic=intent.getStringExtra(EXTRA_TOPIC);
        String pack=intent.getStringExtra(EXTRA_PACK);
        String name=intent.getStringExtra(EXTRA_NAME);
        boolean toJigsawPlay=intent.getBooleanExtra(EXTRA_FROM_LINK,false);
        PbnAnalyze.CategoryScreen.logShow(topic);
        // Every value read above is passed on under the same key, so the fragment reads the same
        // names the intent used.
        Bundle bundle = new Bundle(3);
        bundle.putInt(EXTRA_POSI, posi);
        bundle.putParcelableArrayList(EXTRA_DATA, data);
        bundle.putString(EXTRA_TOPIC, topic);
        bundle.putString(EXTRA_PACK, pack);
        bundle.putString(EXTRA_NAME, name);
        bundle.putBoolean(EXTRA_FROM_LINK,toJigsawPlay);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content,DailyJigsawFragment.newInstance(bundle))
                .commit();

        // Set after the fragment transaction is queued and undone in onDestroy, so the navigator
        // refers to this activity only while it exists.
        ColorPageNavigator.getInstance().setPendingData(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the navigator sees every result, including the one requested in
        // launch.
        ColorPageNavigator.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        ColorPageNavigator.getInstance().setPendingData(null);
        super.onDestroy();
    }

}
