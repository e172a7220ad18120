/*
 * Checks how ServerElement turns a nested Ant element into a Server. The element is built with an
 * implementation class name, and createDynamicElement instantiates that class, passing the nested
 * element's name. The tests fix the exact BuildException messages for a class that cannot be
 * loaded, one that is not a Server, and one without a single String constructor. They also fix the
 * IllegalArgumentException messages for null or blank class and element names.
 */
package com.galvonor.testframework;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

public class ServerElementTest extends TestCase {

    public void testCreatesTheNamedClass() {
        ServerElement element = new ServerElement(RecordingServer.class.getName());
        // The task info is set before createDynamicElement, and the created server must hold that
        // same instance, as assertSame on getAntTaskInfo checks.
        AntTaskInfo info = new AntTaskInfo(new Project(), "serverapptest", null, null);
        element.setAntTaskInfo(info);
        Object server = element.createDynamicElement("config");
        assertTrue(server instanceof RecordingServer);
        assertSame(server, element.getServer());
        assertSame(info, element.getServer().getAntTaskInfo());
        // A second nested element on the same ServerElement is refused, whatever its name.
        assertFailure("There should be only one nested element describing server.", element, "other");
    }

    public void testRefusedClasses() {
        assertFailure("Unable to load implementation class [no.such.Server].",
            new ServerElement("no.such.Server"), "config");
        assertFailure("The implementation class [java.lang.String]  is not of type [com.galvonor.testframework.Server].",
            new ServerElement("java.lang.String"), "config");
        // ApplicationServer loads and is a Server, so only the constructor lookup fails and gives
        // this message.
        assertFailure("The implementation class [com.galvonor.testframework.ApplicationServer]  did not have a constructor with single String argument signature.",
            new ServerElement(ApplicationServer.class.getName()), "config");
    }

    public void testRefusedNames() {
        assertRefused("The parameter named [className] was null.", null, "config");
        // A lone space is reported as an empty String, so blank values are refused just like empty
        // ones.
        assertRefused("The parameter named [className] was an empty String.", " ", "config");
        assertRefused("The parameter named [name] was null.", RecordingServer.class.getName(), null);
        assertRefused("The parameter named [name] was an empty String.", RecordingServer.class.getName(), " ");
    }

    /**
     * Expects the creation of the nested element to fail with the message.
     */
    private void assertFailure(String message, ServerElement element, String name) {
        element.setAntTaskInfo(new AntTaskInfo(new Project(), null, null, null));
        try {
            element.createDynamicElement(name);
            fail("created " + name);
        } catch (BuildException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Unlike assertFailure, this sets no task info, and it expects an IllegalArgumentException
     * rather than a BuildException.
     */
    private void assertRefused(String message, String className, String name) {
        try {
            new ServerElement(className).createDynamicElement(name);
            fail("accepted " + className + ", " + name);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
