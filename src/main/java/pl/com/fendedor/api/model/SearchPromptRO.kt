/*
 * Carries nullable search-prompt data: a category list and three string lists.
 */
package pl.com.fendedor.api.model

class SearchPromptRO {

    var categories: List<CategoryRO>? = null

    var lexemesProductsNames: ArrayList<String>? = null

    var suggesterProductNames: ArrayList<String>? = null

    var userLastSearchQueries: ArrayList<String>? = null

}
