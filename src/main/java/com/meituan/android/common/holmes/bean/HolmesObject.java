package com.meituan.android.common.holmes.bean;

import java.util.List;

/**
 * A captured object as it is reported: its type, its value or fields, and the hash codes that
 * tie repeated references together.
 */
public class HolmesObject {
    private String type;
    /**
     * value holds a plain value; content holds the fields of an object.
     */
    private Object value;
    private List<HolmesField> content;
    /**
     * Integer, not int, so an unset code stays null, and Gson, which here does not serialize
     * nulls, leaves it out of the JSON.
     */
    private Integer originHashCode;
    private Integer referenceHashCode;
    /**
     * Null when nothing was recorded.
     */
    private List<String> errors;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public List<HolmesField> getContent() { return content; }
    public void setContent(List<HolmesField> content) { this.content = content; }
    public Integer getOriginHashCode() { return originHashCode; }
    public void setOriginHashCode(Integer originHashCode) { this.originHashCode = originHashCode; }
    public Integer getReferenceHashCode() { return referenceHashCode; }
    public void setReferenceHashCode(Integer referenceHashCode) { this.referenceHashCode = referenceHashCode; }
    public List<String> getErrors() { return errors; }
    public void setErrors(List<String> errors) { this.errors = errors; }

    /** One field of a captured object. */
    public static class HolmesField {
        private String declaringClass;
        private String type;
        private String name;
        private Object value;
        /**
         * Fields nest, so a field's own object is captured as a tree below it.
         */
        private List<HolmesField> content;
        /**
         * Integer so that an unset code stays null and is left out of the JSON.
         */
        private Integer referenceHashCode;

        public String getDeclaringClass() { return declaringClass; }
        public void setDeclaringClass(String declaringClass) { this.declaringClass = declaringClass; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Object getValue() { return value; }
        public void setValue(Object value) { this.value = value; }
        public List<HolmesField> getContent() { return content; }
        public void setContent(List<HolmesField> content) { this.content = content; }
        public Integer getReferenceHashCode() { return referenceHashCode; }
        public void setReferenceHashCode(Integer referenceHashCode) { this.referenceHashCode = referenceHashCode; }
    }
}
