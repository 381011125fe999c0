/*
 * A section that counts one item when it holds content, otherwise none.
 */
package ads2;

public final class AdContentSection extends AdSection {
    public boolean enabled = true;
    public AdConfig content;

    @Override
    public final int getCount() {
        return this.content == null ? 0 : 1;
    }
}
