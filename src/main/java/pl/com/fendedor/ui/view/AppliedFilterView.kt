/*
 * Shows one applied filter as its name, its joined values and a clear control. Either constructor
 * inflates the layout into this view and finds the three children. setContent then fills them and
 * reports taps on the clear control to the caller's listener, with this view and the filter.
 */
package pl.com.fendedor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import pl.com.fendedor.R
import pl.com.fendedor.api.model.FilterRO

class AppliedFilterView : RelativeLayout {

    var name: TextView? = null
    var values: TextView? = null
    var close: View? = null

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initialize(context)
    }

    fun initialize(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_applied_filter, this, true)
        name = findViewById(R.id.view_applied_filter_name)
        values = findViewById(R.id.view_applied_filter_value)
        close = findViewById(R.id.view_applied_filter_clear)
    }

    fun setContent(filter: FilterRO, listener: OnCloseClickListener) {
        name?.text = "${filter.name}: "
        // Uses joinToString's default ", " separator, so values "red" and "blue" become "red,
        // blue"; null values set null text.
        values?.text = filter.values?.joinToString { it.value }
        close?.setOnClickListener { listener.onClick(this, filter) }
    }

    interface OnCloseClickListener {
        fun onClick(source: View, filter: FilterRO)
    }
}
