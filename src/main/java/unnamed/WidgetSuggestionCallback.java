package unnamed;

/** Receives the result code of WidgetSuggestionHelper.showWidgetSuggestion (see EnumOrdinals). */
public interface WidgetSuggestionCallback {
    void onResult(int resultCode);
}
