/*
 * Callback that BindingCommand.execute() runs for commands built without an argument.
 */
package com.zalrotia.adcommon.binding.command;

/**
 * What a command does when it runs, with no argument.
 */
public interface BindingAction {
    void call();
}
