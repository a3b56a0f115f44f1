package pl.com.fendedor.api.model;

/**
 * The current user: the app regulations address and one notification switch per
 * NotificationType.
 */
public class UserRO {

    private String regulationsUrl;
    private boolean periodic;
    private boolean occasional;
    private boolean cart;
    private boolean liked;

    public String getRegulationsUrl() {
        return regulationsUrl;
    }

    public boolean isPeriodic() {
        return periodic;
    }

    public boolean isOccasional() {
        return occasional;
    }

    public boolean isCart() {
        return cart;
    }

    public boolean isLiked() {
        return liked;
    }
}
