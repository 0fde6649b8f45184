package app.adapter;

/**
 * Marker for the items a BaseItemAdapter handles.
 */
public interface ListItem {
}
