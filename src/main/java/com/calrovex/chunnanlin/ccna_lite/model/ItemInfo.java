/*
 * Holds a set of strings with no setters, either for a list entry (name, type, description, time,
 * count) or for a lab step (command, description, router, prompt, image). Each constructor fills
 * its own set and leaves the other fields null, so callers must read the getters that match the
 * constructor they used.
 */
package com.calrovex.chunnanlin.ccna_lite.model;

public class ItemInfo {
    private String name;
    private String type;
    private String description;
    private String time;
    private String count;
    private String command;
    private String router;
    private String prompt;
    private String image;
    public ItemInfo(String list_url,String list_name,String list_type,String list_description,String list_time,String list_count) {
        super();
        this.name = list_name;
        this.type = list_type;
        this.description = list_description;
        this.time = list_time;
        this.count = list_count;
    }

    /**
     * One lab step: the command as typed, its full description, the device and prompt shown
     * before it, and the drawable name of its page.
     */
    public ItemInfo(String command, String description, String router, String prompt, String image) {
        // Delegating with nulls means name, type, time and count stay null for a step; only
        // description is shared by both kinds.
        this(null, null, null, description, null, null);
        this.command = command;
        this.router = router;
        this.prompt = prompt;
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getCommand() {
        return command;
    }

    public String getRouter() {
        return router;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getImage() {
        return image;
    }
}
