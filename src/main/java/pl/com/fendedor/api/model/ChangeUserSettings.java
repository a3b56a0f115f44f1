package pl.com.fendedor.api.model;

/**
 * Body of a settings update: one notification switch per NotificationType.
 */
public class ChangeUserSettings {

    private boolean periodic;
    private boolean occasional;
    private boolean cart;
    private boolean liked;

    public boolean isPeriodic() {
        return periodic;
    }

    public void setPeriodic(boolean periodic) {
        this.periodic = periodic;
    }

    public boolean isOccasional() {
        return occasional;
    }

    public void setOccasional(boolean occasional) {
        this.occasional = occasional;
    }

    public boolean isCart() {
        return cart;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
