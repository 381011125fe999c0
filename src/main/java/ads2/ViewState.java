/*
 * Mutable view state. It starts visible, with index -1 and a null value and label.
 */
package ads2;

public final class ViewState {
	
	public boolean visible = true;
	public int index = -1;
	public Object value = null;
	public String label = null;
	
}
