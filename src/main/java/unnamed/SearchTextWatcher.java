/*
 * Watches a search field: each text change stores the query on the activity, restarts a delayed
 * search through the icon loader and shows the clear icon only when text is present.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.eltevel.gamebooster.ui.addgame.AddGameActivity;

public final class SearchTextWatcher implements TextWatcher {
   public final AddGameActivity activity;

   public SearchTextWatcher(AddGameActivity activity) {
      this.activity = activity;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      String query = text.toString();
      this.activity.query = query;
      IconLoader loader = this.activity.iconCache;
      // Without an icon loader the query is still stored but no search is scheduled.
      if (loader != null) {
         Handler handler = loader.mainHandler;
         DispatchTask pending = loader.pendingSearch;
         if (pending != null) {
            // Drops the earlier pending search so only the latest query runs.
            handler.removeCallbacks(pending);
         }

         // Debounce the search so it runs only after typing pauses
         loader.pendingSearch = new DispatchTask(4, loader, query);
         // Each keystroke within 201 ms pushes the search back again.
         handler.postDelayed(loader.pendingSearch, 201L);
      }

      // The clear icon shows for any non-empty text and is removed from layout when empty.
      if (text.length() > 0) {
         this.activity.clearIcon.setVisibility(View.VISIBLE);
      } else {
         this.activity.clearIcon.setVisibility(View.GONE);
      }
   }
}
