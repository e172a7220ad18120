package com.galvonor.testframework;

import java.io.File;

/**
 * This is a wrapper class around a data server which allows
 * data to be loaded into and pulled out of a datastore.
 */
public abstract class DataServer extends Server {
    /**
     * Archive for the data server. It stays null until set, and nothing here checks it.
     */
    private File jarFile = null;

    protected DataServer(String type) { super(type); }

    public void setJarFile(File jarFile) { this.jarFile = jarFile; }

    public File getJarFile() { return jarFile; }
}
