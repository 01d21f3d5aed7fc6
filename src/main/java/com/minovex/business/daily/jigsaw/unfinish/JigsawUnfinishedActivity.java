/*
 * Shows the pieces of a partly finished jigsaw pack in a two-column grid, started with a
 * JigsawStateEnvelope in the intent. onCreate turns away missing or malformed data and fully
 * finished packs before any layout is built. initViews then creates one list item per piece, a
 * finished counter, a next button aimed at the first unfinished piece, and a one-time highlight
 * animation on the selected piece. Opening a piece records an unlock on it and puts the envelope,
 * with its selected index updated, into the drawing intent. Closing goes through an interstitial
 * ad before finishing.
 */
package com.minovex.business.daily.jigsaw.unfinish;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.daily.jigsaw.item.UnfinishedJigsawItem;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorItemsHelper;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.databinding.ActivityJigsawUnfinishedBinding;
import com.minovex.databinding.ItemJigsawUnfinishedBinding;
import com.minovex.ui.dialog.NotifyPermissionDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JigsawUnfinishedActivity extends BaseActivity {
    private static final String TAG = "DailyJigsawUnfinished";
    private static final int PIECE_COUNT = 4; // 每个拼图包中有4张图片
    private static final int COLUMN_COUNT = 2; // 展示界面中的rv的列数
    private static final String EXTRA_DATA = "data";

    private ActivityJigsawUnfinishedBinding binding;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private ColorItemLauncher itemBinder = new ColorItemLauncher();
    private ColorItemsHelper loadHelper = new ColorItemsHelper();
    private long lastClickTime = 0;
    private JigsawStateEnvelope envelope;
    private ImgEntityAccessProxy[] pieces;
    private String jigsawId;
    private int selectedIndex;

    public static void start(Activity context, JigsawStateEnvelope wrapper) {
        Intent intent = new Intent(context, JigsawUnfinishedActivity.class);
        // Stored under the key onCreate reads back; a null envelope makes the started screen close
        // at once.
        intent.putExtra(EXTRA_DATA, wrapper);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            envelope = intent.getParcelableExtra(EXTRA_DATA);
        }

        //无效数据不显示
        if (envelope == null) {
            finish();
            return;
        }

        pieces = envelope.images;
        jigsawId = envelope.jigsawId;
        // Modulo keeps the index within the four pieces, so 5 becomes 1. A negative value stays
        // negative (-1 % 4 is -1), and playEntryAnimation's range check then skips the animation.
        selectedIndex = envelope.selectedIndex % PIECE_COUNT;

        // This and the following checks call finish and return before super.onCreate and
        // setContentView, so binding stays unset and no view code runs for bad input.
        if (TextUtils.isEmpty(jigsawId)) {
            Log.e(TAG, "onCreate invalid jigsawId!!!");
            finish();
            return;
        }

        if (pieces == null || pieces.length != PIECE_COUNT) {
            Log.e(TAG, "onCreate invalid data!!!");
            finish();
            return;
        }

        int finishedCount = countFinishedPieces();
        // A pack whose four pieces are all finished has nothing left to show here.
        if (finishedCount == PIECE_COUNT) {
            Log.e(TAG, "onCreate all finished!!!");
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil
            .setContentView(this, R.layout.activity_jigsaw_unfinished);
        initViews(finishedCount);
        PbnAnalyze.ShowCloseActions.logShow("pack_" + jigsawId);
    }

    @Override
    protected void onDestroy() {
        itemBinder.release();
        loadHelper.release();
        super.onDestroy();
    }

    private void initViews(int finishedCount) {
        binding.close.setOnClickListener(view -> {
            onCloseClick(view);
        });

        final GridLayoutManager manager = new GridLayoutManager(this, COLUMN_COUNT);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        final int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.s4);
        // Every item gets the same spacing on all four sides, so neighbouring cells end up twice
        // the s4 dimension apart.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        });

        // One size bucket is computed for the screen and shared by all four items.
        final int bucket = BitmapSizeUtil.bucketForScreen(this);
        List<UnfinishedJigsawItem> barRaw = new ArrayList<>(PIECE_COUNT);
        // Items are added in piece order, so adapter position equals piece index. bindNextButton
        // and playEntryAnimation depend on that.
        for (ImgEntityAccessProxy piece: pieces) {
            ColorCommonImgEntity wrapper = ColorCommonImgEntity.fromProxy(piece);
            UnfinishedJigsawItem item = new UnfinishedJigsawItem(this, itemBinder, wrapper, bucket, 8,
                new EmptyColorLaunchCallback() {
                    @Override
                    public void onLaunched() {
                        // Closes this screen once the drawing screen has been launched.
                        finish();
                    }

                    @Override
                    public void onDrawIntentCreated(Intent intent, String entityId) {
                        // Maps the launched entity back to its piece by id; an id not among the
                        // pieces leaves the intent unchanged.
                        int index = -1;
                        for (int i = 0; i < PIECE_COUNT; i++) {
                            if (pieces[i].getId().equals(entityId)) {
                                index = i;
                                break;
                            }
                        }

                        if (index == -1) {
                            return;
                        }

                        // pieces is the envelope's own images array, so the unlock record set on
                        // this proxy travels inside the envelope put on the intent.
                        final ImgEntityAccessProxy proxy = pieces[index];
                        UnlockRecordEntity entity = new UnlockRecordEntity();
                        entity.setImgId(proxy.getId());
                        entity.setUpdateTime(System.currentTimeMillis());
                        proxy.setUnlockRecordEntity(entity);

                        // The drawing screen learns which piece was opened from the envelope's
                        // selected index under the jigsaw_state key.
                        envelope.selectedIndex = index;
                        intent.putExtra("jigsaw_state", envelope);
                    }
                });
            barRaw.add(item);
        }
        adapter.addAllItems((Collection) barRaw);
        // Shows progress as finished over total: one finished piece gives "1/4".
        binding.finishedState.setText(getString(R.string.finished_jigsaw_count,
                finishedCount + "/" + PIECE_COUNT));

        // The refresh predicate passed here always answers true.
        loadHelper.attach(this, binding.recyclerView, adapter, true,
                JigsawUnfinishedActivity::shouldRefresh, null);

        bindNextButton();

        playEntryAnimation();
    }

    private void onCloseClick(View view) {
        PbnAnalyze.ShowCloseActions.logClose("pack_" + jigsawId);
        finishWithInterstitial();
    }

    // Binds the "next" button to the first unfinished piece, or closes when none is left
    private void bindNextButton(){
        int endImgIndex = -1;
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i].getArtifactState() != 2) {
                endImgIndex = i;
                break;
            }
        }

        // Because adapter position equals piece index, the first unfinished piece's item is
        // fetched directly. The video marker appears when that item's entity is not accessible.
        if (endImgIndex >= 0) {
            ColorCommonImageItem item = (ColorCommonImageItem) adapter
                .getItem(endImgIndex);

            if (!item.entity.accessible){
                binding.video.setVisibility(View.VISIBLE);
            }

            final int index = endImgIndex;
            binding.nextBg
                .setOnClickListener(view -> onPieceClick(item, index, view));
        } else {
            finish();
        }
    }

    private void onPieceClick(ColorCommonImageItem item, int index, View view) {
        // 去除连击
        long curTime = System.currentTimeMillis();
        // Clicks less than one second after the last accepted click are dropped, and only accepted
        // clicks move lastClickTime. With clicks at 5000, 5600 and 6100 ms, the second is ignored
        // and the third opens the picture.
        if (curTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = curTime;
        // Uses the item's own row binding and image view, so openPicture starts from that item's
        // image.
        ItemJigsawUnfinishedBinding binding = (ItemJigsawUnfinishedBinding)item.getBinding();
        item.openPicture(binding, index, binding.image);
        PbnAnalyze.ShowCloseActions.logEvent("pack_" + jigsawId);
    }

    // Counts the pieces whose artifact state is 2 (finished)
    private int countFinishedPieces(){
        int finished=0;
        for (ImgEntityAccessProxy piece : pieces) {
            if (piece.getArtifactState() == 2) {
                finished++;
            }
        }
        return finished;
    }

    private void playEntryAnimation() {
        // Waits for the grid's first layout so item views exist before animating. The listener
        // removes itself after that pass whether or not an animation ran, so it fires only once.
        binding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取选中的item的动画
                if (selectedIndex >= 0 && selectedIndex < adapter.getItemCount()) {
                    MultiTypeAdapter.AdapterItem item = adapter.getItem(selectedIndex);
                    if (item instanceof UnfinishedJigsawItem) {
                        Animator animator = ColorItemsHelper.createSplashAnimator(
                                ((UnfinishedJigsawItem) item).getContentView());
                        if (animator != null) {
                            animator.start();
                        }
                    }
                }

                binding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void finishWithInterstitial() {
        // When the ad is shown, finish waits for onAdClosed; when showFinishInterstitial returns
        // false, the screen finishes at once.
        boolean result = InterstitialAdHelper.showFinishInterstitial(true, new AdCallback() {
            @Override
            public void onAdClosed(String code) {
                finish();
            }
        });
        if (!result) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; showIfEligible decides whether the dialog actually appears.
        NotifyPermissionDialog.showIfEligible(this);
    }

    private static boolean shouldRefresh() {
        return true;
    }
}
