/*
 * Backs an autocomplete list of strings. It keeps every supplied entry in mAllSuggestions and the
 * currently shown subset in mStrings, which getCount, getItem and getView read. Typing runs
 * suggestionFilter: performFiltering matches entries on a worker thread while ignoring case and
 * accents, then prepends persistentText, and publishResults copies the outcome into mStrings on
 * the main thread. addAll replaces both lists and re-runs the filter with the last constraint, so
 * new data appears already narrowed to what was typed.
 */
package pl.com.fendedor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import org.apache.commons.lang3.StringUtils

import java.util.concurrent.CopyOnWriteArrayList

class CustomAdapter (val mContext: Context, val mLayoutResourceId: Int, objects: List<String>) : ArrayAdapter<String>(mContext, mLayoutResourceId, objects) {
    /**
     * When set, this entry is placed first in every non-null filter result, whether or not it
     * matches the constraint.
     */
    var persistentText: String? = null
    /**
     * Written on the filter's worker thread and reused by addAll; while it is still empty, it
     * matches every non-empty entry.
     */
    var latestConstraint: String = ""
    /**
     * The list currently shown; only publishResults, clear and addAll change it.
     */
    val mStrings: MutableList<String> = ArrayList(objects)
    // Copy-on-write, because filtering reads it on the filter's worker thread while addAll and
    // clear change it on the main thread.
    val mAllSuggestions: MutableList<String> = CopyOnWriteArrayList(objects)

    override fun getCount(): Int {
        return mStrings.size
    }

    override fun getItem(position: Int): String? {
        return mStrings[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun clear() {
        mAllSuggestions.clear()
        mStrings.clear()
        super.notifyDataSetInvalidated()
    }

    override fun addAll(objects: Collection<String>) {
        mAllSuggestions.clear()
        mStrings.clear()
        mAllSuggestions.addAll(objects)
        mStrings.addAll(objects)
        // Until the asynchronous filter publishes, mStrings briefly holds every new entry
        // unfiltered.
        filter.filter(latestConstraint)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var localConvertView = convertView
        try {
            if (localConvertView == null) {
                localConvertView = (mContext as Activity).layoutInflater.inflate(mLayoutResourceId, parent, false)
            }
            val item = getItem(position)
            // The item layout must contain a TextView with the id android.R.id.text1.
            val textViewItem: TextView = localConvertView!!.findViewById(android.R.id.text1)!!
            textViewItem.text = item
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return localConvertView!!
    }

    override fun getFilter(): Filter {
        return suggestionFilter
    }

    val suggestionFilter: Filter = object : Filter() {
        override fun convertResultToString(resultValue: Any): String {
            return resultValue as String
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            val suggestions: MutableList<String> = ArrayList()
            if (constraint != null) {
                latestConstraint = constraint.toString()
                // Both sides are stripped, so the constraint "cafe" matches "Café" and "café"
                // matches "CAFE".
                val localConstraint = StringUtils.stripAccents(constraint.toString())
                for (text in mAllSuggestions) {
                    val textNoAccents = StringUtils.stripAccents(text)
                    // Entries that are empty after stripping are never suggested, even for an
                    // empty constraint.
                    if (textNoAccents.contains(localConstraint, ignoreCase = true) && textNoAccents.isNotEmpty()) {
                        suggestions.add(text)
                    }
                }
                // Entries matching the constraint first, alphabetically by their accent-free form
                suggestions.sortWith { a, b ->
                    val aNoAccents = StringUtils.stripAccents(a)
                    val bNoAccents = StringUtils.stripAccents(b)
                    // Every entry here already passed the same contains test, so only this branch
                    // applies, and compareTo is case-sensitive: "Zebra" sorts before "apple".
                    if (aNoAccents.contains(localConstraint, ignoreCase = true)
                        && bNoAccents.contains(localConstraint, ignoreCase = true)
                    ) {
                        aNoAccents.compareTo(bNoAccents)
                    } else if (aNoAccents.contains(localConstraint, ignoreCase = true)
                        && !bNoAccents.contains(localConstraint, ignoreCase = true)
                    ) {
                        -1
                    } else if (!aNoAccents.contains(localConstraint, ignoreCase = true)
                        && bNoAccents.contains(localConstraint, ignoreCase = true)
                    ) {
                        1
                    } else 0
                }
                // The persistent entry is always shown at the top
                if (persistentText != null) {
                    suggestions.add(0, persistentText!!)
                }
                filterResults.values = suggestions
                filterResults.count = suggestions.size
            }
            // For a null constraint the results stay empty with count 0, which publishResults
            // treats as a request for the full list.
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            mStrings.clear()
            if (results != null && results.count > 0) {
                val filterList = results.values as List<*>
                for (obj in filterList) {
                    if (obj is String) {
                        mStrings.add(obj)
                    }
                }
                notifyDataSetChanged()
            } else if (constraint == null) {
                mStrings.addAll(mAllSuggestions)
                super@CustomAdapter.notifyDataSetInvalidated()
            } else {
                // A non-null constraint with no matches and no persistentText leaves the list
                // empty.
                notifyDataSetInvalidated()
            }
        }
    }
}
