package unnamed;

/**
 * Holds no state; loading the class is its only effect.
 */
public final class LibraryInitializer implements ComponentInitializer {
    // Runs the library bootstrap as soon as this class is loaded.
    static {
        LibraryBootstrap.init();
    }
}
