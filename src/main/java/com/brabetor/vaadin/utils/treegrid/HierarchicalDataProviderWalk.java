package com.brabetor.vaadin.utils.treegrid;

import com.vaadin.flow.data.provider.DataProvider;
import com.vaadin.flow.data.provider.hierarchy.HierarchicalDataCommunicator;
import com.vaadin.flow.data.provider.hierarchy.HierarchicalQuery;
import com.vaadin.flow.internal.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class to traverse the {@link HierarchicalDataProvider}
 */
public class HierarchicalDataProviderWalk<T, F> {

    private final DataProvider dataProvider;
    private final HierarchicalDataCommunicator dataCommunicator;

    public HierarchicalDataProviderWalk(DataProvider<T, F> dataProvider, HierarchicalDataCommunicator<T> dataCommunicator) {
        this.dataProvider = dataProvider;
        this.dataCommunicator = dataCommunicator;
    }

    /**
     * Returns all items of the {@link HierarchicalDataProvider} (ignoring the filter)
     */
    public Stream<T> getAllNodes() {
        Stream<T> rootItems = fetchChildren(null);

        List<T> allChildren = new ArrayList<>();
        rootItems.forEach(t -> allChildren.addAll(collectChildren(t)));

        return allChildren.stream();
    }

    /**
     * Ignoring the filter but only return items of the children if the hierarchy is expanded (if onlyVisibleRows is true)
     *
     * @param onlyVisibleRows if true only return childrens where the parent are expanded
     */
    public Stream<T> data(boolean onlyVisibleRows) {
        Stream<T> rootItems = fetchChildren(null);

        List<T> allChildren = new ArrayList<>();
        rootItems.forEach(t -> allChildren.addAll(collectChildren(t, onlyVisibleRows)));

        return allChildren.stream();
    }

    private Stream<T> fetchChildren(T parent) {
        // Starts at 0 with length Integer.MAX_VALUE so all children of the parent come back in one
        // query rather than one page.
        final Range range = Range.withLength(0, Integer.MAX_VALUE);
        // The filter is passed as null, which is why the walk ignores the grid's filter; a null
        // parent asks for the root items. Sorting still follows the communicator.
        final HierarchicalQuery<T, F> query = new HierarchicalQuery<>(
                range.getStart(),
                range.length(), dataCommunicator.getBackEndSorting(),
                dataCommunicator.getInMemorySorting(),
                null, parent);

        return dataProvider.fetch(query);
    }

    /**
     * Depth-first pre-order: each item comes before its descendants, and every node costs one
     * fetch, leaves included.
     */
    private List<T> collectChildren(T item) {
        List<T> allChildren = new ArrayList<>();
        allChildren.add(item);
        fetchChildren(item).forEach(x -> allChildren.addAll(collectChildren(x)));
        return allChildren;
    }

    private List<T> collectChildren(T item, boolean onlyVisibleRows) {
        List<T> allChildren = new ArrayList<>();
        allChildren.add(item);

        boolean expanded = dataCommunicator.isExpanded(item);
        // The item itself is always kept; when collapsed, only its descendants are left out.
        if (expanded || !onlyVisibleRows)
            fetchChildren(item).forEach(x -> allChildren.addAll(collectChildren(x, onlyVisibleRows)));

        return allChildren;
    }

    /**
     * Returns the path (from the root down) to the first node for which the predicate, tested on that path, is true,
     * or null if there is none
     */
    public List<T> findNodesInPath(Predicate<List<T>> predicate) {
        return findNodesInPath(null, new ArrayList<>(), predicate);
    }

    private List<T> findNodesInPath(T node, List<T> parentNodes, Predicate<List<T>> predicate) {
        List<T> children = fetchChildren(node).collect(Collectors.toList());

        // Copied so sibling branches never see each other's nodes in their path.
        ArrayList<T> currentNodes = new ArrayList<>(parentNodes);
        if (node != null) {
            currentNodes.add(node);
        }
        // On the root call the path is empty, so a predicate true for an empty list returns an
        // empty list. Children are already fetched before this test.
        if (predicate.test(currentNodes)) {
            return currentNodes;
        }

        for (T child : children) {
            List<T> items = findNodesInPath(child, currentNodes, predicate);
            if (items != null) {
                return items;
            }
        }

        return null;
    }

}
