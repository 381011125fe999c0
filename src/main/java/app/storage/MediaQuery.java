/*
 * Holds an item list together with a MediaFinder, a StorageAccess and a ContentResolver, all set
 * once in the constructor; it has no methods of its own.
 */
package app.storage;

import android.content.ContentResolver;

import access.StorageAccess;

import java.util.List;

import priority.PriorityHolder;

public final class MediaQuery {
    /**
     * Keeps the list reference passed in, so later changes to that list show through here.
     */
    public final List items;
    public final MediaFinder mediaFinder;
    public final StorageAccess storage;
    public final ContentResolver contentResolver;

    // Created once when the class loads; the instance itself is not kept.
    static {
        new PriorityHolder(24);
    }

    public MediaQuery(List list, MediaFinder mediaFinder, StorageAccess storage, ContentResolver contentResolver) {
        this.mediaFinder = mediaFinder;
        this.storage = storage;
        this.contentResolver = contentResolver;
        this.items = list;
    }
}
