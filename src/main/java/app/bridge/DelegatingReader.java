package app.bridge;

import items.ItemRef;

/**
 * Reader that forwards every read to the base implementation.
 */
public final class DelegatingReader extends AbstractReader {

    @Override
    public final Object read(final ItemRef ref) {
        return doRead(ref);
    }

    /**
     * Final class with protected constructor, so only app.bridge code constructs it.
     */
    protected DelegatingReader() {
        super(null);
    }
}
