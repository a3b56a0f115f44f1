package pl.com.fendedor.api.model.fullproduct;

import java.util.List;

/**
 * One product option with its values. type picks the view: color, radio, text or select.
 */
public class OptionsConfiguration {

    private long id;
    private String name;
    private String type;
    private List<Value> values;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<Value> getValues() {
        return values;
    }
}
