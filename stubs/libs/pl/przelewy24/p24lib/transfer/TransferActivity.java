// Stand-in for the Przelewy24 payment SDK (pl.przelewy24.p24lib): the payment screen. No payment service is
// reached, so it takes the parameters and returns RESULT_CANCELED, the result of a payment that did not go through.
package pl.przelewy24.p24lib.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.przelewy24.p24lib.transfer.direct.TrnDirectParams;

public class TransferActivity extends Activity {
    private static final String EXTRA_PARAMS = "trn_direct_params";

    public static Intent getIntentForTrnDirect(Context context, TrnDirectParams params) {
        return new Intent(context, TransferActivity.class).putExtra(EXTRA_PARAMS, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
