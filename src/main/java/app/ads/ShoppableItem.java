/*
 * Ad content for a shoppable item, carrying an item id and timestamp, with the placement fixed to
 * "shoppable".
 */
package app.ads;

public class ShoppableItem extends AdContent {
    public final long timestamp;
    public final String itemId;

    public ShoppableItem(String itemId, long timestamp) {
        super();
        this.timestamp = timestamp;
        this.placement = "shoppable";
        this.itemId = itemId;
    }

    public static ShoppableItem create(String itemId, long timestamp) {
        return new ShoppableItem(itemId, timestamp);
    }
}
