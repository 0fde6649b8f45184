/*
 * Keeps one item consumer and an order value, and passes each item of an iterable to that consumer
 * in iteration order.
 */
package app.adapter;

public abstract class BaseItemAdapter<Item extends ListItem> implements Orderable<Item> {

    public ItemConsumer<Item> listener;
    public int order;

    public BaseItemAdapter() {
        // The order is -1 until setOrder is called.
        order = -1;
    }

    public BaseItemAdapter<Item> withListener(ItemConsumer<Item> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public ItemConsumer<Item> getListener() {
        return listener;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void dispatchItems(Iterable<Item> items) {
        // Does nothing when either the items or the listener is null.
        if (items != null && listener != null) {
            for (Item it :
                    items) {
                listener.consume(it);
            }
        }
    }
}
