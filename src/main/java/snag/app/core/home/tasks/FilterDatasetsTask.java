/*
 * Reads the filter choices saved in the session's preferences on the thread that runs this task.
 * It keeps only the ticked entries of each of the four saved JSON lists, then posts everything to
 * the main thread, where PendingFragment.fetchFilteredDeepLinks starts the fetch. The static
 * ticked helper parses and filters each list. The two flags are read directly and default to false
 * when never saved. scrollToPage is passed through unchanged.
 */
package snag.app.core.home.tasks;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvarel.Snaggingapplication.Home.fragment.PendingFragment;

import java.util.ArrayList;
import java.util.List;

import app.snag.core.data.UserSession;
import app.snag.core.filter.model.item.EntityFilterItem;
import app.snag.core.filter.model.item.FlatItem;
import app.snag.core.filter.model.item.LevelFilterItem;
import app.snagging.core.filters.screen.model.RoomTypeItem;

/**
 * Fetches page PendingFragment.filteredPage with the filters saved by the filter screen: the
 * ticked towers, levels, flats and room types, and the Action Needed and Lock flags.
 */
public class FilterDatasetsTask implements Runnable {

    public final PendingFragment fragment;
    public final boolean scrollToPage;

    public FilterDatasetsTask(PendingFragment fragment, boolean scrollToPage) {
        this.fragment = fragment;
        this.scrollToPage = scrollToPage;
    }

    @Override
    public void run() {
        UserSession session = new UserSession(fragment.activity);
        // Each call pairs its own preference key with an anonymous TypeToken subclass. The
        // subclass captures the element type, so Gson builds instances of that class rather than
        // generic maps.
        final List<EntityFilterItem> towers = ticked(session, "FilterTags_slCheckableTowerTag",
                new TypeToken<List<EntityFilterItem>>() { }, item -> item.selected);
        final List<LevelFilterItem> levels = ticked(session, "FilterTags_slCheckableLevelTag",
                new TypeToken<List<LevelFilterItem>>() { }, item -> item.selected);
        final List<FlatItem> flats = ticked(session, "FilterTags_slCheckableFlatTag",
                new TypeToken<List<FlatItem>>() { }, item -> item.selected);
        final List<RoomTypeItem> roomTypes = ticked(session, "FilterTags_slCheckableRoomTypeTag",
                new TypeToken<List<RoomTypeItem>>() { }, item -> item.selected);
        final boolean actionNeeded = session.preferences.getBoolean("FilterTags_sActionNeededTag", false);
        final boolean locked = session.preferences.getBoolean("FilterTags_sIsLockedTag", false);
        // The results are handed to the main looper, so the fetch always starts on the main
        // thread, whatever thread ran this task.
        new Handler(Looper.getMainLooper()).post(() -> PendingFragment.fetchFilteredDeepLinks(towers, levels, flats,
                roomTypes, actionNeeded, locked, scrollToPage));
    }

    /**
     * This is the selection predicate given to ticked. Each caller above passes a lambda that
     * reads the item's selected field.
     */
    public interface Ticked<T> {
        boolean test(T item);
    }

    /** The ticked items of a saved list; none when nothing is saved. */
    public static <T> List<T> ticked(UserSession session, String key, TypeToken<List<T>> type, Ticked<T> ticked) {
        List<T> result = new ArrayList<>();
        String json = session.preferences.getString(key, "");
        // An absent key yields the empty default, and a stored JSON null may be saved as the text
        // "null" in any case. Both skip parsing and return an empty list. For example, a saved
        // list of two items where only one has selected true gives a one-item result.
        if (!json.isEmpty() && !json.equalsIgnoreCase("null")) {
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here and so
            // ends run before anything is posted.
            for (T item : new Gson().<List<T>>fromJson(json, type.getType())) {
                if (ticked.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
