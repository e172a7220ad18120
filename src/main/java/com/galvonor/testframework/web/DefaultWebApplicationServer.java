package com.galvonor.testframework.web;

import com.galvonor.testframework.AntTaskInfo;
import com.galvonor.testframework.ApplicationServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cactus.integration.ant.container.Container;
import org.apache.cactus.integration.ant.container.ContainerFactory;
import org.apache.cactus.integration.ant.container.ContainerRunner;
import org.apache.cactus.integration.ant.deployment.DeployableFile;
import org.apache.cactus.integration.ant.deployment.EarParser;
import org.apache.cactus.integration.ant.deployment.WarParser;
import org.apache.cactus.integration.ant.util.DefaultAntTaskFactory;
import org.apache.tools.ant.BuildException;

/**
 * This class serves backend for the DefaultWebApplicationServerTask and also serves as a base class
 * for subclasses that implements other types of servers using different containers.
 *
 * @see com.galvonor.testframework.web.DefaultWebApplicationServerTask
 */
public class DefaultWebApplicationServer extends ApplicationServer {

    /**
     * The container this Server is managing.
     */
    private Container container;

    /**
     * The ContainerRunner object for this Server.
     */
    private ContainerRunner runner;

    /**
     * The timeout for the container.
     */
    private long timeout = 180000;

    /**
     * The testURL for this server. The URL is used when there is no WarFile /
     * EarFile that's passed in to this DefaultWebApplicationServer.
     *
     * @see #getTestURL()
     * @see #setTestURL(URL)
     */
    private URL testURL = null;

    /**
     * Creates a object with a specific container type, creating the container and its runner.
     */
    public DefaultWebApplicationServer(String name) throws BuildException {
        // The same name is the server's configuration name and the container type given to
        // ContainerFactory, so it must be valid for both.
        super(name);
        ContainerFactory factory = new ContainerFactory();
        this.container = factory.createContainer(name);
        // The runner stays bound to this one container for the life of the server.
        this.runner = new ContainerRunner(this.container);
    }

    /**
     * This implementation will get access to the WARFileInfo to be used as a basis for the server,
     * then it will initialize the container by configuring it with wrappers for the Ant Task functionality
     * and passing configuration to it from this class (server name, port, container dir).
     *
     * It will also take into consideration the testURL that should be used based on the setter's value.
     *
     * If no setter value is used, then the value should be automatically inferred from the war file data
     * and reconstructed as: containerBaseURL + '/' + warFileInfo.getTestContext() + warFileInfo.getServletRedirectorMapping(),
     * i.e. in practice as: http://myhost.example:8080/mywebapp/ServletRedirector?Cactus_Service=RUN_TEST (this is for the Cactus plugin).
     *
     * @throws BuildException - if some problem occurs during startup of the Server instance.
     *
     * @see com.galvonor.testframework.ApplicationServer#startUp()
     */
    public void startUp() {
        File warFile = getWarFile();
        File earFile = getEarFile();
        // Giving both files is an error. Giving neither is allowed only when a test URL is set,
        // which is checked after container init.
        if (warFile != null && earFile != null) {
            throw new BuildException("You must specify either the [warfile] or the [earfile] attribute but not both");
        }
        DeployableFile df = null;
        if (warFile != null) {
            df = WarParser.parse(warFile);
        } else if (earFile != null) {
            df = EarParser.parse(earFile);
        }
        // This requires the AntTaskInfo handed over when the server was created; without it this
        // line fails.
        AntTaskInfo antTaskInfo = getAntTaskInfo();
        this.container.setAntTaskFactory(new DefaultAntTaskFactory(antTaskInfo.getProject(), antTaskInfo.getTaskName(), antTaskInfo.getLocation(), antTaskInfo.getTarget()));
        // df is null when only a test URL is used.
        this.container.setDeployableFile(df);
        // These setters are called by name, so a container type lacking one fails with a
        // BuildException at startup.
        callSetterByReflection(this.container, "setServer", String.class, getServer());
        // A port of 0 or less leaves the container's own port setting untouched.
        if (getPort() > 0) {
            // Only a setter declared with a primitive int matches; invoke unboxes the Integer.
            callSetterByReflection(this.container, "setPort", int.class, new Integer(getPort()));
        }
        // getDir may be null and is passed through as is.
        callSetterByReflection(this.container, "setDir", File.class, getDir());
        // init runs only after every setter above has been applied.
        this.container.init();
        // An explicit test URL wins even when a war or ear file is also given, and then
        // cactus.contextURL is not set.
        if (getTestURL() != null) {
            this.runner.setURL(this.getTestURL());
        } else if (df == null) {
            throw new BuildException("Unable to start the container: Neither a valid 'testUrl' attribute nor a deployable file ('warFile' or 'earFile') were specified.");
        } else {
            String urlSpec = this.container.getBaseURL() + "/"
            + df.getTestContext() + df.getServletRedirectorMapping() + "?Cactus_Service=RUN_TEST";
            try {
                this.runner.setURL(new URL(urlSpec));
            } catch (MalformedURLException e) {
                throw new BuildException("The URL spec [" + urlSpec + "] could not be converted into a valid URL.", e);
            }
            // This is a JVM-wide system property, so with several servers the last one started
            // through this branch decides its value.
            System.setProperty("cactus.contextURL", this.container.getBaseURL() + "/" + df.getTestContext());
        }
        // The timeout must be set before startup because it bounds the wait for the container to
        // become ready; the default 180000 ms is three minutes.
        this.runner.setTimeout(getTimeout());
        // This starts the container and waits for it; the test URL chosen above is set on the
        // runner before this call.
        this.runner.startUpContainer();
    }

