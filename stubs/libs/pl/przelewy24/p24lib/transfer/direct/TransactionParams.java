// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): the data of one payment.
package pl.przelewy24.p24lib.transfer.direct;

import java.io.Serializable;
import java.util.HashMap;

import pl.przelewy24.p24lib.transfer.passage.PassageCart;

public class TransactionParams implements Serializable {
    private final HashMap<String, Serializable> fields = new HashMap<>();

    public static class Builder {
        private final TransactionParams params = new TransactionParams();

        private Builder put(String key, Serializable value) {
            params.fields.put(key, value);
            return this;
        }

        public Builder crc(String crc) {
            return put("crc", crc);
        }

        public Builder merchantId(int merchantId) {
            return put("merchantId", merchantId);
        }

        public Builder amount(int amount) {
            return put("amount", amount);
        }

        public Builder passageCart(PassageCart passageCart) {
            return put("passageCart", passageCart);
        }

        public Builder client(String client) {
            return put("client", client);
        }

        public Builder email(String email) {
            return put("email", email);
        }

        public Builder phone(String phone) {
            return put("phone", phone);
        }

        public Builder address(String address) {
            return put("address", address);
        }

        public Builder city(String city) {
            return put("city", city);
        }

        public Builder zip(String zip) {
            return put("zip", zip);
        }

        public Builder country(String country) {
            return put("country", country);
        }

        public Builder currency(String currency) {
            return put("currency", currency);
        }

        public Builder urlStatus(String urlStatus) {
            return put("urlStatus", urlStatus);
        }

        public Builder sessionId(String sessionId) {
            return put("sessionId", sessionId);
        }

        public TransactionParams build() {
            return params;
        }
    }
}
