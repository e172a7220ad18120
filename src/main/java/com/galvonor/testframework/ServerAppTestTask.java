package com.galvonor.testframework;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DynamicElementNS;
import org.apache.tools.ant.taskdefs.optional.junit.JUnitTask;
import org.apache.tools.ant.taskdefs.optional.junit.JUnitTest;

/**
 * This Task is an extension of the JUnitTask and provides some 'additional'
 * functionality, namely supports a concept of a &quot;test server&quot; that
 * needs to be initialized before JUnit tests are executed and de-initialized after
 * JUnit tests are executed.
 *
 * The task can be configured in the Ant build file with one of the children &quot;server&quot;
 * elements, each of which names the implementation class for the server, with the implementation
 * class being expected to extend the abstract class Server and for which purposes the
 * ServerElement is used (see ServerElement nested ant element for more details of this mechanism).
 *
 * For each server defined, this task will create the server instance, configure it with the nested
 * elements (defined with the ServerElement), call it's startUp() and initData() methods. After all
 * servers have been created, configured and started, the tasks will execute JUnitTests (also nested
 * elements) with the current logic of the JUnitTask itself. After the tests are executed, the task will call
 * the cleanUpData() and shutDown() methods on all of the servers.
 *
 * @see com.galvonor.testframework.Server
 * @see com.galvonor.testframework.ServerElement
 * @see org.apache.tools.ant.taskdefs.optional.junit.JUnitTask
 */
public class ServerAppTestTask extends JUnitTask implements DynamicElementNS {

    /**
     * The List of server elements defined in the current context.
     *
     * Elements can be added to this dynamically by calling the
     * createDynamicElement method, which can in turn be called
     * directly or by the ant framework, if it should happen that the
     * ant element that this task is being defined is nested within another
     * task or target and the nested elements should be added without actually configuring
     * the children element for the parent element itself.
     *
     * @see #createDynamicElement
     */
    private final List servers = new LinkedList();

    /**
     * A File pointing to the reports directory.
     *
     * The field will have no value if not set from outside. This task instance is not ever
     * generating reports, however it is sharing this information with all the nested JUnitTests
     * so that all of the JUnitTests get the same value in the way if there was only a single
     * JUnitTest with this value set. If this field is not set, all JUnitTests will produce the
     * reports in the default directory.
     *
     * @see #getReportsDir
     * @see #setReportsDir
     */
    private File reportsDir = null;

    /**
     * The default constructor.
     * @throws Exception - inherited from super-class (never happens at the moment).
     */
    public ServerAppTestTask() throws Exception {}

    /**
     * This method simply starts up the servers and then runs JUnit tests by delegating to the
     * logic of the superclass, and at the end stops the servers. The servers that were started
     * are stopped also when a later server fails to start or a test halts the build.
     * Subclasses are free to change/extend this part of the logic by so desire, as this task is
     * meant to be simple to encourage developers to extend the implementation and produce new task
     * classes if so needed.
     *
     * @throws BuildException - if some problem occurs during task execution.
     *
     * @see com.galvonor.testframework.Server#initData()
     * @see com.galvonor.testframework.Server#cleanUpData()
     * @see com.galvonor.testframework.Server#startUp()
     * @see com.galvonor.testframework.Server#shutDown()
     */
    public void execute() throws BuildException {
        // the number of servers started so far, which are the ones shut down at the end
        int started = 0;
        try {
            // start the servers before running the tests
            for (Iterator it = this.servers.iterator(); it.hasNext();) {
                // Servers start in the order their elements were declared, and each one is started
                // before its data is initialized.
                Server s = ((ServerElement) it.next()).getServer();
                s.startUp();
                started++;
                s.initData();
            }
            // Only the individual nested test elements are run here, one at a time.
            for (Enumeration e = getIndividualTests(); e.hasMoreElements();) {
                JUnitTest test = (JUnitTest) e.nextElement();
                // shouldRun evaluates the test's if/unless conditions against the project, so skipped
                // tests never get the shared reports dir.
                if (test.shouldRun(getProject())) {
                    // share the reports dir with all of the JUnitTest objects
                    if (reportsDir != null) {
                        // When a reports dir is set on this task, it replaces any todir the test was
                        // given in its own attributes.
                        test.setTodir(reportsDir);
                    }
                    // Runs the single test through the inherited JUnitTask logic.
                    execute(test);
                }
            }
        } finally {
            // shutDown the servers after running the tests, or after a failure, the started ones only
            for (Iterator it = this.servers.iterator(); started > 0; started--) {
                // Shutdown follows the same order as startup, not the reverse, and each server's data
                // is cleaned up before that server is shut down.
                Server s = ((ServerElement) it.next()).getServer();
                s.cleanUpData();
                s.shutDown();
            }
        }
    }

    /**
     * The implementation for the DynamicElementNS interface. The method will create a
     * ServerElement instance and configure it, eventually add it to the internal internal
     * store (the servers list) and then return it.
     *
     * @param uri - an XML namespace that would be associated with this element.
     * @param name - the name of the element.
     * @param qname - the fully qualified name of the element.
     *
     * @return the created ServerElement instance.
     *
     * @throws BuildException - if some problem occurs during creation of the ServerElement instance.
     *
     * @see org.apache.tools.ant.DynamicElementNS#createDynamicElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public Object createDynamicElement(String uri, String name, String qname) throws BuildException {
        // The element name becomes the server implementation class name. ServerElement rejects a
        // null or blank name and loads the class lazily.
        ServerElement se = new ServerElement(name);
        // The task context is captured now so the server created later from the nested element can
        // run Ant tasks of its own.
        se.setAntTaskInfo(new AntTaskInfo(this.getProject(), this.getTaskName(), this.getLocation(), this.getOwningTarget()));
        // List order decides both startup and shutdown order in execute.
        this.servers.add(se);
        return se;
    }

    /**
     * This method is not used and always returns null.
     *
     * @param name - does not matter.
     * @return null.
     *
     * @throws BuildException - does not matter
     *
     * @see org.apache.tools.ant.DynamicElement#createDynamicElement(java.lang.String)
     */
    public Object createDynamicElement(String name) throws BuildException {
        // Only the namespace-aware overload creates server elements; this one creates nothing.
        return null;
    }

    /**
     * Sets the reports dir value to the value passed in. The parameter can safely
     * be null which essentially resets the value back to it's default value.
     *
     * @param f - the reports dir file.
     */
    public void setReportsDir(File f) {
        // Null means each test keeps its own todir.
        this.reportsDir = f;
    }

    /**
     * Returns the value of the reports dir field, which essentially is the File instance
     * used as the reports dir for any JUnitTest that does not have the same value
     * directly set from it's configuration attributes.
     *
     * @return the reports dir.
     */
    public File getReportsDir() {
        return this.reportsDir;
    }

}
