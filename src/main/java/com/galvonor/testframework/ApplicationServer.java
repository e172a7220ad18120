/*
 * Adds WAR and EAR file settings to Server. DefaultWebApplicationServer.startUp requires exactly
 * one of the two to be set.
 */
package com.galvonor.testframework;

import java.io.File;

public abstract class ApplicationServer extends Server {
	private File warFile = null;

	private File earFile = null;

    protected ApplicationServer(String type) { super(type); }

    public void setWarFile(File warFile) { this.warFile = warFile; }

    public File getWarFile() { return warFile; }

    public void setEarFile(File earFile) { this.earFile = earFile; }

    public File getEarFile() { return earFile; }
}
