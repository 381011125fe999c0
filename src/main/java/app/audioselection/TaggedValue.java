package app.audioselection;

import app.common.Entry;

public final class TaggedValue implements Entry {

    public final int tag;
    public final Object value;

    /**
     * Note the argument order: value first, then tag, the reverse of the field order.
     */
    public TaggedValue(Object value, int tag) {
        this.tag = tag;
        this.value = value;
    }

}
