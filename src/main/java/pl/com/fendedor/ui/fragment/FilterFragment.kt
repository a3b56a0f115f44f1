/*
 * Lets the user narrow a search with a price range bar, a discount toggle, sort radio buttons and
 * one FeatureView per filter parameter returned by the server. Price, discount and feature changes
 * read the widgets into a copy of searchRequest through readFilterData and push an item into a
 * replay subject. After 300 ms without new items the subject calls getFilterDataInternal on the
 * main thread, which sends the request through FilterClient. The callback rebuilds the range bar
 * and feature views from the response, updates the activity's counter and reapplies sort and
 * discount state. searchRequest must be set before any request is made; while it is null,
 * getFilterDataInternal returns without sending.
 */
package pl.com.fendedor.ui.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.ReplaySubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_filter.*
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

import pl.com.fendedor.R
import pl.com.fendedor.api.clients.FilterClient
import pl.com.fendedor.api.model.FilterFullRO
import pl.com.fendedor.api.model.FilterRO
import pl.com.fendedor.api.model.SearchRequestRO
import pl.com.fendedor.api.model.SortingParametersFactory
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams.cheap
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams.expensive
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams.newest
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams.none
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams.popular
import pl.com.fendedor.api.model.SortingParametersFactory.readInstance
import pl.com.fendedor.extras.ReloginCallback
import pl.com.fendedor.ui.activity.FilterActivity
import pl.com.fendedor.ui.view.FeatureView
import pl.com.fendedor.ui.view.RangeSeekBar

import retrofit2.Call
import retrofit2.Response

class FilterFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener {

	/**
	 * Set true when a request is sent and back to false when the callback responds or fails.
	 */
	private var isGettingNextFilterData = false

	/**
	 * Last-resort prices for readFilterData when both ways of reading the bar throw; nothing in
	 * this class assigns them, so they stay 0f.
	 */
	private var saftyRangePriceMinValue: Float = 0.toFloat()
	private var saftyRangePriceMaxValue: Float = 0.toFloat()
	/**
	 * Latest server response; its original prices decide the bar's bounds and whether minPrice is
	 * sent.
	 */
	private var lastFilterFull: FilterFullRO? = null
	/**
	 * Current request state; the listeners dereference it with !!, so it must be set before any of
	 * them fires.
	 */
	private var searchRequest: SearchRequestRO? = null

	private var sortingParams = none
	private var viewsBuilt = false
	private val featureViewList: MutableList<FeatureView> = ArrayList()

	/**
	 * Wrapping the nullable forced request lets null travel through the stream, since RxJava 2
	 * rejects bare null items.
	 */
	private val getFilterDataSubject : ReplaySubject<MyOwnOptional<SearchRequestRO?>> = ReplaySubject.create()

	internal var callback: ReloginCallback<FilterFullRO> = object : ReloginCallback<FilterFullRO>() {
		override fun response(response: Response<FilterFullRO>) {
			lastFilterFull = response.body()
			filter_fragment_wrapper?.visibility = View.VISIBLE
			activity?.let {
				(it as FilterActivity).progressView?.visibility = View.GONE
			}
			// body() is dereferenced with !!, so an empty body throws here.
			val minPrice = response.body()!!.minPrice
			val maxPrice = response.body()!!.maxPrice
			// When the original min and max differ they become the bar's full range, otherwise the
			// current prices do. Example: original 10..500 and current 40..200 give a bar spanning
			// 10..500 with thumbs at 40 and 200.
			range_seek_bar?.setRangeValues(if (lastFilterFull?.originalMinPrice != lastFilterFull?.originalMaxPrice) {
				response.body()?.originalMinPrice
			} else {
				minPrice
			}, if (lastFilterFull?.originalMinPrice != lastFilterFull?.originalMaxPrice) {
				response.body()?.originalMaxPrice
			} else {
				maxPrice
			})
			range_seek_bar?.selectedMinValue = minPrice
			range_seek_bar?.selectedMaxValue = maxPrice
			// FeatureView needs a context, so nothing is rebuilt once the fragment is detached.
			if (context == null) {
				return
			}
			filter_fragment_linear_layout?.removeAllViews()
			featureViewList.clear()
			for (parameter: FilterRO in response.body()!!.parameters) {
				// Empty parameters are skipped, and single-value ones too unless the request
				// already filters on that name, so an active single-value filter stays visible.
				if(parameter.values.isEmpty()){
					continue
				}
				if (parameter.values.size == 1 && !searchRequest!!.filters.any { it.name == parameter.name }) {
					continue
				}
				val item = FeatureView(context, this@FilterFragment)
				item.bind(parameter)
				if(searchRequest!!.filters.any { it.name == parameter.name}){
					// Restores the user's checked values from the request's matching filter.
					item.setCheckedItems(searchRequest!!.filters[searchRequest!!.filters.indexOf(parameter)].values)
				}
				item.setListeners(object : CompoundButton.OnCheckedChangeListener {
					override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
						// launch(UI) moves the read and the queued request onto the main thread,
						// where the widgets can be read.
						async {
							delay(0)
							launch(UI) {
								searchRequest = readFilterData()
								getFilterData()
							}
						}
					}
				})
				filter_fragment_linear_layout?.addView(item)
				featureViewList.add(item)
			}

			(activity as FilterActivity?)?.setButtonsCounter(response.body()!!.count)
			// Views now match the response, so the saved sort and discount state can be pushed
			// back into them.
			viewsBuilt = true
			applyFilterState()
			setGettingNextFilterData(false)
		}

