// Stand-in for the ExpandableRecyclerView 1.x library (com.bignerdranch), not served here.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * A parent row of an ExpandableRecyclerAdapter. Expanding it shows one child row per object in
 * its child list; a null list shows none.
 */
public interface ParentObject {

    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> childObjectList);
}
