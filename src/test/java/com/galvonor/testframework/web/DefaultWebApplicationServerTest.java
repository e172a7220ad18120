/*
 * Checks the failures of DefaultWebApplicationServer that happen before any container runs: an
 * unknown container type in the constructor, setting both a war and an ear, a container home with
 * nothing to deploy, and the allowed timeout range. Messages are compared whole, except for the
 * unknown type, where the message only has to name the type.
 */
package com.galvonor.testframework.web;

import java.io.File;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

import com.galvonor.testframework.AntTaskInfo;

public class DefaultWebApplicationServerTest extends TestCase {

    public void testUnknownContainerType() {
        try {
            new DefaultWebApplicationServer("nosuchcontainer");
            fail("created");
        } catch (BuildException e) {
            // Only the type name is required in the message; the rest of the wording is not fixed.
            assertTrue(e.getMessage(), e.getMessage().indexOf("nosuchcontainer") >= 0);
        }
    }

    public void testDeployableChoice() throws Exception {
        DefaultWebApplicationServer server = new DefaultWebApplicationServer("tomcat5x");
        server.setWarFile(new File("demo.war"));
        server.setEarFile(new File("demo.ear"));
        // The war-against-ear check comes first: no dir or task info is set, yet this is the
        // message expected.
        assertStartUpFails("You must specify either the [warfile] or the [earfile] attribute but not both", server);

        // A Tomcat home as far as the container's init reads it: the version in catalina.jar.
        File home = Archives.newDir("tomcat");
        Archives.write(new File(home, "server/lib/catalina.jar"), new String[] {
            "org/apache/catalina/util/ServerInfo.properties", "server.info=Apache Tomcat/5.0.28\n" });
        server = new DefaultWebApplicationServer("tomcat5x");
        server.setDir(home);
        Project project = new Project();
        project.init();
        // With a home and a task info set, the failure comes from starting the container itself,
        // and its message carries the prefix "Unable to start the container: ".
        server.setAntTaskInfo(new AntTaskInfo(project, "serverapptest", null, null));
        assertStartUpFails("Unable to start the container: Neither a valid 'testUrl' attribute nor a deployable file ('warFile' or 'earFile') were specified.", server);
    }

    public void testTimeout() {
        DefaultWebApplicationServer server = new DefaultWebApplicationServer("tomcat5x");
        try {
            server.setTimeout(-1);
            fail("negative timeout accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("The parameter named [timeout] was expected to be >=0 , but was [-1].", e.getMessage());
        }
        // Zero is the lower bound and is accepted, then returned unchanged by getTimeout.
        server.setTimeout(0);
        assertEquals(0, server.getTimeout());
    }

    private void assertStartUpFails(String message, DefaultWebApplicationServer server) {
        try {
            server.startUp();
            fail("started");
        } catch (BuildException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
