/*
 * An immutable bundle of the Ant project, task name, location and target.
 * ServerAppTestTask.createServer captures it, and the Cactus task factory is built from it at
 * startup.
 */
package com.galvonor.testframework;

import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;

public class AntTaskInfo {
    private final Project project;
    private final String taskName;
    private final Location location;
    private final Target target;

    /**
     * No argument is checked, so nulls are stored as given.
     */
    public AntTaskInfo(Project project, String taskName, Location location, Target target) {
        this.project = project;
        this.taskName = taskName;
        this.location = location;
        this.target = target;
     }

    public Project getProject() {
        return project;
    }

    public String getTaskName() {
        return taskName;
    }

    public Location getLocation() {
        return location;
    }

    public Target getTarget() {
        return target;
    }
}
