/*
 * Collects the buyer's billing and optional shipping details, submits the cart as an order, then
 * hands payment to the Przelewy24 transfer screen and follows the payment until it settles.
 * newIntent packs the shipping choices, order summary and a JSON shop list. onCreate builds the
 * form, restores saved client data, and adds regulation links, per-shop comment boxes and the
 * summary. A valid tap on buy leads through buy() to the buyCart request; an order waiting for
 * payment goes to makeTransaction, whose result returns through onActivityResult into
 * checkTransactionStatus. transactionHash links those steps, and two flags remember which request
 * failed offline so onInternetConnected can repeat it.
 */
package pl.com.fendedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.CartClient;
import pl.com.fendedor.api.clients.OrderClient;
import pl.com.fendedor.api.model.ShopPublicRO;
import pl.com.fendedor.api.model.order.Address;
import pl.com.fendedor.api.model.order.Order;
import pl.com.fendedor.api.model.order.OrderDetails;
import pl.com.fendedor.api.model.order.OrderEntry;
import pl.com.fendedor.api.model.order.OrderShopEntry;
import pl.com.fendedor.api.model.order.OrderStatus;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.extras.textwatcher.EmailTextWatcher;
import pl.com.fendedor.extras.textwatcher.LengthTextWatcher;
import pl.com.fendedor.extras.textwatcher.NipTextWatcher;
import pl.com.fendedor.extras.textwatcher.PhoneTextWatcher;
import pl.com.fendedor.extras.textwatcher.PostalCodeTextWatcher;
import pl.com.fendedor.model.ClientData;
import pl.com.fendedor.model.OrderSumUp;
import pl.com.fendedor.model.PersistentData;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.dialog.SetBankPassDialog;
import pl.com.fendedor.ui.dialog.VerifyBankPassDialog;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.OrderSumUpView;
import pl.com.fendedor.ui.view.RegulationsView;
import pl.com.fendedor.ui.view.ShopCommentView;
import pl.przelewy24.p24lib.settings.SdkConfig;
import pl.przelewy24.p24lib.transfer.TransferActivity;
import pl.przelewy24.p24lib.transfer.direct.TransactionParams;
import pl.przelewy24.p24lib.transfer.direct.TrnDirectParams;
import pl.przelewy24.p24lib.transfer.passage.PassageCart;
import pl.przelewy24.p24lib.transfer.passage.PassageItem;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen that turns the cart into a paid order; it extends BaseActivity, which supplies the
 * progress and info dialogs, the connectivity hook and the screen-name tracking hooks overridden
 * below.
 */
