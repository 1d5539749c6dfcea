/*
 * Immutable record of a component: its optional name, the ClassKey set it provides, its dependency
 * and export sets, two integer settings and the Mapper used to produce it. The static helpers
 * build dependency specs and a component that wraps an existing object. toString summarises the
 * provided keys, the two integers and the dependencies.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Component {
    public final String name;
    public final Set provided;
    public final Set dependencies;
    public final Set exports;
    public final int instanceCount;
    public final int componentType;
    public final Mapper factory;

    public Component(
            String name,
            Set provided,
            Set dependencies,
            int type,
            int componentType,
            Mapper factory,
            Set publishedEvents) {
        this.name = name;
        // Collections.unmodifiableSet wraps the given set rather than copying it, so later changes
        // to the argument show through this view.
        this.provided = Collections.unmodifiableSet(provided);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        // The constructor parameter named type is stored as instanceCount.
        this.instanceCount = type;
        this.componentType = componentType;
        this.factory = factory;
        this.exports = Collections.unmodifiableSet(publishedEvents);
    }

    public static ComponentSpec dependencyOf(ClassKey ClassKey) {
        return new ComponentSpec(ClassKey);
    }

    public static ComponentSpec dependencyOfType(Class type) {
        return new ComponentSpec(type);
    }

    /**
     * Provides a key for type plus one key per additional class, with no dependencies and no
     * exports, and an InstanceFactory built with mode 1. Each extra class goes through
     * NullChecks.checkNotNull before its key is added. Name, instanceCount and componentType are
     * all set to null or 0.
     */
    public static Component ofInstance(Object instance, Class type, Class... additionalClasses) {
        var provided = new HashSet();
        var deps = new HashSet();
        var publishedEvents = new HashSet();
        provided.add(ClassKey.forType(type));
        for (Class interfaceType : additionalClasses) {
            NullChecks.checkNotNull(interfaceType, "Null interface");
            provided.add(ClassKey.forType(interfaceType));
        }

        InstanceFactory instanceFactory = new InstanceFactory(instance, 1);
        return new Component(null, new HashSet(provided), new HashSet(deps), 0, 0, instanceFactory, publishedEvents);
    }

    @Override
    public String toString() {
        // With the values from ofInstance and type String, this reads as Component<[key for
        // String]>{0, type=0, deps=[]}.
        return "Component<" + Arrays.toString(this.provided.toArray()) + ">{" + this.instanceCount + ", type="
                + this.componentType + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
    }
}
