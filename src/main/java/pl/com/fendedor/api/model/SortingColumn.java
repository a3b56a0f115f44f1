/*
 * Sort column constants; the factory stores their name() strings as sortedColumn.
 */
package pl.com.fendedor.api.model;

public enum SortingColumn {
    id, modified, price, views, created, weights;
}
