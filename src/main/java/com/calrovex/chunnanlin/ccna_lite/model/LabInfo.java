/*
 * Holds one lab's data as LabInfoParser reads it. The constructor keeps the given steps list
 * itself, not a copy. The parser relies on this: it builds the LabInfo first and then adds the
 * lab's step pages to that same list.
 */
package com.calrovex.chunnanlin.ccna_lite.model;

import java.util.List;

/**
 * A lab's title, the pages of its info dialog, and the routers whose configuration it shows.
 */
public class LabInfo {
    private String title;
    private List<String> steps;
    private String defaultRouter;
    private int routerCount;

    public LabInfo(String title, List<String> steps, String defaultRouter, int routerCount) {
        this.title = title;
        this.steps = steps;
        this.defaultRouter = defaultRouter;
        this.routerCount = routerCount;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSteps() {
        return steps;
    }

    public String getDefaultRouter() {
        return defaultRouter;
    }

    public int getRouterCount() {
        return routerCount;
    }
}
