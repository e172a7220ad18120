/*
 * One named credential whose value goes into a map shared with its CredentialsElement, so each
 * name can be stored only once per credentials element.
 */
package com.galvonor.testframework;

import java.util.Map;

import org.apache.tools.ant.BuildException;

/**
 * This is a credential property which will throw
 * an exception if it is set twice.
 */
public class CredentialProperty {
    private final String name;

    private final Map propertyMap;

    /**
     * The name must be non-blank and the map non-null. The caller's map itself is kept, so writes
     * here are visible to its owner.
     */
    public CredentialProperty(String name, Map propertyMap) {
        if (name == null) {
            throw new IllegalArgumentException("The parameter named [name] was null.");
        }
        if (propertyMap == null) {
            throw new IllegalArgumentException("The parameter named [propertyMap] was null.");
        }
        if (name.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [name] was an empty String.");
        }
        this.name = name;
        this.propertyMap = propertyMap;
    }

    /**
     * The duplicate check uses the shared map. For example, a second password property fails with
     * a BuildException even if the first stored null. Null values are stored, but blank ones are
     * rejected.
     */
    public void setValue(String value) {
        if (propertyMap.containsKey(name)) {
            throw new BuildException(
              new StringBuffer()
                .append("Duplicate name: The credentials property with the name [")
                .append(name)
                .append("] existed more than once.")
                .toString()
            );
        }
        if ((value != null) && (value.trim().length() == 0)) {
            throw new IllegalArgumentException("The parameter named [value] was an empty String.");
        }
        propertyMap.put(name, value);
    }
}
