/*
 * Holds one parsed running-config line: the step that configures it, and its text after and before
 * that step. There are no setters, and every value stays the string the parser read, or null if
 * that attribute was missing.
 */
package com.calrovex.chunnanlin.ccna_lite.model;

/**
 * One line of a router's running config: how it reads before and after the lab step that
 * configures it. A step of "-1" means the line is always configured.
 */
public class ConfigLine {
    private String step;
    private String configuredLine;
    private String pendingLine;

    public ConfigLine(String step, String configuredLine, String pendingLine) {
        this.step = step;
        this.configuredLine = configuredLine;
        this.pendingLine = pendingLine;
    }

    public String getStep() {
        return step;
    }

    public String getConfiguredLine() {
        return configuredLine;
    }

    public String getPendingLine() {
        return pendingLine;
    }
}
