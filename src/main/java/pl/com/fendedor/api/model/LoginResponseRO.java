package pl.com.fendedor.api.model;

/**
 * Answer to a login; the login is kept to log in again when the session ends.
 */
public class LoginResponseRO {

    private String login;

    public String getLogin() {
        return login;
    }
}
