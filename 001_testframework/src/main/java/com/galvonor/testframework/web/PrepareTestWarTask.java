package com.galvonor.testframework.web;

import java.io.File;

import org.apache.cactus.integration.ant.CactifyWarTask;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * A convenience Task for cactifying a WAR.
 */
public class PrepareTestWarTask extends Task {
	
	/**
	 * CactifyWarTask instance to wrap
	 */
    private final CactifyWarTask cactifyWarTask = new CactifyWarTask();
    
    /**
     * Sets the source WAR file to cactify, matches the original name attribute
     * 
     * @param srcFile
     *      the source WAR file
     */
    public void setSrcFile(File srcFile) { 
    	// The attribute is forwarded straight to the wrapped CactifyWarTask. Nothing is checked
    	// here.
    	this.cactifyWarTask.setSrcFile(srcFile); 
    }

    /**
     * Sets the location where to store the cactified WAR file, matches the original name attribute
     * 
     * @param destFile
     *      the dest WAR file
     */
    public void setDestFile(File destFile) { 
    	this.cactifyWarTask.setDestFile(destFile); 
    }

    /**
     * Adds a fileSet to the current element.
     *
     * @param fileSet   the given file set.
     */
    public void addFileset(FileSet fileSet) {
        // Nested filesets pass through unchanged to the wrapped task, which uses them when it
        // builds the WAR.
        cactifyWarTask.addFileset(fileSet);
    }
    
    /**
     * Executes the task
     */
    public void execute() {
    	// The wrapped task is created directly, not by Ant, so it gets this task's project here
    	// before it runs.
    	this.cactifyWarTask.setProject(getProject());
    	this.cactifyWarTask.execute();
    }
}
