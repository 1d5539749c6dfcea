package unnamed;

/**
 * The home "add to home screen" row's widget suggestion has closed: the row is shown or hidden
 * again according to the outcome.
 */
public final class WidgetDialogCallback implements WidgetSuggestionCallback {
    public final GameBoosterHomeFragment fragment;

    public WidgetDialogCallback(GameBoosterHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode) {
        fragment.updateWidgetSuggestion();
    }
}
