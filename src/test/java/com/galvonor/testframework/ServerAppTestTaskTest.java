/*
 * Runs an Ant build file through the Ant Project API and checks, using the shared static lists of
 * RecordingServer, the order in which servers are started, given data, cleaned and shut down
 * around a nested test. Each test calls run, which clears both lists before the project is
 * configured, so the lists hold only the entries of that one build. The first test also checks the
 * report file and the port and credentials of the first server created. The second test checks
 * that a start failure still cleans up and shuts down the server started before it.
 */
package com.galvonor.testframework;

import java.io.File;
import java.util.Arrays;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

import com.galvonor.testframework.web.Archives;

/**
 * Runs serverapptest.xml, a build file that declares two RecordingServers and the Probe test.
 */
public class ServerAppTestTaskTest extends TestCase {

    /**
     * The nested test the task runs; it records that it ran.
     */
    public static class Probe extends TestCase {
        /**
         * Writes "test" into the same list the servers write to, so its position in the asserted
         * sequence shows the test ran after every startUp and initData and before any cleanUpData.
         */
        public void testRun() {
            RecordingServer.calls.add("test");
        }
    }

    /**
     * Runs the target of serverapptest.xml with reports.dir and own.dir set to the given dirs.
     */
    private void run(String target, File reports, File ownDir) throws Exception {
        // Both lists are static and outlive each test, so without clearing them, entries from an
        // earlier build would come first and break the exact-order assertions.
        RecordingServer.calls.clear();
        RecordingServer.created.clear();
        Project project = new Project();
        project.init();
        // These are set as user properties, which property definitions inside the build file
        // cannot override.
        project.setUserProperty("reports.dir", reports.getPath());
        project.setUserProperty("own.dir", ownDir.getPath());
        // The build file is found as a class-path resource next to this class.
        ProjectHelper.configureProject(project, new File(getClass().getResource("serverapptest.xml").toURI()));
        project.executeTarget(target);
    }

    public void testServersAroundTests() throws Exception {
        File reports = Archives.newDir("reports");
        File ownDir = new File(reports, "own");
        ownDir.mkdirs();
        run("run", reports, ownDir);

        assertEquals(Arrays.asList(new String[] {
            "first:startUp", "first:initData", "second:startUp", "second:initData", "test",
            "first:cleanUpData", "first:shutDown", "second:cleanUpData", "second:shutDown" }), RecordingServer.calls);
        assertTrue(new File(reports, "TEST-" + Probe.class.getName() + ".txt").isFile());
        // The report must land in reports and leave nothing in own.dir.
        assertEquals(0, ownDir.list().length);
        Server first = (Server) RecordingServer.created.get(0);
        assertEquals(8080, first.getPort());
        assertEquals("admin", first.getCredentials().getPropertyMap().get(Server.USER_NAME));
    }

    public void testStartedServersShutDownWhenALaterOneFails() throws Exception {
        File reports = Archives.newDir("reports");
        try {
            // The broken server records only its startUp: it gets no cleanUpData or shutDown, the
            // test never runs, and first is still cleaned up and shut down.
            run("brokenstart", reports, reports);
            fail("the broken server started");
        } catch (BuildException expected) {
            assertEquals(Arrays.asList(new String[] {
                "first:startUp", "first:initData", "broken:startUp", "first:cleanUpData", "first:shutDown" }), RecordingServer.calls);
        }
    }
}
