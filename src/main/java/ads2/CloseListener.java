/*
 * One-method callback an implementer uses to react to a close request.
 */
package ads2;

public interface CloseListener {
    void close();
}
