package app.snag.core.view.flat.task;

import android.os.Handler;
import android.os.Looper;

import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagUnit;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat.SnagFlatFragment;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.view.adapter.SnagFlatAdapter;

/**
 * Rebuilds the level screen's unit list from the units it holds (fresh counts merged in, or as
 * they came in offline): the units are copied off the main thread and shown on it.
 */
public class SnagFlatLoadTask implements Runnable {

    public final SnagFlatFragment fragment;

    public SnagFlatLoadTask(SnagFlatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<SnagUnit> units = fragment.snagUnits == null ? new ArrayList<>() : new ArrayList<>(fragment.snagUnits);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.mSnagFlatList == null || fragment.activity == null) {
                return;
            }
            fragment.adapter = new SnagFlatAdapter(fragment.activity, units, fragment, false);
            fragment.mSnagFlatList.setAdapter(fragment.adapter);
        });
    }
}
