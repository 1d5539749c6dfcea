/*
 * Binding clears the check box listener before restoring its state, so a recycled row never fires
 * a stale toggle. An icon is taken from iconCache when present. Otherwise a default icon shows
 * while a load is queued and tracked in pendingLoads, so a later bind of the same holder can
 * cancel it. A selection change updates the entry at once and rewrites its database row on the
 * single writer thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The add-game list adapter. Rows show the launcher apps (filtered by nameFilter); their icons load
 * on loadExecutor (TaskRunnable kinds 0 and 1) into iconCache. Toggling a row adds the package to
 * game_or_app_table_2 or removes it, on cacheExecutor.
 */
public final class IconLoader extends RecyclerView.Adapter<ImageHolder> implements Filterable {
    public final Context context;
    public final PackageManager packageManager;
    public final List<AppInfoEntry> allEntries;
    public List<AppInfoEntry> entries;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public DispatchTask pendingSearch;
    /**
     * Two loader threads, so at most two icon loads run at the same time and the rest wait in the
     * pool's queue.
     */
    public final ExecutorService loadExecutor = Executors.newFixedThreadPool(2);
    /**
     * One thread runs the database writes in submission order. A quick check then uncheck
     * therefore ends with no row stored, matching the last choice.
     */
    public final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();
    /** Loaded icons by package; iconCache is its thread-safe view for the loader threads. */
    public final HashMap<String, Drawable> drawables = new HashMap<>();
    public final Map<String, Drawable> iconCache = Collections.synchronizedMap(drawables);
    /** The icon load of each row; a rebound row cancels its old one. */
    public final HashMap<ImageHolder, Future<?>> pendingLoads = new HashMap<>();
    /** Packages whose icon a row already shows. */
    public final HashSet<String> loadedIcons = new HashSet<>();
    public final Filter nameFilter = new NameFilter();

    /**
     * entries starts as the same list as allEntries; the filter later replaces entries with a new
     * list and leaves allEntries as it is.
     */
    public IconLoader(Context context, List<AppInfoEntry> list) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.allEntries = list;
        this.entries = list;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        AppInfoEntry entry = entries.get(position);
        holder.labelView.setText(entry.label);
        // Clearing the listener first stops setChecked from calling setSelected for a state that
        // is only being restored, which would rewrite the database on every bind of a recycled
        // row.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(entry.selected);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> setSelected(entry, checked));
        // A tap anywhere on the row toggles the box, which goes through the listener set above.
        holder.itemView.setOnClickListener(v -> holder.checkBox.toggle());

        // The view is tagged with the package before any load is queued, so it carries the package
        // it is bound to now.
        holder.iconView.setTag(entry.packageName);
        // A recycled holder may still have a load queued for its previous entry; cancel(true)
        // stops it from starting, or interrupts it if it is already running.
        Future<?> previous = pendingLoads.remove(holder);
        if (previous != null) {
            previous.cancel(true);
        }
        Drawable icon = iconCache.get(entry.packageName);
        if (icon != null) {
            holder.iconView.setImageDrawable(icon);
            loadedIcons.add(entry.packageName);
        } else {
            // Placeholder until the queued load finishes; without it a recycled view would keep
            // showing the previous app's icon.
            holder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
            pendingLoads.put(holder, loadExecutor.submit(new TaskRunnable(0, this, entry.packageName, holder)));
        }
    }

    /** Adds the game (a row in game_or_app_table_2) or removes it. */
    public void setSelected(AppInfoEntry entry, boolean selected) {
        // The entry changes at once, so a rebind shows the new state even before the database
        // write has run.
        entry.selected = selected;
        String packageName = entry.packageName;
        cacheExecutor.execute(() -> {
            SQLiteDatabase db = App.getSdkHolder().getWritableDatabase();
            // Deleting first means the write leaves exactly one row for the package when selected
            // and none when not, whatever rows were there before.
            db.delete("game_or_app_table_2", "PACKAGE_NAME=?", new String[]{packageName});
            if (selected) {
                ContentValues values = new ContentValues();
                values.put("PACKAGE_NAME", packageName);
                db.insert("game_or_app_table_2", null, values);
            }
        });
    }

    /** Keeps the apps whose label contains the query, ignoring case; empty shows all. */
    private final class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or blank query becomes empty and keeps every entry. For example, " Chess "
            // becomes "chess" and matches a label like "Chess Club"; Locale.ROOT keeps case
            // folding the same in every device language.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            List<AppInfoEntry> matches = new ArrayList<>();
            for (AppInfoEntry entry : allEntries) {
                if (query.isEmpty() || entry.label.toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(entry);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread. Because the whole list is replaced,
            // notifyDataSetChanged rebinds every visible row.
            entries = (List<AppInfoEntry>) results.values;
            notifyDataSetChanged();
        }
    }
}
