/*
 * Tests the home-screen game launcher widget through Robolectric's AppWidgetManager shadow: games
 * are added with AddGameTest helpers, a widget is created from the real layout, and its inflated
 * view is read and clicked. tiles and collect return the names on the ViewFlipper's current page.
 * tile locates a tile by its text so that a click can be checked against the Intent it starts.
 * Paging and refresh are driven by starting WidgetRefreshActivity with action intents, and the
 * current page is kept per widget id in the "game_widget_pages" preferences. The last two tests
 * open the add-widget suggestion sheet and check the result codes passed to its callback.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.gamebooster.helper.dialogs.widget.WidgetSuggestionHelper;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;
import com.eltevel.gamebooster.widget.GameLauncherWidget;
import com.eltevel.gamebooster.widget.WidgetRefreshActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher widget, its refresh trampoline and the add-widget suggestion sheet. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Both fields are set again by setUp before every test, so no widget or installed app carries
     * over between tests.
     */
    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // These two apps are installed in every test but appear on the widget only after addGame,
        // as the test without games shows.
        AddGameTest.installLauncherApp(context, "com.example.chess", "Chess Master");
        AddGameTest.installLauncherApp(context, "com.example.racer", "Turbo Racer");
    }

    /** The tile names of the shown page, in order. */
    private static List<String> tiles(View widget) {
        ViewFlipper pages = widget.findViewById(R.id.widget_games_grid);
        // Only the page the flipper currently displays is walked, so names on other pages are not
        // returned.
        View page = pages.getChildAt(pages.getDisplayedChild());
        List<String> names = new ArrayList<>();
        collect(page, names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        // A name counts only if its tile container is visible, so hidden tile slots on a partly
        // filled page are left out.
        if (view.getId() == R.id.widget_game_name && ((View) view.getParent()).getVisibility() == View.VISIBLE) {
            names.add(((TextView) view).getText().toString());
        }
        // Depth-first walk in child order, so names come back in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    private static View tile(View widget, String name) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>; the raw cast is needed because found is
        // declared as List<View>. It always holds an ArrayList, so the cast succeeds.
        widget.findViewsWithText((ArrayList<View>) (List) found, name, View.FIND_VIEWS_WITH_TEXT);
        // Returns the parent of the first matching text view, and this parent is what the tests
        // click; if no view matches, get(0) throws.
        return (View) found.get(0).getParent();
    }

    @Test
    public void placedWidgetShowsTheGamesAndATileOpensTheGame() {
        AddGameTest.addGame("com.example.chess");
        AddGameTest.addGame("com.example.racer");
        int id = widgets.createWidget(GameLauncherWidget.class, R.layout.widget_game_launcher);
        View widget = widgets.getViewFor(id);
        // Games appear in the order they were added, and the Add game and Refresh tiles follow
        // them. With only four tiles there is a single page, so the pager is hidden.
        assertEquals(List.of("Chess Master", "Turbo Racer", "Add game", "Refresh"), tiles(widget));
        assertEquals(View.GONE, widget.findViewById(R.id.widget_pager).getVisibility());

        tile(widget, "Turbo Racer").performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, so it is the
        // intent from this click.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SwitcherActivity.class.getName(), started.getComponent().getClassName());
        // The action together with the gamePackage extra tells SwitcherActivity which game the
        // tile stands for.
        assertEquals("com.eltevel.gamebooster.ACTION_WIDGET_GAME", started.getAction());
        assertEquals("com.example.racer", started.getStringExtra("gamePackage"));
    }

    @Test
    public void withoutGamesTheAddTileOpensAddFirstGame() {
        int id = widgets.createWidget(GameLauncherWidget.class, R.layout.widget_game_launcher);
        View widget = widgets.getViewFor(id);
        // With no games added, the two fixed tiles are still shown.
        assertEquals(List.of("Add game", "Refresh"), tiles(widget));
        tile(widget, "Add game").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no games, the Add game tile sends this notificationType extra to the activity it
        // starts.
        assertEquals("ADD_FIRST_GAME", started.getStringExtra("notificationType"));
    }

    @Test
    public void manyGamesArePagedAndThePageIsStored() {
        for (int i = 0; i < 5; i++) {
            // Chess and racer are also installed by setUp but not added, so only these five games
            // count.
            AddGameTest.installLauncherApp(context, "com.example.game" + i, "Game " + i);
            AddGameTest.addGame("com.example.game" + i);
        }
        int id = widgets.createWidget(GameLauncherWidget.class, R.layout.widget_game_launcher);
        View widget = widgets.getViewFor(id);
        // 5 games + add + refresh = 7 tiles, 4 per page.
        assertEquals(2, ((ViewFlipper) widget.findViewById(R.id.widget_games_grid)).getChildCount());
        // The pager is shown once there is more than one page.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_pager).getVisibility());
        assertEquals(List.of("Game 0", "Game 1", "Game 2", "Game 3"), tiles(widget));

        Intent next = new Intent(context, WidgetRefreshActivity.class)
                .setAction("com.eltevel.gamebooster.widget.ACTION_PAGE_ACTIVITY")
                .putExtra("appWidgetId", id).putExtra("widget_page_delta", 1);
        // Only create() is run, so the page change must already be stored by the time onCreate
        // returns.
        Robolectric.buildActivity(WidgetRefreshActivity.class, next).create();
        SharedPreferences pages = context.getSharedPreferences("game_widget_pages", Context.MODE_PRIVATE);
        // The key contains the widget id, so each placed widget keeps its own page.
        assertEquals(1, pages.getInt("widget_page_" + id, 0));
        // A rebuild keeps the stored page.
        GameLauncherWidget.updateAllWidgets(context);
        // Page 1 holds tiles 5 to 7 of the seven: the fifth game, then Add game and Refresh.
        assertEquals(List.of("Game 4", "Add game", "Refresh"), tiles(widgets.getViewFor(id)));
    }

    @Test
    public void refreshDropsUninstalledGames() throws Exception {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("WELCOME_NEW_KEY_24", true).apply();
        AddGameTest.addGame("com.example.chess");
        // This package is never installed, so the refresh must remove it from the stored games.
        AddGameTest.addGame("com.example.gone");
        int id = widgets.createWidget(GameLauncherWidget.class, R.layout.widget_game_launcher);
        Intent refresh = new Intent(context, WidgetRefreshActivity.class)
                .setAction("com.eltevel.gamebooster.widget.ACTION_REFRESH").putExtra("appWidgetId", id);
        Robolectric.buildActivity(WidgetRefreshActivity.class, refresh).create();
        // The test polls until both the stored game list and the widget view show the change,
        // instead of asserting right away. Three tiles means chess plus the two fixed tiles.
        AddGameTest.waitFor(() -> AddGameTest.games().equals(List.of("com.example.chess"))
                && tiles(widgets.getViewFor(id)).size() == 3);
        assertEquals(List.of("Chess Master", "Add game", "Refresh"), tiles(widgets.getViewFor(id)));
    }

    @Test
    public void suggestionAddRequestsThePin() {
        // The shadow must report pin support for the Add button to request a pin; the "never" test
        // leaves it unset.
        widgets.setRequestPinAppWidgetSupported(true);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<Integer> results = new ArrayList<>();
        // Each outcome of the sheet is reported as an int to this callback: in these tests 3 after
        // a pin, 6 for "never", and 2 when no sheet is shown.
        WidgetSuggestionHelper.showWidgetSuggestion(controller.get(), results::add);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.widget_suggestion_add).performClick();
        // Tapping Add dismisses the sheet before the pin result is known.
        assertFalse(sheet.isShowing());
        // The launcher's prompt pauses the app; back in it, the pin is reported.
        controller.pause().resume();
        // After the pause and resume, the shadow has placed exactly one widget for this provider.
        assertEquals(1, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, GameLauncherWidget.class)).length);
        assertEquals(List.of(3), results);
        // The launcher confirms the pin to WidgetPinSuccessReceiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.widget_added_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionNeverIsStored() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<Integer> results = new ArrayList<>();
        WidgetSuggestionHelper.showWidgetSuggestion(controller.get(), results::add);
        // Choosing "never" reports 6 right away, with no pause or resume needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_suggestion_never).performClick();
        assertEquals(List.of(6), results);

        // Clears the dialog the shadow last recorded, so a null below means the second call opened
        // no new sheet.
        ShadowDialog.reset();
        WidgetSuggestionHelper.showWidgetSuggestion(controller.get(), results::add);
        assertNull(ShadowDialog.getLatestDialog());
        // After "never", a later call shows nothing and reports 2 instead.
        assertEquals(List.of(6, 2), results);
    }
}
