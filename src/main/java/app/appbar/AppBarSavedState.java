/*
 * Parcelable saved state for an app bar: expanded and collapsed flags, a scroll range, a scroll
 * fraction and whether scrolling happened. The constructor reads these fields, after super has
 * read its part, in exactly the order writeToParcel writes them after the parcelable in b. A new
 * field must go in the same position in both methods.
 */
package app.appbar;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.d3_2;

public final class AppBarSavedState extends z0.b_2 {

    public static final Parcelable.Creator<AppBarSavedState> CREATOR = new d3_2(7);

    public boolean expanded;
    public boolean collapsed;
    public int scrollRange;
    public float scrollFraction;
    public boolean hasScrolled;

    public AppBarSavedState(Parcel parcel, ClassLoader loader) {

        super(parcel, loader);

        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.expanded = parcel.readByte() != 0;
        this.collapsed = parcel.readByte() != 0;
        this.scrollRange = parcel.readInt();
        this.scrollFraction = parcel.readFloat();
        this.hasScrolled = parcel.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

        out.writeParcelable(this.b, flags);
        out.writeByte((byte) (this.expanded ? 1 : 0));
        out.writeByte((byte) (this.collapsed ? 1 : 0));
        out.writeInt(this.scrollRange);
        out.writeFloat(this.scrollFraction);
        out.writeByte((byte) (this.hasScrolled ? 1 : 0));
    }
}
