/*
 * Hosts the main shopping screen. It swaps the content fragment between the home list, a category
 * tree and product lists, and drives a search field with suggestions. Fragment callbacks replace
 * currentFragment and then ask the base activity to show it, and getContainerFragment hands that
 * same fragment back. Typing goes through a text watcher that updates the adapter's extra entry
 * and schedules a delayed prompt request whose response fills the adapter. Running a search or
 * losing focus resets the field and adapter. On creation it either forwards a notification to
 * another activity or may show a rating or share dialog based on the app start count.
 */
package pl.com.fendedor.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.analytics.HitBuilders

import pl.com.fendedor.CustomAdapter
import pl.com.fendedor.R
import pl.com.fendedor.FendedorApplication
import pl.com.fendedor.api.clients.ProductClient
import pl.com.fendedor.api.model.NotificationType
import pl.com.fendedor.api.model.ProductRO
import pl.com.fendedor.api.model.SearchPromptRO
import pl.com.fendedor.model.HomeV3RO
import pl.com.fendedor.model.UserPreferences
import pl.com.fendedor.ui.fragment.BaseFragment
import pl.com.fendedor.ui.fragment.CategoryTreeFragment
import pl.com.fendedor.ui.fragment.HomeListFragment
import pl.com.fendedor.ui.fragment.ProductListFragment
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener
import pl.com.fendedor.ui.items.ProductItem
import pl.com.fendedor.ui.view.InstantAutoCompleteTextView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeActivity : BaseMenuActivity(), OnHomeItemClickListener, ProductItem.OnProductItemClickListener {

    /**
     * Kept for the whole activity lifetime so later screens can copy its loaded shops section when
     * they build a category tree.
     */
    private val homeListFragment = HomeListFragment()

    /**
     * Last suggestion response, read by search() to turn a chosen category name back into its id.
     */
    private var mSearchPrompt: SearchPromptRO? = null

    /**
     * Fragment the base activity displays, returned by getContainerFragment; every navigation
     * callback replaces it before calling setContentFragment or startFragment.
     */
    private var currentFragment: BaseFragment = homeListFragment

    private var adapter: CustomAdapter? = null

    /**
     * The query as the user typed it, kept apart from the field text because picking the "Szukaj"
     * entry puts that whole entry into the field.
     */
    private var clearText: String? = null

    /**
     * Main-looper handler used only to delay and cancel promptRunnable between keystrokes.
     */
    private var handler = Handler(Looper.getMainLooper())

    override fun getScreenName(): String {
        return "HomeActivity"
    }

    /**
     * Reads the field when it fires, not when it was posted, so it sends the latest text;
     * one-character queries send no request.
     */
    private var promptRunnable = object : Runnable {
        override fun run() {
            val text = searchTextField.text
            if (text.length > 1) {
                ProductClient.getClient().getSearchPrompt(text.toString(), promptCallback)
            }
        }
    }

    /**
     * Reuses an already shown category tree and creates one only when another fragment is current,
     * then always wires and focuses the search field.
     */
    override fun onSearchClicked() {
        if (currentFragment !is CategoryTreeFragment) {
            currentFragment = CategoryTreeFragment()
            val ro = HomeV3RO()
            // Falls back to an empty list when the home list has not loaded its categories yet.
            ro.shopsSection = homeListFragment.categories?.shopsSection ?: emptyList()
            (currentFragment as CategoryTreeFragment).shops = ro
            setContentFragment()
        }
        initSearch()
        onSearchGainedFocus()
        searchTextField.requestFocus()
    }

    /**
     * The adapter is created before the routing below, so it exists whichever branch runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CustomAdapter(this, android.R.layout.select_dialog_item, listOf())
        // A notification launch starts the target screen on top of this one and skips the
        // start-count dialogs.
        if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION_TO_LIST, false)) {
            val shopId = intent.getLongExtra("args_shop_id", -1)
            val categoryId = intent.getLongExtra("args_category_id", -1)
            val isDiscounted = intent.getBooleanExtra("args_discounted", false)
            val args = intent.getSerializableExtra("args_params") as java.util.HashMap<String, String>
            startActivity(CategoryActivity.createIntentFromNotification(this, shopId, categoryId, isDiscounted, args))
        } else if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION_TO_PRODUCT, false)) {
            startActivity(
                ProductActivity.newIntent(
                    this,
                    intent.getLongExtra("args_product_id", -1),
                    NotificationType.values()[intent.getIntExtra("args_notification_type", -1)]
                )
            )
        } else {
            // The rating and share dialogs are set up only when the activity was not opened from a
            // notification.
            val appStarts = UserPreferences.getAppStartedCount()
            // Rating and share counts never overlap: rating hits 5, 15, 35, 75, 115…; share hits
            // 10, 20, 30, 70, 110…. So at most one dialog shows per start, and only if the user
            // has not turned it off.
            if (shouldShowRatingDialog(appStarts))
                if (UserPreferences.showRateDialog())
                    showRatingDialog()
            if (shouldShowShareDialog(appStarts))
                if (UserPreferences.showShareDialog())
                    showShareDialog()

            // Only the presence of the extra is checked, not its value.
            if (intent.hasExtra(EXTRA_CLICK_SEARCH)) {
                onSearchClicked()
            }
        }
    }

    override fun getContainerFragment(): BaseFragment {
        return currentFragment
    }

    /**
     * Logs the entry, then opens a category tree built from the home list's shops and scrolled to
     * the given category.
     */
    override fun onHomeItemClick(categoryId: Long, breadCrumb: String) {
        FendedorApplication.getInstance().defaultTracker?.send(
            HitBuilders.EventBuilder()
                .setCategory("Category_entry")
                .setAction(breadCrumb)
                .setLabel("main")
                .build()
        )
        currentFragment = CategoryTreeFragment()
        val ro = HomeV3RO()
        // Unlike onSearchClicked, this has no fallback and expects the home list to have loaded
        // its categories.
        ro.shopsSection = homeListFragment.categories!!.shopsSection
        (currentFragment as CategoryTreeFragment).shops = ro
        (currentFragment as CategoryTreeFragment).setCategoryId(categoryId)
        (currentFragment as CategoryTreeFragment).title = breadCrumb
        setContentFragment()
    }

    override fun onHomeShopClick(shopId: Long, breadCrumb: String) {
        FendedorApplication.getInstance().defaultTracker?.send(
            HitBuilders.EventBuilder()
                .setCategory("Shop_entry")
                .setAction(breadCrumb)
                .setLabel(if (currentFragment is CategoryTreeFragment) "search" else "main")
                .build()
        )
        currentFragment = ProductListFragment.newInstanceShopIdFromHome(shopId, breadCrumb)
        setContentFragment()
    }

    private fun shouldShowRatingDialog(startCount: Int): Boolean {
        // Example: start 75 gives 75 % 40 = 35, so the rating dialog is due; start 55 gives 15,
        // which only matches when the count is exactly 15.
        return startCount == 5 || startCount == 15 || startCount == 35 || startCount % 40 == 35
    }

    private fun shouldShowShareDialog(startCount: Int): Boolean {
        // Example: start 70 gives 70 % 40 = 30, so the share dialog is due; 50 gives 10 and does
        // not match.
        return startCount == 10 || startCount == 20 || startCount == 30 || startCount % 40 == 30
    }

    private fun showRatingDialog() {
        // Yes logs, opens the rating flow and disables future prompts. Ask-no-more logs and
        // disables. No only logs, so the dialog returns at the next matching start count.
        MaterialDialog.Builder(this).title(R.string.dialog_rate)
            .positiveText(R.string.yes)
            .neutralText(R.string.no)
            .negativeText(R.string.ask_no_more)
            .onPositive { dialog, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Rate_dialog")
                        .setCategory("Rate_dialog")
                        .setLabel("yes")
                        .build()
                )
                dialog.dismiss()
                onRateClick()
                UserPreferences.disableRateDialog()
            }
            .onNegative { dialog, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Rate_dialog")
                        .setCategory("Rate_dialog")
                        .setLabel("dont_ask_anymore")
                        .build()
                )
                UserPreferences.disableRateDialog()
                dialog.dismiss()
            }
            .onNeutral { _, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Rate_dialog")
                        .setCategory("Rate_dialog")
                        .setLabel("no")
                        .build()
                )
            }
            .show()
    }

    private fun showShareDialog() {
        // Same three-button pattern as the rating dialog, with the share flow and the share
        // preference.
        MaterialDialog.Builder(this).title(R.string.dialog_share)
            .positiveText(R.string.yes)
            .neutralText(R.string.no)
            .negativeText(R.string.ask_no_more)
            .onPositive { dialog, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Share_dialog")
                        .setCategory("Share_dialog")
                        .setLabel("yes")
                        .build()
                )
                dialog.dismiss()
                onShareClick()
                UserPreferences.disableShareDialog()
            }
            .onNegative { dialog, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Share_dialog")
                        .setCategory("Share_dialog")
                        .setLabel("dont_ask_anymore")
                        .build()
                )
                UserPreferences.disableShareDialog()
                dialog.dismiss()
            }
            .onNeutral { _, _ ->
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Share_dialog")
                        .setCategory("Share_dialog")
                        .setLabel("no")
                        .build()
                )
            }
            .show()
    }

    override fun onBackPressed() {
        // Back first closes an open search field; only when there was none does normal back
        // navigation run.
        if (tryToLooseFocus(null).not()) {
            super.onBackPressed()
            // Clears the toolbar's navigation icon when the current fragment is the home list
            // after going back.
            if (currentFragment is HomeListFragment) {
                toolbar.navigationIcon = null
            }
        }
    }

    /**
     * Public setter that lets other code replace the fragment reported to the base activity
     * without this class creating it.
     */
    fun setCurrentFragment(currentFragment: BaseFragment) {
        this.currentFragment = currentFragment
    }

    override fun onProductItemClick(product: ProductRO) {
        val defaultTracker = (application as FendedorApplication).defaultTracker
        // The event value is the price cut to a whole number by toLong.
        if (defaultTracker != null) {
            defaultTracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("Item_entry_referrer")
                    .setAction("Main")
                    .setLabel(product.shopName + ": " + product.name + " " + product.id)
                    .setValue(product.price.toLong())
                    .build()
            )
        }
        startActivity(ProductActivity.newIntent(this, product))
    }

    override fun onInternetConnected() {
        currentFragment.notifyInternetConnected()
    }

    /**
     * Icons are rebuilt whenever the menu is created, so the counters show likedCount and
     * cartCount as they stand at that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_activity_menu, menu)
        var item = menu.findItem(R.id.like)
        item.icon = buildCounterDrawable(likedCount, R.drawable.heart)
        item = menu.findItem(R.id.cart)
        item.icon = buildCounterDrawable(cartCount, R.drawable.cart)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.like -> {
                startActivity(Intent(this, LikedActivity::class.java))
                return true
            }
            R.id.cart -> {
                (application as FendedorApplication).defaultTracker?.send(
                    HitBuilders.EventBuilder()
                        .setAction("Cart_entry")
                        .setCategory("Cart_entry")
                        .setLabel("icon")
                        .build()
                )
                startActivity(Intent(this, CartActivity::class.java))
                return true
            }
        }
        // Any other item is left to the base activity.
        return super.onOptionsItemSelected(item)
    }

    override fun onCategoryTreeClick() {
        // Closes the drawer, then starts a fresh category tree with the home list's shops, or an
        // empty list if they are not loaded.
        drawerLayout.closeDrawer(Gravity.START)
        currentFragment = CategoryTreeFragment()
        val ro = HomeV3RO()
        ro.shopsSection = homeListFragment.categories?.shopsSection ?: emptyList()
        (currentFragment as CategoryTreeFragment).shops = ro
        (currentFragment as CategoryTreeFragment).title = getString(R.string.category_tree)
        startFragment(currentFragment)
    }

    override fun onCategoryChipClick(categoryId: Long, breadCrumb: String) {
        FendedorApplication.getInstance().defaultTracker?.send(
            HitBuilders.EventBuilder()
                .setCategory("Category_entry")
                .setAction(breadCrumb)
                .setLabel(if (currentFragment is ProductListFragment) "Tree" else "main")
                .build()
        )
        // From a product list the new list is derived from the current one, so it keeps that
        // fragment's state; from anywhere else a plain list for the category is created.
        currentFragment = if (currentFragment is ProductListFragment) {
            ProductListFragment.newInstanceFromPreviousFragment(
                currentFragment as ProductListFragment,
                categoryId,
                null
            )
        } else {
            ProductListFragment.newInstance(categoryId, null, false)
        }
        setContentFragment()
    }

    override fun onPromoClick(categoryId: Long, breadCrumb: String) {
        // Replaces the current fragment with a product list built by newInstance(true).
        currentFragment = ProductListFragment.newInstance(true)
        setContentFragment()
    }

    private fun search(text: String) {
        // Copied before onSearchLostFocus, because clearing the field there can run the text
        // watcher and overwrite the field clearText.
        val clearText = clearText
        onSearchLostFocus()
        // Read after the field is hidden; only a category tree supplies a top category to search
        // within.
        val category = if (currentFragment is CategoryTreeFragment) (currentFragment as CategoryTreeFragment).toppestCategory else null
        // The persistent "Szukaj ... w ..." entry searches the typed query within the top category
        if (category != null && text.startsWith("Szukaj")) {
            startActivity(CategoryActivity.createIntentQuery(this@HomeActivity, clearText, category.id))
        } else if (mSearchPrompt?.categories?.map { it.name }?.contains(text) == true) {
            val ro = mSearchPrompt?.categories?.firstOrNull { it.name == text }
            startActivity(CategoryActivity.createIntentQuery(this@HomeActivity, null, ro?.id!!))
        } else {
            startActivity(CategoryActivity.createIntentQuery(this@HomeActivity, text))
        }
    }

    /**
     * Wires focus, adapter, IME action, watcher and item-click handling on the shared search
     * field; onSearchClicked calls it each time search opens.
     */
    fun initSearch() {
        searchTextField.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(v, 0)
                }
            }
        }

        searchTextField.setAdapter(adapter)
        // The dropdown can open after one character, though the prompt request only goes out from
        // two characters.
        searchTextField.setThreshold(1)

        searchTextField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trims spaces and control characters; a blank result returns false, leaving
                    // the action unhandled.
                    val s = v.text.toString().trim { it <= ' ' }
                    if (s.length != 0) {
                        search(s)
                        return true
                    }
                    return false
                }
                return false
            }
        })
        searchTextField.addTextChangedListener(mTextWatcher)
        searchTextField.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Detaching the watcher first means the field changes made during search do not
                // reach clearText, the persistent entry or the prompt timer.
                searchTextField.removeTextChangedListener(mTextWatcher)
                search(searchTextField.text.toString())
            }
        }
    }

    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Runs on every edit: updates the typed query, recomputes the adapter's extra entry and
        // restarts the 150 ms delay before a prompt request.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Selecting the persistent "Szukaj ..." entry must not overwrite the typed query
            if (!s.toString().startsWith("Szukaj")) {
                clearText = s.toString()
            }
            if (currentFragment is CategoryTreeFragment) {
                val toppestCategory = (currentFragment as CategoryTreeFragment).toppestCategory
                // Example: with "abc" typed and a top category named X, the extra entry reads
                // "Szukaj abc w X"; emptying the field removes it.
                if (toppestCategory != null && s.isNotEmpty()) {
                    adapter?.persistentText = "Szukaj $s w ${toppestCategory.name}"
                } else {
                    adapter?.persistentText = null
                }
            } else {
                adapter?.persistentText = null
            }
            // Cancelling before posting means fast typing sends one request, 150 ms after the last
            // keystroke.
            handler.removeCallbacks(promptRunnable)
            handler.postDelayed(promptRunnable, 150)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Puts the bar's text and icon back and empties the field and adapter, so the next search
     * starts with no old suggestions.
     */
    fun onSearchLostFocus() {
        barText.visibility = View.VISIBLE
        barIcon.visibility = View.VISIBLE
        searchTextField.setText("")
        searchTextField.visibility = View.GONE
        adapter?.persistentText = null
        adapter?.clear()
    }
    
    private val promptCallback: Callback<SearchPromptRO> = object : Callback<SearchPromptRO> {
        override fun onResponse(call: Call<SearchPromptRO>, response: Response<SearchPromptRO>) {
            // Stores the whole body even when it is null, so search() never matches categories
            // from an older response.
            mSearchPrompt = response.body()
            val list = arrayListOf<String>()
            mSearchPrompt?.let { prompt ->
                prompt.userLastSearchQueries?.let { list.addAll(it) }
                prompt.categories?.let { list.addAll(it.map { it.name }) }
                prompt.lexemesProductsNames?.let { list.addAll(it) }
                prompt.suggesterProductNames?.let { list.addAll(it) }
            }
            // Recent queries come first, then category names, then the two product-name lists;
            // distinct drops repeats across them while keeping that order.
            adapter?.addAll(list.distinct())
        }

        override fun onFailure(call: Call<SearchPromptRO>, t: Throwable) {

        }

    }

    /**
     * Shows the search field in place of the bar text and icon; the caller requests focus.
     */
    fun onSearchGainedFocus() {
        barText.visibility = View.GONE
        barIcon.visibility = View.GONE
        searchTextField.visibility = View.VISIBLE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first touch of a gesture is checked, and the event is still dispatched normally
        // afterwards.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            tryToLooseFocus(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Intent extra keys read in onCreate.
         */
        val EXTRA_CLICK_SEARCH = "EXTRA_CLICK_SEARCH"
        val EXTRA_FROM_NOTIFICATION_TO_LIST = "EXTRA_FROM_NOTIFICATION_TO_LIST"
        val EXTRA_FROM_NOTIFICATION_TO_PRODUCT = "EXTRA_FROM_NOTIFICATION_TO_PRODUCT"
    }

    /**
     * Returns true when it closed the search field. A null event, from back, always closes it; a
     * touch closes it only when it lands outside the field's visible area on screen.
     */
    fun tryToLooseFocus(ev: MotionEvent?): Boolean {
        val currentFocus = currentFocus
        // Nothing happens unless the focused view is the search field's autocomplete view.
        if (currentFocus is InstantAutoCompleteTextView) {
            val outRect = Rect()
            currentFocus.getGlobalVisibleRect(outRect)
            if (ev == null || !outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                onSearchLostFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentFocus.windowToken, 0)
                // Tells onBackPressed that the press was used to close search.
                return true
            }
        }
        return false
    }
}
