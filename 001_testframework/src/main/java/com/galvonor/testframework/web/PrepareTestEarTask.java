package com.galvonor.testframework.web;

import java.io.File;

import org.apache.cactus.integration.ant.CactifyEarTask;
import org.apache.tools.ant.Task;

/**
 * A convenience Task for cactifying an EAR.
 */
public class PrepareTestEarTask extends Task {
	
	/**
	 * CactifyEarTask instance to wrap
	 */
    private final CactifyEarTask cactifyEarTask = new CactifyEarTask();
    
    /**
     * Sets the source EAR file to cactify, matches the original name attribute
     * 
     * @param srcFile
     *      the source EAR file
     */
    public void setSrcFile(File srcFile) { 
    	// The attribute is forwarded straight to the wrapped CactifyEarTask. Nothing is checked
    	// here.
    	this.cactifyEarTask.setSrcFile(srcFile); 
    }

    /**
     * Sets the location where to store the cactified EAR file, matches the original name attribute
     * 
     * @param destFile
     *      the dest EAR file
     */
    public void setDestFile(File destFile) { 
    	this.cactifyEarTask.setDestFile(destFile); 
    }

    /**
     * Executes the task
     */
    public void execute() {
    	// The wrapped task is created directly, not by Ant, so it gets this task's project here
    	// before it runs.
    	this.cactifyEarTask.setProject(getProject());
    	this.cactifyEarTask.execute();
    }
}
