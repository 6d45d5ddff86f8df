// Stand-in for ksoap2's SoapObject (org.ksoap2.serialization), not served by any registry: a request
// (namespace, method name, ordered parameters) or a parsed answer element with its child elements in
// order. Parsed children are named "anyType" as in ksoap2, so toString() reads as ksoap2's does, e.g.
// "anyType{Name=x; Age=3; }", and an empty element as "anyType{}".
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Unlike ksoap2's SoapObject, which extends AttributeContainer, this stub keeps no attributes, and
 * its properties list holds only PropertyInfo entries.
 */
public class SoapObject {
    protected String namespace;
    protected String name;
    protected ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        info.type = value == null ? Object.class : value.getClass();
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public Object getProperty(String name) {
        Integer i = propertyIndex(name);
        if (i == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getProperty(i);
    }

    public String getPropertyAsString(int index) {
        return getProperty(index).toString();
    }

    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    public Object getPropertySafely(String name, Object defaultThing) {
        Integer i = propertyIndex(name);
        return i != null ? getProperty(i) : defaultThing;
    }

    public String getPropertySafelyAsString(String name) {
        return getPropertySafelyAsString(name, "");
    }

    public String getPropertySafelyAsString(String name, Object defaultThing) {
        Integer i = propertyIndex(name);
        if (i == null) {
            return defaultThing == null ? "" : defaultThing.toString();
        }
        Object value = getProperty(i);
        return value == null ? "" : value.toString();
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.value = p.value;
    }

    private Integer propertyIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).name)) {
                return i;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name + "{");
        for (PropertyInfo p : properties) {
            sb.append(p.name).append("=").append(p.value).append("; ");
        }
        return sb.append("}").toString();
    }
}
