/*
 * Carries three strings that describe one chosen category: a hierarchy name, a name and
 * categoryUkid. Each can be replaced through its setter.
 */
package com.synelio.common.eventbus_event;

public class CategorySingleEvent {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String categoryHierarchyNama;
    String categoryName;
    String categoryUkid;

    /**
     * hierarchyNama is assigned without this. because its name differs from the field. The
     * argument order is hierarchy, name, then ukid, all Strings, so swapping two of them still
     * compiles.
     */
    public CategorySingleEvent(String hierarchyNama, String categoryName, String categoryUkid) {
        categoryHierarchyNama = hierarchyNama;
        this.categoryName = categoryName;
        this.categoryUkid = categoryUkid;
    }

    public String getCategoryHierarchyNama() {
        return categoryHierarchyNama;
    }

    public void setCategoryHierarchyNama(String categoryHierarchyNama) {
        this.categoryHierarchyNama = categoryHierarchyNama;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryUkid() {
        return categoryUkid;
    }

    public void setCategoryUkid(String categoryUkid) {
        this.categoryUkid = categoryUkid;
    }
}
