/*
 * Holds four flags that are set one by one and sent as a body. A setter that is never called
 * leaves its flag false, since Java defaults boolean fields to false.
 */
package pl.com.fendedor.api.model;

/**
 * Body of a settings update: one notification switch per NotificationType.
 */
public class ChangeUserSettings {

    private boolean periodic;
    private boolean occasional;
    private boolean cart;
    private boolean liked;

    public void setPeriodic(boolean periodic) {
        this.periodic = periodic;
    }

    public void setOccasional(boolean occasional) {
        this.occasional = occasional;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
