/*
 * Dispatches a MemoryCommand by its type and action strings to the matching MemoryLeaker call, and
 * requests a collection for GcCommand; unmatched strings do nothing.
 */
package com.obritor.debug;

class MemoryCommands {
    static void handleMemoryCommand(final Commands.MemoryCommand command) {
        if (command.type.equals("dalvik")) {
            if (command.action.equals("add")) {
                MemoryLeaker.allocateDalvik(command.size);
            } else if (command.action.equals("clear")) {
                MemoryLeaker.freeDalvik();
            }
        } else if (command.type.equals("native")) {
            if (command.action.equals("add")) {
                MemoryLeaker.allocateNative(command.size);
            } else if (command.action.equals("clear")) {
                MemoryLeaker.freeNative();
            }
        }
    }

    static void runGc() {
        // Only a request; the runtime decides whether and when to collect.
        Runtime.getRuntime().gc();
    }

}
