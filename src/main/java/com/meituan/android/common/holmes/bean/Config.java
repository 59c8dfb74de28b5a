package com.meituan.android.common.holmes.bean;

import java.util.List;
import java.util.Map;

/**
 * A Holmes command config as the server sends it: a switch and the commands to run.
 */
public class Config {
    /**
     * False when not set.
     */
    private boolean enabled;
    private List<Command> commands;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null when the config carries no commands, so callers must check.
     */
    public List<Command> getCommands() {
        return commands;
    }

    /** One command: its id, its name and its arguments. */
    public static class Command {
        private String id;
        private String name;
        private Map<String, String> args;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null when the command has no arguments.
         */
        public Map<String, String> getArgs() {
            return args;
        }
    }
}
