/*
 * Binds the views of ClientDataActivity's layout to its fields and routes taps on the buy view to
 * onBuyClick; unbind undoes all of it. The constructor finds each view by id under a root view,
 * casts it to the field's type and assigns it. It keeps the buy view in its own field so unbind
 * can later remove that view's listener. unbind clears the target and every field the constructor
 * set, and it can succeed only once per binding.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.OfflineView;

/**
 * This implements ButterKnife's Unbinder, so whoever creates the binding is expected to call
 * unbind once when the activity's views are torn down.
 */
public class ClientDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ClientDataActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity has no field for this view.
   */
  private View buyTextView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set, or
   * the required lookups fail.
   */
  @UiThread
  public ClientDataActivity_ViewBinding(ClientDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientDataActivity_ViewBinding(final ClientDataActivity target, View source) {
    this.target = target;

    // Each lookup finds the view with the given id under source and casts it to the given class.
    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type, so every id here must exist in the layout.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_center, "field 'toolbarTitle'", TextView.class);
    // The primary contact and address inputs: name, last name, phone, two email fields, address,
    // postal code, city and country.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", TextInputEditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEditText'", TextInputEditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", TextInputEditText.class);
    target.emailOneEditText = Utils.findRequiredViewAsType(source, R.id.email_one, "field 'emailOneEditText'", TextInputEditText.class);
    target.emailTwoEditText = Utils.findRequiredViewAsType(source, R.id.email_two, "field 'emailTwoEditText'", TextInputEditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressEditText'", TextInputEditText.class);
    target.postalEditText = Utils.findRequiredViewAsType(source, R.id.postal, "field 'postalEditText'", TextInputEditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityEditText'", TextInputEditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryEditText'", TextInputEditText.class);
    // The company block: a checkbox plus the company name and nip inputs.
    target.companyCheckbox = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyCheckbox'", CheckBox.class);
    target.companyNameEditText = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameEditText'", TextInputEditText.class);
    target.nipEditText = Utils.findRequiredViewAsType(source, R.id.nip, "field 'nipEditText'", TextInputEditText.class);
    // The checkbox for a different shipping address, followed by that second address's inputs.
    target.differentShippingAddressCheckbox = Utils.findRequiredViewAsType(source, R.id.shipping_address, "field 'differentShippingAddressCheckbox'", CheckBox.class);
    target.nameTwoEditText = Utils.findRequiredViewAsType(source, R.id.name_two, "field 'nameTwoEditText'", TextInputEditText.class);
    target.lastNameTwoEditText = Utils.findRequiredViewAsType(source, R.id.last_name_two, "field 'lastNameTwoEditText'", TextInputEditText.class);
    target.companyNameTwoEditText = Utils.findRequiredViewAsType(source, R.id.company_name_two, "field 'companyNameTwoEditText'", TextInputEditText.class);
    target.phoneTwoEditText = Utils.findRequiredViewAsType(source, R.id.phone_two, "field 'phoneTwoEditText'", TextInputEditText.class);
    target.addressTwoEditText = Utils.findRequiredViewAsType(source, R.id.address_two, "field 'addressTwoEditText'", TextInputEditText.class);
    target.postalTwoEditText = Utils.findRequiredViewAsType(source, R.id.postal_two, "field 'postalTwoEditText'", TextInputEditText.class);
    target.cityTwoEditText = Utils.findRequiredViewAsType(source, R.id.city_two, "field 'cityTwoEditText'", TextInputEditText.class);
    // The TextInputLayout wrappers, whose ids end in _layout, are bound as fields of their own,
    // separate from the edit texts they wrap.
    target.nameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameEditTextLayout'", TextInputLayout.class);
    target.lastNameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameEditTextLayout'", TextInputLayout.class);
    target.phoneEditTextLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneEditTextLayout'", TextInputLayout.class);
    target.emailOneEditTextLayout = Utils.findRequiredViewAsType(source, R.id.email_one_layout, "field 'emailOneEditTextLayout'", TextInputLayout.class);
    target.emailTwoEditTextLayout = Utils.findRequiredViewAsType(source, R.id.email_two_layout, "field 'emailTwoEditTextLayout'", TextInputLayout.class);
    target.addressEditTextLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressEditTextLayout'", TextInputLayout.class);
    target.postalEditTextLayout = Utils.findRequiredViewAsType(source, R.id.postal_layout, "field 'postalEditTextLayout'", TextInputLayout.class);
    target.cityEditTextLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityEditTextLayout'", TextInputLayout.class);
    target.companyNameLayout = Utils.findRequiredViewAsType(source, R.id.company_name_layout, "field 'companyNameLayout'", TextInputLayout.class);
    target.nipLayout = Utils.findRequiredViewAsType(source, R.id.nip_layout, "field 'nipLayout'", TextInputLayout.class);
    target.nameTwoLayout = Utils.findRequiredViewAsType(source, R.id.name_two_layout, "field 'nameTwoLayout'", TextInputLayout.class);
    target.lastNameTwoLayout = Utils.findRequiredViewAsType(source, R.id.last_name_two_layout, "field 'lastNameTwoLayout'", TextInputLayout.class);
    target.companyNameTwoLayout = Utils.findRequiredViewAsType(source, R.id.company_name_two_layout, "field 'companyNameTwoLayout'", TextInputLayout.class);
    target.phoneTwoLayout = Utils.findRequiredViewAsType(source, R.id.phone_two_layout, "field 'phoneTwoLayout'", TextInputLayout.class);
    target.addressTwoLayout = Utils.findRequiredViewAsType(source, R.id.address_two_layout, "field 'addressTwoLayout'", TextInputLayout.class);
    target.postalTwoLayout = Utils.findRequiredViewAsType(source, R.id.postal_two_layout, "field 'postalTwoLayout'", TextInputLayout.class);
    target.cityTwoLayout = Utils.findRequiredViewAsType(source, R.id.city_two_layout, "field 'cityTwoLayout'", TextInputLayout.class);
    target.countryTwoLayout = Utils.findRequiredViewAsType(source, R.id.country_two_layout, "field 'countryTwoLayout'", TextInputLayout.class);
    // The checkboxes for remembering personal data, remembering bank data and accepting the rules.
    target.rememberDataCheckbox = Utils.findRequiredViewAsType(source, R.id.remember_data, "field 'rememberDataCheckbox'", CheckBox.class);
    target.rememberBankDataCheckbox = Utils.findRequiredViewAsType(source, R.id.remember_bank_data, "field 'rememberBankDataCheckbox'", CheckBox.class);
    target.acceptRulesCheckbox = Utils.findRequiredViewAsType(source, R.id.accept_rules, "field 'acceptRulesCheckbox'", CheckBox.class);
    // The containers and the offline view are also required, so the layout must contain the custom
    // OfflineView under offline_view.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.outerLinearLayout = Utils.findRequiredViewAsType(source, R.id.outer_linear_layout, "field 'outerLinearLayout'", LinearLayout.class);
    target.offlineView = Utils.findRequiredViewAsType(source, R.id.offline_view, "field 'offlineView'", OfflineView.class);
    // The buy view is looked up without a cast because only its click listener is needed. Here the
    // text names the method for the missing-view error.
    View view = Utils.findRequiredView(source, R.id.buy_text_view, "method 'onBuyClick'");
    buyTextView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still pending
    // in the same frame, so a fast double tap calls onBuyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDataActivity target = this.target;
    // A second call throws IllegalStateException. The target is copied to a local and the field is
    // cleared first, so every later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops this binding from keeping the views reachable after the activity
    // is done with them.
    target.scrollView = null;
    target.toolbar = null;
    target.toolbarIcon = null;
    target.toolbarTitle = null;
    target.nameEditText = null;
    target.lastNameEditText = null;
    target.phoneEditText = null;
    target.emailOneEditText = null;
    target.emailTwoEditText = null;
    target.addressEditText = null;
    target.postalEditText = null;
    target.cityEditText = null;
    target.countryEditText = null;
    target.companyCheckbox = null;
    target.companyNameEditText = null;
    target.nipEditText = null;
    target.differentShippingAddressCheckbox = null;
    target.nameTwoEditText = null;
    target.lastNameTwoEditText = null;
    target.companyNameTwoEditText = null;
    target.phoneTwoEditText = null;
    target.addressTwoEditText = null;
    target.postalTwoEditText = null;
    target.cityTwoEditText = null;
    target.nameEditTextLayout = null;
    target.lastNameEditTextLayout = null;
    target.phoneEditTextLayout = null;
    target.emailOneEditTextLayout = null;
    target.emailTwoEditTextLayout = null;
    target.addressEditTextLayout = null;
    target.postalEditTextLayout = null;
    target.cityEditTextLayout = null;
    target.companyNameLayout = null;
    target.nipLayout = null;
    target.nameTwoLayout = null;
    target.lastNameTwoLayout = null;
    target.companyNameTwoLayout = null;
    target.phoneTwoLayout = null;
    target.addressTwoLayout = null;
    target.postalTwoLayout = null;
    target.cityTwoLayout = null;
    target.countryTwoLayout = null;
    target.rememberDataCheckbox = null;
    target.rememberBankDataCheckbox = null;
    target.acceptRulesCheckbox = null;
    target.linearLayout = null;
    target.outerLinearLayout = null;
    target.offlineView = null;

    // The listener, which captures the activity, is removed before the reference is dropped, so
    // the view no longer points back to the activity.
    buyTextView.setOnClickListener(null);
    buyTextView = null;
  }
}
