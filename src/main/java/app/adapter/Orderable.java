/*
 * Lets an object carry an integer position that can be set and read back.
 */
package app.adapter;

public interface Orderable<T> {

    void setOrder(int order);

    int getOrder();
}
