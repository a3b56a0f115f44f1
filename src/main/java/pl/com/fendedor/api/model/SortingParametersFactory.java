/*
 * Translates between a small set of named sort choices and the string pair in SortingParametersRO.
 * createInstance maps each choice to a column and a direction. readInstance maps a pair back to a
 * choice by comparing its strings against the enum names.
 */
package pl.com.fendedor.api.model;

public class SortingParametersFactory {
    /**
     * Returns a new object on every call; for none, both fields stay null. Example: cheap gives
     * sortedColumn "price" and sortDir "asc". A null argument throws NullPointerException at the
     * switch.
     */
    public static SortingParametersRO createInstance(SortingParams sortingParams) {
        SortingParametersRO sortingParametersRO = new SortingParametersRO();
        switch (sortingParams) {
            case none:
                return sortingParametersRO;
            case popular:
                sortingParametersRO.setSortDir(SortingDirection.desc.name());
                sortingParametersRO.setSortedColumn(SortingColumn.weights.name());
                return sortingParametersRO;
            case cheap:
                sortingParametersRO.setSortDir(SortingDirection.asc.name());
                sortingParametersRO.setSortedColumn(SortingColumn.price.name());
                return sortingParametersRO;
            case expensive:
                sortingParametersRO.setSortDir(SortingDirection.desc.name());
                sortingParametersRO.setSortedColumn(SortingColumn.price.name());
                return sortingParametersRO;
            case newest:
                sortingParametersRO.setSortDir(SortingDirection.desc.name());
                sortingParametersRO.setSortedColumn(SortingColumn.created.name());
                return sortingParametersRO;
            default: return sortingParametersRO;
        }
    }

    /**
     * Checks pairs in order and returns the first match; both fields must be non-null, since
     * equals is called on them. A desc views pair and any weights column, whatever its direction,
     * both give popular. For example, asc weights falls through to the last check and yields
     * popular, while asc created yields none.
     */
    public static SortingParams readInstance(SortingParametersRO parametersRO) {
        if (parametersRO.getSortDir().equals(SortingDirection.desc.name()) && parametersRO.getSortedColumn().equals(SortingColumn.views.name()))
            return SortingParams.popular;
        if (parametersRO.getSortDir().equals(SortingDirection.asc.name()) && parametersRO.getSortedColumn().equals(SortingColumn.price.name()))
            return SortingParams.cheap;
        if (parametersRO.getSortDir().equals(SortingDirection.desc.name()) && parametersRO.getSortedColumn().equals(SortingColumn.price.name()))
            return SortingParams.expensive;
        if (parametersRO.getSortDir().equals(SortingDirection.desc.name()) && parametersRO.getSortedColumn().equals(SortingColumn.created.name()))
            return SortingParams.newest;
        if (parametersRO.getSortedColumn().equals(SortingColumn.weights.name()))
            return SortingParams.popular;
        else return SortingParams.none;
    }


    /**
     * The choices that createInstance accepts and readInstance returns.
     */
    public enum SortingParams {
        none, popular, cheap, expensive, newest;
    }
}
