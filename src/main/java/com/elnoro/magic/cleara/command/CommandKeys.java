/*
 * Declares a constant whose initializer builds five command key strings from the base app's key
 * prefix and returns true; the strings are local and are not kept. The initializer runs once, when
 * the interface is initialized.
 */
package com.elnoro.magic.cleara.command;

public interface CommandKeys {
    boolean initialized = initialize();
     private static boolean initialize(){
        String commandRequestMemory = com.aa.base.BaseApp.getKeyPrefix()+"_command_request_memory";
        String commandKillProcess = com.aa.base.BaseApp.getKeyPrefix()+"_command_kill_process";
        String commandCleanCache = com.aa.base.BaseApp.getKeyPrefix()+"_command_clean_cache";
        String commandCleanHistory = com.aa.base.BaseApp.getKeyPrefix()+"_command_clean_history";
        String commandCleanTrash = com.aa.base.BaseApp.getKeyPrefix()+"_command_clean_trash";

        return true;
    }
}