    /**
     * Simply shuts down the container.
     *
     * @throws BuildException - if an error occurs trying to shut down the container.
     *
     * @see com.galvonor.testframework.ApplicationServer#shutDown()
     */
    public void shutDown() {
        // This is delegated to the runner without checking whether startUp ever ran.
        this.runner.shutDownContainer();
    }

    /**
     * This does nothing. Implementation will just be blank. This method is provided as a extension point
     * for subclasses, i.e. if there's need to backup data before docs are sent to the server for deployment, subclasses may do that.
     *
     * @see com.galvonor.testframework.ApplicationServer#initData()
     */
    public void initData() {
    }

    /**
     * This does nothing. Implementation will just be blank. This method is provided as a extension point
     * for subclasses, i.e. if there's need to restore data before docs are sent to the server for deployment, subclasses may do that.
     *
     * @see com.galvonor.testframework.ApplicationServer#cleanUpData()
     */
    public void cleanUpData() {
    }

    /**
     * Sets the timeout the ContainerRunner will use for determining if the container is ready.
     *
     * @param timeout - the timout value, in milliseconds.
     *
     * @throws IllegalArgumentException - if the timout value passed in is negative.
     *
     * @see org.apache.cactus.integration.ant.container.Container#startUpAndWait(long)
     */
    public void setTimeout(long timeout) {
        // Zero is accepted; only negative values are rejected.
        if (timeout < 0) {
            StringBuffer message = new StringBuffer();
            message.append("The parameter named [");
            message.append("timeout");
            message.append("] was expected to be >=0 , but was [");
            message.append(timeout);
            message.append("].");
            throw new IllegalArgumentException(message.toString());
        }
        this.timeout = timeout;
    }

    /**
     * Returns the timeout value use for the containers.
     *
     * @return the container timeout value.
     */
    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Sets the URL to be used for this server's operation (by default is null).
     *
     * @param url - the URL to set (can be null).
     */
    public void setTestURL(URL url) {
        this.testURL = url;
    }

    /**
     * Gets the URL use for this server's operation.
     *
     * @return the URL use for this server's operation, may be null.
     */
    public URL getTestURL() {
        return this.testURL;
    }

    /**
     * A utility method that may be used for implementing Ant Tasks, that need to configure other objects via reflections
     * calling a setter method. This particular method implements the logic for a single value.
     *
     * @param instance - the object that must have a setter (for the value, of a type name in valueType).
     * @param setterName - the name of the setter method to call, e.g. "setFoo".
     * @param valueType - class type for the setter argument.
     * @param value - the value to set.
     *
     * @throws IllegalArgumentException - if any of the parameter is null/empty string, with exception to the value parameter.
     * @throws BuildException - if any problem occurs during reflection, stated cause will be attached to the exception.
     */
    private static void callSetterByReflection(Object instance, String setterName, Class valueType, Object value) throws BuildException {
        if (instance == null) {
            throw new IllegalArgumentException("The parameter named [instance] was null.");
        }
        if (setterName == null) {
            throw new IllegalArgumentException("The parameter named [setterName] was null.");
        }
        if (setterName.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [setterName] was an empty String.");
        }
        if (valueType == null) {
            throw new IllegalArgumentException("The parameter named [valueType] was null.");
        }
        Class instClass = instance.getClass();
        Method setterMethod = null;
        try {
            // getMethod finds only public methods with this exact parameter type; a setter
            // declared with a supertype is not found.
            setterMethod = instClass.getMethod(setterName, new Class[] { valueType });
        } catch (NoSuchMethodException e) {
            StringBuffer message = new StringBuffer();
            message.append("The container [");
            message.append(instance);
            message.append("] of type [");
            message.append(instClass.getName());
            message.append("] did not have an appropriate setter method named [");
            message.append(setterName);
            message.append("] with argument of type [");
            message.append(valueType.getName());
            message.append("].");
            throw new BuildException(message.toString(), e);
        }
        try {
            // Catching Throwable also wraps exceptions thrown inside the setter, which arrive as
            // InvocationTargetException.
            setterMethod.invoke(instance, new Object[] { value });
        } catch (Throwable t) {
            StringBuffer message = new StringBuffer();
            message.append("The container [");
            message.append(instance);
            message.append("] of type [");
            message.append(instClass.getName());
            message.append("] did throw an exception upon invocation of the setter method named [");
            message.append(setterName);
            message.append("] with argument of type [");
            message.append(valueType.getName());
            message.append("], using the argument [");
            message.append(value);
            message.append("] in the invocation.");
            throw new BuildException(message.toString(), t);
        }
    }

}
