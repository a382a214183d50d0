/*
 * Loads the event list once when the fragment initialises, fills the adapter from the answer, and
 * disposes the pending load when the fragment finishes. Success and failure both go through
 * showItems, the only place the adapter and the empty notice change. A tapped row's JSON is handed
 * to JumpController together with this fragment.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.controller.ActivityCenterAdapter;
import com.tortato.microbeauty.util.JumpController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;

/**
 * The activity centre: the event covers of the ad scene SCENE, each opening its target_link
 * through JumpController. With nothing to show, an empty notice is shown instead.
 */
public class ActivityCenterFragment extends BeautyBaseFragment {

    /**
     * The same key is used twice: as the scene sent with the request and as the key of the array
     * read back from the answer. The server must answer under that same name for anything to show.
     */
    public static final String SCENE = "appv7_event";

    private final ActivityCenterAdapter adapter = new ActivityCenterAdapter();
    private View emptyV;
    /**
     * Kept so that onFinish can dispose the request; otherwise a late answer could still reach
     * showItems after the fragment is finished.
     */
    private Disposable loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_center, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        View root = getView();
        emptyV = root.findViewById(R.id.tv_empty);
        RecyclerView list = root.findViewById(R.id.rv_activity);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The click handler is set before the load starts, so rows are clickable as soon as they
        // appear.
        adapter.setOnClick(data -> JumpController.execFunc(data, getActivity(), this));
        root.findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        loading = CommonDatasRepository.loadBannerAds(SCENE, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent data) {
                showItems(data);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request is treated like an empty answer: the user sees the empty
                // notice, not an error.
                showItems(null);
            }
        });
    }

    /**
     * Shows the array under SCENE of the answer; null or an empty array shows the empty notice.
     */
    void showItems(JsonObjectAgent data) {
        List<JsonObjectAgent> items = new ArrayList<>();
        // Example: on error, data is null, the array is never read, items stays empty and emptyV
        // becomes VISIBLE. With three objects under SCENE, three rows are set and emptyV is GONE.
        JsonArrayAgent array = data == null ? null : data.getJsonArray(SCENE);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                items.add(array.getJsonObject(i));
            }
        }
        adapter.setDatas(items);
        emptyV.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // loading is still null only if onFinish runs before onInit has assigned it.
        if (loading != null) {
            loading.dispose();
        }
    }
}
