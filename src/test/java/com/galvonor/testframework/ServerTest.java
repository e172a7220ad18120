/*
 * Checks the argument rules of the Server setters and of its nested credentials element, using a
 * RecordingServer. JUnit 3 builds a new test case object for each test method, so the field gives
 * each method a fresh server, and credentials created in one method do not carry over into
 * another.
 */
package com.galvonor.testframework;

import java.util.Map;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildException;

public class ServerTest extends TestCase {

    private final Server server = new RecordingServer("config");

    public void testRefusedSettings() {
        try {
            // The port must be strictly positive, and 0 is the boundary value that is refused.
            server.setPort(0);
            fail("port 0 accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("The parameter named [port] was expected to be >0 , but was [0].", e.getMessage());
        }
        try {
            server.setServer(" ");
            fail("blank server accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("The parameter named [server] was an empty String.", e.getMessage());
        }
        // The first createCredentials succeeds. A second one on the same Server raises a
        // BuildException, so a Server has at most one credentials element.
        server.createCredentials();
        try {
            server.createCredentials();
            fail("second credentials accepted");
        } catch (BuildException e) {
            assertEquals("This Server element already has a nested credentials element.", e.getMessage());
        }
    }

    public void testCredentialProperties() {
        CredentialsElement credentials = server.createCredentials();
        ((CredentialProperty) credentials.createDynamicElement(Server.USER_NAME)).setValue("admin");
        ((CredentialProperty) credentials.createDynamicElement(Server.PASSWORD)).setValue(null);
        Map map = credentials.getPropertyMap();
        assertEquals("admin", map.get(Server.USER_NAME));
        assertTrue(map.containsKey(Server.PASSWORD));
        assertNull(map.get(Server.PASSWORD));
        try {
            ((CredentialProperty) credentials.createDynamicElement(Server.USER_NAME)).setValue("other");
            fail("duplicate accepted");
        } catch (BuildException e) {
            assertEquals("Duplicate name: The credentials property with the name [user_name] existed more than once.", e.getMessage());
        }
        try {
            ((CredentialProperty) credentials.createDynamicElement("role")).setValue(" ");
            fail("blank value accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("The parameter named [value] was an empty String.", e.getMessage());
        }
        // A refused value leaves no role entry behind.
        assertFalse(map.containsKey("role"));
    }
}
