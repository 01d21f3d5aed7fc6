/*
 * Commands are small value objects that DebugFacade.handleCommand passes to DebugOverlay, which
 * dispatches on their class: MemoryCommand carries a type, action and megabyte size that
 * MemoryCommands matches by string, and GcCommand carries nothing.
 */
package com.obritor.debug;

@SuppressWarnings("unused")
public class Commands {

    // Marker interface for commands
    interface Command {}


    public static class MemoryCommand implements Command {
        /**
         * Must be "dalvik" or "native" to be acted on; other values fall through MemoryCommands
         * without effect.
         */
        String type;
        String action;
        /**
         * Megabytes, multiplied by 1024*1024 in MemoryLeaker; the clear factories leave it 0.
         */
        int size;

        // Factory methods a caller should use:

        public static Command dalvikAdd(final int size) {
            final MemoryCommand c = new MemoryCommand();
            c.type = "dalvik";
            c.action = "add";
            c.size = size;
            return c;
        }

        public static Command nativeAdd(final int size) {
            final MemoryCommand c = new MemoryCommand();
            c.type = "native";
            c.action = "add";
            c.size = size;
            return c;
        }

        public static Command dalvikClear() {
            final MemoryCommand c = new MemoryCommand();
            c.type = "dalvik";
            c.action = "clear";
            return c;
        }

        public static Command nativeClear() {
            final MemoryCommand c = new MemoryCommand();
            c.type = "native";
            c.action = "clear";
            return c;
        }
    }


    public static class GcCommand implements Command {
        public static Command create() {
            return new GcCommand();
        }
    }
}
