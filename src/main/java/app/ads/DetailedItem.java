/*
 * SyncLogger subtype that passes eight string fields to its superclass unchanged and adds one
 * AdSettings2 reference, built directly or through the static create factory.
 */
package app.ads;

import media.SyncLogger;

public final class DetailedItem extends SyncLogger {
    public final AdSettings2 extras;

    public DetailedItem(
            String id,
            String image,
            String startVideo,
            String typeId,
            String endVideo,
            String title,
            String midAnimationVideo,
            String placement,
            AdSettings2 extras
    ) {
        super(id, image, startVideo, typeId, endVideo, title, midAnimationVideo, placement);
        this.extras = extras;
    }

    public static DetailedItem create(
            String id,
            String image,
            String startVideo,
            String typeId,
            String endVideo,
            String title,
            String midAnimationVideo,
            String placement,
            AdSettings2 extras) {
        // Argument order must match the constructor exactly, since the first eight parameters are
        // all strings and a swap would still compile.
        return new DetailedItem(id, image, startVideo, typeId, endVideo, title, midAnimationVideo, placement, extras);
    }
}