public class ClientDataActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult in makeTransaction; onActivityResult uses it
     * to tell the payment screen's result apart from other results.
     */
    private final static int REQUEST_CODE_TRANSACTION = 25;
    @BindView(R.id.toolbar_title_center) TextView toolbarTitle;
    @BindView(R.id.toolbar_icon) ImageView toolbarIcon;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.outer_linear_layout) LinearLayout outerLinearLayout;
    @BindView(R.id.linear_layout) LinearLayout linearLayout;
    @BindView(R.id.offline_view) OfflineView offlineView;

    @BindView(R.id.name_layout) TextInputLayout nameEditTextLayout;
    @BindView(R.id.name) TextInputEditText nameEditText;
    @BindView(R.id.last_name_layout) TextInputLayout lastNameEditTextLayout;
    @BindView(R.id.last_name) TextInputEditText lastNameEditText;
    @BindView(R.id.phone_layout) TextInputLayout phoneEditTextLayout;
    @BindView(R.id.phone) TextInputEditText phoneEditText;
    @BindView(R.id.email_one_layout) TextInputLayout emailOneEditTextLayout;
    @BindView(R.id.email_one) TextInputEditText emailOneEditText;
    @BindView(R.id.email_two_layout) TextInputLayout emailTwoEditTextLayout;
    @BindView(R.id.email_two) TextInputEditText emailTwoEditText;
    @BindView(R.id.address_layout) TextInputLayout addressEditTextLayout;
    @BindView(R.id.address) TextInputEditText addressEditText;
    @BindView(R.id.postal_layout) TextInputLayout postalEditTextLayout;
    @BindView(R.id.postal) TextInputEditText postalEditText;
    @BindView(R.id.city_layout) TextInputLayout cityEditTextLayout;
    @BindView(R.id.city) TextInputEditText cityEditText;


    @BindView(R.id.company_name_layout) TextInputLayout companyNameLayout;
    @BindView(R.id.company_name) TextInputEditText companyNameEditText;
    @BindView(R.id.nip_layout) TextInputLayout nipLayout;
    @BindView(R.id.nip) TextInputEditText nipEditText;

    @BindView(R.id.name_two_layout) TextInputLayout nameTwoLayout;
    @BindView(R.id.name_two) TextInputEditText nameTwoEditText;
    @BindView(R.id.last_name_two_layout) TextInputLayout lastNameTwoLayout;
    @BindView(R.id.last_name_two) TextInputEditText lastNameTwoEditText;
    @BindView(R.id.company_name_two_layout) TextInputLayout companyNameTwoLayout;
    @BindView(R.id.company_name_two) TextInputEditText companyNameTwoEditText;
    @BindView(R.id.phone_two_layout) TextInputLayout phoneTwoLayout;
    @BindView(R.id.phone_two) TextInputEditText phoneTwoEditText;
    @BindView(R.id.address_two_layout) TextInputLayout addressTwoLayout;
    @BindView(R.id.address_two) TextInputEditText addressTwoEditText;
    @BindView(R.id.postal_two_layout) TextInputLayout postalTwoLayout;
    @BindView(R.id.postal_two) TextInputEditText postalTwoEditText;
    @BindView(R.id.city_two_layout) TextInputLayout cityTwoLayout;
    @BindView(R.id.city_two) TextInputEditText cityTwoEditText;
    
    @BindView(R.id.country_two_layout) TextInputLayout countryTwoLayout;
    @BindView(R.id.country) TextInputEditText countryEditText;

    @BindView(R.id.accept_rules) CheckBox acceptRulesCheckbox;
    @BindView(R.id.remember_data) CheckBox rememberDataCheckbox;
    @BindView(R.id.remember_bank_data) CheckBox rememberBankDataCheckbox;
    @BindView(R.id.company) CheckBox companyCheckbox;
    @BindView(R.id.shipping_address) CheckBox differentShippingAddressCheckbox;

    
    /**
     * Intent extra keys shared by newIntent, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String ARGS_SELECTED_SHOPPING = "args_selected_shopping";
    private static final String ARGS_ORDER_SUM_UP = "args_order_sum_up";
    private static final String ARGS_SHOPS = "args_shops";
    /**
     * Map restored from the serializable intent extra and passed unchanged to
     * OrderDetails.setShopsShippings when the order is built.
     */
    private Map<String, Long> selectedShipping;
    /**
     * Non-cancellable progress dialog shown while a payment is still pending; the polling thread
     * rewrites its text and dismisses it once the status is final.
     */
    private MaterialDialog transactionStatusDialog;
    /**
     * Set when a status check fails for lack of connection, so onInternetConnected knows to run
     * checkTransactionStatus again.
     */
    private boolean checkingTransactionStatus = false;
    /**
     * Set when the buyCart request fails for lack of connection, so onInternetConnected repeats
     * the purchase through onBuyClick.
     */
    private boolean buyCartInProgress = false;
    /**
     * One view per shop in the order; buy() reads each view's shop id and comment into the
     * OrderDetails comment map.
     */
    private List<ShopCommentView> shopCommentList;
    /**
     * Order hash stored by makeTransaction; the later status checks, the polling loop and the
     * cancel request all identify the order by it, so it must be set before the payment screen
     * returns.
     */
    private String transactionHash;
    /** Polls the payment status while its dialog is shown; onDestroy stops it. */
    private Thread statusPolling;

    /**
     * The shops are passed as a JSON string rather than as objects; onCreate parses them back with
     * Gson into a list of ShopPublicRO.
     */
    public static Intent newIntent(final Activity activity, final HashMap<String, Long> selectedShipping, final OrderSumUp orderSumUp, final String shops) {
        final Intent intent = new Intent(activity, ClientDataActivity.class);
        intent.putExtra(ARGS_SELECTED_SHOPPING, selectedShipping);
        intent.putExtra(ARGS_ORDER_SUM_UP, orderSumUp);
        intent.putExtra(ARGS_SHOPS, shops);
        return intent;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(
            @Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_data);
        ButterKnife.bind(this);
        // Inherited flag from BaseActivity, set here before any other setup.
        refreshContainers = false;

        setSupportActionBar(toolbar);
        // Clears the default action-bar title so only the centred custom title view shows the
        // screen name.
        setTitle("");
        toolbarTitle.setText(R.string.client_data);
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar icon acts as the back button.
                onBackPressed();
            }
        });

        selectedShipping = (Map<String, Long>) getIntent().getSerializableExtra(ARGS_SELECTED_SHOPPING);
        String shopsJson = getIntent().getStringExtra(ARGS_SHOPS);
        List<ShopPublicRO> shops = new ArrayList<>();
        // Without the shops extra the list stays empty, so no shop regulations or comment views
        // are added and only the app regulations appear.
        if (shopsJson != null) {
            shops = new Gson().fromJson(shopsJson, new TypeToken<ArrayList<ShopPublicRO>>() {
            }.getType());
        }

        OrderSumUp orderSumUp = getIntent().getParcelableExtra(ARGS_ORDER_SUM_UP);
        OrderSumUpView orderSumUpView = new OrderSumUpView(this);
        orderSumUpView.setOrderData(orderSumUp);
        // Index 0 places the order summary above every other child of the outer layout, so it
        // appears at the top of the form.
        outerLinearLayout.addView(orderSumUpView, 0);
        shopCommentList = new ArrayList<>();

        // The bank-data checkbox is hidden on every path through this screen, although it is still
        // ticked below when saved data exists.
        rememberBankDataCheckbox.setVisibility(View.GONE);

        // Focus goes to the first-name field only for a new client; a returning client's fields
        // are filled from storage further down.
        boolean noClientData = !PersistentData.hasClientData();
        if (noClientData) {
            nameEditText.requestFocus();
        } 
        
        // Both checkbox listeners are registered before the saved data is restored, so the
        // setChecked calls below also show or hide the matching groups of fields.
        companyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The company name and tax-number fields are visible only while the company box is
                // ticked; validateInput checks them only in that state as well.
                companyNameLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                nipLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        
        differentShippingAddressCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All eight second-address layouts follow the shipping-address checkbox together.
                nameTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                lastNameTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                companyNameTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                phoneTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                addressTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                postalTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                cityTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                countryTwoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        if (!noClientData) {
            final ClientData clientData = PersistentData.getClientData();
            nameEditText.setText(clientData.getName());
            lastNameEditText.setText(clientData.getLastName());
            phoneEditText.setText(clientData.getPhone());
            emailOneEditText.setText(clientData.getEmail());
            // The saved email fills both email fields, so the confirmation field matches and the
            // equality check in validateInput passes without retyping.
            emailTwoEditText.setText(clientData.getEmail());
            addressEditText.setText(clientData.getAddress());
            postalEditText.setText(clientData.getPostal());
            cityEditText.setText(clientData.getCity());
            
            boolean isCompany = clientData.isCompany(); 
            companyCheckbox.setChecked(isCompany);
            // Company and second-address values are restored only when their flags were saved as
            // true, matching saveClientData, which stores them only in that case.
            if (isCompany) {
                companyNameEditText.setText(clientData.getCompanyName());
                nipEditText.setText(clientData.getNip());
            }

            boolean otherShippingAddress = clientData.isOtherShippingAddress();
            differentShippingAddressCheckbox.setChecked(otherShippingAddress);
            if (otherShippingAddress){
                nameTwoEditText.setText(clientData.getNameTwo());
                lastNameTwoEditText.setText(clientData.getLastNameTwo());
                companyNameTwoEditText.setText(clientData.getCompanyNameTwo());
                phoneTwoEditText.setText(clientData.getPhoneTwo());
                addressTwoEditText.setText(clientData.getAddressTwo());
                postalTwoEditText.setText(clientData.getPostalTwo());
                cityTwoEditText.setText(clientData.getCityTwo());
            }
           
            rememberBankDataCheckbox.setChecked(true);
        }

        // The app regulations go at the checkbox's old index and each shop's regulations after it,
        // so the checkbox ends up below all of them; for example, with the checkbox at index 4 and
        // two shops, the views take indexes 4, 5 and 6 and the checkbox moves to 7.
        int regulationsIndex = linearLayout.indexOfChild(acceptRulesCheckbox);
        ShopPublicRO appRegulations = new ShopPublicRO();
        // An id of -1 marks this entry as the app's own regulations rather than a shop's.
        appRegulations.setId(-1L); //it doesn't belong to shop
        appRegulations.setName(getString(R.string.app_regulations));
        appRegulations.setRegulationsUrl(PersistentData.getRegulationsUrl());

        RegulationsView regulationsView = new RegulationsView(this);
        regulationsView.setData(appRegulations, this);
        regulationsView.enableTopDivider(true);
        // The post-increment makes the next view go directly after this one.
        linearLayout.addView(regulationsView, regulationsIndex++);
        
        for (ShopPublicRO regulationShop : shops) {
            regulationsView = new RegulationsView(this);
            regulationsView.setData(regulationShop, this);
            regulationsView.enableTopDivider(false);
            linearLayout.addView(regulationsView, regulationsIndex++);
        }
        

        // Comment views are appended after everything already in the outer layout, in the same
        // order as the shop list.
        for (ShopPublicRO shop : shops) {
            ShopCommentView shopCommentView = new ShopCommentView(this);
            shopCommentView.setShop(shop);
            outerLinearLayout.addView(shopCommentView);
            shopCommentList.add(shopCommentView);
        }

        // The payment logo layout is added last, so it sits below the shop comment boxes.
        View transfersLogo = View.inflate(this, R.layout.item_transfers_logo, null);
        outerLinearLayout.addView(transfersLogo);

        // Watchers are attached only after the saved values are filled in, so restoring data does
        // not trigger them; they react only to later edits.
        enableTextWatchers();
    }

    /**
     * Calls the base implementation but always returns the scroll view as the main view.
     */
    @Override
    protected View getMainView() {
        super.getMainView();
        return scrollView;
    }

    /**
     * Each watcher gets the layout it reports to, its field and an error text; validateInput later
     * treats any layout with its error enabled as invalid, alongside its own empty-field checks.
     */
    private void enableTextWatchers() {
        nameEditText.addTextChangedListener(new LengthTextWatcher(nameEditTextLayout, nameEditText, 1, getString(R.string.name_layout_error)));
        lastNameEditText.addTextChangedListener(new LengthTextWatcher(lastNameEditTextLayout, lastNameEditText, 1, getString(R.string.last_name_layout_error)));
        phoneEditText.addTextChangedListener(new PhoneTextWatcher(phoneEditTextLayout, phoneEditText, getString(R.string.phone_layout_error)));

        String emailLayoutError = getString(R.string.email_layout_error);
        String emailLayoutMatchingError = getString(R.string.email_layout_matching_error);
        // Each email watcher receives both fields and both layouts, with the second call swapping
        // their roles, so an edit on either side can be compared with the other.
        emailOneEditText.addTextChangedListener(new EmailTextWatcher(emailLayoutError, emailLayoutMatchingError,
                emailOneEditTextLayout, emailOneEditText, emailTwoEditText, emailTwoEditTextLayout));
        emailTwoEditText.addTextChangedListener(new EmailTextWatcher(emailLayoutError, emailLayoutMatchingError,
                emailTwoEditTextLayout, emailTwoEditText, emailOneEditText, emailOneEditTextLayout));

        addressEditText.addTextChangedListener(new LengthTextWatcher(addressEditTextLayout, addressEditText, 5, getString(R.string.address_layout_error)));
        postalEditText.addTextChangedListener(new PostalCodeTextWatcher(postalEditTextLayout, postalEditText, getString(R.string.postal_layout_error)));
        cityEditText.addTextChangedListener(new LengthTextWatcher(cityEditTextLayout, cityEditText, 3, getString(R.string.city_layout_error)));
        
        companyNameEditText.addTextChangedListener(new LengthTextWatcher(companyNameLayout, companyNameEditText, 1, getString(R.string.company_name_layout_error)));
        nipEditText.addTextChangedListener(new NipTextWatcher(nipLayout, nipEditText, getString(R.string.nip_name_layout_error)));
        
        nameTwoEditText.addTextChangedListener(new LengthTextWatcher(nameTwoLayout, nameTwoEditText, 1, getString(R.string.name_layout_error)));
        lastNameTwoEditText.addTextChangedListener(new LengthTextWatcher(lastNameTwoLayout, lastNameTwoEditText, 1, getString(R.string.last_name_layout_error)));
        // The second company name gets a limit of 0, unlike the first; validateInput also leaves
        // this field and the second phone out of its shipping-address checks.
        companyNameTwoEditText.addTextChangedListener(new LengthTextWatcher(companyNameTwoLayout, companyNameTwoEditText, 0, getString(R.string.company_name_layout_error)));
        phoneTwoEditText.addTextChangedListener(new PhoneTextWatcher(phoneTwoLayout, phoneTwoEditText, getString(R.string.phone_layout_error), true));
        addressTwoEditText.addTextChangedListener(new LengthTextWatcher(addressTwoLayout, addressTwoEditText, 5, getString(R.string.address_layout_error)));
        postalTwoEditText.addTextChangedListener(new PostalCodeTextWatcher(postalTwoLayout, postalTwoEditText, getString(R.string.postal_layout_error)));
        cityTwoEditText.addTextChangedListener(new LengthTextWatcher(cityTwoLayout, cityTwoEditText, 3, getString(R.string.city_layout_error)));
    }

    /**
     * Repeats only the request that failed offline, and the status check wins when both flags are
     * set; a repeated purchase goes back through onBuyClick, so the form is validated again and
     * the order is rebuilt from the current field values.
     */
    @Override
    protected void onInternetConnected() {
        if (checkingTransactionStatus) {
            checkTransactionStatus();
        } else if (buyCartInProgress) {
            onBuyClick();
        }
    }


    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        // A cancelled result is tracked before the request code is checked, so any cancelled child
        // activity sends this event.
        if (resultCode == Activity.RESULT_CANCELED) {
            Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setAction("Payment_cancelled")
                        .setCategory("Payment_cancelled").build());
            }
        }
        // The payment screen's result code is not trusted on its own; the order's actual status is
        // always fetched from the server.
        if (requestCode == REQUEST_CODE_TRANSACTION) {
            checkTransactionStatus();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the server for the order's status and branches on it: confirmed finishes the screen
     * with RESULT_OK, a payment problem shows the server's problem text, and any other status
     * opens a progress dialog that is then kept up to date by a polling thread.
     */
    private void checkTransactionStatus() {
        OrderClient.getClient().checkStatus(transactionHash, new ReloginCallback<Order>() {
            @Override
            public void response(Response<Order> response) {
                // The check has answered, so a later regained connection must not start it again.
                checkingTransactionStatus = false;
                String status = response.body().getStatus();
                // OrderStatus.valueOf needs the status text to match a constant name exactly and
                // throws IllegalArgumentException otherwise.
                if (OrderStatus.valueOf(status) == OrderStatus.PAYMENT_CONFIRMED) {
                    finishOk();
                } else if (OrderStatus.valueOf(status) == OrderStatus.PAYMENT_PROBLEM) {
                    showDialog(R.string.payment_not_ok, response.body().getProblem());
                } else {
                    // autoDismiss(false) and cancelable(false) keep the dialog open when cancel is
                    // tapped or back is pressed; only the polling code below closes it.
                    transactionStatusDialog = new MaterialDialog.Builder(ClientDataActivity.this)
                            .title(R.string.transaction_status)
                            .content(Utilities.translateStatus(OrderStatus.valueOf(status)))
                            .progress(true, 0)
                            .negativeText(android.R.string.cancel)
                            .autoDismiss(false)
                            .cancelable(false)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Cancel only sends a cancel request for the order; the dialog
                                    // stays open and closes once polling sees a final status such
                                    // as CANCELLED.
                                    OrderClient.getClient().cancel(transactionHash, new ReloginCallback<Void>() {
                                        @Override
                                        protected void onFailed(String message, Call<Void> call) {
                                            // Only a failed cancel request is reported to the
                                            // user; a successful one needs no action here because
                                            // polling picks up the change.
                                            Snackbar.make(scrollView, R.string.error, Snackbar.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void response(Response<Void> response) {

                                        }
                                    });
                                }
                            })
                            .show();

                    // Poll the transaction status until it is final, or until the activity is
                    // destroyed.
                    (statusPolling = new Thread(new Runnable() {
                        // Both flags are volatile because the request callbacks write them while
                        // the loop on this thread reads them.
                        volatile boolean run = true;
                        volatile boolean dismiss = false;

                        @Override
                        public void run() {
                            try {
                                while (run && !dismiss) {
                                    // Waits two seconds between checks; an interrupt from
                                    // onDestroy during this sleep throws InterruptedException and
                                    // ends the loop.
                                    Thread.sleep(2000);
                                    OrderClient.getClient().checkStatus(transactionHash, new ReloginCallback<Order>() {
                                        @Override
                                        public void response(Response<Order> response) {
                                            String status = response.body().getStatus();
                                            // The dialog text always shows the latest status,
                                            // including the final one before it closes.
                                            transactionStatusDialog.setContent(Utilities.translateStatus(OrderStatus.valueOf(status)));
                                            dismiss = false;
                                            // A confirmed payment stops the loop, closes the
                                            // dialog at once and finishes the screen with
                                            // RESULT_OK.
                                            if (OrderStatus.valueOf(status) == OrderStatus.PAYMENT_CONFIRMED) {
                                                run = false;
                                                transactionStatusDialog.dismiss();
                                                finishOk();
                                            } else if (OrderStatus.valueOf(status) == OrderStatus.CANCELLED
                                                    || OrderStatus.valueOf(status) == OrderStatus.PRODUCT_PROBLEM
                                                    || OrderStatus.valueOf(status) == OrderStatus.PAYMENT_PROBLEM) {
                                                dismiss = true;
                                                run = false;
                                            }
                                            if (dismiss) {
                                                // The one-second delay leaves the final status text
                                                // readable before the dialog disappears.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        transactionStatusDialog.dismiss();
                                                    }
                                                }, 1000);
                                            }
                                        }

                                        @Override
                                        protected void onFailed(String message, Call<Order> call) {
                                            // A failed poll only shows a snackbar; the loop keeps
                                            // running and tries again after the next sleep.
                                            Snackbar.make(scrollView, R.string.error, Snackbar.LENGTH_LONG).show();
                                        }

                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    })).start();
                }
            }

            @Override
            protected void onFailed(String message, final Call<Order> call) {
                // Records the failed check so onInternetConnected can repeat it, and shows the
                // offline view with a manual retry.
                checkingTransactionStatus = true;
                offlineView.setVisibility(View.VISIBLE);
                // Keeps a reference to this anonymous callback so the retry below can reuse it.
                final ReloginCallback callback = this;
                offlineView.setCallback(new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        // A Retrofit Call can run only once, so the failed call is cloned into a
                        // fresh request and given this same callback, which keeps the retry
                        // behaviour for later failures. The check is under way again, so a
                        // regained connection does not repeat it.
                        checkingTransactionStatus = false;
                        call.clone().enqueue(callback);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread exists only after a check returned a status that is not yet final, so the
        // field may still be null here.
        if (statusPolling != null) {
            statusPolling.interrupt();
        }
    }

    /**
     * When the activity is embedded in a parent activity, the result has to be set on the parent
     * instead.
     */
    private void finishOk() {
        if (getParent() == null) {
            setResult(Activity.RESULT_OK);
        } else {
            getParent().setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected String getScreenName() {
        return "ClientDataActivity";
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The home action closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void rememberBankData() {
        SetBankPassDialog.DismissCallback callback = new SetBankPassDialog.DismissCallback() {
            @Override
            public void onDismiss(boolean success) {
                if (success) {
                    buy();
                }
            }
        };
        if (UserPreferences.isBankPassSet()) {
            VerifyBankPassDialog dialog = new VerifyBankPassDialog(this);
            dialog.setCallback(callback);
            dialog.show();
        } else {
            SetBankPassDialog dialog = new SetBankPassDialog(this);
            dialog.setCallback(callback);
            dialog.show();
        }
    }

    @OnClick(R.id.buy)
    void onBuyClick() {
        Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();
        if (validateInput()) {
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("OnPayClick")
                        .setAction("OnPayClick")
                        .setLabel("valid")
                        .build());
            }
            buy();
        } else {
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("OnPayClick")
                        .setAction("OnPayClick")
                        .setLabel("invalid")
                        .build());
            }
        }
    }

    private void buy() {
        // Data is saved before the request is sent, so it is kept even when the order later fails.
        if (rememberDataCheckbox.isChecked()) {
            saveClientData();
        }

        Map<String, String> shopComments = new HashMap<>();
        // Comments are keyed by the shop id as text, one entry per shop comment view.
        for (ShopCommentView shopCommentView : shopCommentList) {
            shopComments.put(
                    String.valueOf(shopCommentView.getShopId()),
                    shopCommentView.getComment()
            );
        }

        OrderDetails details = new OrderDetails();
        details.setEmail(emailOneEditText.getText().toString());
        details.setShopsComments(shopComments);
        Address address = new Address();
        address.setName(nameEditText.getText().toString());
        address.setSurname(lastNameEditText.getText().toString());
        address.setStreet(addressEditText.getText().toString());
        address.setCity(cityEditText.getText().toString());
        address.setCode(postalEditText.getText().toString());
        address.setPhone(phoneEditText.getText().toString());

        // Company name and tax number are added to the billing address only while the company box
        // is ticked.
        if (companyCheckbox.isChecked()) {
            address.setCompanyName(companyNameEditText.getText().toString());
            address.setNip(nipEditText.getText().toString());
        }
        details.setBillingAddress(address);

        if (differentShippingAddressCheckbox.isChecked()) {
            Address addressTwo = new Address();
            addressTwo.setName(nameTwoEditText.getText().toString());
            addressTwo.setSurname(lastNameTwoEditText.getText().toString());
            addressTwo.setStreet(addressTwoEditText.getText().toString());
            addressTwo.setCity(cityTwoEditText.getText().toString());
            addressTwo.setCode(postalTwoEditText.getText().toString());
            addressTwo.setPhone(phoneTwoEditText.getText().toString());
            addressTwo.setCompanyName(companyNameTwoEditText.getText().toString());
            
            details.setShippingAddress(addressTwo);
        } else {
            // With no separate shipping address, the billing Address object itself is used as the
            // shipping address.
            details.setShippingAddress(address);   
        }
        
        details.setShopsShippings(selectedShipping);

        showProgressDialog(R.string.data_check);
        CartClient.getClient().buyCart(details, new ReloginCallback<Order>() {
            @Override
            public void response(final Response<Order> response) {
                // Any server answer clears the offline flag and the progress dialog before the
                // order is inspected.
                hideProgressDialog();
                buyCartInProgress = false;
                Order order = response.body();
                if (order != null) {
                    OrderStatus orderStatus = OrderStatus.valueOf(order.getStatus());
                    // Only an order waiting for payment goes on to the payment screen; any other
                    // status shows the server's problem text, or the status name when there is
                    // none.
                    if(orderStatus == OrderStatus.WAITING_FOR_PAYMENT) {
                        makeTransaction(order);
                    } else {
                        String message = order.getProblem();
                        if(message == null) {
                            message = orderStatus.toString();
                        }
                        showDialog(R.string.wrong_status, message);
                    }
                } else {
                    // An answer with no body is reported as a generic error.
                    showInfoDialog(R.string.error);
                }
            }

            @Override
            protected void onFailed(String message, final Call<Order> call) {
                // Records the failed purchase so onInternetConnected repeats it, then swaps the
                // progress dialog for the offline view and its retry button.
                buyCartInProgress = true;
                hideProgressDialog();
                offlineView.setVisibility(View.VISIBLE);
                final ReloginCallback callback = this;
                offlineView.setCallback(new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        // The retry is under way, so a regained connection does not send it again.
                        buyCartInProgress = false;
                        showProgressDialog(R.string.data_check);
                        // The cloned call is sent with the same callback, so a second failure sets
                        // up the same retry again.
                        call.clone().enqueue(callback);
                    }
                });
            }
        });
    }

    /**
     * Splits the order total into one payment item per shop plus a final operator item, then
     * starts the payment screen; all amounts are in hundredths of the currency, as the payment
     * library's integer amounts expect.
     */
    private synchronized void makeTransaction(Order order) {
        Address addressOne = order.getBillingAddress();

        // Must be stored before the payment screen starts, because its result leads to
        // checkTransactionStatus, which reads this field.
        transactionHash = order.getHash();

        PassageCart cart = PassageCart.create();

        Tracker tracker = ((FendedorApplication) getApplication()).getDefaultTracker();

        int cartEntries = 0;
        String shopName = getString(R.string.app_name);
        String basketDescription = getString(R.string.payment_description);
        long shopsSum = 0L;
        // Item numbers start at 1 and rise per shop; the operator item takes the next free number
        // after the loop.
        int i = 1;
        for (OrderShopEntry entry : order.getEntries()) {
            // The provision percentage applies only to the goods value and not to shipping, and
            // the shop receives its sum minus that provision; for example, sum 110.00, shipping
            // 10.00 and provision 5 give 100.0, then 5.0, then round(105.0 * 100) = 10500.
            float sumWithoutShipping = (entry.getSum() - entry.getShippingPrice());
            double commoditySum = (sumWithoutShipping * entry.getProvision() / 100.0);
            long sum = Math.round((entry.getSum() - commoditySum) * 100.0);
            // The running total of shop items is later taken from the order total to get the
            // operator's share.
            shopsSum += sum;

            PassageItem passageItem = new PassageItem.Builder()
                    .name(entry.getShopName())
                    .description(String.format(basketDescription, shopName, order.getHash()))
                    .number(i++)
                    .price((int) (sum))
                    .quantity(1)
                    .targetAmount((int) (sum))
                    .targetPosId(entry.getPosId())
                    .build();
            cart.addItem(passageItem);
            if (tracker != null) {
                // One tracker event is sent per product, with its price in hundredths; the count
                // feeds the cart event further down.
                for (OrderEntry orderEntry : entry.getEntries()) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("item_bought")
                            .setAction(entry.getShopName())
                            .setLabel(entry.getShopName() + ": " + orderEntry.getName())
                            .setValue((long) (orderEntry.getPrice() * 100.0F))
                            .build());
                    cartEntries++;
                }
            }
        }

        // The operator item takes whatever the shop items leave; continuing the example, a total
        // of 110.00 gives 11000 and an operator price of 11000 - 10500 = 500.
        long amount = (long) (order.getTotalPrice() * 100.0F);
        PassageItem fendedorPassageItem = new PassageItem.Builder()
                .name("operator_provision")
                .description(String.format(basketDescription, shopName, order.getHash()))
                .number(i)
                .price((int) (amount - shopsSum))
                .quantity(1)
                .targetAmount((int) (amount - shopsSum))
                .targetPosId((int) order.getCommodityPosId())
                .build();
        cart.addItem(fendedorPassageItem);

        TransactionParams params = new TransactionParams.Builder()
                .crc("YOUR_P24_CRC_KEY")
                .merchantId(0)
                .amount((int) amount)
                .passageCart(cart)
                .client(addressOne.getName() + " " + addressOne.getSurname())
                .email(order.getEmail())
                .phone(addressOne.getPhone())
                .address(addressOne.getStreet())
                .city(addressOne.getCity())
                .zip(addressOne.getCode())
                .country("pl")
                .currency("PLN")
                .urlStatus(order.getPaymentAckUrl()) // Status confirmation URL
                .sessionId(order.getHash()) // Unique string to identify payment
                .build();

        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("cart_bought")
                    .setAction(String.valueOf(cartEntries))
                    .setValue((long) (order.getTotalPrice() * 100.0F))
                    .build());
        }

        new SdkConfig();
        TrnDirectParams direct = TrnDirectParams.create(params);
        direct.setSandbox(false);
        Intent intentForTrnDirect = TransferActivity.getIntentForTrnDirect(getApplicationContext(), direct);
        // The result comes back through onActivityResult with REQUEST_CODE_TRANSACTION, which
        // always leads to a status check.
        startActivityForResult(intentForTrnDirect, REQUEST_CODE_TRANSACTION);
    }

    /**
     * A group counts as invalid when any of its layouts shows an error or any of its required
     * fields is empty; the company and shipping groups count only while their boxes are ticked,
     * and all three are checked before the email match and the rules checkbox.
     */
    private boolean validateInput() {
        boolean firstPartInvalidated;
        boolean secondPartInvalidated;
        boolean thirdPartInvalidated;
        if (!(nameEditTextLayout.isErrorEnabled() || lastNameEditTextLayout.isErrorEnabled() || phoneEditTextLayout.isErrorEnabled()
                || emailOneEditTextLayout.isErrorEnabled() || emailTwoEditTextLayout.isErrorEnabled()
                || addressEditTextLayout.isErrorEnabled() || postalEditTextLayout.isErrorEnabled() || cityEditTextLayout.isErrorEnabled()
                || nameEditText.getText().toString().isEmpty() || lastNameEditText.getText().toString().isEmpty() || phoneEditText.getText().toString().isEmpty()
                || emailOneEditText.getText().toString().isEmpty() || emailTwoEditText.getText().toString().isEmpty()
                || addressEditText.getText().toString().isEmpty() || postalEditText.getText().toString().isEmpty() || cityEditText.getText().toString().isEmpty())) {
            firstPartInvalidated = false;
        } else {
            firstPartInvalidated = true;
        }
        
        // The company group needs both company name and tax number.
        if(companyCheckbox.isChecked() && 
                (companyNameLayout.isErrorEnabled() || nipLayout.isErrorEnabled() 
                        || companyNameEditText.getText().toString().isEmpty() || nipEditText.getText().toString().isEmpty())) {
            secondPartInvalidated = true;
        } else {
            secondPartInvalidated = false;
        }
        // Only name, surname, street, postal code and city are required in the shipping group; its
        // company name and phone are not checked here.
        if(differentShippingAddressCheckbox.isChecked() && 
                (nameTwoLayout.isErrorEnabled() || lastNameTwoLayout.isErrorEnabled() 
                        || addressTwoLayout.isErrorEnabled() || postalTwoLayout.isErrorEnabled() || cityTwoLayout.isErrorEnabled()
                        || nameTwoEditText.getText().toString().isEmpty() || lastNameTwoEditText.getText().toString().isEmpty() 
                        || addressTwoEditText.getText().toString().isEmpty() || postalTwoEditText.getText().toString().isEmpty() || cityTwoEditText.getText().toString().isEmpty())) {
            thirdPartInvalidated = true;
        } else {
            thirdPartInvalidated = false;
        }
        
        if (firstPartInvalidated || secondPartInvalidated || thirdPartInvalidated) {
            showInfoDialog(R.string.fill_out_error);
            return false;
        }
        
        final String emailOneString = emailOneEditText.getText().toString();
        final String emailTwoString = emailTwoEditText.getText().toString();
        // Both email fields must be identical, compared as exact text.
        if (!emailOneString.equals(emailTwoString)) {
            showInfoDialog(R.string.emails_wrong);
            return false;
        }

        if (!acceptRulesCheckbox.isChecked()) {
            // Posting to the scroll view runs this after the current layout pass, so getBottom
            // gives the checkbox's laid-out position when scrolling to it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty error text still marks the checkbox, while the info dialog below
                    // explains the reason.
                    acceptRulesCheckbox.setError("");
                    scrollView.smoothScrollTo(0, acceptRulesCheckbox.getBottom());
                }
            });

            showInfoDialog(R.string.rules_accept_error);
            return false;
        }
        return true;
    }


    /**
     * Builds a ClientData from the current form and stores it through PersistentData, replacing
     * any earlier saved copy; onCreate restores the same fields on the next visit.
     */
    private void saveClientData() {
        ClientData clientData = new ClientData();
        clientData.setName(nameEditText.getText().toString());
        clientData.setLastName(lastNameEditText.getText().toString());
        clientData.setPhone(phoneEditText.getText().toString());
        clientData.setEmail(emailOneEditText.getText().toString());
        clientData.setAddress(addressEditText.getText().toString());
        clientData.setPostal(postalEditText.getText().toString());
        clientData.setCity(cityEditText.getText().toString());

        boolean isCompany = companyCheckbox.isChecked();
        clientData.setCompany(isCompany);
        // Company details, and below them the second address, are stored only when their boxes are
        // ticked; otherwise they are left unset in the new object.
        if (isCompany) {
            clientData.setCompanyName(companyNameEditText.getText().toString());
            clientData.setNip(nipEditText.getText().toString());
        }

        boolean otherShippingAddress = differentShippingAddressCheckbox.isChecked();
        clientData.setOtherShippingAddress(otherShippingAddress);
        if (otherShippingAddress) {
            clientData.setNameTwo(nameTwoEditText.getText().toString());
            clientData.setLastNameTwo(lastNameTwoEditText.getText().toString());
            clientData.setCompanyNameTwo(companyNameTwoEditText.getText().toString());
            clientData.setPhoneTwo(phoneTwoEditText.getText().toString());
            clientData.setAddressTwo(addressTwoEditText.getText().toString());
            clientData.setPostalTwo(postalTwoEditText.getText().toString());
            clientData.setCityTwo(cityTwoEditText.getText().toString());
        }

        PersistentData.saveClientData(clientData);
    }
}
