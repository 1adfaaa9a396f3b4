/*
 * Declares an empty public class with no fields or methods.
 */
package solvofen.store;

public class PlaceholderI {

}
