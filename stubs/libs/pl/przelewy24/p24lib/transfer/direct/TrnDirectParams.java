// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): a payment handed straight to the transfer screen.
package pl.przelewy24.p24lib.transfer.direct;

import java.io.Serializable;

public class TrnDirectParams implements Serializable {
    private final TransactionParams params;
    private boolean sandbox;

    private TrnDirectParams(TransactionParams params) {
        this.params = params;
    }

    public static TrnDirectParams create(TransactionParams params) {
        return new TrnDirectParams(params);
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
