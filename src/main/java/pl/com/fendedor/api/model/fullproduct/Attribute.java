package pl.com.fendedor.api.model.fullproduct;

/**
 * A named product attribute, such as a size or a material.
 */
public class Attribute {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
