/*
 * Describes one named field plus a set of annotation instances, keyed by annotation type, for the
 * encoder methods to receive. Instances come either from of, with no properties, or from Builder,
 * which collects properties and then freezes a copy into an unmodifiable map. equals and hashCode
 * use both the name and the properties, so two descriptors with the same name but different
 * annotations are not equal.
 */
package data.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    /**
     * Keyed by each annotation's annotationType(), so it holds at most one value per annotation
     * type.
     */
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /** Creates the builder for {@link FieldDescriptor}. */
    public static Builder builder(String name) {
        return new Builder(name);
    }

    /** Creates the {@link FieldDescriptor} without annotations. */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    /** The name of the field. */
    public String getName() {
        return name;
    }

    /** Finds the property of a given type as part of the field definition. */
    public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
        // Returns null when no property of that type was added. The cast is unchecked, but
        // addProperty stores each value under its own annotationType, so the value matches the
        // type asked for.
        return (T) properties.get(annotationType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Under the Map contract, emptyMap and an empty HashMap are equal and hash alike, so a
        // descriptor built with no properties equals one made by of with the same name.
        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
    }

    /** Builder for {@link FieldDescriptor}. */
    public static final class Builder {

        private final String name;
        /**
         * Stays null until the first addProperty, so a builder given no properties builds with the
         * shared empty map.
         */
        private Map<Class<?>, Object> properties = null;

        Builder(String name) {
            this.name = name;
        }

        /** Creates the {@link FieldDescriptor}. */
        public FieldDescriptor build() {
            // Copying before wrapping means later addProperty calls on this builder do not change
            // descriptors that were already built.
            return new FieldDescriptor(
                    name,
                    properties == null
                            ? Collections.emptyMap()
                            : Collections.unmodifiableMap(new HashMap<>(properties)));
        }

        /** Adds the property to the field description. */
        public <T extends Annotation> Builder addProperty(T property) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            // A second annotation of the same type replaces the first, because both share one key.
            properties.put(property.annotationType(), property);
            return this;
        }
    }
}
