/*
 * Flattens grouped data into one run of list positions, giving each group a header, its children
 * and an optional footer, for an AdapterView. Subclasses supply the group count, the child counts
 * and the footer flags. rebuildPositions turns these into two parallel arrays that map each
 * position to a group and a child index, using negative marks for headers and footers. getCount
 * and the notify methods build the arrays, and the view-type and lookup methods read them.
 */
package com.garroto.kedi.common.adapter;

import android.widget.BaseAdapter;

/**
 * 带分组的列表 Adapter，支持每个分组添加 Header 和 Footer，
 * 默认生成的 Item View Type 为 0-2 这三个值，
 * 分别对应 {@link GroupedListAdapter#TYPE_HEADER} {@link GroupedListAdapter#TYPE_CHILD} 和 {@link GroupedListAdapter#TYPE_FOOTER}
 */
public abstract class GroupedListAdapter extends BaseAdapter {
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_CHILD = 1;
    protected static final int TYPE_FOOTER = 2;

    /**
     * These marks are stored in childIndexes in place of a child index. They are negative, so they
     * never clash with real child indexes, which start at 0.
     */
    private static final int HEADER_MARK = -1;
    private static final int FOOTER_MARK = -2;
    /**
     * groupIndexes and childIndexes are parallel arrays, each itemCount long: entry p holds the
     * group and the child index (or mark) of list position p.
     */
    private int[] groupIndexes;
    private int[] childIndexes;
    private int itemCount = 0;
    /**
     * Cache flag: while it is true, rebuildPositions returns at once, and only the two notify
     * methods clear it.
     */
    private boolean layoutValid = false;


    /**
     * 重新计算 Header Child Footer 排列结构
     */
    private void rebuildPositions() {
        if (layoutValid)
            return;

        // Each group adds one header, its children and, if hasFooter is true, one footer. Example:
        // group 0 with 2 children and a footer, plus group 1 with no children and no footer, gives
        // 2+2 + 0+1 = 5.
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getChildCount(i);
            count += 1 + (hasFooter(i) ? 1 : 0);
        }
        itemCount = count;
        groupIndexes = new int[count];
        childIndexes = new int[count];
        int index = 0;
        int groupCount = getGroupCount();
        // Fills the arrays in display order. For the example, childIndexes becomes -1,0,1,-2,-1
        // and groupIndexes becomes 0,0,0,0,1.
        for (int i = 0; i < groupCount; i++) {
            mapPosition(index++, i, HEADER_MARK);
            for (int j = 0; j < getChildCount(i); j++)
                mapPosition(index++, i, j);
            if (hasFooter(i))
                mapPosition(index++, i, FOOTER_MARK);
        }
        layoutValid = true;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed; callers turn it into a group and child with
        // getGroupIndex and getChildIndex.
        return position;
    }

    private void mapPosition(int index, int group, int child) {
        groupIndexes[index] = group;
        childIndexes[index] = child;
    }

    @Override
    public final int getCount() {
        rebuildPositions();
        return itemCount;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int getFooterViewType(int position, int group) {
        return TYPE_FOOTER;
    }

    protected abstract int getChildCount(int group);

    protected abstract int getGroupCount();

    protected abstract boolean hasFooter(int group);

    @Override
    public final int getItemViewType(int position) {
        // Reads the arrays without rebuilding them, so getCount or a notify call must already have
        // built them for the current data. A position outside the arrays throws.
        int group = groupIndexes[position];
        int child = childIndexes[position];
        if (child == HEADER_MARK) {
            return getHeaderViewType(position, group);
        } else if (child == FOOTER_MARK) {
            return getFooterViewType(position, group);
        } else {
            return getChildViewType(position, group, child);
        }
    }

    public int getChildViewType(int position, int group, int child) {
        return TYPE_CHILD;
    }

    protected int getHeaderViewType(int position, int group) {
        return TYPE_HEADER;
    }

    public boolean isFooter(int position) {
        // The check against itemCount makes an out-of-range position return false instead of
        // throwing.
        return position >= 0 && position < itemCount && childIndexes[position] == FOOTER_MARK;
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < itemCount && childIndexes[position] == HEADER_MARK;
    }

    public int getGroupIndex(int position) {
        return groupIndexes[position];
    }

    public int getChildIndex(int position) {
        return childIndexes[position];
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the flag forces a real rebuild. Rebuilding before super notifies means views
        // that then ask for the count and view types see the new layout.
        layoutValid = false;
        rebuildPositions();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        layoutValid = false;
        rebuildPositions();
        super.notifyDataSetInvalidated();
    }
}
