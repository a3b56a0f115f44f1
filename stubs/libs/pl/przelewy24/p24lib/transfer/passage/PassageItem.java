// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): one item of a split-payment cart.
package pl.przelewy24.p24lib.transfer.passage;

import java.io.Serializable;

public class PassageItem implements Serializable {
    private String name;
    private String description;
    private int number;
    private int price;
    private int quantity;
    private int targetAmount;
    private int targetPosId;

    public static class Builder {
        private final PassageItem item = new PassageItem();

        public Builder name(String name) {
            item.name = name;
            return this;
        }

        public Builder description(String description) {
            item.description = description;
            return this;
        }

        public Builder number(int number) {
            item.number = number;
            return this;
        }

        public Builder price(int price) {
            item.price = price;
            return this;
        }

        public Builder quantity(int quantity) {
            item.quantity = quantity;
            return this;
        }

        public Builder targetAmount(int targetAmount) {
            item.targetAmount = targetAmount;
            return this;
        }

        public Builder targetPosId(int targetPosId) {
            item.targetPosId = targetPosId;
            return this;
        }

        public PassageItem build() {
            return item;
        }
    }
}
