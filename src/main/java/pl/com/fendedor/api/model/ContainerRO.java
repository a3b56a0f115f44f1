package pl.com.fendedor.api.model;

/**
 * A user's container, the cart or the liked list, with its entry count for the menu badges.
 */
public class ContainerRO {

    private ContainerType containerType;
    private int count;

    public ContainerType getContainerType() {
        return containerType;
    }

    public int getCount() {
        return count;
    }

    public enum ContainerType {
        CART,
        LIKED
    }
}
