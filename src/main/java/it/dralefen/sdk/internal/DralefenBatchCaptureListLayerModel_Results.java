/*
 * Row model holding all mapped results of one successful search. The chosen result is kept outside
 * the model, in the shared storage manager, keyed by this search id and result index 0.
 * isSelected, getSelectedItem and selectItem all go through that manager, so a model rebuilt for
 * the same search sees the same selection.
 */
package it.dralefen.sdk.internal;

import java.util.List;

class DralefenBatchCaptureListLayerModel_Results extends DralefenBatchCaptureListLayerModel_Base {

    private List<DralefenMappedSearchResultItem> items;
    private final String searchId;
    /**
     * Only read and written through its own getter and setter; the selection methods below use the
     * storage manager instead.
     */
    private int selectedIndex;
    private final DralefenBatchCaptureSearchStorageManager storageManager;

    DralefenBatchCaptureListLayerModel_Results(String searchId, List<DralefenMappedSearchResultItem> items, DralefenBatchCaptureSearchStorageManager storageManager) {
        this.searchId = searchId;
        this.items = items;
        this.storageManager = storageManager;
    }

    @Override
    int getViewType() {
        return 3;
    }

    @Override
    public String getId() {
        return searchId;
    }

    int getCount() {
        return items != null ? items.size() : 0;
    }

    boolean isSelected(int position) {
        // Compares against the index stored for result 0 of this search; for example, a stored 2
        // makes only position 2 selected.
        return position == storageManager.getSelectedItemIndexForResultIndex(0, searchId);
    }

    /**
     * A null, empty or unknown item gives 0, the same value as the first item.
     */
    int indexOf(DralefenMappedSearchResultItem item) {
        if (item == null) {
            return 0;
        }
        if (items == null) {
            return 0;
        }
        if (items.isEmpty()) {
            return 0;
        }
        if (!items.contains(item)) {
            return 0;
        }
        return items.indexOf(item);
    }

    DralefenMappedSearchResultItem getSelectedItem() {
        if (items == null) {
            return null;
        }
        if (items.isEmpty()) {
            return null;
        }
        int index = storageManager.getSelectedItemIndexForResultIndex(0, searchId);
        return items.get(index);
    }

    DralefenMappedSearchResultItem getItem(int index) {
        // Returns null past the end or when there are no items.
        return (items != null && index < items.size()) ? items.get(index) : null;
    }

    void selectItem(DralefenMappedSearchResultItem item) {
        if (item == null) {
            return;
        }
        // Stores the item's position within this row's list under result index 0 of this search.
        storageManager.setSelectedItemIndex(items.indexOf(item), 0, searchId);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
