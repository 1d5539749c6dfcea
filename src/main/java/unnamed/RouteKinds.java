package unnamed;

/** Route kinds are numbered from 1; the Switcher's switch counts from 0. */
public final class RouteKinds {
    public static int toIndex(int kind) {
        return kind - 1;
    }
}
