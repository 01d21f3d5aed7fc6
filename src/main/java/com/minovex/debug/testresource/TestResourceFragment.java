/*
 * Shows a two-column grid of test images fetched page by page from TestPoolApi, with a spinner
 * that picks the review status sent to the server. Opening the screen or choosing a status calls
 * loadData(false), which resets the page and replaces the list. Reaching the end of the grid calls
 * loadData(true), which appends to it. Both paths share one Disposable, so starting a request
 * cancels the previous one and only the latest response reaches onDataLoaded. Each loaded entity
 * gets its thumbnail URLs filled in and is wrapped as a TestResourceImgItem sized by thumbSize.
 */
package com.minovex.debug.testresource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.R;
import com.minovex.business.library.gallery.LibraryGalleryDecoration;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.FragmentTestResourceBinding;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.debug.TestPoolApi;
import com.minovex.debug.testresource.item.TestResourceImgItem;
import com.minovex.debug.testresource.model.ImgEntitiesResponse;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen listing test resources, filterable by review status.
 */
public class TestResourceFragment extends Fragment {
    /**
     * Items requested per call, and also the threshold for deciding whether another page may
     * exist.
     */
    private static final int PAGE_SIZE = 20;

    private FragmentTestResourceBinding binding;

    /**
     * Zero-based index of the next page to fetch; the request offset is page times PAGE_SIZE, so
     * page 2 asks for items starting at 40.
     */
    private int page = 0;

    /**
     * Holds the single in-flight request so that a newer load or detaching the fragment can cancel
     * it.
     */
    private Disposable disposable;
    private int thumbSize;

    private ArrayList<FilterOption> filters = new ArrayList<>();

    /**
     * Status value sent with each request; it stays null until the spinner reports a selection, so
     * the request made at the end of onCreateView carries null.
     */
    private String selectedValue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_test_resource, null, false);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.addItemDecoration(new LibraryGalleryDecoration());
        // The grid calls loadMore when the user reaches the end, which fetches the next page and
        // appends it.
        binding.recyclerView.setLoadMoreListener(this::loadMore);

        binding.back.setOnClickListener(this::onBackClicked);

        // Each option pairs a display label with the status value sent to the server; the first
        // option carries an empty value.
        filters.add(new FilterOption("All", ""));
        filters.add(new FilterOption("未审核", "pendingAudit"));
        filters.add(new FilterOption("审核通过", "auditPass"));
        filters.add(new FilterOption("待测试", "pendingTest"));
        filters.add(new FilterOption("测试中", "testInProgress"));
        filters.add(new FilterOption("测试失败", "testFail"));
        filters.add(new FilterOption("重新提测", "reTest"));
        filters.add(new FilterOption("Android测试通过", "androidPass"));
        filters.add(new FilterOption("双端通过", "doublePass"));

        ArrayAdapter<FilterOption> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, filters);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // ArrayAdapter renders each row through FilterOption.toString, so the spinner shows labels
        // while the fragment keeps the values.
        binding.spanner.setAdapter(adapter);
        binding.spanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a status stores its value and reloads from the first page, replacing the
                // current list.
                selectedValue = filters.get(position).value;
                loadData(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On tablets the thumbnail width is half the screen width, otherwise a fixed dimension;
        // bucketForWidth turns that width into the size passed to every item.
        int width = AppUtils.isTablet(getContext()) ? getResources().getDisplayMetrics().widthPixels / 2 : getResources().getDimensionPixelSize(R.dimen.s174);
        thumbSize = BitmapSizeUtil.bucketForWidth(width);

        loadData(false);

        return binding.getRoot();
    }

    private void loadMore() {
        loadData(true);
    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void onDetach() {
        // Cancelling here keeps a late response from touching the binding of a detached fragment.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetach();
    }

    private void loadData(boolean loadMore) {
        // A fresh load restarts at page 0 and shows the progress bar, while a load-more keeps the
        // page counter and leaves the bar hidden.
        if (!loadMore) {
            page = 0;
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        // Disposing the previous request means a filter change made during a load-more drops the
        // older result instead of mixing it into the new list.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = TestPoolApi.service.fetchTestPaints("", selectedValue, PAGE_SIZE, page * PAGE_SIZE)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(response -> onDataLoaded(loadMore, response), this::onLoadError);
    }


    private void onDataLoaded(boolean loadMore, ImgEntitiesResponse response) throws Exception {
        // page advances only on a usable response, so after an error or an empty body the next
        // load-more asks for the same offset again.
        if (response != null && response.imgEntities != null) {
            List<ImgEntity> imgEntities = response.imgEntities;
            // Thumbnail URLs are filled in before the items are built, so each item can read them
            // when it is bound.
            cacheEntities(imgEntities);
            ArrayList<ItemBase> items = new ArrayList<>();
            for (ImgEntity entity : imgEntities) {
                TestResourceImgItem item = new TestResourceImgItem(getActivity(), entity, thumbSize);
                items.add(item);
            }
            page++;
            // A full page of 20 signals that more may follow, while a short page such as 13 stops
            // further loading. The last argument chooses appending over replacing.
            binding.recyclerView.replaceItems(items, items.size() >= PAGE_SIZE, loadMore);
        }
        binding.progressBar.setVisibility(View.GONE);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // Failures appear as a short toast with the throwable's text, and the list is left as it
        // was.
        ToastUtils.showShortToast("error :" + throwable);
        binding.progressBar.setVisibility(View.GONE);
    }

    private void cacheEntities(List<ImgEntity> entities) {
        for (ImgEntity entity : entities) {
            ImgUrlCoder.fillThumbUrls(entity);
        }
    }

    private static class FilterOption {
        FilterOption(String label, String value) {
            this.label = label;
            this.value = value;
        }

        String label;

        String value;

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }
}
