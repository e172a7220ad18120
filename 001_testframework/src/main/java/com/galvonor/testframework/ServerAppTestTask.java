package com.galvonor.testframework;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.taskdefs.optional.junit.JUnitTask;
import org.apache.tools.ant.taskdefs.optional.junit.JUnitTest;

/**
 * This class allows a third party container to run a set of J2EE
 * application tests.
 */
public class ServerAppTestTask extends JUnitTask {
    private final List servers = new LinkedList();

    private File reportsDir = null;

    public ServerAppTestTask()
        throws Exception {
        // EMPTY!
    }

    /**
     * This method runs the testing.
     *
     */
    public void execute() {
        // The number of servers started so far; these are the ones shut down at the end.
        int started = 0;
        try {
            // Start any servers and init the data in them.
            Iterator i1 = servers.iterator();
            // Every server starts and loads its data before any test runs, in the order the servers
            // were declared.
            while (i1.hasNext()) {
                Server s = ((ServerElement)i1.next()).getServer();
                s.startUp();
                started++;
                s.initData();
            }

            Enumeration e = getIndividualTests();
            while (e.hasMoreElements()) {
                JUnitTest t = (JUnitTest)e.nextElement();
                // Tests whose if/unless condition fails are skipped. A set reportsDir replaces each
                // test's own todir.
                if (t.shouldRun(getProject())) {
                    if (reportsDir != null) {
                        t.setTodir(reportsDir);
                    }
                    execute(t);
                }
            } // End while
        } finally {
            // End any servers and clean up the data in them.
            Iterator i2 = servers.iterator();
            // Data is cleaned up before each server shuts down, again in declaration order. An
            // exception earlier in execute reaches this loop too, for the servers already started.
            while (started-- > 0) {
                ServerElement element = (ServerElement)i2.next();
                Server s = element.getServer();
                s.cleanUpData();
                s.shutDown();
            }
        }
    }

    /**
     * Ant calls this for each nested server element. The element gets this task's context so the
     * server it creates can build Ant tasks.
     */
    public ServerElement createServer() {
        ServerElement element = new ServerElement();
        AntTaskInfo info = new AntTaskInfo(
          this.getProject(),
          this.getTaskName(),
          this.getLocation(),
          this.getOwningTarget()
        );
        element.setAntTaskInfo(info);
        servers.add(element);
        return element;
    }

    public void setReportsDir(File reportsDir) { this.reportsDir = reportsDir; }

    public File getReportsDir() { return reportsDir; }
}
