// Stand-in for ksoap2's PropertyInfo (org.ksoap2.serialization), not served by any registry: the name,
// namespace, type and value of one property of a SoapObject, filled by SoapObject.getPropertyInfo.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public String namespace;
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
