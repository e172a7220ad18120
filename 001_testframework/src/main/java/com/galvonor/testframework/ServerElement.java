/*
 * Holds one server declared under the test task. Ant passes a nested element's name to
 * createDynamicElement, which builds a DefaultWebApplicationServer of that type, and
 * ServerAppTestTask later reads it back through getServer.
 */
package com.galvonor.testframework;

import com.galvonor.testframework.web.DefaultWebApplicationServer;

import org.apache.tools.ant.DynamicElement;

public class ServerElement
  implements DynamicElement {
    private String clazz = null;

    private Server server = null;

    private AntTaskInfo antTaskInfo = null;

    public ServerElement() {
        // EMPTY!
    }

    /**
     * Null is accepted. Only a blank or whitespace-only class name is rejected.
     */
    public void setClass(String clazz) {
        if ((clazz != null) && (clazz.trim().length() == 0)) {
            throw new IllegalArgumentException("The parameter named [clazz] was an empty String.");
        }
        this.clazz = clazz;
    }

    /**
     * This must run after setAntTaskInfo, because Server.setAntTaskInfo rejects null;
     * ServerAppTestTask.createServer sets the info first. A second nested element replaces the
     * earlier server, so only the last one is kept.
     */
    public Object createDynamicElement(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The parameter named [name] was null.");
        }
        if (name.trim().length() == 0) {
            throw new IllegalArgumentException("The parameter named [name] was an empty String.");
        }
        DefaultWebApplicationServer s = new DefaultWebApplicationServer(name);
        s.setAntTaskInfo(this.getAntTaskInfo());
        server = s;
        return server;
    }

    /**
     * Null until createDynamicElement has run.
     */
    public Server getServer() { return server; }

    public void setAntTaskInfo(AntTaskInfo antTaskInfo) {
        if (antTaskInfo == null) {
            throw new IllegalArgumentException("The parameter named [antTaskInfo] was null.");
        }
        this.antTaskInfo = antTaskInfo;
    }

    public AntTaskInfo getAntTaskInfo() { return antTaskInfo; }
}
