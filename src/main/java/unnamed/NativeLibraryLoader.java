package unnamed;

// Stoesst beim Laden der Klasse die Initialisierung an
public final class NativeLibraryLoader implements ConfigMarker {
    static {
        // Runs once, when the class is first initialized, not on later uses.
        Bootstrap.init();
    }
}
