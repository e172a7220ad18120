package com.galvonor.testframework;

import java.io.File;

import org.apache.tools.ant.BuildException;

/**
 * This is the abstract super-class of all wrappers around
 * third party servers.
 */
public abstract class Server {
    public static final String USER_NAME = "user_name";

    public static final String PASSWORD = "password";

    private File dir = null;

    /**
     * -1 means no port has been set. setPort accepts only values of 1 or more, so -1 cannot be set
     * again.
     */
    private int port = -1;

    /**
     * Defaults to localhost. setServer accepts null but rejects blank names.
     */
    private String server = "localhost";

    private boolean startServer = true;

    private AntTaskInfo antTaskInfo = null;

    private boolean initServer = true;

    private CredentialsElement credentials = null;

    /**
     * type is only checked for null here. Subclasses use it; DefaultWebApplicationServer creates
     * its container from it.
     */
    protected Server(String type) {
        if (type == null) {
            throw new IllegalArgumentException("The parameter named [type] was null.");
        }
    }

    public abstract void startUp();

    public abstract void shutDown();

    public abstract void initData();

    public abstract void cleanUpData();

	/**
	 * This method will set the home of my test runner for the 3rd party
	 * test server.
	 *
	 * @param dir the file representing the home directory of
	 * my test runner for the 3rd party test server.
	 */
    public void setDir(File dir) { this.dir = dir; }

	/**
	 * This method will return the home of my test runner for the
	 * 3rd party test server.
	 *
	 * @return the file representing the home directory of my test
	 * runner for the 3rd party test server.
	 */
    public File getDir() { return dir; }

    public void setPort(int port) {
        if (port < 1) {
            throw new IllegalArgumentException(
              new StringBuffer()
                .append("The parameter named [port] was expected to be >0 , but was [")
                .append(port)
                .append("].")
                .toString()
            );
        }
        this.port = port;
    }

    public int getPort() { return port; }

    public void setServer(String server) {
        if ((server != null) && (server.trim().length() == 0)) {
            throw new IllegalArgumentException("The parameter named [server] was an empty String.");
        }
        this.server = server;
    }

    public String getServer() { return server; }

    public void setStartServer(boolean startServer) { this.startServer = startServer; }

    public boolean getStartServer() { return startServer; }

    /**
     * DefaultWebApplicationServer.startUp reads the project, task name, location and target from
     * this, so it must be set before startUp.
     */
    public void setAntTaskInfo(AntTaskInfo antTaskInfo) {
        if (antTaskInfo == null) {
            throw new IllegalArgumentException("The parameter named [antTaskInfo] was null.");
        }
        this.antTaskInfo = antTaskInfo;
    }

    public AntTaskInfo getAntTaskInfo() { return antTaskInfo; }

    public void setInitServer(boolean initServer) {
        this.initServer = initServer;
    }

    public boolean getInitServer() { return initServer; }

    /**
     * Ant calls this for a nested credentials element. Only one is allowed per server; a second
     * one fails the build.
     */
    public CredentialsElement createCredentials() {
        if (credentials != null) {
            throw new BuildException("This Server element already has a nested credentials element.");
        }
        credentials = new CredentialsElement();
        return credentials;
    }

    public CredentialsElement getCredentials() { return credentials; }
}
