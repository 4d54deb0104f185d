/*
 * Immutable bundle of section details: a required slot string plus an optional name, description,
 * width, height and image, each of which may be null.
 */
package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.AdMediaInfo;

public final class SectionParams {

    @NonNull
        public final String slot;

    @Nullable
        public final String name;

    @Nullable
        public final String description;

    /**
     * Boxed Integer sizes let null stand for an absent width or height, which is distinct from a
     * size of 0.
     */
    @Nullable
        public final Integer width;

    @Nullable
        public final Integer height;

    @Nullable
        public final AdMediaInfo image;

    public SectionParams(@NonNull String slot,
                          @Nullable String name,
                          @Nullable String description,
                          @Nullable Integer width,
                          @Nullable Integer height,
                          @Nullable AdMediaInfo image) {
        this.slot = slot;
        this.name = name;
        this.description = description;
        this.width = width;
        this.height = height;
        this.image = image;
    }

    /**
     * Plain factory with the same argument order as the constructor. No values are checked or
     * defaulted.
     */
    @NonNull
    public static SectionParams create(@NonNull String slot,
                                       @Nullable String name,
                                       @Nullable String description,
                                       @Nullable Integer width,
                                       @Nullable Integer height,
                                       @Nullable AdMediaInfo image) {
        return new SectionParams(slot, name, description, width, height, image);
    }

    /**
     * Only name has a getter; the other values are read through their public final fields.
     */
    @Nullable
    public String getName() {
        return name;
    }
}
