package unnamed;

import java.util.function.Function;

/** Sort key of the add-game list: kind 0 is the entry's label. */
public final class KeyExtractor implements Function<AppInfoEntry, String> {
    public final int kind;

    public KeyExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(AppInfoEntry entry) {
        return entry.label;
    }
}
