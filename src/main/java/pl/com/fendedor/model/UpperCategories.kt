/*
 * Wraps a list of categories in a data class, so equality compares the lists.
 */
package pl.com.fendedor.model

import pl.com.fendedor.api.model.CategoryRO

data class UpperCategories(val categories: List<CategoryRO>)
