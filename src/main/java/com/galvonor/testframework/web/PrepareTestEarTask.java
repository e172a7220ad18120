package com.galvonor.testframework.web;

import java.io.File;

import org.apache.cactus.integration.ant.CactifyEarTask;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * This class provides a simple wrapper for the CactifyEarTask functionality provided by cactus.
 *
 * Its usage by developers is discouraged by intention since the web testing (if used) should be
 * hooked in the way is described in the demo, using the application server, DefaultWebApplicationServerTask
 * class as the facade which controls the web container. ONLY special purpose code should use this class.
 *
 * @see org.apache.cactus.integration.ant.CactifyEarTask
 */
public class PrepareTestEarTask extends Task {

    /**
     * The CactifyEarTask instance that is used to do the work.
     *
     * @see #setSrcFile(File)
     * @see #setDestFile(File)
     * @see #addFileset(FileSet)
     * @see #execute()
     */
    private final CactifyEarTask cactifyEarTask = new CactifyEarTask();

    /**
     * Sets the input EAR file. This must point to an existing Ear file
     *
     * @param src
     *            the input ear file
     */
    public void setSrcFile(File src) {
        // Values are forwarded at once; CactifyEarTask checks them only when it executes.
        this.cactifyEarTask.setSrcFile(src);
    }

    /**
     * Sets the output EAR file. This must point to a non-existing file
     *
     * @param dest
     *            the output ear file
     */
    public void setDestFile(File dest) {
        this.cactifyEarTask.setDestFile(dest);
    }

    /**
     * @param fs the fileset to add.
     */
    public void addFileset(FileSet fs) {
        this.cactifyEarTask.addFileset(fs);
    }

    /**
     * Sets the project for the cactify task and executes it.
     */
    public void execute() {
        // The wrapped task is created with new and never registered with Ant, so it has no project
        // until this line sets one.
        this.cactifyEarTask.setProject(this.getProject());
        // Any failure comes straight from CactifyEarTask unchanged.
        this.cactifyEarTask.execute();
    }

}
