/*
 * Wraps a Cactus container that runs one WAR or EAR. The constructor builds the container and its
 * runner from the type name, startUp configures and launches them, and shutDown stops them through
 * the same runner. Before startUp, the deployable file and AntTaskInfo must already be set.
 * Options that the Container type does not declare are set by reflection, so a missing setter
 * shows up as a BuildException at startup. initData and cleanUpData do nothing here.
 */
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

public class DefaultWebApplicationServer
  extends ApplicationServer {
    private Container container = null;

    private ContainerRunner runner = null;

    /**
     * The default is 180000 ms, which is three minutes. It is handed to the runner during startUp.
     */
    private long timeout = 180000L;

    /**
     * When null, startUp derives the test URL from the deployable file.
     */
    private URL testURL = null;

    /**
     * @param type The type of this DefaultWebApplicationServer.
     */
    public DefaultWebApplicationServer(String type)
      throws BuildException {
        // Server's constructor rejects a null type before the container factory sees it.
        super(type);
        ContainerFactory cf = new ContainerFactory();
        container = cf.createContainer(type);
        runner = new ContainerRunner(container);
    }

    public void startUp() {
        File warFile = getWarFile();
        File earFile = getEarFile();
        // Exactly one of warFile and earFile is required. Setting both or neither fails before
        // anything is parsed.
        if ((warFile == null) && (earFile == null)) {
            throw new BuildException("You must specify either the [warfile] or the [earfile] attribute");
        } else  if ((warFile != null) && (earFile != null)) {
            throw new BuildException("You must specify either the [warfile] or the [earfile] attribute but not both");
        }

        DeployableFile deployableFile = null;
        if (warFile != null) {
            deployableFile = WarParser.parse(warFile);
        } else if (earFile != null) {
            deployableFile = EarParser.parse(earFile);
        }

        // The AntTaskInfo must be non-null here, or the next call throws NullPointerException.
        // ServerElement supplies it when it creates this server.
        AntTaskInfo antTaskInfo = getAntTaskInfo();
        container.setAntTaskFactory(
          new DefaultAntTaskFactory(
            antTaskInfo.getProject(),
            antTaskInfo.getTaskName(),
            antTaskInfo.getLocation(),
            antTaskInfo.getTarget()
          )
        );
        container.setDeployableFile(deployableFile);

        // The server name defaults to localhost in Server, so this setter is always called.
        callSetterByReflection(container, "setServer", String.class, getServer());
        // Integer.TYPE matches a setPort(int) parameter. If no port was set (-1), the container
        // keeps its own port.
        if (getPort() > 0) {
            callSetterByReflection(container, "setPort", Integer.TYPE, new Integer(getPort()));
        }
        // setDir is called even when no directory was set, which passes null to the container's
        // setter.
        callSetterByReflection(container, "setDir", File.class, getDir());

        // init runs only after every setting above has been applied.
        container.init();

        // An explicit test URL takes precedence over one derived from the deployable file.
        if (getTestURL() != null) {
            runner.setURL(getTestURL());
        } else if (deployableFile != null) {
            String spec =
              new StringBuffer()
                .append(container.getBaseURL())
                .append("/")
                .append(deployableFile.getTestContext())
                .append(deployableFile.getServletRedirectorMapping())
                .append("?Cactus_Service=RUN_TEST")
                .toString();
            try {
                runner.setURL(new URL(spec));
            } catch (MalformedURLException mue) {
                throw
                  new BuildException(
                    new StringBuffer()
                      .append("The URL spec [")
                      .append(spec)
                      .append("] could not be converted into a valid URL.")
                      .toString()
                      ,mue
                  );
            }
        } else {
            throw new BuildException(
              "Unable to start the container: Neither a valid 'testUrl' attribute nor a deployable file " +
              "('warFile' or 'earFile') were specified."
            );
        }

        // The timeout must reach the runner before the container starts, since it applies to
        // startup.
        runner.setTimeout(getTimeout());

        runner.startUpContainer();

        // Expose the test context URL as a system property
        System.setProperty(
          "cactus.contextURL",
          new StringBuffer()
            .append(container.getBaseURL())
            .append("/")
            .append(deployableFile.getTestContext())
            .toString()
        );
    }

    /**
     * Uses the runner built in the constructor. ServerAppTestTask calls this only for servers
     * whose startUp returned.
     */
    public void shutDown() {
        runner.shutDownContainer();
    }

    /**
     * This is a no-op, so the data step in ServerAppTestTask does nothing for this server.
     */
    public void initData() {
        // EMPTY!
    }

    public void cleanUpData() {
        // EMPTY!
    }

    /**
     * @param timeout A long that gives the time to wait in milliseconds before we can consider the container failed to start up.
     */
    public void setTimeout(long timeout) {
        // Zero is allowed and only negative values are rejected.
        if (timeout < 0) {
            throw new IllegalArgumentException(
              new StringBuffer()
                .append("The parameter named [timeout] was expected to be >=0 , but was [")
                .append(timeout)
                .append("].")
                .toString()
            );
        }
        this.timeout = timeout;
    }

    public long getTimeout() { return timeout; }

    /**
     * This method is used to set the URL to use for Cactus
     * testing after the container has started up.
     *
     * @param testURL the URL to use for testing
     */
    public void setTestURL(URL testURL) {
        // Passing null makes startUp derive the URL again.
        this.testURL = testURL;
    }

    public URL getTestURL() { return testURL; }

    /**
     * Invokes the named single-argument setter on the given instance,
     * wrapping any failure in a BuildException.
     */
    private static void callSetterByReflection(Object instance, String methodName, Class fieldType, Object value) {
        // The setter must be public and take exactly fieldType. For example, setPort needs a
        // primitive int parameter, not Integer. A null value is passed through as is.
        if (instance == null) {
            throw new IllegalArgumentException("The parameter named [instance] was null.");
        }
        if (methodName == null) {
            throw new IllegalArgumentException("The parameter named [setterName] was null.");
        }
        if (methodName.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [setterName] was an empty String.");
        }
        if (fieldType == null) {
            throw new IllegalArgumentException("The parameter named [valueType] was null.");
        }

        // The runtime class is used, so setters declared only on a Container subclass are found.
        Class instanceType = instance.getClass();

        Method m = null;
        try {
            m = instanceType.getMethod(methodName, new Class[] { fieldType });
        } catch (NoSuchMethodException nsme) {
            throw
              new BuildException(
                new StringBuffer()
                  .append("The container [")
                  .append(instance)
                  .append("] of type [")
                  .append(instanceType.getName())
                  .append("] did not have an appropriate setter method named [")
                  .append(methodName)
                  .append("] with argument of type [")
                  .append(fieldType.getName())
                  .append("].")
                  .toString()
                  ,nsme
              );
        }

        try {
            // invoke unboxes an Integer for an int parameter. Any Throwable becomes a
            // BuildException carrying it as the cause, including an InvocationTargetException that
            // wraps the setter's own exception.
            m.invoke(instance, new Object[] { value });
        } catch (Throwable t) {
            throw
              new BuildException(
                new StringBuffer()
                  .append("The container [")
                  .append(instance)
                  .append("] of type [")
                  .append(instanceType.getName())
                  .append("] did throw an exception upon invocation of the setter method named [")
                  .append(methodName)
                  .append("] with argument of type [")
                  .append(fieldType.getName())
                  .append("], using the argument [")
                  .append(value)
                  .append("] in the invocation.")
                  .toString()
                  ,t
              );
        }
    }
}
