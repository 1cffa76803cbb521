/*
 * Plain holder for one contact's name, account identifier and third field, plus a per-cell
 * selection flag; DBHelper.query builds one per table row.
 */
package com.taldera.m.lockwhere.demo;

/**
 * One cell of the contacts grid: a stored contact, or the trailing add tile.
 */
public class ContactsModel {

    private String name;
    private String identifier;
    private String extra;
    /**
     * Never stored in the database, so every model built by query starts unselected.
     */
    private boolean isSelected = false;

    public ContactsModel(String name, String identifier, String extra) {
        this.name = name;
        this.identifier = identifier;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
