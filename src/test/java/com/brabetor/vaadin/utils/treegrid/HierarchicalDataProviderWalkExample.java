/*
 * Builds a small place-name tree, shows it in a TreeGrid with only Europe expanded, and hands the
 * grid's data provider and data communicator to a HierarchicalDataProviderWalk whose getAllNodes,
 * data(true) and findNodesInPath results are printed.
 */
package com.brabetor.vaadin.utils.treegrid;

import com.vaadin.flow.component.treegrid.TreeGrid;
import com.vaadin.flow.data.provider.hierarchy.TreeData;

import java.util.stream.Collectors;

/**
 * Example caller: walks the data provider of a {@link TreeGrid} and prints what each job returns
 */
public class HierarchicalDataProviderWalkExample {

    public static void main(String[] args) {
        TreeData<String> treeData = new TreeData<>();
        // A null parent makes Europe and Asia root items.
        treeData.addItems(null, "Europe", "Asia");
        treeData.addItems("Europe", "France", "Italy");
        treeData.addItem("France", "Paris");
        treeData.addItem("Asia", "Japan");

        TreeGrid<String> treeGrid = new TreeGrid<>();
        treeGrid.addHierarchyColumn(item -> item);
        treeGrid.setTreeData(treeData);
        // France stays collapsed, so Paris is not a visible row.
        treeGrid.expand("Europe");

        HierarchicalDataProviderWalk<String, ?> walk =
                new HierarchicalDataProviderWalk<>(treeGrid.getDataProvider(), treeGrid.getDataCommunicator());

        System.out.println("getAllNodes: " + walk.getAllNodes().collect(Collectors.toList()));
        System.out.println("data(true): " + walk.data(true).collect(Collectors.toList()));
        // Paris sits three levels deep, under Europe and France.
        System.out.println("findNodesInPath: " + walk.findNodesInPath(path -> path.contains("Paris")));
    }
}
