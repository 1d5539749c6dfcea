/*
 * Reads game_or_app_table_2 through the app-wide database helper and returns a new list of the
 * stored package names, in ascending ID order. An empty table gives an empty list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.eltevel.gamebooster.App;

import java.util.ArrayList;

/** The added games for the launcher widget: game_or_app_table_2's packages in the order added. */
public final class GameList {

    public static ArrayList load(Context context) {
        ArrayList<String> packages = new ArrayList<>();
        Cursor cursor = App.getSdkHolder().getReadableDatabase()
                .query("game_or_app_table_2", new String[]{"PACKAGE_NAME"}, null, null, null, null, "ID");
        try {
            while (cursor.moveToNext()) {
                // Column 0 is PACKAGE_NAME, the only projected column.
                packages.add(cursor.getString(0));
            }
        } finally {
            // Runs even if a read throws, so the cursor is always closed.
            cursor.close();
        }
        return packages;
    }
}
