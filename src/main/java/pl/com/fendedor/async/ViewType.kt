/*
 * Screens a notification tap can open, chosen by the message's "view" value.
 */
package pl.com.fendedor.async

enum class ViewType{
	HOME,
	SEARCH_RESULTS,
	PRODUCT
}
