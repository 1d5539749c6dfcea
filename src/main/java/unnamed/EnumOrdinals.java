package unnamed;

/**
 * Maps a widget-suggestion result code (WidgetSuggestionHelper) to its result's ordinal: 1 present,
 * 2 opted out, 3 added, 4 cancelled, 5 later, 6 never, 7 dismissed, 8 unsupported, 9 error.
 */
public final class EnumOrdinals {

    public static int ordinal(int resultCode) {
        return resultCode - 1;
    }
}
