/*
 * Immutable value holding a drag state plus an X and Y position, compared field by field, with
 * matching hashing and a readable toString.
 */
package app.range;

public final class DraggingStateData {
    public final DraggingState draggingState;
    public final float motionX;
    public final float motionY;

    public DraggingStateData(DraggingState draggingState, float motionX, float motionY) {
        this.draggingState = draggingState;
        this.motionX = motionX;
        this.motionY = motionY;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DraggingStateData)) {
            return false;
        }
        Object other = o;
        // States are compared by identity with !=, not through equals.
        if (this.draggingState != ((DraggingStateData)other).draggingState) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, matching how
        // Float.hashCode treats them.
        if (Float.compare(this.motionX, ((DraggingStateData)o).motionX) != 0) {
            return false;
        }
        return Float.compare(this.motionY, ((DraggingStateData)o).motionY) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are folded with multiplier 31 in the order equals checks them; draggingState must
        // be non-null here.
        return (this.draggingState.hashCode() * 31 + Float.hashCode(this.motionX)) * 31 + Float.hashCode(this.motionY);
    }

    @Override
    public final String toString() {
        return "DraggingStateData(draggingState=" + this.draggingState + ", motionX=" + this.motionX + ", motionY=" + this.motionY + ")";
    }
}
