package com.components.erp.lib.settle.bean;

import java.io.Serializable;

/**
 * Selectable category entry, Serializable so it fits Intent or Bundle extras.
 */
public class CategoryTO implements Serializable {
    public int id;
    public int category;
    public int type;
    public String name;
}
