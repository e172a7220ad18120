package com.galvonor.testframework;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;

/**
 * A Server for the tests: it records each call as "name:method" in one shared list. The one named
 * "broken" fails to start.
 */
public class RecordingServer extends Server {

    /**
     * The calls of all RecordingServer instances, in the order they were made.
     */
    public static final List calls = new ArrayList();

    /**
     * The instances created, in the order they were created.
     */
    public static final List created = new ArrayList();

    private final String name;

    public RecordingServer(String name) {
        super(name);
        this.name = name;
        created.add(this);
    }

    public void startUp() {
        calls.add(name + ":startUp");
        if (name.equals("broken")) {
            throw new BuildException("broken does not start");
        }
    }

    public void shutDown() { calls.add(name + ":shutDown"); }

    public void initData() { calls.add(name + ":initData"); }

    public void cleanUpData() { calls.add(name + ":cleanUpData"); }
}
