package com.galvonor.testframework;

import java.lang.reflect.Constructor;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DynamicElement;

/**
 * This class serves as a nested element to the tasks, like the ServerAppTestTask class.
 * It supports creation of nested (again) element, the element's name is interpreted as a
 * class name that must be a subclass of the abstract Server class, it will the create such
 * instance based on the name passed in, it will configure the instance with a single String
 * argument (this constructor must be visible) and return the instance, for subsequent configuration
 * by the nested elements.
 *
 * @see #createDynamicElement
 *
 * @see com.galvonor.testframework.Server
 * @see com.galvonor.testframework.ServerAppTestTask
 */
public class ServerElement implements DynamicElement {

    /**
     * A name of the class for the server instance.
     */
    private final String className;

    /**
     * The instance of the Server subclass or null if not yet created. Only one such instance
     * can be created (i.e. only one XML element supported), that's what this field is here for.
     */
    private Server server = null;

    /**
     * The AntTaskInfo instance to set on the server.
     *
     * Initially null but on each Server instance created, the attribute will be set into the
     * server instance making it possible for the servers to be tasks in some way -- most likely
     * by creating nested tasks and executing them.
     */
    private AntTaskInfo antTaskInfo = null;

    /**
     * Creates a new instance of ServerElement with the specified implementation responsible for
     * creating the Server instance, which will then be configured and returned by the
     * createDynamicElement method.
     *
     * @param className - the name of the implementation class for the server.
     */
    public ServerElement(String className) {
        // The name is only checked in trimmed form but stored untrimmed, so surrounding spaces
        // reach Class.forName unchanged.
        if (className == null) {
            throw new IllegalArgumentException("The parameter named [className] was null.");
        }
        if (className.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [className] was an empty String.");
        }
        this.className = className;
    }

    /**
     * Creates a server instance with a single String constructor argument, this
     * argument is whatever name is supplied to this method.
     *
     * The implementation classes are expected to check the configuration data
     * in the form of the String name passed in, for example to find the resource bundle
     * configuration and initialize the server instance.
     *
     * @see Server
     *
     * @param name - the name of the configuration for the server instance.
     *
     * @throws BuildException - if some error occurs during creation and configuration of the server instance.
     *
     * @see org.apache.tools.ant.DynamicElement#createDynamicElement(java.lang.String)
     */
    public Object createDynamicElement(String name) {
        // This name becomes the single String argument of the server constructor.
        if (name == null) {
            throw new IllegalArgumentException("The parameter named [name] was null.");
        }
        if (name.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [name] was an empty String.");
        }
        // One ServerElement holds at most one server; a second nested element is rejected before
        // any class loading.
        if (this.server != null) {
            throw new BuildException("There should be only one nested element describing server.");
        }
        Class clz = null;
        try {
            // Catching Throwable also turns linkage and static-initializer errors into a
            // BuildException.
            clz = Class.forName(this.className);
        } catch (Throwable t) {
            throw new BuildException("Unable to load implementation class [" + this.className + "].", t);
        }
        // Checked before any constructor runs, so a class outside the Server hierarchy is never
        // instantiated.
        if (Server.class.isAssignableFrom(clz) == false) {
            throw new BuildException("The implementation class [" + this.className + "]  is not of type [" + Server.class.getName() + "].");
        }
        Constructor con = null;
        try {
            // getConstructor finds only a public constructor taking exactly one String.
            con = clz.getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            throw new BuildException("The implementation class [" + clz.getName() + "]  did not have a constructor with single String argument signature.", e);
        }
        try {
            // Constructor failures arrive wrapped in InvocationTargetException, and abstract
            // classes fail with InstantiationException; both end up as a BuildException here.
            this.server = (Server) con.newInstance(new Object[] { name });
        } catch (Throwable t) {
            throw new BuildException("the implementation class [" + this.className + "]  could not be instantiated, constructor invocation failed.", t);
        }
        // The AntTaskInfo is passed as is, so it must be set on this element before Ant configures
        // the nested element.
        this.server.setAntTaskInfo(this.antTaskInfo);
        return this.server;
    }

    /**
     * Returns the configured server if this ServerElementInstance is already configured
     * or it returns null otherwise.
     *
     * @return the configured server or null.
     */
    public Server getServer() {
        return this.server;
    }

    /**
     * Sets the AntTaskInfo to the value passed in. The value can not be null.
     *
     * @param antTaskInfo - the AntTaskInfo to set.
     *
     * @throws IllegalArgumentException - if the parameter is null.
     */
    public void setAntTaskInfo(AntTaskInfo antTaskInfo) {
        if (antTaskInfo == null) {
            throw new IllegalArgumentException("The parameter named [antTaskInfo] was null.");
        }
        this.antTaskInfo = antTaskInfo;
    }

    /**
     * Returns the AntTaskInfo instance that is used as a new Server is
     * created by this ServerElement. The instance may be null as there is no default
     * value (null is the default value).
     *
     * @return the AntTaskInfo or null.
     */
    public AntTaskInfo getAntTaskInfo() {
        return this.antTaskInfo;
    }

}
