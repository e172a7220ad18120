/*
 * Collects nested credential entries of any element name into one map, where each nested element
 * becomes a CredentialProperty writing into that map.
 */
package com.galvonor.testframework;

import java.util.HashMap;
import java.util.Map;

import org.apache.tools.ant.DynamicElement;

/**
 * This is a container element for credentials.
 */
public class CredentialsElement implements DynamicElement {
    private Map propertyMap = new HashMap();

    public Object createDynamicElement(String name) {
        return new CredentialProperty(name, propertyMap);
    }

    public Map getPropertyMap() {
        return propertyMap;
    }
}
