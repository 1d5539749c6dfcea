/*
 * One class stands in for many small callbacks: kind, fixed by the constructor, picks the role,
 * and target holds the object that role works on, such as a fragment, a menu presenter, a layout
 * or a crash-reporting controller. Each callback casts target to the type its role expects, so a
 * method must only be called on an instance built for that role. Some roles build schema factories
 * for three protobuf runtimes and a consent runtime, or wire themselves into an output as its
 * field writer. Others schedule fragment UI updates on a handler, route menu and window-inset
 * events, or feed analytics and crash events to the crash-reporting pipeline.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.consent_sdk.zzqs;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.protobuf.Internal;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiRoleHandler implements MenuPresenterCallback, MenuBuilderCallback, WindowInsetsListener, GameListListener, GameLoadListener, AnalyticsReceiver, PageStateListener, MenuItemHoverListener, ResultListener, ExceptionSuppressor, SuccessContinuation, AnalyticsListener, InstanceProvider {

    /**
     * Role selector; methods with several behaviours switch on it, and single-role methods assume
     * it already matches.
     */
    public final int kind;
    /**
     * Role-specific state; not final because setBreadcrumbLogger replaces it after construction.
     */
    public Object target;

    /**
     * Builds the roles that need no outside object. Kinds 1, 2 and 3 make composite message-info
     * factories for the Tink-shaded, standard and DataStore protobuf runtimes, 4 the consent
     * composite factory, 5 an accessibility node provider, and 13 a counter. Kind 15 leaves target
     * null, and any other kind gets an empty HashSet.
     */
    public MultiRoleHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                {
                    // Reading the registry and, later, the charset constant initializes those
                    // classes before the factory is stored.
                    TinkSchemaRegistry registry = TinkSchemaRegistry.INSTANCE;
                    TinkInfoFactory descriptorFactory;
                    try {
                        // The descriptor-based factory is loaded by class name, so the code still
                        // runs when that class is absent. Any failure (missing class, missing
                        // method, invocation error) falls back to the shared static instance.
                        descriptorFactory = (TinkInfoFactory) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                    } catch (Exception e) {
                        descriptorFactory = defaultFactory;
                    }
                    TinkInfoFactory[] delegates = new TinkInfoFactory[]{TinkInfoFactoryImpl.GENERATED,descriptorFactory};
                        TinkCompositeInfoFactory compositeFactory = new TinkCompositeInfoFactory();
                        compositeFactory.factories = delegates;
                        Charset charset = TinkInternal.CHARSET;
                        this.target = compositeFactory;
                }
                return;
            }
            case 2: {
                {
                    ProtobufInfoFactory descriptorFactory;
                    try {
                        descriptorFactory = (ProtobufInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                    } catch (Exception e) {
                        descriptorFactory = fallbackFactory;
                    }
                    ProtobufInfoFactory[] delegates = new ProtobufInfoFactory[]{ProtobufInfoFactoryImpl.GENERATED,descriptorFactory};
                        ProtobufCompositeInfoFactory compositeFactory = new ProtobufCompositeInfoFactory();
                        compositeFactory.factories = delegates;
                        // Unlike the other runtimes, the standard protobuf composite passes
                        // through Internal.checkNotNull, which throws with the name
                        // messageInfoFactory when given null.
                        this.target = (ProtobufInfoFactory) Internal.checkNotNull(compositeFactory, "messageInfoFactory");
                }
                return;
            }
            case 3: {
                {
                    DatastoreSchemaRegistry registry = DatastoreSchemaRegistry.INSTANCE;
                    DatastoreInfoFactory descriptorFactory;
                    try {
                        // Same pattern as kind 1, using the DataStore-bundled descriptor factory
                        // and its own fallback.
                        descriptorFactory = (DatastoreInfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                    } catch (Exception e) {
                        descriptorFactory = fallbackDatastoreFactory;
                    }
                    DatastoreInfoFactory[] delegates = new DatastoreInfoFactory[]{DatastoreInfoFactoryImpl.GENERATED,descriptorFactory};
                        DatastoreCompositeInfoFactory compositeFactory = new DatastoreCompositeInfoFactory();
                        compositeFactory.factories = delegates;
                        Charset charset = DatastoreInternal.CHARSET;
                        this.target = compositeFactory;
                }
                return;
            }
            case 13:
                this.target = new AtomicInteger(0);
                return;
            case 15:
                return;
            case 4: {
                int state = ConsentProtobufRuntime.STATE;
                // The composite receives the generated consent factory and the shared fallback in
                // that order, plus the value 19.
                ConsentInfoFactory[] delegates = new ConsentInfoFactory[]{ConsentGeneratedFactory.INSTANCE,sharedFactory};
                ConsentCompositeFactory compositeFactory = new ConsentCompositeFactory(delegates, 19);
                Charset charset = zzqs.a;
                this.target = compositeFactory;
                return;
            }
            case 5:
                // The API 26 provider is used from SDK 26 on and the base provider below that;
                // both receive this handler.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProviderApi26(this);
                    return;
                } else {
                    this.target = new NodeProviderBase(this);
                    return;
                }
            default:
                this.target = new HashSet();
                return;
        }

    }

    /**
     * Shared fallbacks for when the descriptor factory cannot be loaded reflectively; created once
     * when the class loads and reused by every instance.
     */
    public static final TinkInfoFactoryImpl defaultFactory = new TinkInfoFactoryImpl(1);

    public static final ProtobufInfoFactoryImpl fallbackFactory = new ProtobufInfoFactoryImpl(1);

    public static final DatastoreInfoFactoryImpl fallbackDatastoreFactory = new DatastoreInfoFactoryImpl(1);

    public static final ConsentFallbackFactory sharedFactory = new ConsentFallbackFactory(14);

    /**
     * Writes a message as a protobuf group. First comes a start-group tag (wire type 3) for the
     * field number, then the message's fields go through the schema into the output's writer, then
     * an end-group tag (wire type 4) with the same number. Target must be the DatastoreOutput
     * given to the constructor; an IOException from the output propagates.
     */
    public void writeGroupDatastore(final int number, final Object value, final DatastoreSchema schema) throws IOException {
        DatastoreOutput cov = (DatastoreOutput) target;
        androidx.datastore.preferences.protobuf.a message = (androidx.datastore.preferences.protobuf.a) value;
        cov.writeTag(number, 3);
        schema.writeTo(message, cov.writer);
        cov.writeTag(number, 4);
    }

    /**
     * Same group framing for the Tink-shaded runtime, without a checked exception.
     */
    public void writeGroup(final int number, final Object value, final TinkSchema schema) {
        TinkOutput cov = (TinkOutput) target;
        com.google.crypto.tink.shaded.protobuf.a message = (com.google.crypto.tink.shaded.protobuf.a) value;
        cov.writeTag(number, 3);
        schema.writeTo(message, cov.writer);
        cov.writeTag(number, 4);
    }

    /**
     * Writes a length-delimited field: a tag with wire type 2, then a varint obtained from the
     * message for this schema, then the body. The body goes through this handler, which the
     * TinkOutput constructor also installs as the output's writer, so nested fields come back into
     * these methods.
     */
    public void writeMessage(final int number, final Object value, final TinkSchema schema) {
        TinkOutput cov = (TinkOutput) target;
        com.google.crypto.tink.shaded.protobuf.a message = (com.google.crypto.tink.shaded.protobuf.a) value;
        cov.writeTag(number, 2);
        cov.writeVarint(message.a(schema));
        schema.writeTo(message, this);
    }

    /**
     * Always null for any index, as is getFallbackStyle.
     */
    public AccessibilityNodeData getStyleOrNull(int i) {
        return null;
    }

    public AccessibilityNodeData getFallbackStyle(int i) {
        return null;
    }

    /**
     * Reports every action as unhandled.
     */
    public boolean handleAction(int i, int i1, Bundle bundle) {
        return false;
    }

    public static volatile MultiRoleHandler instance=null;
    /**
     * Reads a calendar-item style: the four insets, the fill, text and stroke colours, the stroke
     * width, and the shape appearance with its overlay. Missing insets and width read as 0. The
     * typed array is recycled before the constructor runs.
     */
    public static MultiRoleHandler fromAttributes(Context context, int i) {
        // Rejects resource id 0 with this message before any attribute is read.
        Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray tintTypedArray = context.obtainStyledAttributes(i, Styleable.MaterialCalendarItem);
        int i2 = tintTypedArray.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetLeft, 0);
        int i3 = tintTypedArray.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetTop, 0);
        int i4 = tintTypedArray.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetRight, 0);
        int i5 = tintTypedArray.getDimensionPixelOffset(Styleable.MaterialCalendarItem_android_insetBottom, 0);
        Rect rect = new Rect(i2, i3, i4, i5);
        ColorStateList colorStateList = ResourceLookup.getColorStateList(context, tintTypedArray, Styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList colorStateList2 = ResourceLookup.getColorStateList(context, tintTypedArray, Styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList colorStateList3 = ResourceLookup.getColorStateList(context, tintTypedArray, Styleable.MaterialCalendarItem_itemStrokeColor);
        int i6 = tintTypedArray.getDimensionPixelSize(Styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        ShapeModel shapeAppearanceModel = ShapeModel.builder(context, tintTypedArray.getResourceId(Styleable.MaterialCalendarItem_itemShapeAppearance, 0), tintTypedArray.getResourceId(Styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)).build();
        tintTypedArray.recycle();
        return new MultiRoleHandler(colorStateList, colorStateList2, colorStateList3, i6, shapeAppearanceModel, rect);
    }

    /**
     * Kind 16: each inset side must be non-negative, and only the shape appearance is kept in
     * target.
     */
    public MultiRoleHandler(ColorStateList fillColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth, ShapeModel shapeAppearance, Rect insets) {
        this.kind=16;
        Checks.checkNonNegative(insets.left);
        Checks.checkNonNegative(insets.top);
        Checks.checkNonNegative(insets.right);
        Checks.checkNonNegative(insets.bottom);
        this.target=shapeAppearance;

    }

    /**
     * Kind 12 hides the game list and shows the empty state on the dashboard; any other kind
     * schedules a follow-up task on a ResultFragment.
     */
    @Override
    public void onComplete() {
        switch (kind) {
            case 12:  {
                DashBoardFragment fragment = (DashBoardFragment) target;
                // Stops when the fragment is detached or has no view, since every step below
                // touches its views.
                if (!fragment.isAdded()||fragment.getView()==null){
                    return;
                }
                fragment.rv_game.setVisibility(View.GONE);
                fragment.refreshLayout.setRefreshing(false);
                fragment.no_game_cv.setVisibility(View.VISIBLE);
                // An empty adapter gets a single add-game placeholder with package name
                // no_package; an adapter that already has items keeps them.
                if (fragment.brz_adapter!=null &&fragment.brz_adapter.items.size()==0){
                    GameItem cont=new GameItem();
                    cont.packageName="no_package";
                    cont.title=fragment.getString(R.string.add_game);
                    cont.icon=fragment.requireContext().getDrawable(R.drawable.add_game_icon);
                    ArrayList arraydata=new ArrayList();
                    arraydata.add(cont);
                    fragment.brz_adapter.items =arraydata;
                    fragment.brz_adapter.observable.notifyChanged();
                }
                fragment.no_game=true;
                if (fragment.getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    // The progress view is hidden only while the hosting MainActivity is still
                    // alive.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.progressView.setVisibility(View.GONE);
                    }
                }break;
            }
            default: {
                ResultFragment fragment = (ResultFragment) target;
                if (!fragment.isAdded()) {
                    return;
                }
                // Never earlier than the fragment's last scheduled time: now 1000 with
                // lastPostTime 1500 posts at 1500. lastPostTime itself is not updated here.
                long ts = Math.max(SystemClock.uptimeMillis(), fragment.lastPostTime);
                Handler handler = fragment.handler;

                handler.postAtTime(new FragmentTask(fragment, 9), ts);
                break;
            }
        }
    }

    /**
     * A closing submenu first closes its root menu, passing false through, and then the close is
     * forwarded to the presenter's callback if one is set.
     */
    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }

        MenuPresenterCallback callback = ((MenuPresenterBase) target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Records a successful result, creating the recorder on first use. It schedules the display
     * 320 ms after the later of now and lastPostTime: now 1000 with lastPostTime 1500 gives 1820.
     * Unlike onError, it leaves lastPostTime unchanged.
     */
    @Override
    public void onResult(ResultRecord record , RequestInfo log ) {
        ResultFragment f = (ResultFragment) target;
        if (!f.isAdded()) return;
        if (f.recorder == null) {
            f.recorder = new ResultRecorder(f.requireContext(), 23);
        }
        f.recorder.record(record);
        f.lastResult = record;

        long ts = Math.max(SystemClock.uptimeMillis(), f.lastPostTime) + 320;
        f.handler.postAtTime(new ResultTask(f, record,0), ts);
    }

    /**
     * The identity check comes first because a throwable cannot suppress itself;
     * Throwable.addSuppressed throws for that case. If the call fails for any reason, the closing
     * exception is logged as a warning instead.
     */
    @Override
    public void closeSuppressed(Closeable closeable, Throwable caught, Throwable toSuppress) {
        if (caught == toSuppress) {
            return;
        }

        try {
            // 反射调用 Throwable.addSuppressed
            ((Method) target).invoke(caught, toSuppress);
        } catch (Throwable suppressFailure) {
            Closeables.logger.log(Level.WARNING, "Suppressing exception thrown when closing " + closeable, toSuppress);
        }

    }

    /**
     * Fills the dashboard adapter with the loaded games and hands an untouched copy to a ListTask.
     * The caller's list itself is modified. When it holds at least one game, a Reflex Rush demo
     * entry is appended before the add-game entry. With two games the adapter shows four items
     * (two games, Reflex Rush, add game); with none it shows only add game.
     */
    @Override
    public void onGamesLoaded(ArrayList data) {
        DashBoardFragment fragment = (DashBoardFragment) target;
        if (!fragment.isAdded()) {
            return;
        }

        if (fragment.brz_adapter == null || fragment.getView() == null) {
            return;
        }

        fragment.rv_game.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
        fragment.scp.setVisibility(View.VISIBLE);

        fragment.no_game_cv.setVisibility(View.VISIBLE);

        // Copied before the extra entries are appended, so the posted task sees only the loaded
        // games.
        ArrayList<GameItem> arrayList = new ArrayList<>(data);

        GameItem optionaltem = new GameItem();
        optionaltem.packageName = "no_package";
        optionaltem.icon = fragment.requireContext().getDrawable(R.drawable.add_game_icon);
        optionaltem.title = fragment.getString(R.string.add_game);

        if (data.size()>=1){
            GameItem demoItem = new GameItem();
            demoItem.packageName = "reflex_rush";
            demoItem.title = "Reflex Rush";
            demoItem.icon = fragment.requireContext().getDrawable(R.drawable.reflex_rush_icon);
            data.add(demoItem);
        }

        // 列表末尾追加“添加游戏”入口
        data.add(optionaltem);

        fragment.brz_adapter.items = data;
        fragment.brz_adapter.observable.notifyChanged();

        // Clears the empty-state flag that onComplete sets.
        fragment.no_game = false;

        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.progressView.setVisibility(View.GONE);
            }
        }

        fragment.postHandler.post(new ListTask(9,this,arrayList));
    }

    /**
     * Clears the pending-refresh flag if it is set.
     */
    @Override
    public void onReset() {
        DashBoardFragment f=(DashBoardFragment) target;
        if (f.refreshPending) {
            f.refreshPending = false;
        }
    }

    /**
     * Routes a selected item through the toolbar. The toolbar's G gets the first chance through
     * a(item). If that returns false and the toolbar has a click listener, the item goes to that
     * listener host's window callback with feature id 0. Returns false when no listener is
     * attached or nothing handles the item.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        ActionMenuItemListener supported = ((ActionMenuView) target).A;
        if (supported != null) {
            Toolbar toolbar = ((ToolbarMenuItemListener) supported).toolbar;
            boolean handled;
            if (toolbar.G.a(item)) {
                handled = true;
            } else {
                ToolbarItemClickListener listener = toolbar.I;
                handled = listener != null ? ((ToolbarItemClickHandler) listener).host.windowCallback.onMenuItemSelected(0, item) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new ComponentBundle from the Context held in target's ValueHolder, two
     * fresh IndexedFactory instances (28 and 27) and the value 14.
     */
    @Override
    public Object get() {
        final Context context = (Context) ((ValueHolder) target).value;
        final IndexedFactory obj1 = new IndexedFactory(28);
        final IndexedFactory obj2 = new IndexedFactory(27);
        return new ComponentBundle(context, obj1, obj2, 14);
    }

    /**
     * Cancels every pending callback posted with this menu as token, which is how onItemHoverEnter
     * schedules its delayed HoverTask.
     */
    @Override
    public void onItemHoverExit(MenuModel menu, MenuItem item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Stores the logger that onEvent uses; onEvent skips events while target is still null.
     */
    @Override
    public void setBreadcrumbLogger(BreadcrumbLogger analyticsEventLogger) {
        this.target = analyticsEventLogger;

        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

    }

    @Override
    public void onUpdate() {
        DashBoardFragment fragment = (DashBoardFragment) target;
        if (!fragment.isAdded()) return;
        fragment.getView();
    }

    /**
     * Shows the game list once a load begins; a detached fragment, or one without a view, is
     * skipped.
     */
    @Override
    public void onLoadStarted() {
        DashBoardFragment fragment = (DashBoardFragment) target;

        if (!fragment.isAdded()) return;
        if (fragment.getView() == null) return;
        // 开始下拉刷新动画
        fragment.refreshLayout.setRefreshing(true);

        fragment.rv_game.setVisibility(View.VISIBLE);

    }

    /**
     * Schedules an ErrorTask at least 430 ms after the previous scheduled time and records the new
     * time, so successive errors are spaced out. lastPostTime 800 with now 1000 gives 1230, and
     * with now 2000 it gives 2000. A lastPostTime of 0 means nothing was scheduled yet, so the
     * task runs at now.
     */
    @Override
    public void onError(ResultError result, RequestInfo log) {
        ResultFragment fragment = (ResultFragment) target;
        if (!fragment.isAdded()) return;

        long ts = SystemClock.uptimeMillis();
        if (fragment.lastPostTime != 0) ts = Math.max(ts, fragment.lastPostTime + 430);

        // 更新时间戳
        fragment.lastPostTime = ts;

        fragment.handler.postAtTime(new ErrorTask(3, fragment, result, log), ts);
    }

    /**
     * Cancels all pending hover work, finds the hovered menu among the showing menus, and
     * schedules a HoverTask 200 ms later with the menu shown after it. With three menus and the
     * hovered one at index 1, next is index 2; at index 2, next is null; a menu not in the list
     * schedules nothing.
     */
    @Override
    public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);

        // 找到当前菜单在已显示菜单中的位置
        ArrayList menus = popup.showingMenus;
        int size = menus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingMenuInfo) menus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        CascadingMenuInfo next = index < menus.size() ? (CascadingMenuInfo) menus.get(index) : null;
        // The menu is the callback token, so onItemHoverExit can cancel exactly this task.
        handler.postAtTime(new HoverTask(this, next, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L);
    }

    /**
     * Applies insets according to kind; kind 22 returns a consumed copy and every other kind
     * returns the insets unchanged.
     */
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        InsetsCompat applied = null;
        switch (kind) {
            case 10: {
                AppBarLayout appBar = (AppBarLayout) target;
                // Only a bar that fits system windows keeps the insets; otherwise null is stored,
                // and the bar is updated only when the stored value changes.
                if (appBar.getFitsSystemWindows()) {
                    applied = insets;
                }
                if (!Objects.equals(appBar.g, applied)) {
                    appBar.g = applied;
                    appBar.setWillNotDraw(!(appBar.x != null && appBar.getTopInset() > 0));
                    appBar.requestLayout();
                }
                return insets;
            }
            case 14: {
                SheetDialog dialog = (SheetDialog) target;
                // Replaces the edge-to-edge callback. The old one is removed from the behavior's
                // list before a new one is built for the current insets and window, and the
                // contains check prevents a double registration.
                EdgeToEdgeCallback previous = dialog.edgeToEdgeCallback;
                if (previous != null) {
                    dialog.behavior.a0.remove(previous);
                }
                dialog.edgeToEdgeCallback = new EdgeToEdgeCallback(dialog.container, insets);
                dialog.edgeToEdgeCallback.setWindow(dialog.getWindow());
                BottomSheetBehavior behavior = dialog.behavior;
                EdgeToEdgeCallback current = dialog.edgeToEdgeCallback;
                ArrayList callbacks = behavior.a0;
                if (!callbacks.contains(current)) {
                    callbacks.add(current);
                }
                return insets;
            }
            case 22: {
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) target;
                if (toolbarLayout.getFitsSystemWindows()) {
                    applied = insets;
                }
                if (!Objects.equals(toolbarLayout.E, applied)) {
                    toolbarLayout.E = applied;
                    toolbarLayout.requestLayout();
                }
                // Only this case consumes the insets before returning them.
                return insets.impl.consume();
            }
            default: {
                InsetsImpl impl = insets.impl;
                CoordinatorLayout layout = (CoordinatorLayout) target;
                // Unchanged insets skip all work. On a change, the layout records whether there is
                // a top inset, skips drawing only when there is none and no background is set, and
                // then requests layout.
                if (!Objects.equals(layout.n, insets)) {
                    layout.n = insets;
                    boolean hasTopInset = insets.getTopInset() > 0;
                    layout.o = hasTopInset;
                    layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            WeakHashMap views = ViewCompatRegistry.VIEWS;
                            if (child.getFitsSystemWindows() && ((CoordinatorParams) child.getLayoutParams()).behavior != null
                                    && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                return insets;
            }
        }
    }

    @Override
    public void onSelected(int direction) {

    }

    /**
     * Turns an analytics event into a breadcrumb string prefixed with $A$: and submits it to the
     * common queue with a timestamp relative to the core's start time; start 5000 and now 8000
     * give 3000. A JSONException while serializing logs a warning and drops the event.
     */
    @Override
    public void onEvent(Bundle params, String name) {
        BreadcrumbLogger eventLogger = (BreadcrumbLogger) target;
        if (eventLogger != null) {
            try {
                String eventDetails = "$A$:" + buildEventJson(params, name);
                CrashCore analyticsDeferredProxy = eventLogger.core;
                long curTime = System.currentTimeMillis();
                final long timestamp=curTime - analyticsDeferredProxy.startTime;
                ((TaskQueue) analyticsDeferredProxy.executors.common).submit(
                        new BreadcrumbTask(analyticsDeferredProxy, timestamp, eventDetails));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Nests every bundle entry under parameters next to the event name, so event win with bundle
     * {level: 3} becomes an object with name win and parameters {level: 3}. Values go in as
     * Bundle.get returns them, so JSONObject.put decides how they serialize and throws
     * JSONException for values it rejects.
     */
    public static String buildEventJson(Bundle bundle, String str) throws JSONException {
        // 外层包装块
        JSONObject jsonObject = new JSONObject();

        // 内层参数块，用来存具体传递的数据
        JSONObject jsonParams = new JSONObject();
        // 遍历 bundle 中的每一个值
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            jsonParams.put(key, bundle.get(key));
        }
        jsonObject.put("name", str);
        jsonObject.put("parameters", jsonParams);
        return jsonObject.toString();

    }

    /**
     * Handles an uncaught exception while holding the controller's lock. After a background-thread
     * check, it submits a CrashHandlingTask stamped with the current time to the common queue and
     * blocks until that task finishes. A timeout is logged as a failure to fetch settings and any
     * other exception as an error; neither is rethrown.
     */
    public void handleUncaughtException(SettingsProvider settingsDeferred, Thread thread, Throwable throwable) {
        CrashController controller = (CrashController) target;
        synchronized (controller) {
            Objects.toString(throwable);
            thread.getName();
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            ThreadChecks.checkBackgroundThread();
            // 记录崩溃发生的时间
            final long ts = System.currentTimeMillis();


            Task task1;
            task1 = ((TaskQueue) controller.executors.common).submit(new CrashHandlingTask(controller, ts, throwable, thread, settingsDeferred));
            try {
                TaskAwait.await(task1);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }


        }
    }
    /**
     * Forwards a menu mode change to the callback held in the ActionMenuView's v, when one is set.
     */
    @Override
    public void onMenuModeChange(MenuModel menu) {
        MenuBuilderCallback callback = ((ActionMenuView) target).v;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * Forwards the bundle to the analytics connector under fixed origin and event name strings.
     */
    @Override
    public void logCrashEvent(Bundle bundle) {
        AnalyticsConnectorImpl nativeEventLogger = (AnalyticsConnectorImpl) ((AnalyticsConnector) target);

        final String SERIES = "_ae";
        nativeEventLogger.logEvent("clx", SERIES, bundle);
    }

    @Override
    public void onScrolled(int oldState, float rate) {

    }

    /**
     * Forwards a submenu open to the presenter's callback and returns its answer. Returns false
     * when menu is the presenter's own menu or no callback is set; any other menu must be a
     * SubMenuModel.
     */
    @Override
    public boolean onOpenSubMenu(MenuModel menu) {

        MenuPresenterBase ctr = (MenuPresenterBase) this.target;
        if (menu != ctr.menu) {
            final MenuItemModel item = ((SubMenuModel) menu).item;
            MenuPresenterCallback callbackOrNULL = ctr.callback;
            if (callbackOrNULL != null) {
                return callbackOrNULL.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    /**
     * Kinds 21 and 20 bind this handler to an output as its writer, which is why writeMessage can
     * pass this to the schema. Reading CHARSET first initializes the runtime's internal class.
     */
    public MultiRoleHandler(DatastoreOutput output) {
        kind = 21;
        Charset charset = DatastoreInternal.CHARSET;
        this.target = output;
        output.writer = this;
    }

    public MultiRoleHandler(TinkOutput output) {
        kind = 20;
        Charset charset = TinkInternal.CHARSET;
        this.target = output;
        output.writer = this;
    }

    /**
     * Generic constructor for roles whose target is supplied directly, such as fragments,
     * presenters and layouts.
     */
    public MultiRoleHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 23 wraps an IdlePool on the shared TaskScheduler with the given idle limit and
     * keep-alive time.
     */
    public MultiRoleHandler(int maxIdle, long keepAlive) {
        kind = 23;
        IdlePool pool = new IdlePool(TaskScheduler.INSTANCE, maxIdle, keepAlive);
        this.target = pool;
    }

    /**
     * Kind 26 keeps the crash-handling task whose controller and throwable then() reads.
     */
    public MultiRoleHandler(CrashHandlingTask owner, String sessionId) {
        kind=26;
        this.target = owner;
    }

    /**
     * Continues a settings fetch. Kind 26 runs at crash time: null settings or an OutOfMemoryError
     * skip sending and return a completed task. Otherwise its result completes only when sessions
     * are finalized and reports are sent. The default kind runs at startup: it finalizes sessions,
     * starts sending cached reports, marks unsentReportsSent, and returns an already completed
     * task without waiting for either.
     */
    @Override
    public Task then(Object settingsparma) {
        switch (kind) {
            case 26:{
                {
                    AppSettings appSettings = (AppSettings)settingsparma;
                    CrashHandlingTask deferredOwner = (CrashHandlingTask)target;
                    final Task<Void> ret;
                    if (appSettings == null) {
                        Log.w("FirebaseCrashlytics",
                                "Received null app settings, cannot send reports at crash time.",
                                null);
                        ret = Tasks.forResult(null);
                    } else {
                        CrashController controller = deferredOwner.controller;
                        if (deferredOwner.throwable instanceof OutOfMemoryError) {
                            ret = Tasks.forResult(null);
                        } else {
                            SessionFileFilter filter = CrashController.SESSION_FILTER;
                            // Tasks.whenAll completes when both tasks finish and fails if either
                            // fails.
                            ret = Tasks.whenAll(controller.finalizeSessions(),
                                    controller.reportManager.sendReports(null, (TaskQueue) controller.executors.common));
                        }

                    }
                    return ret;
                }
            }
            default: {
                AppSettings settings=(AppSettings)settingsparma;
                StartupTask tempDir = (StartupTask)this.target;
                Task<Void> ret;
                if (settings == null) {
                    Log.w(
                            "FirebaseCrashlytics",
                            "Received null app settings at app startup. Cannot send cached reports",
                            null);
                    ret = Tasks.forResult(null);
                } else {
                    // Send cached reports data.
                    CrashController d = (CrashController) tempDir.controller;
                    SessionFileFilter deffer = CrashController.SESSION_FILTER;
                    d.finalizeSessions();

                    d.reportManager.sendReports(null, (TaskQueue) d.executors.common);
                    // Completed right after sending starts, so anything waiting on it may resume
                    // before the cached reports have gone out.
                    d.unsentReportsSent.trySetResult(null);
                    ret = Tasks.forResult(null);
                }
                return ret;
            }
        }

    }
}
