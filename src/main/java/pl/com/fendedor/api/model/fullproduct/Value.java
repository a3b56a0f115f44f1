package pl.com.fendedor.api.model.fullproduct;

import android.content.Context;

import pl.com.fendedor.R;

/**
 * One value of a product option. toString is the text the option spinner shows.
 */
public class Value {

    private long id;
    private String name;
    private String color;
    private String configurationName;

    /**
     * The "not chosen" placeholder of an option: id -1 and the option's name.
     */
    public static Value createDummy(Context context, String configurationName) {
        Value value = new Value();
        value.id = -1;
        value.name = context.getString(R.string.value_dummy, configurationName);
        value.configurationName = configurationName;
        return value;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    @Override
    public String toString() {
        return name;
    }
}
