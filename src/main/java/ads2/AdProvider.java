/*
 * Marker interface that adds no members to AdBaseInterface.
 */
package ads2;

public interface AdProvider extends AdBaseInterface {

}
