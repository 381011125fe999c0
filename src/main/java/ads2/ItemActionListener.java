/*
 * A callback for an action, identified by an integer, triggered on an item by the given view.
 */
package ads2;

import android.view.View;

public interface ItemActionListener {
	void onItemAction(int id, View sender);
}
