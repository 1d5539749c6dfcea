/*
 * Keeps adapters per class in two maps: typeFactories, seeded with built-in String, Boolean and
 * Date adapters, and typeAdapters, filled by registerAdapter. The constructor and registerAdapter
 * each add a class to one map and remove it from the other, so those paths keep a class in at most
 * one map. defaultAdapter is the shared objectAdapter, and serializeNulls starts false.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements AdapterRegistrar {

    /**
     * These four static adapters are shared by every registry instance.
     */
    public static final FallbackTypeAdapter objectAdapter = new FallbackTypeAdapter(0);
    public static final ValueTypeAdapter stringAdapter = new ValueTypeAdapter(0);
    public static final ValueTypeAdapter booleanAdapter = new ValueTypeAdapter(1);
    public static final DateTypeAdapter dateAdapter = new DateTypeAdapter();

    public final HashMap typeAdapters;
    public final HashMap typeFactories;
    public final FallbackTypeAdapter defaultAdapter;
    public boolean serializeNulls;

    public TypeAdapterRegistry() {
        this.typeAdapters = new HashMap();
        this.typeFactories = new HashMap();
        this.defaultAdapter = objectAdapter;
        this.serializeNulls = false;

        typeFactories.put(String.class, stringAdapter);
        typeAdapters.remove(String.class);
        typeFactories.put(Boolean.class, booleanAdapter);
        typeAdapters.remove(Boolean.class);
        typeFactories.put(Date.class, dateAdapter);
        typeAdapters.remove(Date.class);
    }

    public final AdapterRegistrar registerAdapter(
        Class clazz,
        RegisteredAdapter adapter
    ) {
        // Registering a built-in type such as String puts it here and removes its built-in entry
        // from typeFactories. The method returns this, so registrations can be chained.
        this.typeAdapters.put(clazz, adapter);
        this.typeFactories.remove(clazz);

        return this;
    }
}
