/*
 * A one-method callback that receives a single item of type T.
 */
package app.adapter;

public interface ItemConsumer<T> {

    void consume(T item);
}
