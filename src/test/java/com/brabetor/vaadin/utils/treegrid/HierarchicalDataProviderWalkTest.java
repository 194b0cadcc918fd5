/*
 * Checks HierarchicalDataProviderWalk against a fresh TreeGrid per test. getAllNodes should ignore
 * the communicator's filter yet keep the grid sort, data(true) should skip children of collapsed
 * items while data(false) lists them, and findNodesInPath should give the root-first path to the
 * first match, or null.
 */
package com.brabetor.vaadin.utils.treegrid;

import com.vaadin.flow.component.grid.Grid;
import com.vaadin.flow.component.grid.GridSortOrder;
import com.vaadin.flow.component.treegrid.TreeGrid;
import com.vaadin.flow.data.provider.hierarchy.TreeData;
import com.vaadin.flow.function.SerializablePredicate;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class HierarchicalDataProviderWalkTest {

    // a -> a1 -> a1x, a -> a2, b -> b1
    private final TreeGrid<String> treeGrid = new TreeGrid<>();
    /**
     * The column is kept so that a test can sort by it.
     */
    private final Grid.Column<String> column = treeGrid.addHierarchyColumn(item -> item);

    HierarchicalDataProviderWalkTest() {
        TreeData<String> treeData = new TreeData<>();
        treeData.addItems(null, "a", "b");
        treeData.addItems("a", "a1", "a2");
        treeData.addItem("a1", "a1x");
        treeData.addItem("b", "b1");
        treeGrid.setTreeData(treeData);
    }

    /**
     * The walk reads the provider and communicator as they are when it is called, so it sees
     * expansions and sorts applied earlier in the test.
     */
    private HierarchicalDataProviderWalk<String, ?> walk() {
        return new HierarchicalDataProviderWalk<>(treeGrid.getDataProvider(), treeGrid.getDataCommunicator());
    }

    @Test
    void getAllNodesIgnoresTheFilterAndFollowsTheSort() {
        // This filter rejects every item, yet all six still appear in the expected list below.
        treeGrid.getDataCommunicator().setDataProvider(treeGrid.getDataProvider(),
                (SerializablePredicate<String>) item -> false);
        // Descending order flips siblings at each level (b before a, a2 before a1) while children
        // still follow their parent.
        treeGrid.sort(GridSortOrder.desc(column).build());

        assertEquals(List.of("b", "b1", "a", "a2", "a1", "a1x"), walk().getAllNodes().collect(Collectors.toList()));
    }

    @Test
    void dataLeavesOutTheDescendantsOfCollapsedItemsOnlyForVisibleRows() {
        // Only a is expanded, so a1x and b1 are hidden from the visible rows.
        treeGrid.expand("a");

        assertEquals(List.of("a", "a1", "a2", "b"), walk().data(true).collect(Collectors.toList()));
        assertEquals(List.of("a", "a1", "a1x", "a2", "b", "b1"), walk().data(false).collect(Collectors.toList()));
    }

    @Test
    void findNodesInPathReturnsThePathToTheFirstAcceptedNode() {
        // In depth-first order the first path of size two is a then a1.
        assertEquals(List.of("a", "a1"), walk().findNodesInPath(path -> path.size() == 2));
        // No node is named c, so no path matches.
        assertNull(walk().findNodesInPath(path -> path.contains("c")));
    }
}
