/*
 * Runs PrepareTestWarTask and PrepareTestEarTask on small archives built with Archives, then reads
 * each output back as a map of entry name to content. For a war, the checks are that existing
 * entries survive, that web.xml gains the Cactus ServletTestRedirector, that the extra lib and
 * class filesets land under WEB-INF/lib and WEB-INF/classes, and that a Cactus jar is added to
 * WEB-INF/lib. For an ear, the checks are a cactus.war entry and its mention in application.xml.
 */
package com.galvonor.testframework.web;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.ZipFileSet;

public class PrepareTestTasksTest extends TestCase {

    /**
     * A minimal descriptor, an empty web-app with the 2.3 DOCTYPE, so any redirector found later
     * was added by the task.
     */
    private static final String WEB_XML = "<?xml version=\"1.0\"?>\n<!DOCTYPE web-app PUBLIC"
        + " \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
        + "<web-app></web-app>\n";

    private final Project project = new Project();

    /**
     * JUnit 3 builds a new instance for each test, so each test gets its own project, initialized
     * here before it runs.
     */
    protected void setUp() {
        project.init();
    }

    public void testCactifiesWar() throws Exception {
        File dir = Archives.newDir("war");
        File src = Archives.write(new File(dir, "app.war"), new String[] { "WEB-INF/web.xml", WEB_XML, "index.html", "app" });
        File extraJar = Archives.write(new File(dir, "extra.jar"), new String[] { "extra.txt", "extra" });
        // Written with the zip helper only so that a file exists at classes/p/Extra.class; its
        // content is never checked, only that the entry is copied.
        Archives.write(new File(dir, "classes/p/Extra.class"), new String[] { "x", "x" });
        File dest = new File(dir, "app-test.war");

        PrepareTestWarTask task = new PrepareTestWarTask();
        task.setProject(project);
        task.setSrcFile(src);
        task.setDestFile(dest);
        // The lib fileset names a single file, which is expected under WEB-INF/lib by its own file
        // name, extra.jar.
        ZipFileSet lib = new ZipFileSet();
        lib.setFile(extraJar);
        task.addLib(lib);
        // The classes fileset is a directory, and its relative path p/Extra.class is expected to
        // be kept under WEB-INF/classes.
        ZipFileSet classes = new ZipFileSet();
        classes.setDir(new File(dir, "classes"));
        task.addClasses(classes);
        task.execute();

        Map entries = Archives.read(dest);
        assertEquals("app", entries.get("index.html"));
        assertTrue(((String) entries.get("WEB-INF/web.xml")).indexOf("org.apache.cactus.server.ServletTestRedirector") >= 0);
        assertTrue(entries.containsKey("WEB-INF/lib/extra.jar"));
        assertTrue(entries.containsKey("WEB-INF/classes/p/Extra.class"));
        // The Cactus jar name is not fixed, so any WEB-INF/lib entry that starts with cactus and
        // ends in .jar counts. On failure, the key set is shown as the message.
        boolean cactusJar = false;
        for (Iterator it = entries.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            cactusJar |= name.startsWith("WEB-INF/lib/cactus") && name.endsWith(".jar");
        }
        assertTrue(entries.keySet().toString(), cactusJar);
    }

    public void testCactifiesEar() throws Exception {
        File dir = Archives.newDir("ear");
        File src = Archives.write(new File(dir, "app.ear"), new String[] { "META-INF/application.xml",
            "<?xml version=\"1.0\"?>\n<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
            + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n<application><display-name>app</display-name></application>\n" });
        File dest = new File(dir, "app-test.ear");

        PrepareTestEarTask task = new PrepareTestEarTask();
        task.setProject(project);
        task.setSrcFile(src);
        task.setDestFile(dest);
        task.execute();

        Map entries = Archives.read(dest);
        // The ear must gain a cactus.war entry, and application.xml must be rewritten to reference
        // it.
        assertTrue(entries.keySet().toString(), entries.containsKey("cactus.war"));
        assertTrue(((String) entries.get("META-INF/application.xml")).indexOf("cactus.war") >= 0);
    }
}
