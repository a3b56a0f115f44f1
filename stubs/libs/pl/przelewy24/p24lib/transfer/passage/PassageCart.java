// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): the items of a split payment.
package pl.przelewy24.p24lib.transfer.passage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PassageCart implements Serializable {
    private final List<PassageItem> items = new ArrayList<>();

    public static PassageCart create() {
        return new PassageCart();
    }

    public void addItem(PassageItem item) {
        items.add(item);
    }
}
