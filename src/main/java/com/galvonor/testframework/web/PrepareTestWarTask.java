package com.galvonor.testframework.web;

import java.io.File;

import org.apache.cactus.integration.ant.CactifyWarTask;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * This class provides a simple wrapper for the CactifyWarTask functionality provided by cactus.
 *
 * Its usage by developers is discouraged by intention since the web testing (if used) should be
 * hooked in the way is described in the demo, using the application server, DefaultWebApplicationServerTask
 * class as the facade which controls the web container. ONLY special purpose code should use this class.
 *
 * @see org.apache.cactus.integration.ant.CactifyWarTask
 */
public class PrepareTestWarTask extends Task {

    /**
     * The CactifyWarTask instance that is used to do the work.
     *
     * @see #setSrcFile(File)
     * @see #setDestFile(File)
     * @see #addFileset(FileSet)
     * @see #addLib(ZipFileSet)
     * @see #addClasses(ZipFileSet)
     * @see #execute()
     */
    final private CactifyWarTask cactifyWarTask = new CactifyWarTask();

    /**
     * Sets the input WAR file. This must point to an existing war file
     *
     * @param src
     *            the input war file
     */
    public void setSrcFile(File src) {
        // Values are forwarded at once; CactifyWarTask checks them only when it executes.
        this.cactifyWarTask.setSrcFile(src);
    }

    /**
     * Sets the output WAR file. This must point to a non-existing file
     *
     * @param dest
     *            the output war file
     */
    public void setDestFile(File dest) {
        this.cactifyWarTask.setDestFile(dest);
    }

    /**
     * Nested element cactifywar with fileset. Adds a fileset to the set of
     * files to cactify
     *
     * @param fs
     *            the fileset
     */
    public void addFileset(FileSet fs) {
        this.cactifyWarTask.addFileset(fs);
    }

    /**
     * Nested element cactifywar with fileset. Adds a fileset to the set of
     * library jars to cactify
     *
     * @param fs
     *            the fileset
     */
    public void addLib(ZipFileSet fs) {
        // Lib jars and classes go to their own collections on the wrapped task; they are not plain
        // filesets.
        this.cactifyWarTask.addLib(fs);
    }

    /**
     * Nested element cactifywar with fileset. Adds a fileset to the set of
     * classes to cactify
     *
     * @param fs
     *            the fileset
     */
    public void addClasses(ZipFileSet fs) {
        this.cactifyWarTask.addClasses(fs);
    }

    /**
     * Sets the project for the cactify task and executes it.
     */
    public void execute() {
        // The wrapped task is created with new and never registered with Ant, so it has no project
        // until this line sets one, right before execution.
        this.cactifyWarTask.setProject(this.getProject());
        // Any failure comes straight from CactifyWarTask unchanged.
        this.cactifyWarTask.execute();
    }

}