		// A failure only clears the busy flag; the views from the previous response stay as they
		// were.
		override fun onFailed(message: String?, call: Call<FilterFullRO>) {
			setGettingNextFilterData(false)
			if (activity == null) {
				return
			}
		}
	}

	fun isGettingNextFilterData(): Boolean {
		return isGettingNextFilterData
	}

	internal fun setGettingNextFilterData(value: Boolean) {
		isGettingNextFilterData = value
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.fragment_filter, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Debouncing turns a burst of changes, such as dragging the bar, into one request using
		// the last item. The consumer re-reads the widgets, then passes the forced request (null
		// from every emitter in this class) on.
		getFilterDataSubject
				.debounce(300, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object: Consumer<MyOwnOptional<SearchRequestRO?>> {
					override fun accept(optional: MyOwnOptional<SearchRequestRO?>) {
						searchRequest = readFilterData()
						getFilterDataInternal(optional.value)
					}
				})

		radio_group!!.setOnCheckedChangeListener(this)
		// Checking this fires onCheckedChanged, so sortingParams starts as popular unless the
		// request below overrides it.
		radio_group!!.check(R.id.radio_popular)

		filter_view_promotions_text.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				filter_view_promotions.isChecked = !filter_view_promotions.isChecked
			}
		})
		// Changing the discount switch queues a new request with the re-read widget state.
		filter_view_promotions!!.setOnCheckedChangeListener { compoundButton, b ->
			searchRequest!!.isDiscountOnly = b
			searchRequest = readFilterData()
			getFilterData()
		}

		if (searchRequest != null) {
			filter_view_promotions!!.isChecked = searchRequest!!.isDiscountOnly
			range_seek_bar!!.setRangeValues(searchRequest!!.minPrice, searchRequest!!.maxPrice)
			if (searchRequest!!.sortingParams != null) {
				sortingParams = readInstance(searchRequest!!.sortingParams)
				invalidateRadio()
			}
		}
		viewsBuilt = false
		range_seek_bar!!.setOnRangeSeekBarChangeListener(object : RangeSeekBar.OnRangeSeekBarChangeListener {
			override fun onRangeSeekBarValuesChanged() {
				searchRequest = readFilterData()
				getFilterData()
			}
		})

		// Initial fetch, sent straight away without the debounce.
		getFilterDataInternal()
	}

	override fun notifyInternetConnected() {
		getFilterData()
	}

	/**
	 * Goes through the debounced subject, unlike getFilterDataInternal, which sends at once.
	 */
	private fun getFilterData(forcedSearchRequest: SearchRequestRO? = null) {
		getFilterDataSubject.onNext(MyOwnOptional(forcedSearchRequest))
	}

	private fun getFilterDataInternal(forcedSearchRequest: SearchRequestRO? = null) {
		if (searchRequest == null) {
			return
		}
		setGettingNextFilterData(true)
		// Without a forced request, a fresh request copies category, shop, query, filters and
		// prices; sorting params are not copied. minPrice is set only when it differs from the
		// server's original minimum, and a null maxPrice is sent as 0f.
		val internalSearchRequest = if (forcedSearchRequest != null) forcedSearchRequest else with(SearchRequestRO()) {
			categoryIds = searchRequest!!.categoryIds
			shopIds = searchRequest!!.shopIds
			query = searchRequest!!.query
			filters = searchRequest?.filters
			isDiscountOnly = searchRequest?.isDiscountOnly == true
			if (searchRequest?.minPrice != lastFilterFull?.originalMinPrice) {
				minPrice = searchRequest?.minPrice ?: 0f
			}
			maxPrice = searchRequest?.maxPrice ?: 0f
			this
		}
		FilterClient.getClient().getFilters(internalSearchRequest, callback)
	}

	internal fun applyFilterState() {
		if (searchRequest != null) {
			if (searchRequest!!.sortingParams != null) {
				sortingParams = readInstance(searchRequest!!.sortingParams)
				invalidateRadio()
			}
			filter_view_promotions!!.isChecked = searchRequest!!.isDiscountOnly
		}
	}

	/**
	 * Sets the request and fetches at once, bypassing the debounce.
	 */
	fun setSearchRequest(searchRequest: SearchRequestRO) {
		this.searchRequest = searchRequest
		getFilterDataInternal()
	}

	/**
	 * A null argument throws at the !!.
	 */
	fun togglePromotions(isSelected: Boolean?) {
		searchRequest!!.isDiscountOnly = isSelected!!
	}

	override fun tag(): String {
		return TAG
	}

	/**
	 * Only records the choice; no request is sent until readFilterData next runs.
	 */
	override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

		when (checkedId) {
			R.id.radio_popular -> sortingParams = popular
			R.id.radio_newest -> sortingParams = newest
			R.id.radio_cheap -> sortingParams = cheap
			R.id.radio_expensive -> sortingParams = expensive
			else -> sortingParams = popular
		}

	}

	/**
	 * Maps sortingParams back to a button; checking it fires onCheckedChanged, which sets the same
	 * value again, and unknown values fall back to popular.
	 */
	private fun invalidateRadio() {
		when (sortingParams) {
			popular -> radio_group!!.check(R.id.radio_popular)
			newest -> radio_group!!.check(R.id.radio_newest)
			cheap -> radio_group!!.check(R.id.radio_cheap)
			expensive -> radio_group!!.check(R.id.radio_expensive)
			else -> radio_group!!.check(R.id.radio_popular)
		}
	}

	companion object {

		private val TAG = FilterFragment::class.java.simpleName
	}

	fun readFilterData(): SearchRequestRO {

		// Works on a parcel copy so editing prices and filters leaves searchRequest untouched
		// until the caller assigns the result.
		var filter = searchRequest!!.cloneByParcel()
		try {
			// Commas become dots so a value printed as "12,5" parses to 12.5; on failure a direct
			// cast is tried, then the fallback fields.
			filter.minPrice = java.lang.Float.parseFloat(range_seek_bar!!.selectedMinValue.toString().replace(",", "."))
			filter.maxPrice = java.lang.Float.parseFloat(range_seek_bar!!.selectedMaxValue.toString().replace(",", "."))
		} catch (e: Exception) {
			try {
				filter.minPrice = range_seek_bar!!.selectedMinValue as Float
				filter.maxPrice = range_seek_bar!!.selectedMaxValue as Float
			} catch (e1: Exception) {
				filter.minPrice = saftyRangePriceMinValue
				filter.maxPrice = saftyRangePriceMaxValue
			}

		}

		filter.sortingParams = SortingParametersFactory.createInstance(sortingParams)

		// Only views with at least one selected value contribute, and the list replaces the copy's
		// filters entirely.
		val filters = mutableListOf<FilterRO>()
		for (item in featureViewList) {
			if (!item.selectedItems.values.isEmpty()) {
				filters.add(item.selectedItems)
			}
		}

		filter.filters = filters
		return filter
	}
}

/**
 * Clones by writing this object to a Parcel, rewinding to position 0 and reading a new instance
 * back, so the copy is only as complete as the type's Parcelable code. The parcel is recycled in
 * finally even when reading throws.
 */
fun <T : Parcelable> T.cloneByParcel(): T {
    var parcel: Parcel? = null
    return try {
        parcel = Parcel.obtain()
        parcel.writeParcelable(this, 0)

        parcel.setDataPosition(0)

        parcel.readParcelable<T>(javaClass.classLoader)!!
    } finally {
        parcel?.recycle()
    }
}
